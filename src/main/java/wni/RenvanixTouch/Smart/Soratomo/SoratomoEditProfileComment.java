/*
 * Edits a free-text comment. onCreate fills the text field from the "comment" extra and keeps the
 * soft keyboard showing, and the parent's save button returns the current text as "comment" with
 * RESULT_OK. Back, from the toolbar button or the hardware key, closes without setting a result.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class SoratomoEditProfileComment extends Activity
{
	final private SoratomoEditProfileComment ref = this;
	private FakeTabHolder parent;
	private String comment_old;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // This mode shows the keyboard whenever the window gets input focus.
        getWindow().setSoftInputMode(
			WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );

        this.setContentView(R.layout.soratomo_edit_profile_comment);
        String str = getIntent().getStringExtra("comment");
		comment_old = str;
        EditText plase = (EditText) findViewById(R.id.soratomo_pedit_profile_comment);

		if(comment_old != null)
			plase.setText(comment_old);

		this.parent = (FakeTabHolder)this.getParent();
		if( this.parent != null ){
			this.parent.setTopLeftButton( this, R.layout.back_button_blue,
				new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						if(parent != null) {
							parent.finishTabbedActivity();
						}
						else {
							finish();
						}
					}
				}
			);
			this.parent.setTopRightButton( this, R.layout.save_button_blue,
				new View.OnClickListener() {
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						final Intent closedata = new Intent();
						// Whatever the field holds is saved, including an empty string.
						closedata.putExtra("comment",plase.getText().toString());
                		if(SoratomoEditProfileComment.this.parent != null){
                			SoratomoEditProfileComment.this.parent.setTabbedResult( ref, RESULT_OK, closedata );
                			SoratomoEditProfileComment.this.parent.finishTabbedActivity();
                		}else{
                			SoratomoEditProfileComment.this.setResult(RESULT_OK,closedata);
                			SoratomoEditProfileComment.this.finish();
                		}
					}
				}
			);
		}

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is the platform's back key code; returning false on key down leaves the closing to
		// onKeyUp.
		boolean rc = 4 == keyCode;
        if(rc)
        { 
            return(false);
        }
    	return( super.onKeyDown(keyCode, event) );
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean rc = false;
		// 82 is the menu key code; it opens the All activity on top and the event is not passed
		// on.
		if(82 == keyCode)
		{
            startActivity(new Intent(this, All.class));
			rc = true;
		}
		else if(4 == keyCode)
		{ 
			// Back closes through the tab holder when there is one and otherwise finishes
			// directly; either way no result is set.
			if (parent == null) {
				finish();
			} else {
				parent.finishTabbedActivity();
			}
			rc = true;
		}
		
		// Any key not handled above gets the default handling.
		if(!rc)
			rc = super.onKeyUp(keyCode, event);

		return(rc);
    }
}
