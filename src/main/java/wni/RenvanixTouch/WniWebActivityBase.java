package wni.RenvanixTouch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

public class WniWebActivityBase extends WniActivityBase {

	private WebView webview = null;				// webview
	private LocationManager locMgr = null;		// location manager
	private LocationListener locListener = null;// location listener
	private Timer locTimer;						// timer for get timeout
	private long time;							// time(ms)
	private static final String[] providers = {	// location provider name
							LocationManager.NETWORK_PROVIDER,
							LocationManager.GPS_PROVIDER
	};
	
	private LatLon posDefault = null;			// default latlon
	private LatLon posLast = null;				// lastlocation latlon
	private LatLon posCurrent = null;			// current latlon
	
	WniWebActivityBase ref = this;
	
	//----------------------------------
	//  override
	//----------------------------------
	
	// onNewIntent override.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		webview.clearCache(true);	// clear cache
	}
	
	// onDestroy override.
	@Override
	protected void onDestroy(){
		super.onDestroy();
		stopLocationService();	// stop location stuff
		webViewDelete();		// delete webview object
	}
	
	//----------------------------------
	//  webview control
	//----------------------------------

	// init webview
	protected void webViewInit(int targetWebview, Boolean bMenuKey){
		webview = (WebView) findViewById(targetWebview);
		webview.clearCache(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVerticalFadingEdgeEnabled(false);
		webview.setHorizontalFadingEdgeEnabled(false);
		webview.setBackgroundColor(Color.TRANSPARENT);
		
		JsObj jsobj = new JsObj();

		webview.addJavascriptInterface(jsobj, "wni");
		
		MyWebViewClient wvc = new MyWebViewClient(this);
		wvc.setCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				webViewClose();
			}
		});
		webview.setWebViewClient(wvc);
		
		if( bMenuKey ) setMenuKeyEnabled();
	}
	
	// clear page(not clear history)
	protected void webViewClear(){
		webview.clearView();
		webview.loadUrl("about:blank");
	}
	
	// load url
	protected void webViewLoad(String url) {
		if( url != null ){
			webview.loadUrl(url);
		}
	}
	
	// close wevview(jsobj)
	protected void webViewClose(){
		finish();
	}
	
	// delete webview
	protected void webViewDelete(){
		if( webview != null ){
			webview.stopLoading();
			webview.setWebChromeClient(null);
			webview.setWebViewClient(null);
			unregisterForContextMenu(webview);
			webview.destroy();
			webview = null;
			debugLog("deleteWebView");
		}
	}	

	//----------------------------------
	//  location
	//----------------------------------
	
	// start location service with default
	protected void startLocationService(Boolean lastLocation, Boolean gpsLocation, double defaultLat, double defaultLon) {
		if (posDefault == null)
			posDefault = new LatLon(defaultLat, defaultLon);
		
		startLocationService(lastLocation, gpsLocation);
	}
	
	// start location service
	protected void startLocationService(Boolean lastLocation, Boolean gpsLocation) {
		stopLocationService();	// stop old location stuff
		locMgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);	// get loacation manager
		
		// get last location and start location service
		if (lastLocation)
			posLast = getLastLocation();
		
		getCurrentLocation(0, gpsLocation);	// start location service
	}
	
	// set default latlon
	protected void setLatLon(double defaultLat, double defaultLon) {
		if (posDefault == null)
			posDefault = new LatLon(defaultLat, defaultLon);
	}
	
	// stop location service
	private void stopLocationService(){
		deleteTimer();		// delete timer
		deleteManager();	// and manager and listener
	}

	// get last location
	private LatLon getLastLocation(){
		LatLon location = null;
		
		if (locMgr == null)
			locMgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		
		// Location is get with network, gps order.
		for (String provider: providers) {
			if (!locMgr.isProviderEnabled(provider)) {
				// invalid provider
				debugLog("LastLocation[%s] : Invalid provider", provider);
			} else {
				Location loc = locMgr.getLastKnownLocation(provider);
				if (loc != null) {
					location = new LatLon(loc.getLatitude(), loc.getLongitude());
					debugLog("LastLocation[%s] : %f, %f", provider, location.lat, location.lon);
					break;
				}
			}
		}
		
		return location;
	}
	
	// create timeout timer for get iocation
	// If timeout, start location service for next provider 
	private Timer createTimeoutTimer(final int providerIndex, final int secondsLimit, final Boolean useGps) {
		Timer timer = new Timer(true);
		time = 0;
		
		// interval timer
		final Handler handler = new Handler();
		timer.scheduleAtFixedRate(new TimerTask () {
			@Override
			public void run () {
				handler.post(new Runnable() {
					@Override
					public void run () {
						// 1000ms is time-increment value on this code.
						if (time % 1000 == 0) {
							debugLog("timer : %d", time);
						}
						
						// timeout
						if (time >= 30000) {
							// do next provider
							debugLog("---TIMEOUT---");
							
							getCurrentLocation(providerIndex + 1, useGps);
						} else {
							time += 1000;
						}
					}
				});
			}
		}, 0, 1000);
		
		return timer;
	}

	// create location listener for get location valuse
	private LocationListener createLocationListener(final int providerIndex, final Boolean useGps) {
		LocationListener listener = new LocationListener () {
			@Override
			public void onLocationChanged(Location location) {
				if (location != null) {
					// location value to private from argument
					posCurrent = new LatLon(location.getLatitude(), location.getLongitude());
					debugLog("CurrentLocation[%s] : %f, %f", providers[providerIndex], posCurrent.lat, posCurrent.lon);
	
					// stop location service for this
					deleteTimer();
					deleteListener();
					
				} else {
					// do next provider
					getCurrentLocation(providerIndex + 1, useGps);
				}
			}
			@Override
			public void onProviderDisabled(String provider) {
				// do nothing
			}
			@Override
			public void onProviderEnabled(String provider) {
				// do nothing
			}
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
				// do nothing
			}
		};
		
		return listener;
	}

	// Get current location with "provider in" and "timeout second".
	private void getCurrentLocation(final int providerIndex, final Boolean useGps){
		if (locMgr == null)
			locMgr = (LocationManager)getSystemService(Context.LOCATION_SERVICE);	// get loacation manager
		
		deleteTimer();			// delete timeout timer
		deleteListener();		// delete location listener

		if (providerIndex < providers.length) {
			if (!locMgr.isProviderEnabled(providers[providerIndex])) {
				// invalid provider
				debugLog("CurrentLocation[%s] : Invalid provider", providers[providerIndex]);
				
				// do next provider
				getCurrentLocation(providerIndex + 1, useGps);
				
			} else if (!useGps && providers[providerIndex].equals("gps")) {
				// skip GPS_PROVIDER
				debugLog("CurrentLocation[%s] : unused", providers[providerIndex]);
				
				// do next provider
				getCurrentLocation(providerIndex + 1, useGps);
				
			} else {
				// create timeout timer
				locTimer = createTimeoutTimer(providerIndex, 30, useGps);
				
				// create location listener
				locListener = createLocationListener(providerIndex, useGps);
				
				if (locListener != null) {
					// location listener is started
					debugLog("StartLocationListener[%s]", providers[providerIndex]);
					locMgr.requestLocationUpdates(providers[providerIndex], 60000, 0, locListener);
					
				} else {
					// in error
					stopLocationService();
				}
			}
		}
	}

	// delete timer
	private void deleteTimer(){
		if( locTimer != null ){
			locTimer.cancel();		// stop old timer 
			locTimer.purge();		// and delete
			locTimer = null;
			debugLog("deleteTimer");
		}
	}
	
	// delte listener
	private void deleteListener(){
		if( locListener != null ){
			if( locMgr != null ){
				locMgr.removeUpdates(locListener);	// stop old listener
			}
			locListener = null;
			debugLog("deleteLocationListener");
		}
	}	
	
	// delete locationmanager and listener
	private void deleteManager(){
		if( locMgr != null ){
			deleteListener();	// remove old listener 
			locMgr = null;
			debugLog("deleteLocationManager");
		}
	}
	
	//----------------------------------
	//  others
	//----------------------------------
	
	// dummy
	public void dummy(View view){}

	// LatLon
	public class LatLon
	{
		public final double lat;
		public final double lon;
		
		public LatLon(double lat, double lon) {
			this.lat = lat;
			this.lon = lon;
		}
	}
	
	// jsobj interface
	class JsObj{
		public double lat(){	
			return getLatLon(true);
		}
		public double lon(){
			return getLatLon(false);
		}
		private double getLatLon(Boolean isLat) {
			double lat = 0.0;
			double lon = 0.0;
			
			if (posCurrent != null) {
				lat = posCurrent.lat;
				lon = posCurrent.lon;
			} else
			if (posLast != null) {
				lat = posLast.lat;
				lon = posLast.lon;
			} else
			if (posDefault != null) {
				lat = posDefault.lat;
				lon = posDefault.lon;
			}
					
			return (isLat) ? lat : lon;
		}
		public void back(){
			// JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
			runOnUiThread(new Runnable() {
				public void run() {
					if( webview != null ){
						webview.stopLoading();
						if( webview.canGoBack() ){
							webview.goBack();
						}
					}
				}
			});
		}
	}
}
