/*
 * Gates a radar screen on a membership check, then shows an area name and radar image fetched from
 * a web service and refreshes them on a timer. onCreate runs checkBadge on a worker thread and
 * hands the result to the main thread through the shared handler; a failed check shows a
 * not-available layout, a passed one calls setArea, which schedules a self-reposting refresh every
 * REPEAT_INTERVAL. Each refresh, via updateData, calls getWithRadar off the main thread, which
 * leaves the image in rImage, then posts the text, the image and the dialog dismissal back to the
 * main thread. onResume and onPause restart and cancel that schedule; the other methods open
 * screens and handle keys and button glows.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaWithRadarView extends Activity {
	/**
	 * Self reference so anonymous classes and setGlow can pass this activity explicitly.
	 */
	GuerrillaWithRadarView ref = this;
	final static public int PAGE_NOT_LOGIN 		= 0;
	final static public int PAGE_CHECKIN		= 1;
	
	private Animation listSlideInLeft;
	private Animation listSlideInRight;
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;
	
	/**
	 * Spinner shown from onCreate until the first refresh or a failed check dismisses it; onPause
	 * also hides it.
	 */
	private ProgressDialog progressDialog;
	
	/** for read authkey **/
	private String authId;
	
	/**
	 * status, reason, withRadar and rImage are written by worker threads in checkBadge and
	 * getWithRadar; rImage is read on the main thread only inside runnables posted after that
	 * write.
	 */
	private String status;
	
	/**
	 * Area key from the intent's AREA extra; null when the intent has no extras, which
	 * String.format writes into the request URL as the text null.
	 */
	private String areaname;
	
	private String reason;
	
	private String withRadar;
	
	private String memberNumber;
	
	private String checkinArea;
	
	private Drawable rImage;
	
	/**
	 * Created during construction on the main thread, so every post runs its work there, where
	 * views may be touched.
	 */
	private Handler handler = new Handler();

	/**
	 * Periodic refresh task; null until setArea runs, which is why onResume checks it before
	 * rescheduling.
	 */
	private Runnable runnable;
	  
	/**
	 * Delay in milliseconds: 10000 ms, so 10 seconds between refreshes and also before the first
	 * one.
	 */
	private final int REPEAT_INTERVAL = 10000;
	
	/**
	 * Starts a one-shot SleepNextLoad thread that waits 60 seconds and then calls updateData once.
	 */
	public void timer(){
		SleepNextLoad sleepTask = new SleepNextLoad();
		Thread sleepThread = new Thread(sleepTask);
		sleepThread.start();
	}
	
	/**
	 * Blocking network call, so onCreate runs it on a worker thread. Returns true only when auth
	 * is OK, status is join and radar is OK; e.g. auth OK, status join, radar NG gives false. An
	 * NG auth stores the response's status text in reason; any other auth value, a malformed URL,
	 * an I/O error or unparsable JSON gives false.
	 */
	public Boolean checkBadge(){
		String countFormat = "https://api.example/android/guerrilla/member_test.cgi?id=%s";
		String furl = String.format(countFormat,LoginPrefs.getAuthkey(this));
		try {
			URL conUrl = new URL(furl);
			String strData = Util.getStringFromUrl(conUrl);
			// The cast expects the top-level JSON value to be an object.
			JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
			Log.e("Guerrilla", "json = " + data);
			String auth = Util.getStringFromJSONObject(data,"auth");
			Log.e("Guerrilla", "auth = " + auth);
			if(auth.equals("OK"))
			{
				status	= Util.getStringFromJSONObject(data,"status");
				Log.e("Guerrilla", "json = " + status);
				if(status.equals("join")){
					withRadar = Util.getStringFromJSONObject(data,"radar");
					return withRadar.equals("OK") ?  true : false; 
				}else{
					return false;
				}
			}
			else if(auth.equals("NG"))
			{
				reason = Util.getStringFromJSONObject(data, "status");
				return false;
			}
			else
			{
				Log.e("Guerrilla", "can not get json");
				return false;
			}
			
		}catch(MalformedURLException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return false; 
	}
	
	//get areaname
	
	public String getWithRadar(String areaname){
		// The response nests auth, status, areaname and the radar image URL inside a status
		// object. Only an OK auth replaces the default dash string and sets rImage, so on NG,
		// another auth value or a caught exception the caller gets the dash string and rImage
		// keeps its previous drawable, null before the first success.
		String countFormat = "https://api.example/android/guerrilla/withradar.cgi?id=%s&area=%s";
		String furl = String.format(countFormat,LoginPrefs.getAuthkey(this),areaname);
		String area  = "ーーーーー";
		try {
			URL conUrl = new URL(furl);
			String strData = Util.getStringFromUrl(conUrl);
			JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
			Log.e("Guerrilla", "json = " + data);
			JSONObject statusdata = Util.getJSONObjectFromJSONObject(data,"status");
			String auth = Util.getStringFromJSONObject(statusdata,"auth");
			Log.e("Guerrilla", "auth = " + auth);
			if(auth.equals("OK"))
			{
				status	= Util.getStringFromJSONObject(statusdata,"status");
				Log.e("Guerrilla", "status = " + statusdata);
				area	= Util.getStringFromJSONObject(statusdata,"areaname");
				// The image is downloaded here, still on the worker thread, so the main thread
				// only sets the drawable.
				rImage 	= Util.getImageFromUrl(Util.getStringFromJSONObject(statusdata,"radar"));
			}
			else if(auth.equals("NG"))
			{
				area	= "ーーーーー";
			}
			else
			{
				area	= "ーーーーー";
			}
			
		}catch(MalformedURLException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}catch(JSONException e){
			e.printStackTrace();
		}
		return area;
	}
	
	//update data for radar chart
	public void updateData(){
		// getWithRadar blocks on the network, so it runs on a new thread; the view update is
		// posted to the handler because views may only be changed on the main thread.
		new Thread(new Runnable(){
			public void run(){
				// areaname is read at run time, so an area set later by onNewIntent applies to the
				// next refresh.
				final String result = getWithRadar(areaname);
				
				 handler.post(new Runnable(){
					public void run(){
						TextView areatext = (TextView)findViewById(R.guerrilla.withradar_sitename_text);
						areatext.setText(result);
						
						ImageView radarImage = (ImageView)findViewById(R.guerrilla.withradar_image);
						radarImage.setImageDrawable(rImage);
						
						progressDialog.dismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * The first update comes only after REPEAT_INTERVAL, so the spinner shown in onCreate stays up
	 * about 10 seconds.
	 */
	public void setArea(Intent i){
		
		Bundle extras = i.getExtras();
		if(extras == null){
			areaname= null;
		}else{
			areaname = extras.getString("AREA");
		}
		
		// reload the radar data periodically
		runnable = new Runnable() {
            @Override
            public void run() {
				updateData();
				// Reposting itself after each update keeps the refresh going until onPause removes
				// the callback.
				handler.postDelayed(this, REPEAT_INTERVAL);
            }
        };		
		
        handler.postDelayed(runnable, REPEAT_INTERVAL);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guerrilla_withradar_view);
		authId = LoginPrefs.getAuthkey(ref);
		final Intent i = getIntent();
		
		listSlideInLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_left);
		listSlideInRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_in_right);
		listSlideOutLeft = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_left);
		listSlideOutRight = AnimationUtils.loadAnimation(this, R.anim.lc_slide_out_right);
			
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
        progressDialog.setCancelable(true);
        // setGlow needs the layout set above, because it looks the buttons and glow images up by
        // id.
        setGlow(ref, R.guerrilla_my.button_map, R.guerrilla_my.MapGlow);
        setGlow(ref, R.guerrilla_my.AllChBtn, R.guerrilla_my.AllChGlow);
        setGlow(ref, R.guerrilla_my.MyChBtn, R.guerrilla_my.MyChGlow);
		Boolean checkedBadge = false;
		
		progressDialog.show();
		new Thread(new Runnable(){
			public void run(){
				final boolean badge = checkBadge();
				handler.post(new Runnable(){
					public void run(){
		// The screen may have been left while the check ran; the refresh must not start then.
		if(isFinishing()) return;
		// A failed check shows the header and the not-available panel, hides the content, and
		// schedules no refresh.
		if(!badge)
		{
			LinearLayout hl = (LinearLayout)findViewById(R.guerrilla.header_layout);
			hl.setVisibility(View.VISIBLE);
			LinearLayout cl = (LinearLayout)findViewById(R.guerrilla.content_layout);
			cl.setVisibility(View.GONE);
			LinearLayout nl = (LinearLayout)findViewById(R.guerrilla.notget_badge_layout);
			nl.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
		}
		else
		{
			// A passed check leaves the dialog showing; the first refresh dismisses it.
			setArea(i);
		}
					}
				});
			}
		}).start();
		 
	}
	
	@Override
	public void onNewIntent(Intent i){	
		
		// Runs when a later intent is delivered to this running instance; the area is re-read and
		// a new refresh is scheduled.
		setArea(i);

	}
	
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Restarts the schedule from a full interval on return; removing first leaves a single
		// pending copy of the runnable.
		if(runnable != null){
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, REPEAT_INTERVAL);
		}
	}
	
	@Override
	public void onPause(){
		
		super.onPause();
		// The dialog is hidden and the pending refresh removed so no further refresh is scheduled
		// while paused.
		if(progressDialog.isShowing())
			progressDialog.dismiss();
		handler.removeCallbacks(runnable);; 
		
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
	 * Shows the glow image while the button is pressed and hides it on release; returning false
	 * leaves the event unconsumed so the button's own click handling still runs.
	 */
	private  void setGlow(Activity ref, int btnId, int glowId) {
		final ImageView glow = (ImageView) ref.findViewById(glowId);
		ref.findViewById(btnId).setOnTouchListener(new View.OnTouchListener() {  
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(View.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(View.INVISIBLE);
					break;
				}
				return false;
			}
		});
	}
	
	public void onSendReportClicked(View v) {
		//show Guerrilla Report Select Type
		Intent i = new Intent(this,GuerrillaSelectReportType.class);
		startActivity(i);
	}
	
	public void onGuerrillaMapClicked(View v) {
		//show Guerrilla Map Screen
		startActivity(new Intent(this, wni.RenvanixTouch.jp.Guerrilla.GuerrillaMain.class));
	}
	
	public void onMyChClicked(View v) {
		startActivity(new Intent(this,My.class));
	}
	
	public void onAllChClicked(View v) {
		
		startActivity(new Intent(this, All.class));
	}
	
	public void onClickChat(String area) 
	{
		Intent i = new Intent(this,GuerrillaWebkit.class);
		// REORDER_TO_FRONT brings an existing GuerrillaWebkit instance forward instead of stacking
		// another; the url and title extras are passed to that screen.
		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("url","http://site.example/smrat/gtdf/withrad_chat/");
		i.putExtra("title", "ゲリラ雷雨Ch.");
		i.putExtra("title2", "マイページ");
		startActivity(i); 
		Util.overridePendingTransition(this, 0, 0);
		
	}
	
	public void onClickShowHelp(View v) 
	{
		Intent i = new Intent(this,GuerrillaWebkit.class);
		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		i.putExtra("url","http://site.example/smrat/gtdf/withrad_help/");
		i.putExtra("title", "ゲリラ雷雨Ch.");
		i.putExtra("title2", "マイページ");
		startActivity(i);
		Util.overridePendingTransition(this, 0, 0);
	}
	
	/**
	 * Takes a View so a layout's onClick attribute can close the screen.
	 */
	public void finish(View v){ 
		finish();
	}
	
	
	/**
	 * Handles key down.
	 * @param keyCode  the keyCode
	 * @param event    the key event   
	 * @return         true,the event was handled.
	 *                 false,other wise
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning false skips the default back handling on key down, so the back key acts only
		// in onKeyUp, where it finishes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		
		// process event here
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Handles key up.
	 * @param keyCode  the keyCode
	 * @param event    the key event   
	 * @return         true,the event was handled.
	 *                 false,other wise
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Menu and back are reported as handled; other keys fall through to the default handling.
		boolean doHandle = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			//show all channels
			startActivity(new Intent(this,All.class));
				
		}else if (KeyEvent.KEYCODE_BACK == keyCode) {
			
			finish();
			
		}else {
			doHandle = super.onKeyUp(keyCode, event);
		}
		return doHandle;
	}

/**
 * Refresh task that, after updating the views and dismissing the dialog, calls timer to schedule
 * one more refresh 60 seconds later.
 */
class UpdateData implements Runnable{
	
	public void run(){
		
		final String result = getWithRadar(areaname);
		Log.e("Guerrilla","start update Data");
		handler.post( new Runnable(){
			
			public void run(){
				TextView areatext = (TextView)findViewById(R.guerrilla.withradar_sitename_text);
				areatext.setText(result);
				
				ImageView radarImage = (ImageView)findViewById(R.guerrilla.withradar_image);
				radarImage.setImageDrawable(rImage);
				
				progressDialog.dismiss();
				timer();
			}
		});
		Log.e("Guerrilla","end update Data");
	}
}

class SleepNextLoad implements Runnable {

	public void run(){
		Log.e("Guerrilla","SleepNextLoad Start");
		try{
			// Waits 60 * 1000 ms = 60 seconds on this background thread, then triggers one
			// refresh; updateData starts its own fetch thread.
			Thread.sleep( 60 * 1000 ); 
			updateData();
		}catch( InterruptedException e ){
			// An interrupted sleep is logged and the refresh is skipped.
			Log.e("Guerrilla","Exception = " + e); 
		}
		Log.e("Guerrilla","SleepNextLoad End");
	}
}

	
}
