/*
 * Lets the user edit a report title and comment, prefilled from the "title" and "comment" extras,
 * and returns both texts as the result when saved. The save button acts as enabled when it is
 * clickable with white text, and as disabled when it is unclickable in the srepo_default colour.
 * onCreate enables it at start for category "90", or when both prefilled texts are non-empty.
 * After that, every edit to either field reruns checkInput to switch it. Cancel finishes without a
 * result.
 */
package wni.RenvanixTouch.jp.Koyo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class KoyoInputComment extends Activity{

	private TextView titleView;
	private TextView commentView;
	private String title_old;
	private String comment_old;
	private String category;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.koyoreport_input_comment);
		
		title_old = getIntent().getStringExtra("title");
		comment_old = getIntent().getStringExtra("comment");
		category = getIntent().getStringExtra("category");
		titleView = (EditText)findViewById(R.id.srepo_comment_title_edit);
		commentView = (EditText)findViewById(R.id.srepo_comment_comment_edit);
		
		if(title_old != null){
			titleView.setText(title_old);
		}
		
		if(comment_old != null){
			commentView.setText(comment_old);
		}
		
		//初期状態
		if(category != null){
			if(category.equals("90")){
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				tv.setTextColor(Color.WHITE);
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				sbt.setClickable(true);
				sbt.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						setItemAndFinish();
						
					}			
				});
			}
			else if( (title_old != null && title_old.length() != 0) && (comment_old != null && comment_old.length() != 0) ){
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				tv.setTextColor(Color.WHITE);
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				sbt.setClickable(true);
				sbt.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						setItemAndFinish();
						
					}			
				});
			}

		}
		
		//タイトル入力時
		titleView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				TextView ng = (TextView)findViewById(R.id.srepo_title_ng_text);
				
				if(checkInput() == true){
					ng.setVisibility(View.INVISIBLE);
					sbt.setClickable(true);
					tv.setTextColor(Color.WHITE);
					sbt.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							setItemAndFinish();						
						}			
					});
				}else{
					// Only an over-long title shows the warning, while an empty field just
					// disables saving: a 51-character title shows it and a 50-character one does
					// not.
					if ( titleView.getText().toString().length() > 50)
					{
						ng.setVisibility(View.VISIBLE);
					} else {
						ng.setVisibility(View.INVISIBLE);
					}
					// The click listener set earlier stays attached, and clearing clickable is
					// what stops taps from saving.
					sbt.setClickable(false);
					tv.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}
			
		});
		
		//コメント入力時
		commentView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				
				Button sbt = (Button)findViewById(R.id.all_save_btn);
				TextView ng = (TextView)findViewById(R.id.srepo_comment_ng_text);
				TextView tv = (TextView)findViewById(R.id.all_save_btn);
				
				if(checkInput() == true){
					ng.setVisibility(View.INVISIBLE);
					sbt.setClickable(true);
					tv.setTextColor(Color.WHITE);
					sbt.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							setItemAndFinish();						
						}			
					});
				}else{
					// The comment warning is hidden in both branches, so only the title check ever
					// shows a warning text.
					ng.setVisibility(View.INVISIBLE);
					sbt.setClickable(false);
					tv.setTextColor(getResources().getColor(R.color.srepo_default));
				}
			}
			
		});
		
		//キャンセル設定
		Button cbt = (Button)findViewById(R.id.all_cancel_btn);	
		cbt.setOnClickListener(new OnClickListener(){
			
			@Override
			public void onClick(View v) {
				finish();			
			}
		});
	}
	
	/**
	 * Both texts are returned even when unchanged, under the same keys this screen was started
	 * with.
	 */
	public void setItemAndFinish() {
		Intent i = new Intent();
		i.putExtra("title", titleView.getText().toString());
		i.putExtra("comment", commentView.getText().toString());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Category "90" accepts anything, including empty fields. Otherwise both fields must be
	 * non-empty and the title at most 50 characters: title "Rain" with comment "Heavy" passes, and
	 * title "Rain" with an empty comment fails.
	 */
	public boolean checkInput() {
		if("90".equals(category)){
			return true;
		}else if (titleView.getText().toString().length() > 0
				&& commentView.getText().toString().length() > 0) {
			if (titleView.getText().toString().length() > 50) {
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}
}
