package wni.RenvanixTouch.KDDI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.R;

/**
 * auスマートパス会員向けの料金のお知らせ
 * お知らせページを表示し，閉じたら天気予報へ進む。
 */
public class ChargeNotice extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		WebView webview = new WebView(this);
		webview.setWebViewClient(new WebViewClient());
		setContentView(webview);
		webview.loadUrl(getString(R.string.url_notice_for_smartpass_eos));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 戻るキーでお知らせを閉じて天気予報へ
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			startActivity(new Intent(this, ForecastMain.class));
			finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
