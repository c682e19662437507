/*
 * Comment entry screen. It receives an existing comment and a category code, shows the soft
 * keyboard, and returns the typed text as RESULT_OK when Save is pressed. Save starts enabled for
 * categories "512", "571" and "572", or when a non-empty comment was passed in. After that, each
 * text change re-evaluates Save through checkInput, which accepts category "90" or any non-empty
 * text. So for the other three categories, clearing the text disables Save. Cancel finishes
 * without setting a result.
 */
package wni.RenvanixTouch.jp.Ski;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import wni.RenvanixTouch.jp.R;

public class SkiInputComment extends Activity{
    private String title_old;
    private String comment_old;
    private String category;
	private TextView titleView;
	private TextView commentView;

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The keyboard is requested as soon as the window appears, so the user can type
        // immediately.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setContentView(R.layout.ski_input_comment);

        //コメントスレッド名、コメント本文の取得
        comment_old =	getIntent().getStringExtra("comment");
        category =	getIntent().getStringExtra("category");

        commentView = (EditText)findViewById(R.id.srepo_comment_comment_edit);

        if(title_old != null)titleView.setText(title_old);
        if(comment_old != null)commentView.setText(comment_old);
        
        // these categories, or an existing comment, enable saving right away
        if(category != null){
        	if(category.equals("512") || category.equals("571") || category.equals("572") ||
        			(comment_old != null && comment_old.length() != 0)){
                //保存ボタン
        		TextView tv = (TextView)findViewById(R.id.all_save_btn);
                tv.setTextColor(Color.WHITE);
                // The same view id is used as both TextView and Button; Button extends TextView,
                // so both refer to one widget.
                Button sbt = (Button)findViewById(R.id.all_save_btn);
                sbt.setClickable(true);
        		sbt.setOnClickListener(new View.OnClickListener(){
        			@Override
        			public void onClick(View v) {
        				setItemAndFinish();
        			}
        		});
        	}
        }

        commentView.addTextChangedListener(new TextWatcher(){
			@Override
			public void afterTextChanged(Editable s) {
                Button sbt = (Button)findViewById(R.id.all_save_btn);
                TextView tv = (TextView)findViewById(R.id.all_save_btn);
                TextView ng = (TextView)findViewById(R.id.srepo_comment_ng_text);

                // checkInput reads category, and it runs on every edit, including the setText
                // above when a comment was passed in.
                if(checkInput() == true){
                	ng.setVisibility(View.INVISIBLE);
                    sbt.setClickable(true);
                    tv.setTextColor(Color.WHITE);
            		// Each passing edit installs a new listener, which replaces the previous one;
            		// the effect is the same each time.
            		sbt.setOnClickListener(new View.OnClickListener(){
            			@Override
            			public void onClick(View v) {
            				setItemAndFinish();
            			}
            		});
                }else{
                	ng.setVisibility(View.INVISIBLE);
                    sbt.setClickable(false);
                    // A disabled Save is shown in the srepo_default colour instead of white.
                    tv.setTextColor(getResources().getColor(R.color.srepo_default));
                }
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}
        });

        //キャンセルボタン
        Button cbt = (Button)findViewById(R.id.all_cancel_btn);
        cbt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Finishing without setResult leaves the caller with the default RESULT_CANCELED.
				finish();
			}
        });
	}
    public void setItemAndFinish(){
    	Intent i = new Intent();
    	// Only the comment text is returned; the category is not echoed back.
    	i.putExtra("comment", commentView.getText().toString());

    	setResult(RESULT_OK, i);
    	finish();
    }
    
    public boolean checkInput(){
    	// category "90" is accepted without any comment text
    	if(category.equals("90") || commentView.getText().toString().length() > 0){
    		return true;
    	}
    	return false;
    }
}
