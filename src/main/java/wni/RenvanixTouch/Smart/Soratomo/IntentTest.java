/*
 * Reads a reporter id and an origin tag from the launching intent's extras into fields, logs a
 * warning when there are no extras, and shows the confirmation screen layout.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import wni.RenvanixTouch.jp.R;

public class IntentTest extends Activity {
	
	int mReporterID;
	String mOrigin;

	protected void onCreate(Bundle savedInstanceState) {
		Log.w(getClass().getName(), "start IntetTest");
		super.onCreate(savedInstanceState);
		
	    //通知されたデータを受け取る
	    Intent intent_receive = getIntent();
	    Bundle bundle_receive = intent_receive.getExtras();

	    if(bundle_receive == null){
	    	//nullチェック
	    	Log.w(getClass().getSimpleName(), "bundle is null");
	    }else{
	        // Bundle.getInt gives 0 when the key is absent.
	        mReporterID = bundle_receive.getInt("reporterid");
	        mOrigin = bundle_receive.getString("origin");
	        	
	    }

		setContentView(R.layout.soratomo_confirm_screen);
		
		
	}

}
