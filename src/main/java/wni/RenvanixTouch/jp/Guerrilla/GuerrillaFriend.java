/*
 * Shows the user's comrades as "No." plus an entry number, with their count and the time of the
 * fetch, above buttons leading to the map, notification setup and channel screens. onCreate builds
 * the view and shows a spinner, then a worker thread calls getFreindList, which downloads the
 * status JSON for the stored auth key and keeps it in data. View changes are posted through
 * handler to the main thread. changeUI lays out the list from data and dismisses the spinner,
 * while failures show an alert whose OK button closes the activity.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaFriend extends Activity {
	
	private static final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private static final int FP = LinearLayout.LayoutParams.FILL_PARENT;
	private LinearLayout fll;
	private ScrollView fsv;
	
	private AlertDialog ad;
	
	private AlertDialog.Builder adb;
	
	
	private Animation listSlideInLeft;
	private Animation listSlideInRight;
	private Animation listSlideOutLeft;
	private Animation listSlideOutRight;
	
	private JSONObject	data;
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity on the main thread, so runnables posted from the worker thread run
	 * there.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Set in the constructor so anonymous listeners and new views can use the activity as their
	 * context.
	 */
	GuerrillaFriend ref;
	public static final int PAGE_NOT_LOGIN = 0;
	public static final int PAGE_CHECKIN = 1;
	private String authId;
	
	public GuerrillaFriend() {
		ref = this;
	}
	
	
	
	
	/**
	 * Replaces progressDialog with a new spinner; later dismiss calls reach only this one.
	 */
	public void showProgress() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	
	
	public void changeUI() {
		fll	= (LinearLayout)findViewById(R.guerrilla.friends_llist);
		fll.removeAllViews();
		
		LayoutParams ll_param	 = new LayoutParams(WC,WC);
		ll_param.setMargins(20, 2, 20, 2);	
		LayoutParams ld_param	 = new LayoutParams(FP,FP);	
		
		
		// The time shown is when the list is laid out, not a value taken from the response.
		Calendar cal1 = Calendar.getInstance();
		int hour = cal1.get(Calendar.HOUR_OF_DAY);
		int minute = cal1.get(Calendar.MINUTE);
		
		
		
		
		try {
			String memnum = Util.getStringFromJSONObject(data, "comrade_num");
			TextView txNumber = (TextView)findViewById(R.guerrilla.friends_num);
			String strNumber = null ;
			// A blank or missing count shows "0名 ", and a value like "5" shows "5名 ".
			if(memnum != null && memnum.length() > 0){
				if(Integer.valueOf(memnum).intValue() >= 0) {
					strNumber = memnum + "名 ";
				}
				
			}
			else {
				strNumber = "0名 ";
			}
			
			txNumber.setText(strNumber);
			
			TextView txDate = (TextView)findViewById(R.guerrilla.friends_date); 
			// Zero-padded, so 9:05 shows as "(09:05  現在)".
			String strDate = String.format("(%02d:%02d  現在)", hour, minute);
			txDate.setText(strDate);
			
			// A null array leaves len at 0, so the branch for three or more entries runs its loop
			// zero times and only the closing text view is added.
			JSONArray comlist = Util.getJSONArrayFromJSONObject(data, "comrade_list");
			
			if(GuerrillaMyPage.isDebug)
				Log.e("Guerrilla", "comrade_list = " + comlist);			
			String  strNumbers = "";
			
			List<TextView>friendslist=new ArrayList<TextView>(); 
			int len= 0;
			LinearLayout lline = null;
			TextView tv1 = null;
			TextView tv2 = null;
			TextView tv3 = null;
			
			if(comlist != null)
				len = comlist.length();
			
			if(GuerrillaMyPage.isDebug)
				Log.e("Guerrilla", "LEN = " + len);		
			
			
			// One entry gets a single centered cell filling its row.
			if(len == 1) {
				lline = new LinearLayout(ref);
				lline.setLayoutParams(ld_param);
				tv1 = new TextView(ref);
				tv1.setGravity(Gravity.CENTER);
				tv1.setTextSize(16);
				ld_param.setMargins(20,2,20,2);
				tv1.setLayoutParams(ld_param);
								
				try {
					String rep = comlist.getString(0);
					strNumbers = strNumbers + rep + "          ";
					Log.e("Guerrilla", "rep = "+rep);
					tv1.setText("No." + comlist.getString(0) );
					
				} catch (JSONException e) {
					Log.e("Guerrilla", "get Exception "+e);
				}
				lline.addView(tv1);
				fll.addView(lline);
			}
			else if(len == 2) {
				lline = new LinearLayout(ref);
				lline.setLayoutParams(ld_param);
				tv1 = new TextView(ref);
				tv1.setGravity(Gravity.CENTER);
				tv1.setTextSize(16);
				// Both cells hold the same ll_param with weight 1, so they split the row evenly.
				ll_param.weight	= 1.0f;	
				tv1.setLayoutParams(ll_param);
				tv2 = new TextView(ref);
				tv2.setGravity(Gravity.CENTER);
				tv2.setTextSize(16);
				tv2.setLayoutParams(ll_param);
								
				try {
					String rep = comlist.getString(0);
					strNumbers = strNumbers + rep + "          ";
					Log.e("Guerrilla", "rep = "+rep);
					tv1.setText("No." + comlist.getString(0) );
					tv2.setText("No." + comlist.getString(1));
					
				} catch (JSONException e) {
					Log.e("Guerrilla", "get Exception "+e);
				}
				lline.addView(tv1);
				lline.addView(tv2);
				fll.addView(lline);
			}
			else {
				// Three or more entries go three to a row. With 7 entries, rows start at 0, 3 and
				// 6. In the last row getString(7) throws, the exception is logged, and that row
				// keeps its first cell filled and the other two blank.
				for(int i=0; i<len; i+=3) {
					lline = new LinearLayout(ref);
					lline.setLayoutParams(ld_param);
					tv1 = new TextView(ref);
					tv1.setGravity(Gravity.LEFT);
					tv1.setTextSize(16);
					// Every row and every cell holds this same ld_param, so this gravity and
					// weight apply to all of them.
					ld_param.gravity = Gravity.RIGHT;
					ld_param.weight	= 1.0f;	
					tv1.setLayoutParams(ld_param);
					tv2 = new TextView(ref);
					tv2.setGravity(Gravity.LEFT);
					tv2.setTextSize(16);
					
					tv2.setLayoutParams(ld_param);
					tv3 = new TextView(ref);
					tv3.setGravity(Gravity.LEFT);
					tv3.setTextSize(16);
					tv3.setLayoutParams(ld_param);
					if(GuerrillaMyPage.isDebug)
						Log.e("Guerrilla", "i = " + i);
					
					try {
						String rep = comlist.getString(i);
						strNumbers = strNumbers + rep + "          ";
						if(GuerrillaMyPage.isDebug)
							Log.e("Guerrilla", "rep = "+rep);
						if((i % 3) == 2) {
							strNumber = strNumber + "\n";
						}
						tv1.setText("No." + comlist.getString(i) );
						tv2.setText("No." + comlist.getString(i+1));
						tv3.setText("No." + comlist.getString(i+2));
						
					} catch (JSONException e) {
						Log.e("Guerrilla", "get Exception "+e);
					}
					lline.addView(tv1);
					lline.addView(tv2);
					lline.addView(tv3);
					fll.addView(lline);
				}
			}
			// An empty 12-sp text view is appended after the rows.
			TextView tvs = new TextView(ref);
			tvs.setGravity(Gravity.LEFT);
			tvs.setTextSize(12);
			ld_param.setMargins(10,5,10,10);
			tvs.setLayoutParams(ld_param);
			fll.addView(tvs);
			
		} catch(JSONException e) {
			e.printStackTrace();
		}
		// Runs after both a normal layout and a JSON failure, ending the spinner shown in
		// onCreate.
		progressDialog.dismiss();
		
	}
	
	/**
	 * Used for each load failure. Its OK button closes the activity, so an empty list is never
	 * left on screen.
	 */
	private void showTimeoutAlartDialog(String errTxt) {
		adb = new AlertDialog.Builder(this);
		//OK ボタンとリスナの設定
		String okTxt = getResources().getString(R.string.confirm) ;
		adb.setPositiveButton(okTxt, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});	
		adb.setTitle("ゲリラ雷雨防衛隊");
		adb.setMessage(errTxt);
		adb.setIcon(android.R.drawable.ic_menu_info_details);
		ad = adb.create();
		ad.show();
	}
    
	
	
	/**
	 * Posted so the dismiss and the alert both run on the main thread.
	 */
	private void postStatusError() {
		handler.post( new Runnable() {
			public void run() {
				progressDialog.dismiss();
				showTimeoutAlartDialog("ステータスが取得できませんでした。");
			}
		} );
	}
	
	/**
	 * Runs on the worker thread started in onCreate. An empty response shows an alert and stops
	 * there. An exception shows the same alert and also stops there.
	 */
	public void	getFreindList() {
		final	String urlFormat	= "https://forecast.example/smart/gtdf_status.cgi?id=%s";
		final	String furl	= String.format( urlFormat, LoginPrefs.getAuthkey(this) );
		String strData = "";
		try 
		{
			if(GuerrillaMyPage.isDebug)
				Log.e("Guerrilla", "url = " + furl);
			strData = Util.getStringFromUrl_t(new URL(furl),10);			
			if (strData != null && strData.length() > 0) {
				data = new JSONObject( strData );
			}else{
				handler.post( new Runnable() {
					public void run() {
						showTimeoutAlartDialog("ステータスが取得できませんでした。");
					}
				} );			
				progressDialog.dismiss();
				return;
			}
			 
		} 
		catch ( MalformedURLException e1 )   
		{
			e1.printStackTrace();
			postStatusError();
			return;
		} 
		catch ( IOException e ) 
		{
			e.printStackTrace();
			postStatusError();
			return;
		} catch (JSONException e) {
			e.printStackTrace();
			postStatusError();
			return;
		}
		
	
		
		// changeUI reads data, so it is posted only after parsing has succeeded.
		handler.post( new Runnable()
		{
			public void run()
			{				
				changeUI();	
			}
		} );		
	}
	
	public void onCreate(final Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Must come before setContentView for the title bar to be removed.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.guerrilla_friend);
		fsv = (ScrollView) findViewById(R.guerrilla.friends_scroll);
		listSlideInLeft		= AnimationUtils.loadAnimation(  this, R.anim.lc_slide_in_left );
		listSlideInRight	= AnimationUtils.loadAnimation(  this, R.anim.lc_slide_in_right );
		listSlideOutLeft	= AnimationUtils.loadAnimation(  this, R.anim.lc_slide_out_left );
		listSlideOutRight	= AnimationUtils.loadAnimation(  this, R.anim.lc_slide_out_right );
		
		
		
		
		// The spinner has to exist before the worker starts, since getFreindList and changeUI
		// dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Now Loading.....");
		progressDialog.setCancelable(true);
		
		// Each call pairs a button with the glow image shown while that button is pressed.
		setGlow( ref, R.guerrilla_my.button_map, R.guerrilla_my.MapGlow );
		setGlow( ref, R.guerrilla_my.button_notification, R.guerrilla_my.MailGlow );
		setGlow( ref, R.guerrilla_my.AllChBtn, R.guerrilla_my.AllChGlow );
		setGlow( ref, R.guerrilla_my.MyChBtn, R.guerrilla_my.MyChGlow );
		progressDialog.show();
		
		
    	
    	
    	// The download runs off the main thread, and results come back through handler.
    	Thread appThread = new Thread( new Runnable() {
    		public void run() 
    		{
    			getFreindList();
    		}			
    	} );
		appThread.start();
	}
	
	
	
	public void onNewIntent(Intent i)
	{
	}
	
	public void onStart()
	{
		super.onStart();
	}

	public void onResume()
	{
		super.onResume();
	}

	public void onPause()
	{
		super.onPause();
		// Dismissed so the spinner is not left showing while the activity is paused.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
	}

	public void onStop()
	{
		super.onStop();
	}

	public void onDestroy()
	{
		super.onDestroy(); 
	}
	
	/**
	 * Shows the glow image on press and hides it on release. Returning false leaves the event to
	 * the button's own click handling.
	 */
	private void setGlow( Activity ref, int btnId, int glowId )
	{
		final ImageView glow = (ImageView)ref.findViewById( glowId );
		ref.findViewById( btnId ).setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch( View v, MotionEvent event )
			{
				switch( event.getAction() )
				{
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
	
	public void onNotificationClicked( View v )
    {
    	// The auth key is read once and kept for later taps.
    	if ( authId == null ){
    		authId = LoginPrefs.getAuthkey(this);
    	}
    	String sUrl = "http://portal.example/android/guerrilla/setup_notification.html";

 		Intent i = new Intent( this, GuerrillaWebkit.class );	
 		// REORDER_TO_FRONT brings an existing GuerrillaWebkit forward instead of starting a second
 		// one.
 		i.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
 		i.putExtra( "url", sUrl );
 		i.putExtra( "title", "ゲリラ雷雨Ch." );
 		i.putExtra( "title2", "マイページ" );
 		i.putExtra( "akey", authId );
 		startActivity( i );
 		
		Util.overridePendingTransition( this, 0, 0 );
	}
	
	public void onGuerrillaMapClicked( View v )
    {
		startActivity( new Intent( this, GuerrillaMain.class ) );
    }
    
    public void onMyChClicked( View v )
    {
		startActivity( new Intent( this, My.class ) );
    }
    
    public void onAllChClicked( View v )
    {
		startActivity( new Intent( this, All.class ) );
    }
    /**
     * The View parameter matches the click-handler signature; the method only closes the activity.
     */
    public void finish(View v){
		finish();
	}
    
    
    
    @Override
	public boolean onKeyDown( int keyCode, KeyEvent e )
	{
		// Back is kept from the default key-down handling, and onKeyUp closes the activity
		// instead.
		if( KeyEvent.KEYCODE_BACK == keyCode )
		{
			return false;
		}
		return super.onKeyDown( keyCode, e );
	}

    @Override
	public boolean onKeyUp( int keyCode, KeyEvent e )
	{
		boolean retVal = true;

		// Menu opens the All screen and back closes this one, and both report the key as handled.
		if( KeyEvent.KEYCODE_MENU == keyCode ){
			startActivity( new Intent( this, All.class ) );
		}
		else if( KeyEvent.KEYCODE_BACK == keyCode ){
			finish();
		}
		else	{
			retVal = super.onKeyUp( keyCode, e );
		}
		return ( retVal );
	}   
  
}
