package wni.RenvanixTouch;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import wni.RenvanixTouch.jp.Channel;

/**
 * アプリ内ブラウザの WebViewClient。
 * 読み込み中はくるくるダイアログを出し、renvanix://renvanix.jp/チャンネル名 のリンクでそのチャンネルを開く。
 */
public class MyWebViewClient extends WebViewClient {
	protected static final String SCHEMA = "renvanix://renvanix.jp/";

	protected final Activity activity;
	private ProgressDialog dialog;
	private DialogInterface.OnCancelListener cancelListener;

	public MyWebViewClient(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (dialog == null && !activity.isFinishing()) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage("読み込み中...");
			dialog.setCancelable(true);
			dialog.setOnCancelListener(cancelListener);
			dialog.show();
		}
	}

	/** 読み込み中ダイアログがキャンセルされたときの処理 */
	public void setCancelListener(DialogInterface.OnCancelListener listener) {
		cancelListener = listener;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		disimissDialog();
	}

	/** 読み込み中ダイアログを消す */
	public void disimissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) dialog.dismiss();
			dialog = null;
		}
	}

	/** チャンネルへのリンクなら、その画面のクラス（それ以外は null） */
	public Class<?> getClassName(String url) {
		if (url != null && url.startsWith(SCHEMA)) {
			return new Channel(url.substring(SCHEMA.length()), false).klass;
		}
		return null;
	}

	/** 画面を開く */
	public void gotoContent(Class<?> klass) {
		disimissDialog();
		activity.startActivity(new Intent(activity, klass));
	}
}
