/*
 * Edits the report comment. The "comment" extra pre-fills the text box, Save returns the current
 * text as a RESULT_OK "comment" extra, and Cancel closes without a result.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class GuerrillaSendReportInputComment extends Activity{
	private String comment_old;
	private String title_old;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guerrilla_sendreport_input_comment);


		//前ページからコメント
		comment_old = getIntent().getStringExtra("comment");
		final EditText comment = (EditText)findViewById(R.guerrilla.srepo_comment_edit);
		if(comment_old!=null){
			comment.setText(comment_old);
		}

		// all_save_btn is read as both a TextView and a Button, which works because a Button is a
		// TextView.
		TextView sbt_txt = (TextView)findViewById(R.id.all_save_btn);
		sbt_txt.setTextColor(Color.WHITE);

		final Button sbt = (Button)findViewById(R.id.all_save_btn);
		sbt.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				Intent i = new Intent();
				// Even empty text is returned, and the caller then stores it as the comment.
				i.putExtra("comment",comment.getText().toString());
				setResult(RESULT_OK,i); // 引数はintentオブジェクト
				finish();
			}
		});

		//commendに変更あったらbtn-box illuminated
		comment.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				//文字が入っていたら光る
				if(comment.getText().toString().length()>0){
					// This only enables the button when text is present; clearing the box does not
					// disable it again.
					sbt.setClickable(true);
					tv.setTextColor(Color.WHITE);

				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after){}
			public void onTextChanged(CharSequence s, int start, int before, int count){
			}
		});

		Button cbt=(Button)findViewById(R.id.all_cancel_btn);
		cbt.setOnClickListener(new View.OnClickListener(){
			// Finishing without setResult leaves the default RESULT_CANCELED, so the caller keeps
			// its existing comment.
			public void onClick(View v){finish();}
		});
	}
}
