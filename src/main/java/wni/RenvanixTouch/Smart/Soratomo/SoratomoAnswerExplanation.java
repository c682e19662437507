/*
 * Shows an explanation message built from the reporter's name and offers a way on to that
 * reporter's profile. When the activity is hosted in a FakeTabHolder, navigation goes through the
 * holder: a back button in its top-left slot, and tabbed starts and finishes. Otherwise it falls
 * back to plain startActivity and finish.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class SoratomoAnswerExplanation extends Activity {

	private FakeTabHolder parent;
	final SoratomoAnswerExplanation ref = this;
	private String reporterId;
	private String name;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.soratomo_answer_explanation);

		reporterId = getIntent().getStringExtra("reporterid");
		name = getIntent().getStringExtra("name");
		// The format string receives the name twice; a missing name extra is formatted as "null".
		String message = String.format(getString(R.string.soratomo_alart_message),name ,name);
		TextView tv = (TextView)findViewById(R.id.soratomo_answer_explanation_text);
        tv.setText(message);

		// getParent() is non-null only when the activity is embedded in a parent activity, and
		// that parent must then be a FakeTabHolder or the cast fails.
		parent = (FakeTabHolder)getParent();
		if (parent != null) {
		    parent.setTopLeftButton(this, R.layout.back_button_blue, new OnClickListener() {
				public void onClick(View v) {
			    	InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
			    	inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		    		if (parent != null) {
		    			parent.finishTabbedActivity();
		    		} else {
		    			finish();
		    		}
				}
		    } );
		}
	}
    /** Go to ProfileView / プロフィール閲覧画面の起動<br> */
	public void onClickGoProfile(View v) {
		InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

    	Intent data = new Intent(this, SoratomoProfileView.class);
    	Log.i("SoratomoDev", "+++++ reporterId = " + reporterId + "+++++");
    	data.putExtra("origin", "report");
    	// reporterId must be a decimal integer string; a missing or non-numeric extra makes
    	// Integer.valueOf throw.
    	data.putExtra("reporterid", Integer.valueOf(reporterId));
		if (parent != null) {
		    parent.startTabbedActivity(data);
		} else {
			startActivity(data);
		}
	}
	
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		
		// For Back, the default key-down handling is skipped and the press is acted on in onKeyUp
		// instead.
		if(KeyEvent.KEYCODE_BACK == keyCode){
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Menu opens the All activity and Back leaves this screen; both keys are reported as
		// handled.
		if(KeyEvent.KEYCODE_MENU == keyCode){
			startActivity(new Intent(this, All.class));
		}else if ( KeyEvent.KEYCODE_BACK == keyCode ){
			if (parent != null) {
				parent.finishTabbedActivity();
			} else {
				finish();
			}
		}else{
			ret = super.onKeyUp(keyCode, event);
		}
		
		return ret;
	}
	
}
