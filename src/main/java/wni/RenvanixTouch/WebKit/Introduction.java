package wni.RenvanixTouch.WebKit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.Util;
import wni.WeathernewsTouch.jp.R;

public class Introduction extends Activity {
	private static final String once = "once";
	private String chName;
	private WebView webview = null;
	private TextView title;
	private TextView overtitle;
	private String authkey;
	private Boolean checkauth;
	final Introduction ref = this;
	private MyWebViewClient mwc;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduction);

		overtitle = (TextView) findViewById(R.webkit.over_title);
		title = (TextView) findViewById(R.webkit.title);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			url = bundle.getString("url");
			authkey = bundle.getString("authkey");
			checkauth = bundle.getBoolean("checkauth", false);
			if (checkauth) {
				url += "?id=" + authkey;
			}
			chName = bundle.getString("ch_name");
			overtitle.setText(bundle.getString("overtitle"));
			title.setText(bundle.getString("title"));
			if (overtitle.length() == 0) {
				overtitle.setVisibility(View.GONE);
			}
		}

		if (url != null && !url.equals("")) {
			webview = (WebView) findViewById(R.id.WebViewArea);

			webview.clearCache(true);
			webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
			webview.getSettings().setJavaScriptEnabled(true);

			mwc = new MyWebViewClient(this);
			webview.setWebViewClient(mwc);
			webview.loadUrl(url);
		}
	}

	public void finish(View v) {
		setPrefs(ref, chName, once);
		this.finish();
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean z = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// メニュー
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 戻るボタン
			this.finish();
		} else {
			z = super.onKeyUp(keyCode, e);
		}
		return z;
	}

	public static Boolean checkPrefs(Context con, String prefsKey) {
		String ret = Util.getStringFromUserRegister(con, prefsKey);
		if ((ret != null) && ret.equals(once)) {
			return true;
		} else {
			return false;
		}
	}

	public void setPrefs(Context con, String prefsKey, String put) {
		Util.putStringToUserResister(con, prefsKey, put);
	}
}
