package wni.WeathernewsTouch;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.Toast;

import wni.RenvanixTouch.MyWebViewClient;

/**
 * 課金ページ用の WebViewClient。
 * 課金ページが読めなかったときは途中の状態を残さないよう、知らせて画面を閉じる。
 */
public class MyWebViewClientForKakin extends MyWebViewClient {
	public MyWebViewClientForKakin(Activity activity) {
		super(activity);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		disimissDialog();
		Toast.makeText(activity, "通信エラーが発生しました", Toast.LENGTH_LONG).show();
		activity.finish();
	}
}
