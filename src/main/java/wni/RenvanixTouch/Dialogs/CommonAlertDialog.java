/*
 * Activity styled as an alert that shows the "message" extra as its text; back(View) closes it
 * with RESULT_CANCELED.
 */
package wni.RenvanixTouch.Dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

/**
 * AlertDialogを画面の中央にBindした様に動かすためのActivity．
 * 表示メッセージは，onCreate()中でgetIntent().getStringExtra()で指定する．
 */
public class CommonAlertDialog extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState){
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.common_alert_dialog);
	    
	    // A missing extra yields null, which setText shows as empty text.
	    String msgTxt = getIntent().getStringExtra("message");
		TextView msgView = (TextView)findViewById(R.id.common_alert_message); 
		msgView.setText(msgTxt);
	}
	
	public void back(View v){
		setResult(RESULT_CANCELED);
		finish();
	}
}
