/*
 * Launch screen that shows a logo and, after a 100 ms post, either opens Startup directly or first
 * requests a token through ALMLClient. The token path runs only for the ADEZ carrier with no paid
 * member type, and its callback retries before storing the token with UA.setA.
 */
package wni.RenvanixTouch.jp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.kddi.market.alml.lib.ALMLClient;

import java.util.Map;

import wni.RenvanixTouch.DebugMode;
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.UA;

public class Splash extends Activity {
	private ImageView logo;

	private ALMLClient mAlmlClient;
	/**
	 * Counts token attempts; the loop ends at 3, and a success, -40 or -41 jumps it straight to 3.
	 */
	private int mCount = 0;
	public String mT = null;
    private ALMLClient.ITokenCallback auoneTokenCallback = new ALMLClient.ITokenCallback() {
        @Override
        public void onGetAuOneTokenResult(int resultCode, String sToken, String sTs, Map<String, Object> mapAuthData) {
			// Example: results -98, -98, -98 take mCount to 1, 2 and 3, so three requests run and
			// mT stays null; a 0 on the second try sets mT and stops.
			if(resultCode == 0) {
				mT = sToken;
				mCount = 3;
        	} else if( -98 == resultCode ){
        		mCount++;
        	} else if( -41 == resultCode ) {
        		mCount = 3;
        	} else if( -40 == resultCode ) {
        		mCount = 3;
        	} else {
        		mCount++;
        	}
        	// request the token again until three attempts have been made
        	if(mCount < 3) {
				setAuoneToken(ref);
        	} else {
        		// Runs whether or not a token was obtained, so after failures or a -40/-41 result
        		// a null mT is passed on.
        		UA.setA(mT);
    			Intent intent = new Intent(getApplication(), Startup.class);
    			startActivity(intent);
    			finish();
        	}
        }
    };

    Splash ref = this;
    
    /**
     * Builds a fresh client for every attempt, reusing the A and B values held by UA.
     */
    private void setAuoneToken(Activity act) {
		mAlmlClient = new ALMLClient();
		String A = UA.getA();
		String B = UA.getB();
		mAlmlClient.getAuOneToken(act, A, B, auoneTokenCallback, true);
    }

	private void preWork() {
		DeviceId.init(this);
		String carrier = LoginPrefs.getCarrier(ref);
		String memtype = LoginPrefs.getMemberType(ref);

		Log.e("preWork", ""
				+ "carrier = " + carrier
				+ " memtype = " + memtype);

		// The memtype checks reduce to missing, empty or exactly free; any other member type skips
		// the token step.
		if( carrier.equals("ADEZ") &&
				(memtype == null || (memtype != null && memtype.length() <= 0) || memtype.equals("free") )) {
			mCount = 0;
			setAuoneToken(ref);
		} else {
			DeviceId.init(ref);
			Intent intent = new Intent(getApplication(), Startup.class);
			startActivity(intent);
			finish();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.splash);
        // fixed package variant of this build
        final int packages = 1;
		logo           = (ImageView)findViewById(R.id.splash_logo);
        if( packages == 1 ) logo.setImageResource(R.drawable.startupscreen_fg_ja);
		
        if( packages == 2 ){
        	logo.setVisibility(View.INVISIBLE);
        	logo.postDelayed(new splashHandler(), 1);
        }else
        	logo.postDelayed(new splashHandler(), 100);
        
        // Only setMode's result decides whether the debug toast appears.
        if( DebugMode.setMode(this) ){
            Toast.makeText(this, "デバッグモードです", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    class splashHandler implements Runnable {
        public void run() {
        	final int packages = 1;
        	// Mirrors the constant in onCreate; while it is 1, the posted task always leads to
        	// preWork.
        	if( packages == 2 ){
    			Intent intent = new Intent(getApplication(), Startup.class);
    			startActivity(intent);
    			finish();
        	}else{
        		preWork();
        	}
        }
    }
}
