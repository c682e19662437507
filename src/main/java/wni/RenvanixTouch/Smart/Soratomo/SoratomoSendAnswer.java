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
 * そらとも：質問に回答する
 * Intent の extra: questionId（質問ID）, from（質問者）, subj（質問）
 */
public class SoratomoSendAnswer extends Activity {
	/** 送信先 */
	private static final String SEND_URL = "https://forecast.example/smart/question_answer_submit.cgi";

	private FakeTabHolder parent;
	private EditText bodyEdit;
	private ProgressDialog pd;
	private final Handler uiHandler = new Handler();
	private int questionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		parent = (FakeTabHolder) getParent();
		questionId = getIntent().getIntExtra("questionId", 0);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView header = new TextView(this);
		header.setText(getIntent().getStringExtra("from") + "\n" + getIntent().getStringExtra("subj"));
		layout.addView(header);
		bodyEdit = new EditText(this);
		bodyEdit.setHint("回答");
		bodyEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		bodyEdit.setMinLines(4);
		layout.addView(bodyEdit);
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
		final String text = bodyEdit.getText().toString().trim();
		if (text.length() == 0) {
			Toast.makeText(this, "回答を入力してください", Toast.LENGTH_SHORT).show();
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
					sender.setStringValue("qid", String.valueOf(questionId));
					sender.setStringValue("body", text);
					result = sender.send();
				} catch (MalformedURLException e) {
					result = MultiPartSender.ERR_SEND;
				}
				final boolean ok = result == MultiPartSender.RESULT_OK;
				uiHandler.post(new Runnable() {
					public void run() {
						pd.dismiss();
						if (ok) {
							Toast.makeText(SoratomoSendAnswer.this, "送信しました", Toast.LENGTH_SHORT).show();
							close();
						} else {
							Toast.makeText(SoratomoSendAnswer.this, "送信できませんでした。もう一度送信して下さい。", Toast.LENGTH_LONG).show();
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
