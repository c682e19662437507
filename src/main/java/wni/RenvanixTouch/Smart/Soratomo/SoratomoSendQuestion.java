package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MultiPartSender;
import wni.RenvanixTouch.Smart.FakeTabHolder;

/**
 * そらとも：質問を送る
 * Intent の extra: reporterid（認証ID）, type
 */
public class SoratomoSendQuestion extends Activity {
	/** 送信先 */
	private static final String SEND_URL = "https://forecast.example/smart/question_submit.cgi";

	private FakeTabHolder parent;
	private EditText subjEdit;
	private ProgressDialog pd;
	private final Handler uiHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (FakeTabHolder) getParent();

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(this);
		header.setText("そらともに質問する");
		layout.addView(header);
		subjEdit = new EditText(this);
		subjEdit.setHint("質問");
		subjEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		subjEdit.setMinLines(4);
		layout.addView(subjEdit);
		Button send = new Button(this);
		send.setText("送信");
		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				send();
			}
		});
		layout.addView(send);
		setContentView(layout);
	}

	/**
	 * 入力内容を送信する
	 */
	private void send() {
		final String text = subjEdit.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "質問を入力してください", Toast.LENGTH_SHORT).show();
			return;
		}
		final String authId = LoginPrefs.getAuthkey(this);
		pd = new ProgressDialog(this);
		pd.setMessage("送信中");
		pd.setCancelable(false);
		pd.show();
		CommonExecutor.instance.execute(new Runnable() {
			public void run() {
				int result;
				try {
					MultiPartSender sender = new MultiPartSender(new URL(SEND_URL));
					sender.setStringValue("id", authId);
					sender.setStringValue("subj", text);
					result = sender.send();
				} catch (MalformedURLException e) {
					result = MultiPartSender.ERR_SEND;
				}
				final boolean ok = result == MultiPartSender.RESULT_OK;
				uiHandler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						if (ok) {
							Toast.makeText(SoratomoSendQuestion.this, "送信しました", Toast.LENGTH_SHORT).show();
							close();
						} else {
							Toast.makeText(SoratomoSendQuestion.this, "送信できませんでした。もう一度送信して下さい。", Toast.LENGTH_LONG).show();
						}
					}
				});
			}
		});
	}

	/** 画面を閉じる（タブ内ならタブの前の画面へ） */
	private void close() {
		if (parent != null) parent.finishTabbedActivity();
		else finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) return false;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			close();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
