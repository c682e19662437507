/*
 * Hosts a web page for configuring alarm notifications inside a WebView and connects it to native
 * features. onCreate loads the page with the stored auth key. A custom WebViewClient turns special
 * URLs into external viewers or app screens, and stores any login state those URLs carry. A
 * JavaScript object exposed as "wni" lets the page read the current latitude and longitude and
 * switch AutoGPSService on or off. startLocationService and stopLocationService share the
 * LocationManager, listener, timer and cached coordinates with that object, and each start first
 * stops any earlier lookup.
 */
package wni.RenvanixTouch.WebKit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import wni.WeathernewsTouch.AutoGPS.AutoGPSService;
import wni.WeathernewsTouch.AutoGPS.LocationHelper;
import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Report.SendReportSelectCategory;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaMyPage;
import wni.RenvanixTouch.jp.My;
import wni.WeathernewsTouch.jp.R;

public class Notification extends Activity {
	
	private static final String BUTTON_OK     = "設定する";
	private static final String BUTTON_CANCEL = "終了";
	
    public static final int ALL_CH_TITLE = R.string.all_notification_name;
    public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_notification;
    public static final int ALL_CH_DESC = R.string.all_notification_desc;
	
	/**
	 * The %s slot receives the auth key, or "notLogin" when the key can't be read, in both
	 * onCreate and onNewIntent.
	 */
	private String baseURL = "http://weather.example/smart/alarm/?id=%s";
	private String url = null;
	
    private WebView webview = null;
    private Button leftbutton;
    
    private MyWebViewClient mwc;
    
    private String authId = null;
    
    /**
     * Compared against the class names of running services to tell whether AutoGPSService is
     * already up.
     */
    final String mServiceName = AutoGPSService.class.getCanonicalName();
    /**
     * Lets the anonymous client, listener and dialog classes reach the activity, since this inside
     * them means the inner object.
     */
    final Notification ref = this;
    
	/**
	 * Cached coordinates that JsObj falls back to; they keep these initial values until a last
	 * known location or a GPS fix is seen.
	 */
	private double tmpLat = -9999;
	private double tmpLon = -9999;
	/**
	 * Milliseconds counted by the wait timer, advanced by 1000 on each tick.
	 */
	private long time;
	private Timer locTimer;
	private LocationManager locman;
	private LocationListener locListener;
	
    /**
     * Builds the header, wires the glow buttons, installs the URL-routing client and the
     * JavaScript bridge, then loads the page. Location lookup starts before the views are found,
     * and onResume starts it again.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.webkit_2channels);
        startLocationService();
        
        overtitle = (TextView) findViewById(R.webkit2channels.title); 
    	overtitle2 = (TextView) findViewById(R.webkit2channels.title2); 
    	leftbutton = (Button) findViewById(R.webkit2channels.leftbackbutton); 
    	
        setGlow(this, R.webkit2channels.AllChBtn, R.webkit2channels.AllChGlow);
        setGlow(this, R.webkit2channels.MyChBtn, R.webkit2channels.MyChGlow);

        Intent intent = getIntent();
        intent.getExtras();
        
    	overtitle.setText(R.string.smartalarm_title);
    	overtitle.setTextSize(12);
    	overtitle2.setText(R.string.notification_subtitle); 
    	overtitle2.setTextSize(18);
    	overtitle2.setVisibility( View.VISIBLE );
    	leftbutton.setVisibility( View.GONE );
        
        webview = (WebView) findViewById(R.webkit2channels.webview_area);
        // The cache is cleared so the page is fetched fresh each time the activity is created.
        webview.clearCache(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setJavaScriptEnabled(true);
        
        mwc = new MyWebViewClient(this) {
    		// Returns true when the URL was handled here, so the WebView doesn't load it, and
    		// false for ordinary URLs, which the WebView then loads itself.
    		@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean isFinished = true;
				Class<?> claz = this.getClassName(url);

				if(url.startsWith("opensafari")){
					String openUrl = url.replaceAll("opensafari", "http");
					if(url.endsWith(".mp3")){
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(openUrl), "audio/*");
						startActivity(it);
					}else if(url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".3gp")){
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(openUrl), "video/*");
						startActivity(it);
					}else{
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
						startActivity(i);
					}
				}
				else if(claz != null){
					this.gotoContent(claz);
				}
				else {
					isFinished = false;
				}
				return isFinished;
            }
    		// Maps an app-scheme URL to the activity to open, or returns null. A channel whose
    		// name is the URL path wins first. The exact sendreport match is checked before the
    		// sendreport prefix, so the bare URL goes to SendReport and longer ones go to
    		// SendReportSelectCategory.
    		public Class<?> getClassName(String url) {
    			if (url.startsWith("renvanix://renvanix.jp/")) {
	    			String chname = url.replaceAll("renvanix://renvanix.jp/", "");
	    			wni.RenvanixTouch.jp.Channel ch = new wni.RenvanixTouch.jp.Channel(chname, false);
	    			
	    			if (null != ch && null != ch.klass)
	    				return ch.klass;
					else if(url.equals("renvanix://renvanix.jp/sendreport")) return SendReport.class;
					else if(url.equals("renvanix://renvanix.jp/soratomo")) return FakeTabHolder.class;
					else if(url.equals("renvanix://renvanix.jp/reg_error")) return AuKessai.class;
					else if(url.equals("renvanix://renvanix.jp/rel_error")) return AuCancelPayment.class;
					else if(url.equals("renvanix://renvanix.jp/guerrilla")) return GuerrillaMyPage.class;
					else if (url.startsWith("renvanix://renvanix.jp/setupdone")){
						// The greedy pattern drops everything up to the last '#', and the rest is
						// split on '/' into key=value pairs. For setupdone#authkey=abc/x=1 the
						// pairs are authkey=abc and x=1, so abc is stored and the member type
						// becomes charge.
						String[] ss = url.replaceFirst(".*#", "").split("/");
						for(String s : ss){
							String[] s1 = s.split("=");
							if("authkey".equals(s1[0])){
								LoginPrefs.setAuthkey(ref, s1[1]);
								LoginPrefs.setMemberType(ref, "charge");
							}
						}
						return ForecastMain.class;
					}
					else if(url.startsWith("renvanix://renvanix.jp/sendreport")){
						return SendReportSelectCategory.class;
					}
					else if(url.startsWith("renvanix://renvanix.jp/billing")){
						return BillingSetup.class;
					}
					else if(url.startsWith("renvanix://renvanix.jp/cancellation")){
						// Cancellation clears the stored key and sets the member type back to free
						// before going to the forecast screen.
						LoginPrefs.delAuthkey(ref);
						LoginPrefs.setMemberType(ref, "free");
						return ForecastMain.class;
					}
				}
    			return null;
    		}

    		// Starts the target screen and finishes this one, so pressing back there won't return
    		// here.
    		public void gotoContent(Class<?> claz) {
				Intent i = new Intent(ref, claz);
				ref.startActivity(i);
				ref.finish();
    		}
        };
        
        webview.setWebViewClient(mwc);
        JsObj jo = new JsObj(this);
        webview.addJavascriptInterface(jo, "wni");

		// If the key lookup throws, the literal notLogin is used instead, and it still fills the
		// URL's placeholder.
		try {
			authId = LoginPrefs.getAuthkey(ref);
		} catch (Exception e) {
			authId = "notLogin";
		}
		
		url = String.format(baseURL, authId);
		
        webview.loadUrl(url);
    
    }
    
    /**
     * Reloads the page with a freshly read auth key when the activity receives a new intent, so a
     * key stored in the meantime takes effect.
     */
    @Override
    public void onNewIntent(Intent i) {
    	try {
			authId = LoginPrefs.getAuthkey(ref);
		} catch (Exception e) {
			authId = "notLogin";
		}
		url = String.format(baseURL, authId);
        webview.loadUrl(url);
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	startLocationService();
    }

    @Override
    public void onStop() {
    	super.onStop();
    }

    /**
     * Stopping here removes the listener and timer so no location callbacks outlive the activity.
     */
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	stopLocationService();
    }
    
    private TextView overtitle;
    private TextView overtitle2;
    
    /**
     * Shows the glow image while the button is pressed and hides it on release or cancel.
     * Returning false leaves the event to the button, so its click still fires.
     */
    private void setGlow(Activity ref, int btnId, final int glowId) {
    	final ImageView glow = (ImageView)ref.findViewById(glowId);

        ref.findViewById(btnId).setOnTouchListener(new View.OnTouchListener() {
    		public boolean onTouch(View v, MotionEvent event) {
    			switch( event.getAction() ) {
    			case MotionEvent.ACTION_DOWN:
    				glow.setVisibility(View.VISIBLE);
    				break;
    			case MotionEvent.ACTION_UP:
    			case MotionEvent.ACTION_CANCEL:
    				glow.setVisibility(View.INVISIBLE);
    				break;
    			default:
    				break;
    			}
    			return false;
    		}
        });
    }
    
	public void callAllCh(View v) {
        startActivity( new Intent(this, All.class) );
	}

	public void callMyCh(View v) {
        startActivity( new Intent(this, My.class) );
	}

	public void finish(View v) {
        finish();
	}
	
	/**
	 * Calls stopLocationService first so a second timer or listener never runs alongside an
	 * earlier one. Starts AutoGPSService when the auto GPS preference is "on", an enabled provider
	 * matches the criteria, and the service isn't running. Coordinates come from the last known
	 * network location, then GPS. With neither available, a GPS listener and a one-second timer
	 * wait for a fix.
	 */
	void startLocationService(){
		stopLocationService();
		locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if(locman != null){
			String locProvider = locman.getBestProvider(LocationHelper.PROVIDER_CRITERIA,true);
			if (LoginPrefs.getAutoGPS(ref) != null && locProvider != null && LoginPrefs.getAutoGPS(ref).equals("on") && !isServiceRunning()) {
				Log.e("AutoGPS", " +++++ Notification.class starting service");
				Intent i = new Intent(ref, AutoGPSService.class);
				ref.startService(i);
			}
			
			Location loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc != null){
				tmpLat = loc.getLatitude();
				tmpLon = loc.getLongitude();
			}else{
				loc = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if(loc != null){
					tmpLat = loc.getLatitude();
					tmpLon = loc.getLongitude();
				}else{
					locTimer = new Timer(true);
					time = 0;
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate(new TimerTask(){
						public void run() {
							handler.post(new Runnable(){
								public void run() {
									// With ticks at 0, 1000 and 2000 ms and so on, the counter
									// reaches 30000 on the 31st tick, about 30 seconds in, and the
									// wait is stopped if no fix has come.
									if(time != 1000 && time >= 30000){
										stopLocationService();
									}
									time += 1000;
								}
							});
						}
					}, 0, 1000);
					
					// The first callback ends the wait, even when its location is null; no later
					// updates arrive because the listener is removed.
					locListener = new LocationListener(){
						public void onLocationChanged(final Location location) {
							if(location != null){
								tmpLat = location.getLatitude();
								tmpLon = location.getLongitude();
							}
							stopLocationService();
						}
						public void onProviderDisabled(final String provider) {}
						public void onProviderEnabled(final String provider) {}
						public void onStatusChanged(final String provider, final int status, final Bundle extras) {}
					};
					// Uses a 60000 ms minimum interval and a 0 m distance; only the first callback
					// matters here.
					locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locListener);
				}
			}
		}
	}
    
    /**
     * Scans every running service for one whose class name equals mServiceName.
     */
    private boolean isServiceRunning() {
        final List<RunningServiceInfo> services = 
            ((ActivityManager)this.getSystemService(ACTIVITY_SERVICE)).
            getRunningServices(Integer.MAX_VALUE);
        for (final RunningServiceInfo info : services) {
            if (mServiceName.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Cancels the timer, removes the listener and drops the LocationManager. Once locman is null,
	 * JsObj.getLatLon stops querying last known locations and returns the cached tmpLat and
	 * tmpLon.
	 */
	void stopLocationService(){
		if (locTimer != null){
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}

		if(locman != null){
			if (locListener != null){
				locman.removeUpdates(locListener);
				locListener = null;
			}
			locman = null;
		}
	}
	
	/**
	 * Back is not consumed on key down; it is handled on key up instead.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	/**
	 * Menu opens the All screen, and back stops location lookup and closes the activity. Both
	 * report the key as handled, and other keys go to the default handling.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			final Intent i = new Intent(this, All.class);
			startActivity(i);
		}
		else if (KeyEvent.KEYCODE_BACK == keyCode) {
			stopLocationService();
			finish();
		}
		else {
			return super.onKeyUp(keyCode, e);
		}
		
		return true;
	}
    
    /**
     * JSObject
     */
	class JsObj {
		/**
		 * Registered as "wni" on the WebView, so the page can call lat(), lon() and
		 * setNortification(). It uses the activity's location fields and keeps its own copy of the
		 * service name.
		 */
		final String mServiceName = AutoGPSService.class.getCanonicalName();
		private Context con;
		private String title;
		
		public JsObj(Context con){
			this.con = con;
		}
		
		public double lat() {
			return getLatLon(true);
		}
		
		public double lon() {
			return getLatLon(false);
		}
		
		/**
		 * Saves the on/off preference and any non-empty city name. It shows a warning dialog when
		 * no enabled provider fits the criteria, then starts or stops AutoGPSService. Starting
		 * needs a provider, "on" and no running service. Stopping needs "off" and a running
		 * service, with no provider check.
		 */
		public void setNortification(String onoff, String cityname) {
			Log.i("AutoGPS","jsObj set Notification status = "+ onoff);
			LoginPrefs.setAutoGPS(con,onoff);
			if(cityname != null && cityname.length() > 0)
				LoginPrefs.setPosJp(con, cityname);
			
			Log.i("AutoGPS","check location service");
			LocationManager systemService = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
			LocationManager locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			String locProvider = locman.getBestProvider(LocationHelper.PROVIDER_CRITERIA,true);
			if(locProvider == null){
                AlertDialog.Builder alert = new AlertDialog.Builder(ref);                
                String dialogTitle = getString(R.string.kddi_auoneid_notget);
                alert.setTitle(dialogTitle);
                String dialogMessage = getString(R.string.not_setup_gps_message);
                alert.setMessage(dialogMessage)
                        .setCancelable(false);
                
                // OKボタン
                alert.setPositiveButton(BUTTON_OK,
                        new DialogInterface.OnClickListener() {
                            // Opens the system location settings so the user can enable a
                            // provider.
                            public void onClick(DialogInterface dialog, int idx) {
                            dialog.cancel();
                            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        });
                alert.setNegativeButton(BUTTON_CANCEL,
                        new DialogInterface.OnClickListener() {
                            // Choosing the negative button closes the whole activity, not just the
                            // dialog.
                            public void onClick(DialogInterface dialog, int idx) {
                                finish();
                            }
                        });
                alert.show();
            }
			
			if (locProvider != null && onoff.equals("on") && !isServiceRunning()) {
				Log.e("AutoGPS", " +++++ Notification.class starting service");
				Intent i = new Intent(con, AutoGPSService.class);
				// The auth key and status travel as intent extras; if reading the key throws, the
				// service is still started without them.
				try {
					String akey = LoginPrefs.getAuthkey(ref);
					i.putExtra("akey", akey);
					i.putExtra("status", "on");
					Log.e("AutoGPSServiceReciver", " +++ akey +++ set");
				} catch (Exception e) {
					Log.e("AutoGPSServiceReciver", " === catch Exception : " + e);
				}
				con.startService(i);
			} else if (onoff.equals("off") && isServiceRunning()) {
				Log.e("AutoGPS", " +++++ Notification.class stopping service");
				Intent i = new Intent(con, AutoGPSService.class);
				// Uses the same extras as the start path, with status set to off.
				try {
					String akey = LoginPrefs.getAuthkey(ref);
					i.putExtra("akey", akey);
					i.putExtra("status","off");
					Log.e("AutoGPSServiceReciver", " +++ akey +++ set");
				} catch (Exception e) {
					Log.e("AutoGPSServiceReciver", " === catch Exception : " + e);
				}
				con.stopService(i);
			}
		}
		
		/**
		 * Prefers a fresh last known location, network before GPS, while locman is still held.
		 * Otherwise it returns the cached pair, which stays at -9999 when no fix was ever seen.
		 * Each call reads only one coordinate, so lat() and lon() may come from different reads.
		 */
		private double getLatLon(final Boolean isLat) {
			Location loc = null;
			// the location manager is released once a fix arrives or the wait times out
			final LocationManager lm = locman;
			if (lm != null) {
				loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if (loc == null) {
					loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
			}
			double lat, lon;
			if(loc != null){
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			}else{
				lat = tmpLat;
				lon = tmpLon;
			}
			return isLat ? lat : lon;
		}
		private boolean isServiceRunning() {
			final List<RunningServiceInfo> services = 
				((ActivityManager)Notification.this.getSystemService(ACTIVITY_SERVICE)).
				getRunningServices(Integer.MAX_VALUE);
			for (final RunningServiceInfo info : services) {
				if (mServiceName.equals(info.service.getClassName())) {
					return true;
				}
			}
			return false;
		}
	}
}
