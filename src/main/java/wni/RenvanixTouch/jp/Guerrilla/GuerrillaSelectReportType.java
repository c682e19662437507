/*
 * Lets the user pick a report type, then opens GuerrillaCamera with a GuerrillaCameraData built
 * from that type and the hexid extra read in onCreate. The TYPE_SUSPECT choice also passes day or
 * night, worked out from the current clock time. Bottom-bar handlers and the glow touch effect
 * mirror those of the report view. The key handlers make Back close this screen on release and
 * make Menu open the All screen.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Calendar;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaSelectReportType extends Activity{

	public static final int PAGE_NOT_LOGIN				= 0;
	public static final int PAGE_CHECKIN				= 1;
	
	private ProgressDialog progressDialog;
	
	private String authId;
	private Animation listSlideInLeft;
	private Animation listSlideInRight;
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;
	
	
	/**
	 * Read once in onCreate; onNewIntent ignores later intents, so a reused instance keeps the
	 * first value and passes it into every GuerrillaCameraData.
	 */
	private String hexid;
	
	GuerrillaSelectReportType ref = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guerrilla_select_reporttype);
		
		Intent i = this.getIntent();
		hexid = i.getStringExtra("hexid");
		
		authId 		= 	LoginPrefs.getAuthkey(ref);
		
		listSlideInLeft 	= AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
	    listSlideInRight 	= AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
	    listSlideOutLeft  	= AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
	    listSlideOutRight 	= AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);
	    
	    
	    // Animation Progress
	    progressDialog = new ProgressDialog(this);
	    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    progressDialog.setMessage("Now Loading.....");
	    progressDialog.setCancelable(true);
	    
	    // Animation Glow
	    setGlow(ref, R.guerrilla_my.button_map, R.guerrilla_my.MapGlow);
		setGlow(ref, R.guerrilla_my.button_notification, R.guerrilla_my.MailGlow);
		setGlow(ref, R.guerrilla_my.AllChBtn, R.guerrilla_my.AllChGlow);
		setGlow(ref, R.guerrilla_my.MyChBtn, R.guerrilla_my.MyChGlow);
	}
	
	@Override
	public void onNewIntent(Intent i){
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
	
	@Override
	public void onPause(){
		super.onPause();
		// Dismissing here keeps a showing dialog from outliving the window when the activity
		// leaves the foreground.
		if(progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
	/**
	 * Shows glowId's image while btnId is pressed and hides it on release; returning false keeps
	 * the button's own click handling.
	 */
	private void setGlow(Activity ref, int btnId, int glowId ){
		final ImageView glow = (ImageView)ref.findViewById(glowId);
		ref.findViewById(btnId).setOnTouchListener(new OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event){
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(View.INVISIBLE);
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	// Send Report 
	public void onSendReportClicked(View v){
		// No reorder flag here, so each tap starts another instance of this same screen.
		Intent i = new Intent(this, GuerrillaSelectReportType.class);
		startActivity(i);
	}
	
	// To Guerrilla MapeView
	public void onGuerrillaMapClicked(View v){
		Intent i = new Intent(this, GuerrillaMain.class);
		startActivity(i);
	}
	
	public void onMyChClicked(View v){
		startActivity(new Intent(this, My.class));
	}
	
	public void onAllChClicked(View v){
		startActivity(new Intent(this, All.class));
	}
	
	public void finish(View v){
		finish();
	}
	public void onNotificationClicked(View v){
    	String sUrl = "http://portal.example/android/guerrilla/setup_notification.html";
		
        Intent i = new Intent(this, GuerrillaWebkit.class);
        // REORDER_TO_FRONT reuses a GuerrillaWebkit instance already in the task instead of
        // creating a new one.
        i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        i.putExtra("url", sUrl);
        i.putExtra("title", 	"ゲリラ雷雨Ch."); 
        i.putExtra("title2", 	"マイページ");
        // authId is the value read in onCreate and is not refreshed here.
        i.putExtra("akey", authId);
        startActivity(i);
        
        Util.overridePendingTransition(this, 0, 0);
    }
	
	
	// Present Report
	public void onClickReportGlow(View v){
		// Present Report Activity
		Intent i = new Intent(this, GuerrillaCamera.class);
		// Type constant plus hexid, passed to the camera screen under the camdata key.
		GuerrillaCameraData camdata = new GuerrillaCameraData(GuerrillaCameraData.TYPE_GUERRILLA, hexid);
		i.putExtra("camdata", camdata);
		startActivity(i);
	}
	public void onClickReportThreatening(View v){
		Calendar cal1 = Calendar.getInstance();
		int hour = cal1.get(Calendar.HOUR_OF_DAY);
		int min = cal1.get(Calendar.MINUTE);
		// Packs the time as HHMM. For example, 19:29 gives 1929, which is day, while 19:30 gives
		// 1930 and 04:00 gives 400, both night; day runs from 04:01 through 19:29.
		int hm = hour * 100 + min;
		String dorn;
		if(hm > 400 && hm < 1930){
			//day
			dorn = "day";
		}else{
			//night
			dorn = "night";
		}
		Log.e("Day or Night", "hm = " + hm + " day or night = " + dorn);
		// Threatening Activity
		Intent i = new Intent(this, GuerrillaCamera.class);
		// Only this report type carries the extra day or night string.
		GuerrillaCameraData camdata = new GuerrillaCameraData(GuerrillaCameraData.TYPE_SUSPECT, dorn, hexid);
		i.putExtra("camdata", camdata);
		startActivity(i);
	}
	
	public void onClickReportDamage(View v){
		// Present Report Activity
		Intent i = new Intent(this, GuerrillaCamera.class);
		GuerrillaCameraData camdata = new GuerrillaCameraData(GuerrillaCameraData.TYPE_DAMAGE, hexid);
		i.putExtra("camdata", camdata);
		startActivity(i);
	}
	
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent e){ 
	    switch(keyCode){
	    	case KeyEvent.KEYCODE_BACK:
		        // Returning false without calling super leaves the Back press unhandled here; the
		        // release in onKeyUp does the closing.
		        return false; 
	    	default:
	            return super.onKeyDown(keyCode, e); 
	    } 
	 } 
	 
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent e){ 
		boolean isProcessed = true;
	    // Menu on release opens All and Back on release finishes; both report the key as handled,
	    // while other keys go to the superclass.
	    if(KeyEvent.KEYCODE_MENU == keyCode){ 
	    	startActivity(new Intent(this, All.class));
	    } else if(KeyEvent.KEYCODE_BACK == keyCode){
	    	finish();
	    } else{
	        isProcessed =  super.onKeyUp(keyCode, e); 
	    }
	    
	    return isProcessed;
	} 

}
