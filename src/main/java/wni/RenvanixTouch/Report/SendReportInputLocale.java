/*
 * Lets the user pick the location attached to a report, either from the device's current position
 * or from a city list, and returns it to the calling screen as string extras. Values passed in by
 * the caller are kept in the *_old fields, and choices returned by the two city screens go into
 * CODEMAP. The save button sends CODEMAP values first, then the passed-in values, then empty
 * strings. Location fixes come from the network and GPS providers into currentPlace; fixes older
 * than five minutes before the screen was created are dropped. City lookups run on worker threads
 * and report back through Handlers, which dismiss a progress dialog and then open the next screen
 * or show an error alert.
 */
package wni.RenvanixTouch.Report;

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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import wni.RenvanixTouch.jp.R;

/** 現在地選択画面 */
public class SendReportInputLocale extends Activity{

	/** 現在地取確定トリガー */
	private static final int LOCALE_ACTIVITY = 4000;           // 市区町村選択画面
	/**
	 * Request codes for startActivityForResult: the plain city list uses 4000, the list built from
	 * the current position uses 4004, and onActivityResult tells the two apart by these values.
	 */
	private static final int LOCALE_ACTIVITY_POS = 4004;  // 現在地からの市区町村選択画面
	/**
	 * Stays null until fromCurrentLocation has to wait for a fix; the location listener only
	 * starts the automatic city lookup when this is non-null.
	 */
	private ProgressDialog progressDialog;
	private ProgressDialog progressCityget;
	private ProgressDialog progressCityget2;
	private ProgressDialog progressCityget3;
	
	/**
	 * Filled only by onActivityResult, under the keys prefname, area, city, cityname, lat and lon;
	 * any key present here overrides the matching value passed in by the caller when saving.
	 */
	private final Map<String, String> CODEMAP = new HashMap<String,String>();
	/** 位置取得クラス */
	protected LocationManager locationManager;
	
	/**
	 * Most recent usable fix, or null when there is none or the cached one is older than
	 * LOCATION_LIFETIME; written by onCreate, fromCurrentLocation and the listener.
	 */
	protected Location currentPlace = null;
	
	String url_latlon2city = null;
	
	/**
	 * Creation time in milliseconds, set by the instance initializer; all freshness checks measure
	 * against it, so "stale" means more than five minutes older than when the screen opened, not
	 * older than the present moment.
	 */
	protected final long now;
	{
    	now = System.currentTimeMillis();
    }
	
//EXTRA
	/** 都道府県 */
	private String prefname_old;
	/** 地区コード */
	private String area_old;
	/** 市町村コード */
	private String city_old;
	/** 市町村名 */
	private String cityname1_old;
	/** 市町村名 */
	private String cityname2_old;
	/** 緯度 */
	private String lat_old;
	/** 経度 */
	private String lon_old;
	
	/**
	 * Reads the caller's values, sets up the labels and the four button handlers, then registers
	 * for location updates so a fix may already be present when the user taps the current-location
	 * button.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendreport_input_locale); 
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        
        url_latlon2city = "http://weather.example/smart/ll2city.cgi?cc=JP";
        
        //前の画面から選択したデータを受け取る
        this.prefname_old = getIntent().getStringExtra("prefname");
        // Any of these extras may be missing and therefore null; every later use either checks for
        // null or replaces it with an empty string.
        this.area_old = getIntent().getStringExtra("area");
        this.city_old = getIntent().getStringExtra("city");
        this.cityname1_old = getIntent().getStringExtra("cityname1");
        this.cityname2_old = getIntent().getStringExtra("cityname2");
        this.lat_old = getIntent().getStringExtra("lat");
        this.lon_old = getIntent().getStringExtra("lon");
        
        // The save button is looked up twice under the same id, once as a Button for clickability
        // and once as a TextView for its text color.
        final TextView cityname1 = (TextView)findViewById(R.id.srepo_locale_cityname1);
        final EditText cityname2 = (EditText)findViewById(R.id.srepo_locale_cityname2);
        final Button sbt = (Button) this.findViewById(R.id.all_save_btn);
        final TextView tv = (TextView)findViewById(R.id.all_save_btn);
        // A null prefecture becomes an empty string so the label does not read "null" when it is
        // joined to the city name.
        String pn = this.prefname_old;  
        if (pn == null){
        	pn = "";
        }
        
		// With no city name passed in, the label shows a grey hint and the save button stays
		// unclickable with no listener; onActivityResult enables it after a city is chosen.
		if (this.cityname1_old == null || this.cityname1_old.length() == 0){
			cityname1.setText(getResources().getText(R.string.srepo_locale_hint1).toString());
			cityname1.setTextColor(Color.parseColor("#707070"));
			sbt.setClickable(false);
			tv.setTextColor(getResources().getColor(R.color.srepo_default));
		}else{
			cityname1.setText(pn.toString() + this.cityname1_old.toString());
			cityname1.setTextColor(Color.BLACK);
			sbt.setClickable(true);
			tv.setTextColor(Color.WHITE);
			// 保存ボタン
		    sbt.setOnClickListener(new OnClickListener() {
		    	
		    	// Builds the result with the same fallback chain for each key: the CODEMAP value,
		    	// then the caller's value, then an empty string.
		    	public void onClick(View v) {
		        	// 現在地の値を返す
		    		Intent i = new Intent();
		    		if (CODEMAP.get("prefname") != null){
		    			 i.putExtra("prefname", CODEMAP.get("prefname"));
		    		}else if (prefname_old != null){
		    			i.putExtra("prefname", prefname_old);
		    		}else {
		    			i.putExtra("prefname", "");
		    		}
		    		if (CODEMAP.get("area") != null){
		    			 i.putExtra("area", CODEMAP.get("area"));
		    		}else if (area_old != null){
		    			i.putExtra("area", area_old);
		    		}else {
		    			i.putExtra("area", "");
		    		}
		    		if (CODEMAP.get("city") != null){
		    			 i.putExtra("city", CODEMAP.get("city"));
		    		}else if (city_old != null){
		    			i.putExtra("city", city_old);
		    		}else {
		    			i.putExtra("city", "");
		    		}
		    		// CODEMAP stores the chosen name under "cityname", but the result carries it
		    		// as "cityname1".
		    		if (CODEMAP.get("cityname") != null){
		    			 i.putExtra("cityname1", CODEMAP.get("cityname"));
		    		}else if (cityname1_old != null){
		    			i.putExtra("cityname1", cityname1_old);
		    		}else {
		    			i.putExtra("cityname1", "");
		    		}
		    		// The second city name always comes from the edit box, so any text the user
		    		// typed replaces the value that was passed in.
		    		if (cityname2 == null){
		    			 i.putExtra("cityname2", "");
		    		}else {
		    			i.putExtra("cityname2", cityname2.getText().toString());
		    		}
		    		if (CODEMAP.get("lat") != null){
		    			 i.putExtra("lat", CODEMAP.get("lat"));
		    		}else if (lat_old != null){
		    			i.putExtra("lat", lat_old);
		    		}else {
		    			i.putExtra("lat", "");
		    		}
		    		if (CODEMAP.get("lon") != null){
		    			 i.putExtra("lon", CODEMAP.get("lon"));
		    		}else if (lon_old != null){
		    			i.putExtra("lon", lon_old);
		    		}else {
		    			i.putExtra("lon", "");
		    		}
		    		// RESULT_OK plus finish hands the extras back to the caller's
		    		// onActivityResult.
		    		setResult(RESULT_OK, i);
		    		finish();
		    	}
			});
		}
		
		// Only a non-null value is set, so the edit box otherwise keeps its layout default.
		if (this.cityname2_old != null){
			cityname2.setText(this.cityname2_old);
		}
		
		//プログレスダイアログ設定
		progressCityget = new ProgressDialog(this);
		// These dialogs are created now but only configured and shown when a lookup starts;
		// progressCityget and progressCityget2 are recreated in onActivityResult.
		progressCityget2 = new ProgressDialog(this);
		progressCityget3 = new ProgressDialog(this);
		
		// 現在地選択ボタン押下
        LinearLayout ll = (LinearLayout)findViewById(R.id.srepo_locale_btn1);
		// Current-location button: when fromCurrentLocation reports a usable fix, the city lookup
		// runs on a worker thread and the position-based city screen opens; otherwise that method
		// has already shown a settings or waiting dialog.
		ll.setOnClickListener(new OnClickListener() {
			public Thread thread;
			Intent i = new Intent(SendReportInputLocale.this, SendReportSelectCityByPos.class);

			// Both Handlers are created on the UI thread with that thread's looper, so their
			// handleMessage runs on the UI thread even though the worker thread sends the
			// messages.
			private Handler handler = new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		progressCityget.dismiss();
	        		//画面遷移
	        		startActivityForResult(i,LOCALE_ACTIVITY_POS);
	        	}
	        };
	        
	        // Failure path: dismisses the spinner and shows an alert with a single close button,
	        // and no screen is opened.
	        private Handler handler2 = new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		progressCityget.dismiss();
	        		alert.setTitle(R.string.srepo_alert_title);
	        		alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
	                alert.setPositiveButton(R.string.close, null);
	                alert.show();
	        	}
	        };
	        
			@Override
			public void onClick(View v){
				
				// Returns 1 only when currentPlace was already set; with 0, the listener may later
				// start the same lookup by itself.
				int flag = fromCurrentLocation();
				
				if (flag == 1) {
			         
					progressCityget.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			         //  プログレスダイアログのメッセージを設定します
			         progressCityget.setMessage(getText(R.string.srepo_locale_cityget_msg).toString());
			             // プログレスダイアログのキャンセルが可能かどうかを設定します
			         progressCityget.setCancelable(true);
			         //　プログレスダイアログを表示
			         progressCityget.show();
			         
			        Runnable looper = new Runnable() {
			        	 public void run() {
			        		 // Built on the worker thread with the shared lookup URL, no code
			        		 // argument, and the fix's latitude and longitude; its public arrays
			        		 // are read straight after construction.
			        		 ReportCityLoader REPO = new ReportCityLoader(url_latlon2city, null, currentPlace.getLatitude(), currentPlace.getLongitude());
			        		 String[] areaArr = REPO.AreaCodes;
							String[] codeArr = REPO.CityCodes;
							String[] nameArr = REPO.CityNames;
							String[] latArr = REPO.CityLatitudes;
							String[] lonArr = REPO.CityLongitudes;
							
							// An empty area list counts as a failed lookup. The other arrays are
							// optional and are only attached when non-null.
							if (areaArr == null || areaArr.length == 0){
								handler2.sendEmptyMessage(0);
								return; // 処理中断
							}else{
								i.putExtra("area", areaArr);
								
								if (codeArr != null) i.putExtra("city", codeArr);
								if (nameArr != null) i.putExtra("cityname", nameArr);
								if (latArr != null) i.putExtra("lat", latArr);
								if (lonArr != null) i.putExtra("lon", lonArr);
							}
							
					        // Accuracy is passed as a string, for example a float of 25.0 becomes
					        // "25.0".
					        i.putExtra("accuracy", String.valueOf(currentPlace.getAccuracy()));
					        
		        			handler.sendEmptyMessage(0);
			        	}
			         };
			         thread = new Thread(looper);
			         thread.start();
				}
			}
        });
		
		// Gives touch feedback: white text and a black icon while pressed, and the normal color
		// and blue icon for every other action, including move and up.
		ll.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
    			TextView btnstr = (TextView)findViewById(R.id.srepo_locale_btn1_txt);
    			ImageView icon = (ImageView)findViewById(R.id.srepo_gps_icon);
    			Resources res = getResources();
    			switch (event.getAction()){
    			case MotionEvent.ACTION_DOWN:
    				btnstr.setTextColor(Color.WHITE);
    				icon.setImageResource(R.drawable.srepo_gps_icon_black);
    				break;
    			default:
    				btnstr.setTextColor(res.getColor(R.color.srepo_item));
    				icon.setImageResource(R.drawable.srepo_gps_icon_blue);
    				break;
    			}
    			// Returning false leaves the event unconsumed, so the click listener above still
    			// fires.
    			return false;
            }
	    });
		
		//市区町村選択ボタン押下
		LinearLayout ll2 = (LinearLayout)findViewById(R.id.srepo_locale_btn2);
		// City-list button: shows a spinner, prepares the list intent on a worker thread, then
		// opens SendReportSelectCity with code 4000.
		ll2.setOnClickListener(new OnClickListener() {
			public Thread thread;
			final Intent i = new Intent(SendReportInputLocale.this, SendReportSelectCity.class);
	        private Handler handler = new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		progressCityget3.dismiss();
	        		//画面遷移
			        startActivityForResult(i,LOCALE_ACTIVITY);
	        	}
	        };
	        
	        
	      private Handler handler2 = new Handler(){
	        	@Override
	        	public void handleMessage(Message msg) {
	        		progressCityget3.dismiss();
	        		alert.setTitle(R.string.srepo_alert_title);
	        		alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
		            alert.setPositiveButton(R.string.close, null);
		            alert.show();
	        	}
	       };
	        
			@Override
			public void onClick(View v){
				progressCityget3.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        //  プログレスダイアログのメッセージを設定します
		        progressCityget3.setMessage(getText(R.string.srepo_locale_cityget_msg).toString());
		        // プログレスダイアログのキャンセルが可能かどうかを設定します
		        progressCityget3.setCancelable(true);
		        //　プログレスダイアログを表示
		        progressCityget3.show();
		        
		        Runnable looper = new Runnable() {
		        	 public void run() {
		        		// 都道府県コード取得の判定
		        		final String url_citylist = "http://wxrepo.example/ip/wxrepo/pref2city.cgi?cc=JP";
		        		// The branch depends on whether the pattern text appears in the URL: when
		        		// it does, the screen opens at level "1" with the stored area, and when it
		        		// does not, the list is loaded first and sent at level "4".
		        		final Pattern pattern = Pattern.compile("pref2city.cgi");
		        		Matcher m = pattern.matcher(url_citylist);
		        		if(!m.find()){
		        			Log.e("TEST", "url--->"+ url_citylist);
		        			
		        			// Loads with code "-1" and zero coordinates; an empty country list is
		        			// treated as failure and shows the alert.
		        			ReportCityLoader REPO = new ReportCityLoader(url_citylist, "-1", 0.0, 0.0);
		        			String[] cntryArr = REPO.CntryCodes;
		        			if (cntryArr == null || cntryArr.length == 0){
		        				handler2.sendEmptyMessage(0);
								return;
		        			}
		        			
		        			String[] areaArr = REPO.AreaCodes;
					        String[] codeArr = REPO.CityCodes;
					        String[] nameArr = REPO.CityNames;
					        String[] latArr = REPO.CityLatitudes;
					        String[] lonArr = REPO.CityLongitudes;
					        
							if (areaArr != null) i.putExtra("area", areaArr);
							if (codeArr != null) i.putExtra("city", codeArr);
							if (nameArr != null) i.putExtra("cityname", nameArr);
							if (latArr != null) i.putExtra("lat", latArr);
							if (lonArr != null) i.putExtra("lon", lonArr);
							
							// Marks the intent as a full list that carries its own arrays, unlike
							// the level "1" path, which sends only the area.
							i.putExtra("level", "4");
							
							handler.sendEmptyMessage(0);
		        		}else {
		        			
		        			// The area from an earlier choice is forwarded when there is one; on a
		        			// first visit no area extra is added.
		        			String area = CODEMAP.get("area");
		        			if (CODEMAP.get("area") != null){
				    			i.putExtra("area", area);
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
		
		ll2.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
    			TextView btnstr = (TextView)findViewById(R.id.srepo_locale_btn2_txt);
    			Resources res = getResources();
    			switch (event.getAction()){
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
		
		
        // キャンセルボタン
        Button cbt = (Button) this.findViewById(R.id.all_cancel_btn);
        // Cancel returns only the caller's original values, with nulls turned into empty strings,
        // and ignores CODEMAP and the edit box; it still reports RESULT_OK.
        cbt.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            	// 現在地の値を返す
        		Intent i = new Intent();
        		if (prefname_old != null){
        			i.putExtra("prefname", prefname_old);
        		}else{
        			i.putExtra("prefname", "");
        		}
        		if (area_old != null){
        			i.putExtra("area", area_old);
        		}else{
        			i.putExtra("area", "");
        		}
        		if (city_old != null){
        			i.putExtra("city", city_old);
        		}else{
        			i.putExtra("city", "");
        		}
        		if (cityname1_old != null){
        			i.putExtra("cityname1", cityname1_old);
        		}else{
        			i.putExtra("cityname1", "");
        		}
        		if (cityname2_old != null){
        			i.putExtra("cityname2", cityname2_old);
        		}else{
        			i.putExtra("cityname2", "");
        		}
        		if (lat_old != null){
        			i.putExtra("lat", lat_old);
        		}else{
        			i.putExtra("lat", "");
        		}
        		if (lon_old != null){
        			i.putExtra("lon", lon_old);
        		}else{
        			i.putExtra("lon", "");
        		}
    			setResult(RESULT_OK, i);
            	finish();
            }
        });
        
        // The network provider is read first, and GPS replaces its cached fix only when GPS has a
        // newer one. For example, network at time 100 and GPS at time 200 gives the GPS fix. Both
        // providers then send updates to locationListener with a zero minimum time and distance.
        locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            currentPlace = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
        }

        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            final Location cur = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (currentPlace == null || (cur != null && currentPlace.getTime() < cur.getTime()))
                currentPlace = cur;
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
        
        
        // With LOCATION_LIFETIME at 300000 ms and now at 1000000, a cached fix timed 600000 is
        // older than 700000 and is cleared.
        if (currentPlace != null && currentPlace.getTime() < now - LOCATION_LIFETIME)
        	currentPlace = null;
        Log.e("REPORT", "request");
    }
    
    protected static final Runnable Runnable = null;
	/** 現在地取得のライフタイム(=  5分) */
	private static final long LOCATION_LIFETIME = 5 * 60 * 1000;
	
	/**
	 * Stops updates so the listener is no longer called after the screen is destroyed.
	 */
	protected void onDestroy() {
        super.onDestroy();
        locationManager.removeUpdates(locationListener);
    }

	protected final SendReportLocationListener locationListener = new SendReportLocationListener();
    
	/**
	 * Receives provider updates and, when fromCurrentLocation left its waiting dialog up, turns
	 * the first fresh fix into a city lookup and opens the position-based city screen.
	 */
	class SendReportLocationListener implements LocationListener
    {
		public Thread thread;
		Intent i = null;
		private AlertDialog.Builder alert;
		

		/**
		 * Created with the listener during activity construction on the UI thread, so the screen
		 * switch and dialog changes happen on that thread.
		 */
		private Handler handler = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		progressCityget2.dismiss();
        		
        		//画面遷移
        		startActivityForResult(i,LOCALE_ACTIVITY_POS);
        	}
        };
        
        /**
         * Builds a new dialog builder each time it runs instead of using the one from onCreate.
         */
        private Handler handler2 = new Handler(){
        	@Override
        	public void handleMessage(Message msg) {
        		progressCityget2.dismiss();
        		alert= new AlertDialog.Builder(SendReportInputLocale.this);
        		
        		alert.setTitle(R.string.srepo_alert_title);
        		alert.setMessage(R.string.srepo_locale_cityget_msg_ng);
                alert.setPositiveButton(R.string.close, null);
                alert.show();
        	}
        };
        
        public void onLocationChanged(Location location)
        {
            Log.e("REPORT", "got location " + location + " with time " + location.getTime() + " (now is " + now + ")");
            
            // Ignores fixes older than five minutes before creation and keeps the current value in
            // currentPlace.
            if (location.getTime() < now - LOCATION_LIFETIME)
                return;
            currentPlace = location;
            
            // Updates stop once a fix newer than the screen's creation arrives; a cached fix taken
            // earlier still updates currentPlace but keeps updates running.
            if (location.getTime() > now) {
                locationManager.removeUpdates(this);
            }
            // The lookup only starts when the user asked for the current location and was waiting;
            // otherwise the fix is just stored for the next button press.
            if (progressDialog != null){
            	progressDialog.dismiss();
            	progressCityget2.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		        //  プログレスダイアログのメッセージを設定します
		        progressCityget2.setMessage(getText(R.string.srepo_locale_cityget_msg).toString());
		        // プログレスダイアログのキャンセルが可能かどうかを設定します
		        progressCityget2.setCancelable(true);
		        //　プログレスダイアログを表示
		        progressCityget2.show();
		        
		        Runnable looper = new Runnable() {
		        	 public void run() {
		        		// A new intent is made for each lookup and kept in the field i so the
		        		// handler can start it.
		        		i = new Intent(SendReportInputLocale.this, SendReportSelectCityByPos.class);
				        
				        // ReportCityLoader でデータ取得
				        ReportCityLoader REPO = new ReportCityLoader(url_latlon2city, null, currentPlace.getLatitude(), currentPlace.getLongitude());
				        String[] areaArr = REPO.AreaCodes;
				        String[] codeArr = REPO.CityCodes;
				        String[] nameArr = REPO.CityNames;
				        String[] latArr = REPO.CityLatitudes;
				        String[] lonArr = REPO.CityLongitudes;
				        
				        // Same rule as the button path: no area codes means failure, and the alert
				        // is shown through handler2.
				        if (areaArr == null || areaArr.length == 0){
				        	handler2.sendEmptyMessage(0);
							return; // 処理中断
						}else{
				        	i.putExtra("area", areaArr);
							if (codeArr != null) i.putExtra("city", codeArr);
							if (nameArr != null) i.putExtra("cityname", nameArr);
							if (latArr != null) i.putExtra("lat", latArr);
							if (lonArr != null) i.putExtra("lon", lonArr);
				        }
				        
				        i.putExtra("accuracy", String.valueOf(currentPlace.getAccuracy()));
				        
		        		handler.sendEmptyMessage(0);
			         }
		         };
		         thread = new Thread(looper);
		         thread.start();
		        
            }
        }

        public void onProviderDisabled(String provider)
        {
            Log.e("REPORT", "provider disabled");
        }

        public void onProviderEnabled(String provider)
        {
            Log.e("REPORT", "provider enabled");
        }

        public void onStatusChanged(String provider, int status, Bundle extras)
        {
            Log.e("REPORT", "Status changed " + status);
        }
    }
	
	/**
     * 現在位置から位置コードを取得する
     * @return 成功/失敗
     */
    public int fromCurrentLocation() {
        // Stopping updates first makes the listener idle while the method decides, and the
        // listener is registered again below when a wait is needed.
        Log.e("SHOW", "Pressed");
        // 現在地取得中なら
        locationManager.removeUpdates(locationListener);

        // 1 means a fix is ready and the caller should start the lookup now; 0 means a dialog has
        // been shown instead.
        int i = 0; // 返り値
        // 現在地を取得してる状態なら 即画面遷移
        if (currentPlace != null) {
            Log.e("CURRENT LOCATION", currentPlace.getLatitude() + "," + currentPlace.getLongitude());
            i = 1;
        } else {
            Log.e("SHOW", "->currentPlace eq null");
            // With both providers off, no fix can arrive, so the user is offered the system
            // location settings; "no" just closes the dialog.
            if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    && !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // そもそも現在地が取得できない＆ネットワーク系もだめな場合は ダイアログ表示
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle(R.string.srepo_alert_title);
                alert.setMessage(R.string.srepo_locale_setting_msg);
                // The button text color is reset because the touch listener may have left it white
                // when the settings screen opens.
                alert.setPositiveButton(R.string.srepo_locale_setting_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
            			TextView btnstr = (TextView)findViewById(R.id.srepo_locale_btn1_txt);
            			btnstr.setTextColor(getResources().getColor(R.color.srepo_item));
                    	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
                alert.setNeutralButton(R.string.srepo_locale_setting_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
                alert.show();
                i = 0; // ダイアログ出すだけで画面遷移はさせない
            } else {
                // プロバイダ選択
                // NETWORK->GPSの順 で検索
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    // Same newest-fix choice as onCreate, so re-registering also refreshes
                    // currentPlace from the caches.
                    currentPlace = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0,
                            locationListener);
                }
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    final Location cur = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (currentPlace == null || (cur != null && currentPlace.getTime() < cur.getTime()))
                        currentPlace = cur;
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
                }
                // A cached fix that is too old is cleared. The waiting dialog is shown, and the
                // listener dismisses the dialog when a fresh fix arrives.
                if (currentPlace != null && currentPlace.getTime() < now - LOCATION_LIFETIME) {
                    currentPlace = null;
                }
                // Setting progressDialog here is what makes the listener start the lookup when a
                // fix arrives.
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                String msg = getText(R.string.srepo_locale_getting_msg).toString();
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(true);
                progressDialog.show();
                // 直後に画面遷移するわけではないので返り値 = 0 を返さなければならない
                i = 0;
            }

        }
        // Only the cached-fix branch gives 1.
        return i;
    }
    
    /**
     * Handles what the two city screens return; for other request codes, or results other than OK,
     * it only recreates two progress dialogs.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    	
    	// New dialogs replace the old ones so the next lookup shows fresh spinners.
    	progressCityget = new ProgressDialog(this);
    	progressCityget2 = new ProgressDialog(this);
		
    	if ((requestCode == LOCALE_ACTIVITY || requestCode == LOCALE_ACTIVITY_POS) && resultCode == RESULT_OK) {
    		// 現在地選択画面で決定->SendReport画面でTextView値反映->保存ボタン出現
    		String prefname = (String)data.getCharSequenceExtra("prefname");
    		// Extras are read as CharSequence and cast to String, and any missing key gives null.
    		String area = (String)data.getCharSequenceExtra("area");
    		String city = (String)data.getCharSequenceExtra("city");
    		String cityname = (String)data.getCharSequenceExtra("cityname");
    		String lat = (String)data.getCharSequenceExtra("lat");
    		String lon = (String)data.getCharSequenceExtra("lon");
    		
    		// For a position-based choice the stored coordinates are the device's fix, not the
    		// chosen city's.
    		if (requestCode == LOCALE_ACTIVITY_POS){
    			lat = String.valueOf(currentPlace.getLatitude());
    			lon = String.valueOf(currentPlace.getLongitude());
    		}
    		
    		// Every key is overwritten, null included, so a missing extra makes the save button
    		// fall back to the caller's value.
    		CODEMAP.put("prefname", prefname);
    		CODEMAP.put("area", area);
    		CODEMAP.put("city", city);
    		CODEMAP.put("cityname", cityname);
    		CODEMAP.put("lat", lat);
    		CODEMAP.put("lon", lon);
    		
    		final TextView tv = (TextView)findViewById(R.id.srepo_locale_cityname1);
    		// Unlike onCreate, a null prefecture or city name here appears as "null" in the label.
    		tv.setText(prefname + cityname);
    		tv.setTextColor(Color.BLACK);
    		
    		final Button sbt = (Button) this.findViewById(R.id.all_save_btn);
    		final TextView stv = (TextView)findViewById(R.id.all_save_btn);
    		// Enables saving even if onCreate left the button unclickable with no listener.
    		sbt.setClickable(true);
			stv.setTextColor(Color.WHITE);
    		
    		final EditText cityname2 = (EditText)findViewById(R.id.srepo_locale_cityname2);
    		
    		// 保存ボタン
		    sbt.setOnClickListener(new OnClickListener() {
		    	// Same result building as the save handler in onCreate, with CODEMAP values first,
		    	// the caller's values next and empty strings last.
		    	public void onClick(View v) {
		        	// 現在地の値を返す
		    		Intent i = new Intent();
		    		if (CODEMAP.get("prefname") != null){
		    			 i.putExtra("prefname", CODEMAP.get("prefname"));
		    		}else if (prefname_old != null){
		    			i.putExtra("prefname", prefname_old);
		    		}else {
		    			i.putExtra("prefname", "");
		    		}
		    		if (CODEMAP.get("area") != null){
		    			 i.putExtra("area", CODEMAP.get("area"));
		    		}else if (area_old != null){
		    			i.putExtra("area", area_old);
		    		}else {
		    			i.putExtra("area", "");
		    		}
		    		if (CODEMAP.get("city") != null){
		    			 i.putExtra("city", CODEMAP.get("city"));
		    		}else if (city_old != null){
		    			i.putExtra("city", city_old);
		    		}else {
		    			i.putExtra("city", "");
		    		}
		    		// The chosen name goes back under "cityname1", while the edit box text
		    		// supplies "cityname2".
		    		if (CODEMAP.get("cityname") != null){
		    			 i.putExtra("cityname1", CODEMAP.get("cityname"));
		    		}else if (cityname1_old != null){
		    			i.putExtra("cityname1", cityname1_old);
		    		}else {
		    			i.putExtra("cityname1", "");
		    		}
		    		if (cityname2 == null){
		    			 i.putExtra("cityname2", "");
		    		}else {
		    			i.putExtra("cityname2", cityname2.getText().toString());
		    		}
		    		if (CODEMAP.get("lat") != null){
		    			 i.putExtra("lat", CODEMAP.get("lat"));
		    		}else if (lat_old != null){
		    			i.putExtra("lat", lat_old);
		    		}else {
		    			i.putExtra("lat", "");
		    		}
		    		if (CODEMAP.get("lon") != null){
		    			 i.putExtra("lon", CODEMAP.get("lon"));
		    		}else if (lon_old != null){
		    			i.putExtra("lon", lon_old);
		    		}else {
		    			i.putExtra("lon", "");
		    		}
		    		setResult(RESULT_OK, i);
		    		finish();
		    	}
			});
    		
    	}
    }
}
