/*
 * Shows an authentication error screen and hands its outcome back to the caller. The register
 * button opens MemberMain for a result, or, when the origin extra is "soratomoreportkr", returns
 * RESULT_OK at once. An OK from MemberMain is passed on. Cancel or Back returns RESULT_CANCELED,
 * and Menu opens All on top.
 */
package wni.RenvanixTouch.Dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import wni.RenvanixTouch.Report.SendReportKr;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.RenvanixTouch.jp.R;

public class AuthenticationError extends Activity {
    
	/**
	 * Request code that lets onActivityResult recognise the MemberMain result.
	 */
	private static final int AUTH_ERROR_ACTIVITY = 1010;
    /**
     * Null when the caller sent no "origin" extra; regist_ok checks for null before comparing.
     */
    String origin;

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.authentication_error);
		origin = getIntent().getStringExtra("origin");
    }

    public void regist_ok( View layout ){

    	Intent intent = null;
    	switch(1){
    		case 1: intent = new Intent(this,  MemberMain.class); break;
    		case 2: 
    			intent = new Intent(this, SendReportKr.class); 
    			if(origin.equals("soratomoreportkr"))intent.putExtra("origin", "skyreader");
    			else intent.putExtra("origin", "soratomo");
    			break;
    		default: 
    			intent = new Intent(this,  FakeTabHolder.class);
            	intent.putExtra("mode", 2);
    			break;
    	}
    	// This result decides whether the intent is started or this screen just closes with OK.
    	if( origin != null && origin.equals("soratomoreportkr") ){
    		setResult( Activity.RESULT_OK );
    		finish();
    	}
    	else {
    		startActivityForResult(intent,AUTH_ERROR_ACTIVITY);
    	}
    	
    }
    
    public void regist_cancel( View layout ){
    	setResult(Activity.RESULT_CANCELED);
    	finish();
    }
    
    /**
     * Any return from the child finishes this screen. Only RESULT_OK from MemberMain is passed on;
     * otherwise the caller gets the activity's default result.
     */
    protected void onActivityResult(int request , int result , Intent data){
    	if( request == AUTH_ERROR_ACTIVITY && result == Activity.RESULT_OK ){
    		setResult( Activity.RESULT_OK );
    	}
    	//ここから返った時点でもうだめ
    	finish();
    }
    
    /**
     * Skipping super for Back keeps the default back handling from running; onKeyUp cancels and
     * finishes instead.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
        	return false;
        }
        return super.onKeyDown(keyCode, event);
    }

	/**
	 * Menu and Back report the event as consumed. Menu leaves this screen open beneath All. Other
	 * keys get the default handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = true;
        
        if (KeyEvent.KEYCODE_MENU == keyCode) {
    		Intent intent = new Intent(this, All.class);
    		startActivity(intent);
        }
        else if (KeyEvent.KEYCODE_BACK == keyCode) {
        	setResult(Activity.RESULT_CANCELED);
            finish();
        } else {
            ret = super.onKeyUp(keyCode, event);
        }
        
        return ret;
    }
}
