package wni.WeathernewsTouch.jp.WITHRadar;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wni.RenvanixTouch.Util;
import wni.WeathernewsTouch.jp.R;

/**
 * WITH RADAR 設置地点のページを表示する
 * Intent の extra: name（地点名）, port（地点番号）, lat / lon（現在地，GPS検索済みのときのみ）
 */
public class WITHRadarMain extends Activity {
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();
		String url = getString(R.string.httpserverroot_jp) + "smart/radar-ch/withradar.cgi?platform=android"
				+ "&port=" + extras.getInt("port")
				+ "&name=" + Util.URLEncode(extras.getString("name"));
		// 現在地が分かっていれば付ける
		if (extras.getString("lat") != null) {
			url += "&lat=" + extras.getString("lat") + "&lon=" + extras.getString("lon");
		}
		setTitle(extras.getString("name"));

		webview = new WebView(this);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
		setContentView(webview);
		webview.loadUrl(url);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// ページ内で戻れるときは戻る
		if (KeyEvent.KEYCODE_BACK == keyCode && webview.canGoBack()) {
			webview.goBack();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
