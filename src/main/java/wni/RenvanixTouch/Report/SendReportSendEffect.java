package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Dialogs.CommonAlertDialog;
import wni.RenvanixTouch.jp.R;

/**
 * 天気報告の送信画面
 * Intent の extra "repo"（ReportControler）を送信し，結果をメッセージで知らせる。
 * 送信できたら RESULT_OK を返す。
 */
public class SendReportSendEffect extends Activity {
	private static final int COMMON_DIALOG_ACTIVITY = 1020;

	private ReportControler REPO;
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

		REPO = (ReportControler) getIntent().getSerializableExtra("repo");
		uiHandler = new Handler();

		// 送信はUIスレッド外で行い，結果はUIスレッドで知らせる
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				REPO.sendInputItem();
				uiHandler.post(new Runnable() {
					public void run() {
						commonDialog(REPO.sendResult);
					}
				});
			}
		});
	}

	/*
	 * 送信結果のメッセージ
	 */
	private void commonDialog(int errorcode) {
		String msg_text = "";
		Resources res = getResources();
		if (errorcode == 0) {
			msg_text = res.getString(R.string.common_alert_message_0);
		} else if (errorcode == 2) {
			msg_text = res.getString(R.string.common_alert_message_2);
		} else if (errorcode == 3) {
			msg_text = res.getString(R.string.common_alert_message_3);
		} else if (errorcode == 4) {
			msg_text = res.getString(R.string.common_alert_message_4);
		} else if (errorcode == 5) {
			msg_text = res.getString(R.string.common_alert_message_5);
		} else if (errorcode == 6) {
			msg_text = res.getString(R.string.common_alert_message_6);
		} else if (errorcode == 7) {
			msg_text = res.getString(R.string.common_alert_message_7);
		}
		Intent intent = new Intent(this, CommonAlertDialog.class);
		intent.putExtra("message", msg_text);
		startActivityForResult(intent, COMMON_DIALOG_ACTIVITY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == COMMON_DIALOG_ACTIVITY) {
			setResult(REPO.sendResult == REPO.MSG_RESULT_OK ? RESULT_OK : RESULT_CANCELED);
			finish();
		}
	}
}
