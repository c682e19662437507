package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Dialogs.CommonAlertDialog;

/**
 * ゲリラ雷雨報告の送信画面
 * Intent の extra "camdata"（GuerrillaCameraData）を送信し，結果をメッセージで知らせる。
 * 送信できたら RESULT_OK を返す（送信画面は閉じる）。
 */
public class GuerrillaSendReportSendEffect extends Activity {
	private static final int COMMONDIALOG_CLOSE = 0;

	private GuerrillaCameraData camData;
	private Handler uiHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 送信中の表示
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(this));
		TextView msg = new TextView(this);
		msg.setText("送信中...");
		layout.addView(msg);
		setContentView(layout);

		camData = (GuerrillaCameraData) getIntent().getSerializableExtra("camdata");
		uiHandler = new Handler();

		// 送信はUIスレッド外で行い，結果はUIスレッドで知らせる
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				camData.sendInputItem();
				uiHandler.post(new Runnable() {
					public void run() {
						Intent intent = new Intent(GuerrillaSendReportSendEffect.this, CommonAlertDialog.class);
						intent.putExtra("message", camData.sendResult == 0
								? "報告を送信しました。"
								: "報告を送信できませんでした。\nもう一度送信して下さい。");
						startActivityForResult(intent, COMMONDIALOG_CLOSE);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == COMMONDIALOG_CLOSE) {
			setResult(camData.sendResult == 0 ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
	}
}
