/*
 * Activity that shows one page in a WebView, with the page URL and the top-bar texts taken from
 * Intent extras. onCreate reads the extras first, because both the top bar and the page load use
 * the values they set. A missing URL closes the activity right away.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import wni.RenvanixTouch.WniWebActivityBase;
import wni.RenvanixTouch.jp.R;

public class Fcst10minSample extends WniWebActivityBase {

	// intent用extra
	public static final String EXTRATAG_STRING_OVERTITLE = "overtitle";
	public static final String EXTRATAG_STRING_TITLE = "title";
	public static final String EXTRATAG_STRING_URL = "sample_url";

	private String topbarOvertitle = null;	// TopBarに表示するオーバータイトル
	private String topbarTitle = null;		// TopBarに表示するタイトル
	private String url = null;
	/**
	 * Self reference kept as a field; this class never reads it.
	 */
	Fcst10minSample ref = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fcst10min_sample);

		// WebView作成
		webViewInit(R.fcst10min_sample.webview_area, false);

		// 渡されたIntentから表示を準備
		getIntentParams(getIntent());

		// TopBarを表示
		final OnClickListener listenerClose = new OnClickListener() {
			@Override
			public void onClick(View view) {
				webViewClose();
			}
		};
		// Only a close listener is given, in the last slot, and no back listener, unlike the
		// channel screen.
		initTopbar(true, topbarOvertitle, topbarTitle, null, listenerClose);

		// With no URL extra, or no extras at all, url stays null and the activity closes at once.
		if (this.url != null) {
			webViewLoad(url);
		} else {
			webViewClose();
		}
	}

	private void getIntentParams(Intent intent) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// Topbar表示用情報取得
				topbarOvertitle	= bundle.getString(EXTRATAG_STRING_OVERTITLE);
				topbarTitle		= bundle.getString(EXTRATAG_STRING_TITLE);

				// WebViewのURL
				this.url = bundle.getString(EXTRATAG_STRING_URL);
			} 
		}
	}
}
