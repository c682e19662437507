/*
 * Shows a web page in a WebView under a top bar and gives the page the device's position through a
 * JavaScript bridge named "wni". onCreate starts a location lookup, reads titles from the
 * launching intent, then loads a fixed page address carrying the stored auth key, whatever url the
 * intent gave. startLocationService fills the shared fields tmpLat and tmpLon, and JsObj reads
 * them when the network provider has no last fix. stopLocationService tears down the timer and the
 * GPS listener; it runs on the first fix, on the timeout and on back.
 */
package wni.RenvanixTouch.WebKit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.R;

public class WebKit4Season extends Activity {

	private WebView webview = null;
	private TextView title,overtitle;
	private String url,authkey;
	private Boolean checkauth;
	final WebKit4Season ref = this;
	private MyWebViewClient mwc;
	private AlertDialog.Builder alert;
	/**
	 * The timer, listener and manager are non-null only while a live GPS request is pending;
	 * stopLocationService sets all three back to null.
	 */
	private Timer locTimer;
	private LocationListener locListener;
	/**
	 * Milliseconds counted by the timeout ticker, raised by 1000 per tick on the main thread.
	 */
	private long time;
	private LocationManager locman;
	/**
	 * -9999 means no position yet; JsObj hands this value to the page until a fix is stored, so
	 * script sees -9999 rather than 0 without a fix.
	 */
	private double tmpLat = -9999;
	private double tmpLon = -9999;
	  
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.webkit_only_top_bar);
	    overtitle = (TextView)findViewById(R.webkit.over_title);
	    title = (TextView)findViewById(R.webkit.title);
	    // Runs before the page loads, so any cached position is already stored when page script
	    // first asks.
	    startLocationService();
	    Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    if(bundle != null){
		    url = bundle.getString("url");
		    authkey = bundle.getString("authkey");
	    	// With checkauth true the key is appended as a query, e.g. url "a/b" and key "k" give
	    	// "a/b?id=k"; the assignment below then replaces it.
	    	checkauth = bundle.getBoolean("checkauth",false);
	    	if(checkauth){
	    	    url += "?id="+authkey;
	    	}
	    	overtitle.setText(bundle.getString("overtitle"));
	    	title.setText(bundle.getString("title"));
	    	// Hides the upper title when the bundle gives none or an empty one, leaving only the
	    	// main title.
	    	if(overtitle.length()==0)
	    		overtitle.setVisibility(View.GONE);
	    }
	    
	    // Replaces whatever url the intent supplied, so this screen always opens the same page
	    // with the key from LoginPrefs.
	    url = "http://season.example/index.cgi?id="+LoginPrefs.getAuthkey(this);
	    
	    if(!url.equals("")){
	
	    	webview = (WebView) findViewById(R.id.WebViewArea);
	    	// The cache is cleared on each create, so the page is fetched again rather than served
	    	// from cache.
	    	webview.clearCache(true);
	    	webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
  
	    	webview.getSettings().setJavaScriptEnabled(true);
	    	JsObj jo = new JsObj(this);
	    	// Page script reaches JsObj as window.wni, e.g. wni.lat().
	    	webview.addJavascriptInterface(jo, "wni");
	    	
	    	mwc = new MyWebViewClient(this) {
	    		// Returns true when the link is handled here, and false to let the WebView load it
	    		// itself.
	    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    			boolean result = true;
	    			// getClassName and gotoContent come from MyWebViewClient here; a non-null
	    			// class means the link maps to a native screen.
	    			Class klass = getClassName(url);
	    			if(url.startsWith("opensafari")){
	    	            String openUrl = url.replaceAll("opensafari", "http");
	    	            if(url.endsWith(".mp3")){
		    	            Intent it = new Intent(Intent.ACTION_VIEW);
		    	            it.setDataAndType(Uri.parse(openUrl), "audio/*");
		    	            startActivity(it);
		    	        } else if(url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".3gp")){
		    	            Intent it = new Intent(Intent.ACTION_VIEW);
		    	            it.setDataAndType(Uri.parse(openUrl), "video/*");
		    	            startActivity(it);
		    	        } else {
	    	            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
	    	            startActivity(i);
		    	        }
	    			}
	    			else if(klass != null){
	    				gotoContent(klass);
	    			}
	    			else{
	    				result = false;
	    			}
	    			return result;
	    		}
	    	};

	    	webview.setWebViewClient(mwc);
	    	
			// Everything after "?id=" is masked, so the auth key does not reach the log.
			Log.e("4Season","URL = "+url.replaceFirst("\\?id=.*", "?id=***"));
	        webview.loadUrl(url);
	    }
	}
	  
	public void finish(View v){
		finish();
	}
	  
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down so the default handling does not close the screen; onKeyUp
		// closes it after stopping location.
		if(KeyEvent.KEYCODE_BACK == keyCode)
			return false;
		else
			return super.onKeyDown(keyCode, event);
	}
  
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		// Menu opens All on top of this screen without finishing it.
		if (KeyEvent.KEYCODE_MENU == keyCode){
			Intent i = new Intent(this,All.class);
			startActivity(i);
		}
		else if(KeyEvent.KEYCODE_BACK == keyCode){
			// Location requests are removed before finishing, so no listener outlives the
			// activity.
			stopLocationService();
			finish();
		}
		else
			result = super.onKeyUp(keyCode, event);
		return result;
	}
	  
	void startLocationService() {
	    // Clears any earlier timer and listener first, so a second call never leaves two requests
	    // running.
	    stopLocationService();
 
	    locman = (LocationManager)getSystemService(LOCATION_SERVICE);
	    if (locman != null) {
	        // The network provider's last fix is preferred and GPS's last fix is the fallback; a
	        // live GPS request starts only when both are null.
	        Location newLoc = locman.getLastKnownLocation("network");
	        if (newLoc != null) {
	            tmpLat = newLoc.getLatitude();
	            tmpLon = newLoc.getLongitude();
	        } else {
	            newLoc = locman.getLastKnownLocation("gps");
	            if (newLoc != null) {
	                tmpLat = newLoc.getLatitude();
	                tmpLon = newLoc.getLongitude();
	            } else {
	                // A daemon timer acting as the timeout for the live request.
	                locTimer = new Timer(true);
	                time = 0;
	                // The Handler is made on the calling main thread, so each tick's work and the
	                // time counter run there, not on the timer thread.
	                final Handler handler = new Handler();
	                locTimer.scheduleAtFixedRate(new TimerTask() {
	                    @Override
	                    public void run() {
	                        handler.post(new Runnable() {
	                            public void run() {
	                                // time is checked before it is raised, so with ticks every
	                                // 1000 ms starting at 0, the check first sees 30000 on the
	                                // 31st tick, about 30 s in, and stops the request.
	                                if (time != 1000 && time >= 10 * 3000) {
	                                    stopLocationService();
	                                }
	                                time += 1000;
	                            }
	                        });
	                    }
	                }, 0, 1000);
	 
	                locListener = new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							if (location != null) {
								tmpLat = location.getLatitude();
								tmpLon = location.getLongitude();
							}
							// The first update ends the request, so only one fix is ever used.
							stopLocationService();
	                        return;
						}
						@Override
						public void onProviderDisabled(String provider) {}
						@Override
						public void onProviderEnabled(String provider) {}
						@Override
						public void onStatusChanged(String provider, int status,
								Bundle extras) {}
	                };
	                // Asks for GPS updates at most every 60000 ms with no minimum distance; the
	                // first update stops it anyway.
	                locman.requestLocationUpdates("gps", 1000 * 60, 0, locListener);
	            }
	        }
	    } 
	}
  
	void stopLocationService() {
		// Each part is null-checked, so calling this when nothing runs, or calling it twice, does
		// nothing.
		if (locTimer != null) {
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}
	    if (locman != null) {
	        if (locListener != null) {
	            locman.removeUpdates(locListener);
	            locListener = null;
	        }
	        locman = null;
	    }
	}
	  
	/**
	 * The bridge object handed to page script; lat() and lon() each return one coordinate in
	 * degrees.
	 */
	class JsObj {
	  
	    private Context con;
	  
	    public JsObj(Context context) {
	        con = context;
	    }
	  
	    public double lat() {
	        return getLatLon(true);
	    }
	  
	    public double lon() {
	        return getLatLon(false);
	    }
	  
	    /**
	     * Reads the network provider's last fix at call time, and without one falls back to tmpLat
	     * or tmpLon. Example: no network fix and a stored GPS fix of 35.0, 139.0 gives lat() 35.0
	     * and lon() 139.0; with nothing stored both give -9999.
	     */
	    private double getLatLon(Boolean isLat) {
	        double result = 0;
	        LocationManager locman = (LocationManager) con
	                .getSystemService(Context.LOCATION_SERVICE);
	        Location newLoc = locman.getLastKnownLocation("network");
	        if (newLoc != null) {
	            result = newLoc.getLatitude();
	            if (!isLat) {
	                result = newLoc.getLongitude();
	            }
	        } else {
	            result = tmpLat;
	            if (!isLat) {
	                result = tmpLon;
	            }
	        }
	        return result;
	    }

	}
	  
}
