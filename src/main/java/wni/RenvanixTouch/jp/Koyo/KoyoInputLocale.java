/*
 * Lets the user choose where a report is made: from the device's current position, from a city
 * list, or from the KoyoSelectSight screen. The chosen place goes back to the caller as string
 * extras. onCreate reads the caller's previous values into the *_old fields, wires the buttons and
 * starts network and GPS updates. fromCurrentLocation and SendReportLocationListener share
 * currentPlace and progressDialog, so a fix that arrives while the wait spinner is showing starts
 * the city lookup by itself. Lookups run on worker threads and report back through Handlers
 * created on the main thread, which dismiss the spinner and launch a picker with
 * startActivityForResult. onActivityResult stores the picked values in CODEMAP, which the save
 * button prefers over the *_old values.
 */
package wni.RenvanixTouch.jp.Koyo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wni.RenvanixTouch.Report.ReportCityLoader;
import wni.RenvanixTouch.Report.SendReportSelectCity;
import wni.RenvanixTouch.Report.SendReportSelectCityByPos;
import wni.RenvanixTouch.jp.R;

public class KoyoInputLocale extends Activity {
	// 入力場所選択
	private static final long LOCATION_LIFETIME = 5 * 60 * 1000;
	
	/**
	 * Lookup address used by both position-based city searches. It is set in onCreate before any
	 * listener can fire.
	 */
	String url_latlon2city = null;
	/**
	 * Both request codes are accepted in onActivityResult, but only LOCALE_ACTIVITY_POS (4000 + 4
	 * = 4004) replaces lat and lon with currentPlace.
	 */
	private static final int LOCALE_ACTIVITY = 4000;
	private static final int LOCALE_ACTIVITY_POS = LOCALE_ACTIVITY + 4;
	/**
	 * Holds the values of the last accepted pick under the keys prefname, area, city, cityname,
	 * cityaddr, lat, lon and meisho. It stays empty until onActivityResult runs, so the save
	 * buttons fall back to the *_old values or an empty string when a key is missing or null.
	 */
	private final Map<String,String> CODEMAP = new HashMap<String,String>();
	/**
	 * Values the caller passed in. Cancel returns them unchanged, and save uses them wherever
	 * CODEMAP has no entry.
	 */
	private String prefname_old, area_old, city_old, cityname1_old, cityname2_old,meisho_old, lat_old, lon_old, addr_old;
	private ProgressDialog progressDialog;
	/**
	 * Spinners for the lookup paths: progressCityget for the button-started position lookup,
	 * progressCityget2 for the listener-started one, and progressCityget3 shared by the city and
	 * sight buttons.
	 */
	private ProgressDialog progressCityget,progressCityget2,progressCityget3;
	
	/**
	 * Most recent usable fix, or null. onCreate, fromCurrentLocation and the listener write it,
	 * and the worker threads read its latitude, longitude and accuracy.
	 */
	protected Location currentPlace = null;
    protected LocationManager locationManager;
    protected static final Runnable Runnable = null;
    /**
     * Set once when the activity object is constructed and never refreshed, so the five-minute
     * window is measured from that moment. With now = 1,000,000 a fix at 650,000 fails 650,000 >=
     * 700,000 and is dropped.
     */
    protected final long now = System.currentTimeMillis();
    /**
     * Registered with both providers in onCreate and removed in onDestroy and at the start of
     * fromCurrentLocation.
     */
    protected final SendReportLocationListener locationListener =
            new SendReportLocationListener();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.koyo_input_location);

        // One builder shared by the error alerts of the three lookup buttons; each failure handler
        // sets title, message and button again before showing it.
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);

    	url_latlon2city = "http://weather.example/smart/ll2city.cgi?cc=JP";
        
		Intent intent = getIntent();

		// Any extra may be absent and then reads as null; every result built below maps null to an
		// empty string.
		prefname_old	= intent.getStringExtra("prefname");
		area_old		= intent.getStringExtra("area");
		city_old		= intent.getStringExtra("city");
		cityname1_old	= intent.getStringExtra("cityname1");
		cityname2_old 	= intent.getStringExtra("cityname2");
		meisho_old		= intent.getStringExtra("meisho");
		lat_old			= intent.getStringExtra("lat");
		lon_old			= intent.getStringExtra("lon");

		final TextView cityname1 = (TextView) findViewById(R.id.srepo_locale_cityname1);
		EditText cityname2 = (EditText) findViewById(R.id.srepo_locale_cityname2);	
		Button sbt = (Button) findViewById(R.id.all_save_btn);
		// Same view as sbt, looked up again as a TextView only to set its text colour.
		TextView tv = (TextView) findViewById(R.id.all_save_btn);

		if (prefname_old == null) prefname_old = "";		
		// With no previous city name the hint shows in grey, and save is made unclickable with no
		// listener attached; it becomes usable only after a pick reaches onActivityResult.
		if (cityname1_old == null || cityname1_old.length() == 0 ){
			cityname1.setText(getResources().getText(R.string.srepo_locale_hint1).toString());
			cityname1.setTextColor(Color.parseColor("#707070"));
			sbt.setClickable(false);
			tv.setTextColor(getResources().getColor(R.color.srepo_default));
		}else{
			// Prefecture name and city name are joined with no separator; prefname_old was made
			// non-null just above.
			cityname1.setText( new StringBuilder(prefname_old.toString()).append(cityname1_old.toString()).toString() );
			cityname1.setTextColor(Color.BLACK);
			sbt.setClickable(true);
			tv.setTextColor(Color.WHITE);
			sbt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					// Each field takes the CODEMAP value if set, else the caller's old value, else
					// an empty string, so the caller always receives all eight keys.
					if (CODEMAP.get("prefname") != null) {
						i.putExtra("prefname", CODEMAP.get("prefname"));
					}else if(prefname_old != null){
						i.putExtra("prefname", prefname_old);
					}else{
						i.putExtra("prefname", "");
					}
					if (CODEMAP.get("area") != null) {
						i.putExtra("area", CODEMAP.get("area"));
					}else if(area_old != null){
						i.putExtra("area", area_old);
					}else{
						i.putExtra("area", "");
					}
					if (CODEMAP.get("city") != null) {
						i.putExtra("city", CODEMAP.get("city"));
					}else if(city_old != null){
						i.putExtra("city", city_old);
					}else{
						i.putExtra("city", "");
					}
					// The picked name is stored under cityname in CODEMAP but returned under
					// cityname1.
					if (CODEMAP.get("cityname") != null) {
						i.putExtra("cityname1", CODEMAP.get("cityname"));
					}else if(cityname1_old != null){
						i.putExtra("cityname1", cityname1_old);
					}else{
						i.putExtra("cityname1", "");
					}
					
					if (cityname2 == null) {
						i.putExtra("cityname2", "");
					}else{
						i.putExtra("cityname2", cityname2.getText().toString());
					}
					// This listener returns meisho from the caller only; the listener installed by
					// onActivityResult takes it from CODEMAP instead.
					if (meisho_old != null) {
						i.putExtra("meisho", meisho_old);
					}else{
						i.putExtra("meisho", "");
					}
					if (CODEMAP.get("lat") != null) {
						i.putExtra("lat", CODEMAP.get("lat"));
					}else if( lat_old != null){
						i.putExtra("lat", lat_old);
					}else{
						i.putExtra("lat","");
					}
					if (CODEMAP.get("lon") != null) {
						i.putExtra("lon", CODEMAP.get("lon"));
					}else if( lon_old != null){
						i.putExtra("lon", lon_old);
					}else{
						i.putExtra("lon","");
					}
					
					KoyoInputLocale.this.setResult(Activity.RESULT_OK, i);
					finish();
				}
			});
		}
		if (cityname2_old != null) {
			cityname2.setText(cityname2_old);
		}
		// Created here and again in onActivityResult, so each return from a picker replaces the
		// first two spinners with new ones.
		progressCityget = new ProgressDialog(KoyoInputLocale.this); 
		progressCityget2 = new ProgressDialog(KoyoInputLocale.this); 
		progressCityget3 = new ProgressDialog(KoyoInputLocale.this);
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.srepo_locale_btn1);
		// Current-location button: asks fromCurrentLocation for a usable fix and, only when it
		// returns 1, looks the position up on a worker thread.
		ll.setOnClickListener(new View.OnClickListener() {
			public Thread thread;
			Intent i = new Intent(KoyoInputLocale.this, SendReportSelectCityByPos.class);
			//ハンドラ生成
			private Handler handler =  new Handler() {
				// These Handlers are created on the main thread along with the listener, so their
				// messages run there. This one receives the filled Intent in msg.obj and opens the
				// position picker with LOCALE_ACTIVITY_POS.
				public void handleMessage(Message msg) {
					progressCityget.dismiss();
					startActivityForResult((Intent) msg.obj, LOCALE_ACTIVITY_POS);
				}
			};
			private Handler handler2 =  new Handler() {
				// Runs when the lookup returned no area codes: dismisses the spinner and shows the
				// shared alert.
				public void handleMessage(Message msg) {
					progressCityget.dismiss();
					alert.setTitle(R.string.srepo_alert_title);
					alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
					alert.setPositiveButton(R.string.close, null);
					alert.show();
				}
			};

			@Override
			public void onClick(View v) {
				// A return of 0 means fromCurrentLocation has already shown a settings prompt, a
				// wait spinner or an error, so the click does nothing more.
				int flag = fromCurrentLocation();
				if (flag==1) {
					progressCityget.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
					progressCityget.setMessage(getText(R.string.srepo_locale_cityget_msg).toString()); 
					progressCityget.setCancelable(true);
					progressCityget.show();
					Runnable looper = new Runnable()
					{
						public void run()
						{
							final Intent i = new Intent(KoyoInputLocale.this, SendReportSelectCityByPos.class);
							// Runs on the worker thread. currentPlace is read here, after the
							// click, so a listener update in between changes which position is
							// looked up.
							ReportCityLoader REPO = new ReportCityLoader(KoyoInputLocale.this.url_latlon2city,null, currentPlace.getLatitude(), currentPlace.getLongitude());			

							String areaArr[] = REPO.AreaCodes;
							String codeArr[] = REPO.CityCodes;
							String nameArr[] = REPO.CityNames;
							String latArr[]  = REPO.CityLatitudes;
							String lonArr[]  = REPO.CityLongitudes;
							// A null or empty area list counts as a failed lookup. The other
							// arrays are attached only when non-null, so the picker may receive
							// fewer arrays than expected.
							if (areaArr != null && areaArr.length != 0 ) {
								i.putExtra("area",areaArr);
								if (codeArr != null) i.putExtra("city",codeArr);
								if (nameArr != null) i.putExtra("cityname",nameArr);
								if (latArr != null)  i.putExtra("lat",latArr);
								if (lonArr != null)  i.putExtra("lon",lonArr);
								// Accuracy and the koyo type travel as strings alongside the
								// arrays.
								i.putExtra("accuracy",String.valueOf(currentPlace.getAccuracy()));
								i.putExtra("type", "koyo");
								handler.sendMessage(handler.obtainMessage(0, i));
							}
							else{
								handler2.sendEmptyMessage(0);
								return;
							}
						}
					};
					thread = new Thread(looper);
					thread.start();
				}
			}
		});
		// Turns the button text white while pressed and back to the item colour on any other
		// action. Returning false leaves the event to the click listener.
		ll.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				TextView btnstr = (TextView) findViewById(R.id.srepo_locale_btn1_txt);
				Resources res = KoyoInputLocale.this.getResources();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btnstr.setTextColor(Color.WHITE);
						break;
					default:
						btnstr.setTextColor(res.getColor(R.color.srepo_item));
						break;
				}
				return false;
			}
		});
		
		LinearLayout ll2 = (LinearLayout) this.findViewById(R.id.srepo_locale_btn2);
		// City-list button: a worker thread prepares the Intent, then SendReportSelectCity opens
		// with LOCALE_ACTIVITY.
		ll2.setOnClickListener(new View.OnClickListener() {
			public Thread thread;
			// The Intent is a field of the listener, so extras put on it in earlier clicks remain
			// for later clicks.
			final Intent i = new Intent(KoyoInputLocale.this, SendReportSelectCity.class);
			//ハンドラ生成
			private Handler handler =  new Handler() {
				public void handleMessage(Message msg) {
					progressCityget3.dismiss();
					startActivityForResult(i,LOCALE_ACTIVITY);
				}
			};
			private Handler handler2 =  new Handler() {
				public void handleMessage(Message msg) {
					progressCityget3.dismiss();
					alert.setTitle(R.string.srepo_alert_title);
					alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
					alert.setPositiveButton(R.string.close, null);
					alert.show();
				}
			};

			@Override
			public void onClick(View v) {
				// The spinner is shown before the thread starts; whichever handler runs dismisses
				// it.
				progressCityget3.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
				progressCityget3.setMessage(getText(R.string.srepo_locale_cityget_msg).toString()); 
				progressCityget3.setCancelable(true);
				progressCityget3.show();

				Runnable looper = new Runnable()
				{
					public void run()
					{
				    	String url_citylist = "http://reports.example/ip/wxrepo/pref2city.cgi?cc=JP";
				    	Pattern pat = Pattern.compile("pref2city.cgi");
				    	Matcher m = pat.matcher(url_citylist);

						// With the URL as written the pattern is found, so the else branch runs
						// and passes only the area from CODEMAP with level 1. The first branch
						// would call the loader with -1 and pass its arrays with level 4, failing
						// when no country codes come back.
						if (!m.find()){
							Log.e("TEST","url--->"+url_citylist);	
							ReportCityLoader REPO = new ReportCityLoader(url_citylist,"-1",0, 0);			
							String cntryArr[] = REPO.CntryCodes;
							if (cntryArr == null || cntryArr.length == 0 ) {
								handler2.sendEmptyMessage(0);
								return;
							} else {
								String areaArr[] = REPO.AreaCodes;
								String codeArr[] = REPO.CityCodes;
								String nameArr[] = REPO.CityNames;
								String latArr[]  = REPO.CityLatitudes;
								String lonArr[]  = REPO.CityLongitudes;
								if (areaArr != null) i.putExtra("area",areaArr);
								if (codeArr != null) i.putExtra("city",codeArr);
								if (nameArr != null) i.putExtra("cityname",nameArr);
								if (latArr != null)  i.putExtra("lat",latArr);
								if (lonArr != null)  i.putExtra("lon",lonArr);
								i.putExtra("level","4");
								i.putExtra("type", "koyo");
								handler.sendEmptyMessage(0);
							}
						}else{
							// An area exists only after an earlier pick; without one the picker
							// gets just level and type.
							String area = CODEMAP.get("area");
							if (area != null){
								i.putExtra("area",area);
							}
							i.putExtra("level", "1");
							i.putExtra("type", "koyo");
							handler.sendEmptyMessage(0);
						}
					}
				};
				thread = new Thread(looper);
				thread.start();
			}
		});
		ll2.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				TextView btnstr = (TextView) findViewById(R.id.srepo_locale_btn2_txt);
				Resources res = KoyoInputLocale.this.getResources();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btnstr.setTextColor(Color.WHITE);
						break;
					default:
						btnstr.setTextColor(res.getColor(R.color.srepo_item));
						break;
				}
				return false;
			}
		});

		LinearLayout ll3 = (LinearLayout) this.findViewById(R.id.krepo_locale_btn3);
		// Sight button: same flow as the city-list button, but it opens KoyoSelectSight, and
		// neither branch adds the type extra.
		ll3.setOnClickListener(new View.OnClickListener() {
			public Thread thread;
			final Intent i = new Intent(KoyoInputLocale.this, KoyoSelectSight.class);
			//ハンドラ生成
			private Handler handler =  new Handler() {
				public void handleMessage(Message msg) {
					// Shares progressCityget3 and the request code LOCALE_ACTIVITY with the
					// city-list button.
					progressCityget3.dismiss();
					startActivityForResult(i,LOCALE_ACTIVITY);
				}
			};
			private Handler handler2 =  new Handler() {
				public void handleMessage(Message msg) {
					progressCityget3.dismiss();
					alert.setTitle(R.string.srepo_alert_title);
					alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
					alert.setPositiveButton(R.string.close, null);
					alert.show();
				}
			};

			@Override
			public void onClick(View v) {
				progressCityget3.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
				progressCityget3.setMessage(getText(R.string.srepo_locale_cityget_msg).toString()); 
				progressCityget3.setCancelable(true);
				progressCityget3.show();

				Runnable looper = new Runnable()
				{
					public void run()
					{
				    	String url_citylist = "http://reports.example/ip/wxrepo/pref2city.cgi?cc=JP";
				    	Pattern pat = Pattern.compile("pref2city.cgi");
				    	Matcher m = pat.matcher(url_citylist);

						if (!m.find()){
				    		Log.e("TEST","url--->"+url_citylist);	
							ReportCityLoader REPO = new ReportCityLoader(url_citylist,"-1",0, 0);			
							String cntryArr[] = REPO.CntryCodes;
							if (cntryArr == null || cntryArr.length == 0 ) {
								handler2.sendEmptyMessage(0);
								return;
							}
							else
							{
								String areaArr[] = REPO.AreaCodes;
								String codeArr[] = REPO.CityCodes;
								String nameArr[] = REPO.CityNames;
								String latArr[]  = REPO.CityLatitudes;
								String lonArr[]  = REPO.CityLongitudes;
								if (areaArr != null) i.putExtra("area",areaArr);
								if (codeArr != null) i.putExtra("city",codeArr);
								if (nameArr != null) i.putExtra("cityname",nameArr);
								if (latArr != null)  i.putExtra("lat",latArr);
								if (lonArr != null)  i.putExtra("lon",lonArr);
								i.putExtra("level","4");
								handler.sendEmptyMessage(0);
							}
						}
						else{
							String area = CODEMAP.get("area");
							if (area != null){
								i.putExtra("area",area);
							}
							i.putExtra("level", "1");
							handler.sendEmptyMessage(0);
						}
					}
				};
				thread = new Thread(looper);
				thread.start();
			}
		});
		ll3.setOnTouchListener(new View.OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				TextView btnstr = (TextView) findViewById(R.id.krepo_locale_btn3_txt);
				Resources res = KoyoInputLocale.this.getResources();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						btnstr.setTextColor(Color.WHITE);
						break;
					default:
						btnstr.setTextColor(res.getColor(R.color.srepo_item));
						break;
				}
				return false;
			}
		});

		Button cbt = (Button) findViewById(R.id.all_cancel_btn);
		// Cancel still returns RESULT_OK, but only with the caller's own values (null becomes
		// empty), so any CODEMAP pick is discarded.
		cbt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				if (prefname_old != null) {
					i.putExtra("prefname", prefname_old);
				}else{
					i.putExtra("prefname", "");
				}
				if (area_old != null) {
					i.putExtra("area", area_old);
				}else{
					i.putExtra("area", "");
				}
				
				if (city_old != null) {
					i.putExtra("city", city_old);
				}else{
					i.putExtra("city", "");
				}
				
				if (cityname1_old != null) {
					i.putExtra("cityname1", cityname1_old);
				}else{
					i.putExtra("cityname1", "");
				}
				if (cityname2_old != null) {
					i.putExtra("cityname2", cityname2_old);
				}else{
					i.putExtra("cityname2","");
				}
				if (meisho_old != null) {
					i.putExtra("meisho", meisho_old);
				}else{
					i.putExtra("meisho", "");
				}

				if (lat_old != null) i.putExtra("lat", lat_old);
				else i.putExtra("lat","");
				
				if (lon_old != null) i.putExtra("lon", lon_old);
				else i.putExtra("lon","");

				setResult(Activity.RESULT_OK, i);
				finish();
			}
		});
		
		
        // Seeds currentPlace at start-up. The network's last-known fix comes first and is replaced
        // by the GPS fix when that is newer or when there is none. Both providers are then asked
        // for updates with no minimum time or distance.
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            currentPlace = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                        0, 0f, locationListener);
        }
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final Location gps = locationManager.getLastKnownLocation(
                    LocationManager.GPS_PROVIDER);
            // Example: a network fix at time 100 and a GPS fix at 120 give the GPS fix; a null GPS
            // fix keeps the network one.
            if (currentPlace == null || (gps != null && currentPlace.getTime() < gps.getTime()))
                currentPlace = gps;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                    0, 0f, locationListener);
        }
        // A seed from more than five minutes before now is dropped, so the location button later
        // takes the waiting path instead of using it.
        if (currentPlace != null && currentPlace.getTime() < now - LOCATION_LIFETIME)
            currentPlace = null;
	
        Log.e("REPORT",  "request");
	
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates from both providers so the listener cannot run after the activity is gone.
        locationManager.removeUpdates(locationListener);
    }



    /**
     * Returns 1 when currentPlace already holds a fix, otherwise 0 after showing a settings
     * prompt, a wait spinner or an error alert.
     */
    public int fromCurrentLocation(){
        Log.e("SHOW", "Pressed");
        // Updates stop first and are requested again only on the path where no fix is held and at
        // least one provider is enabled.
        locationManager.removeUpdates(locationListener);
        
        if (currentPlace != null) {
            Log.e("CURRENT LOCATION", currentPlace.getLatitude() + "," + currentPlace.getLongitude());
            return 1;
        }
        else {
            Log.e("SHOW", "->currentPlace eq null");
            // With both providers off the user is offered the location settings screen; the
            // neutral button only closes the dialog.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
	        	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
	            alert.setTitle(R.string.srepo_alert_title);
	            alert.setMessage(R.string.srepo_locale_setting_msg);
	            alert.setPositiveButton(
	                    R.string.srepo_locale_setting_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
        					TextView btnstr = (TextView) findViewById(R.id.srepo_locale_btn1_txt);
        					btnstr.setTextColor(getResources().getColor(R.color.srepo_item));
                            // Request code 0 is ignored by onActivityResult apart from its dialog
                            // reset.
                            startActivityForResult(
                                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 0);
                        }
                    });
	            alert.setNeutralButton(R.string.srepo_locale_setting_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
	                }
	            });
	            alert.show();
            }
            else {
                // 現在地の取得の開始
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // Same seeding as in onCreate: the network fix, replaced by a newer or sole
                    // GPS fix.
                    currentPlace = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                                0, 0f, locationListener);
                }
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    final Location gps = locationManager.getLastKnownLocation(
                            LocationManager.GPS_PROVIDER);
                    if (currentPlace == null || (gps != null && currentPlace.getTime() < gps.getTime()))
                        currentPlace = gps;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                            0, 0f, locationListener);
                }

                // 5分以上前の古い結果で無い場合、エラー
                if (currentPlace != null && currentPlace.getTime() < now - LOCATION_LIFETIME) {
                	// A stale fix is discarded and a cancelable wait spinner is kept in
                	// progressDialog. The listener checks that spinner and starts the lookup once
                	// a fresh fix arrives.
                	currentPlace = null;
                	// 現在地の取得の開始
                    progressDialog = new ProgressDialog(this); 
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
                    String msg = getText(R.string.srepo_locale_getting_msg).toString();
                    progressDialog.setMessage(msg); 
                    progressDialog.setCancelable(true);
                    progressDialog.show();
                }
                else {
		        	// Reached whenever the stale branch is not taken, including when no provider
		        	// had a last-known fix; the error alert is shown and 0 returned.
		        	final AlertDialog.Builder alert = new AlertDialog.Builder(this);
	                alert.setTitle(R.string.srepo_alert_title);
	                alert.setMessage(R.string.srepo_locale_error_msg);
	                alert.setPositiveButton(R.string.close, null);
	                alert.show();
                }
            }
            return 0;
        }
    }

    /**
     * Receives fixes from both providers. Besides updating currentPlace, it completes the waiting
     * path begun by fromCurrentLocation: it runs the position lookup and opens the picker.
     */
    class SendReportLocationListener implements LocationListener {
        public Thread thread;
        private AlertDialog.Builder alert;
        /**
         * Assigned by the worker thread before it posts to handler, which reads it on the main
         * thread.
         */
        Intent i = null;
        private Handler handler =  new Handler() {
            public void handleMessage(Message msg) {
                // Success path of the listener's lookup: uses progressCityget2 and
                // LOCALE_ACTIVITY_POS.
                progressCityget2.dismiss();
                startActivityForResult(i,LOCALE_ACTIVITY_POS);
            }
        };
        //ハンドラ生成
        
		private Handler handler2 =  new Handler() {
			public void handleMessage(Message msg) {
                progressCityget2.dismiss	();
				alert = new AlertDialog.Builder(KoyoInputLocale.this);
				alert.setTitle(R.string.srepo_alert_title);
				alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
				alert.setPositiveButton(R.string.close, null);
				alert.show();
			}
		};

        public void onLocationChanged(Location newLocation) {
            Log.e("REPORT", "got location " + newLocation + " with time " + newLocation.getTime() + " (now is " + now + ")");
            // Fixes older than the five-minute window are ignored entirely.
            if (newLocation.getTime() >= now - LOCATION_LIFETIME) {
	            currentPlace = newLocation;
	            // Updates stop only for a fix stamped after now, one taken after the activity was
	            // created; an accepted older fix leaves them running.
	            if (newLocation.getTime() > now) locationManager.removeUpdates(this);
	            // The lookup starts only while the wait spinner is showing. Setting progressDialog
	            // to null means later fixes just update currentPlace.
	            if (progressDialog != null && progressDialog.isShowing()) {
	            	progressDialog.dismiss();
	            	progressDialog = null;
                    progressCityget2.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
                    progressCityget2.setMessage(getText(R.string.srepo_locale_cityget_msg).toString()); 
                    progressCityget2.setCancelable(true);
                    progressCityget2.show();
		            Runnable looper = new Runnable()
		            {
		                public void run()
		                {
		                	
		                	// Same lookup as the button path, but the Intent is kept in the field
		                	// i rather than sent in the message.
		                	i = new Intent(KoyoInputLocale.this, SendReportSelectCityByPos.class);
							ReportCityLoader REPO = new ReportCityLoader(KoyoInputLocale.this.url_latlon2city,null, currentPlace.getLatitude(), currentPlace.getLongitude());			
			
							String areaArr[] = REPO.AreaCodes;
							String codeArr[] = REPO.CityCodes;
							String nameArr[] = REPO.CityNames;
							String latArr[]  = REPO.CityLatitudes;
							String lonArr[]  = REPO.CityLongitudes;
							if (areaArr != null && areaArr.length != 0 ) {
								i.putExtra("area",areaArr);
								if (codeArr != null) i.putExtra("city",codeArr);
								if (nameArr != null) i.putExtra("cityname",nameArr);
								if (latArr != null)  i.putExtra("lat",latArr);
								if (lonArr != null)  i.putExtra("lon",lonArr);
							}
							else{
								handler2.sendEmptyMessage(0);
								return;
							}
							// Reached only on success, because the failure branch returns early.
							i.putExtra("accuracy",String.valueOf(currentPlace.getAccuracy()));
							i.putExtra("type", "koyo");
							handler.sendEmptyMessage(0);
						}
		            };
		            thread = new Thread(looper);
		            thread.start();	            	
		        }
            }
        }

	    /**
	     * The remaining callbacks only log.
	     */
	    public void onStatusChanged(String provider, int status, Bundle extras) {
	        Log.e("REPORT", "Status changed " + status);
	    }

	    public void onProviderEnabled(String provider) {
	        Log.e("REPORT", "provider enabled");
	    }

	    public void onProviderDisabled(String provider) {
	        Log.e("REPORT", "provider disabled");
	    }
	};
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both spinners are replaced on every result, whatever the request code.
        progressCityget = new ProgressDialog(KoyoInputLocale.this); 
        progressCityget2 = new ProgressDialog(KoyoInputLocale.this); 
        // Only RESULT_OK results from the two pickers are used; other request codes and cancelled
        // pickers leave CODEMAP and the views untouched.
        if ((requestCode==LOCALE_ACTIVITY || requestCode==LOCALE_ACTIVITY_POS) && resultCode == Activity.RESULT_OK)
        {
            // Extras are read as CharSequence and cast to String; a missing one is null.
            String prefname = (String) data.getCharSequenceExtra("prefname");
            String area = (String) data.getCharSequenceExtra("area");
            String city = (String) data.getCharSequenceExtra("city");
            String cityname = (String) data.getCharSequenceExtra("cityname");
            String cityaddr = (String) data.getCharSequenceExtra("cityaddr");
            String lat = (String) data.getCharSequenceExtra("lat");
            String lon = (String) data.getCharSequenceExtra("lon");
            
            Log.e("KoyoInputLocale", "result = " +prefname + " " + area + " " + city + " " + cityname + " " + cityaddr + " " + lat + " " + lon);
            
            // For a position pick, the device's own coordinates replace whatever the picker
            // returned.
            if (requestCode==LOCALE_ACTIVITY_POS) {
            	lat = String.valueOf(currentPlace.getLatitude());
            	lon = String.valueOf(currentPlace.getLongitude());
            }

            // Null values are stored too; the save listener treats a null entry like a missing
            // key.
            CODEMAP.put("prefname", prefname);
            CODEMAP.put("area", area);
            CODEMAP.put("city", city);
            CODEMAP.put("cityname", cityname);
            CODEMAP.put("cityaddr", cityaddr);
            CODEMAP.put("lat", lat);
            CODEMAP.put("lon", lon);
            
        	TextView tv = (TextView) findViewById(R.id.srepo_locale_cityname1);
			EditText  cityname2 = (EditText) findViewById(R.id.srepo_locale_cityname2);
			// Without both a name and an address, the display joins prefname and cityname and
			// meisho is cleared. With both, the address is displayed, the name goes into the
			// editable field and meisho takes the city value.
			if(cityname == null || cityaddr == null){
				tv.setText( new StringBuilder(String.valueOf(prefname)).append(cityname).toString() );
				cityname2.setText("");
				CODEMAP.put("meisho", "");
			}else{
				tv.setText(cityaddr);
				cityname2.setText(cityname);
				CODEMAP.put("meisho", city);
			}
			
			tv.setTextColor(Color.BLACK);

			Button sbt = (Button) findViewById(R.id.all_save_btn);
			TextView stv = (TextView) findViewById(R.id.all_save_btn);
			sbt.setClickable(true);
			stv.setTextColor(Color.WHITE);

			// Replaces any earlier save listener. Unlike the one in onCreate, this one takes
			// meisho from CODEMAP and cityname2 straight from the edit field.
			sbt.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent i = new Intent();
					if (CODEMAP.get("prefname") != null) {
						i.putExtra("prefname", CODEMAP.get("prefname"));
					}else if(prefname_old != null){
						i.putExtra("prefname", prefname_old);
					}else{
						i.putExtra("prefname", "");
					}
					if (CODEMAP.get("area") != null) {
						i.putExtra("area", CODEMAP.get("area"));
					}else if(area_old != null){
						i.putExtra("area", area_old);
					}else{
						i.putExtra("area", "");
					}
					if (CODEMAP.get("city") != null) {
						i.putExtra("city", CODEMAP.get("city"));
					}else if(city_old != null){
						i.putExtra("city", city_old);
					}else{
						i.putExtra("city", "");
					}
					if (CODEMAP.get("cityname") != null) {
						i.putExtra("cityname1", CODEMAP.get("cityname"));
					}else if(cityname1_old != null){
						i.putExtra("cityname1", cityname1_old);
					}else{
						i.putExtra("cityname1", "");
					}
					
					// The free-text field is sent as it stands, including any edits the user made
					// to the picked name.
					i.putExtra("cityname2", cityname2.getText().toString());
					if (CODEMAP.get("meisho") != null){
						i.putExtra("meisho", CODEMAP.get("meisho"));
					}else{
						i.putExtra("meisho", "");
					}
					if (CODEMAP.get("lat") != null) {
						i.putExtra("lat", CODEMAP.get("lat"));
					}else if( lat_old != null){
						i.putExtra("lat", lat_old);
					}else{
						i.putExtra("lat","");
					}
					if (CODEMAP.get("lon") != null) {
						i.putExtra("lon", CODEMAP.get("lon"));
					}else if( lon_old != null){
						i.putExtra("lon", lon_old);
					}else{
						i.putExtra("lon","");
					}
					
					KoyoInputLocale.this.setResult(Activity.RESULT_OK, i);
					finish();
				}
			});
        }
        return;
    }
}
