/*
 * Lets the user edit a report's title and comment, prefilled from the starting intent, and returns
 * both through setResult with RESULT_OK. The save button works only while checkInput passes:
 * category "90" always passes, and other categories need a title of 1 to 50 characters and a
 * non-empty comment. Each field's TextWatcher rechecks after every edit and updates the button and
 * that field's warning text. Cancel finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package wni.RenvanixTouch.Report;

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

public class SendReportInputComment extends Activity {

	private String title_old;
	private String comment_old;
	private String category;
	private TextView titleView ;
	private TextView commentView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendreport_input_comment);
		title_old = getIntent().getStringExtra("title");
		comment_old = getIntent().getStringExtra("comment");
		// checkInput calls equals on this value, so the caller must put a "category" extra in the
		// intent.
		category = getIntent().getStringExtra("category");
		titleView = (EditText)findViewById(R.id.srepo_comment_title_edit);
		commentView = (EditText)findViewById(R.id.srepo_comment_comment_edit);
		if(title_old !=null){
			titleView.setText(title_old);
		}
		if(comment_old!=null){
			commentView.setText(comment_old);
		}
		
		//　属性名が90ならconmment requiredが無い。　
		if(checkInput()){
			((TextView)findViewById(R.id.all_save_btn)).setTextColor(Color.WHITE);
			// Only reached when the prefilled text already passes checkInput; otherwise the button
			// keeps its layout state until an edit runs a watcher.
			Button sbt = (Button)findViewById(R.id.all_save_btn);
			sbt.setClickable(true);
			sbt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setItemAndFinish();
				}
			});
		}
		
		
		// The title warning appears only for a title over 50 characters, for example 51; an empty
		// title hides it but still disables saving.
		titleView.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				TextView ng = (TextView)findViewById(R.id.srepo_title_ng_text);
				if(checkInput()){
					ng.setVisibility(View.INVISIBLE);
					sbt.setClickable(true);
					tv.setTextColor(Color.WHITE);
					// A new listener is attached on every passing edit; failing edits only call
					// setClickable(false) and leave the last listener in place.
					sbt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							setItemAndFinish();
						}
					});
				}else{
					if(titleView.getText().toString().length()>50){
						ng.setVisibility(View.VISIBLE);
					}else{
						ng.setVisibility(View.INVISIBLE);
					}
					sbt.setClickable(false);
					tv.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		// The comment warning is hidden in both branches, so an empty comment only disables
		// saving.
		commentView.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				TextView ng = (TextView)findViewById(R.id.srepo_comment_ng_text);
				if(checkInput()){
					ng.setVisibility(View.INVISIBLE);
					sbt.setClickable(true);
					tv.setTextColor(Color.WHITE);
					sbt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							setItemAndFinish();
						}
					});
				}else{
					ng.setVisibility(View.INVISIBLE);
					sbt.setClickable(false);
					tv.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
		});
		
		
		Button cbt = (Button)findViewById(R.id.all_cancel_btn);
		cbt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	/**
	 * Returns the current text as shown, so with category "90" an empty title or comment is
	 * returned as well.
	 */
	public void setItemAndFinish(){
		Intent i = new Intent();
		i.putExtra("title", titleView.getText().toString());
		i.putExtra("comment", commentView.getText().toString());
		setResult(RESULT_OK, i);
		finish();
	}
	
	public boolean checkInput(){
		if(category.equals("90")){ //　属性名が90ならconmment requiredが無い。　
			return true;
		}else if(titleView.getText().toString().length()>0&&titleView.getText().toString().length()<=50&&commentView.getText().toString().length()>0){
			return true;
		}else{
			return false;
		}
	}
	
}
