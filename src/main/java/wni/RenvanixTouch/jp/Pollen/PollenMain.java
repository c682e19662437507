package wni.RenvanixTouch.jp.Pollen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Report.SendReportSelectCategory;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.WebKit.BillingSetup;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaMyPage;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class PollenMain extends Activity {
	/** 花粉飛散情報ALL.CHキーワード */
	public static final int ALL_CH_TITLE = R.string.all_pollen_name;
	/** 花粉飛散情報ALL.CH詳細 */
	public static final int ALL_CH_DESC = R.string.all_pollen_desc;
	/** 花粉飛散情報ALL.CHアイコン */
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_pollen;

    /**
     * Set once in onCreate to the base pollen address plus "?id=" and the auth key.
     */
    private String url = "";
    private WebView webview = null;
    /**
     * Captured by the anonymous listener, chrome client and view client so they reach this
     * activity rather than their own instance.
     */
    final  PollenMain ref = this;

    /**
     * Kept so onKeyUp can dismiss the client's dialog before opening the channel list.
     */
    private MyWebViewClient mwc;

    private LocationManager locman;
    private LocationListener locListener;
    /**
     * Coordinates cached by the location search. They stay 0.0 until a fix arrives, and the bridge
     * returns them when the network provider has no last known fix.
     */
    private double tmpLat, tmpLon;
	private Timer locTimer;
    /**
     * Milliseconds counted by the location timer; each tick adds 1000.
     */
    private long time;
    
	public void gotoSendReport() {
		Intent i = new Intent(this, SendReport.class);
		startActivity(i);
	}
	/**
	 * Shows glowId's image while btnId is pressed and hides it on release. Returning false leaves
	 * the touch unconsumed, so the button's own click handling still runs.
	 */
	private void setGlow(final Activity ref,int btnId,int glowId){
		final ImageView glow = (ImageView)ref.findViewById(glowId);
		ref.findViewById(btnId).setOnTouchListener(new OnTouchListener(){
			public boolean onTouch(View v, MotionEvent event) {
				switch( event.getAction() ){
				case MotionEvent.ACTION_DOWN:
					glow.setVisibility(ImageView.VISIBLE);
					break;
				case MotionEvent.ACTION_UP:
					glow.setVisibility(ImageView.INVISIBLE);
					break;
				}			
				return false;
			}			
		});
	}
	private void initWebView(WebView wv,Boolean scrollBar,Boolean fadingEdge){
		// Passing true clears disk files as well, so the page is fetched again on each visit.
		wv.clearCache(true);
        wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.setVerticalScrollBarEnabled(scrollBar);
		wv.setHorizontalScrollBarEnabled(scrollBar);
		wv.setVerticalFadingEdgeEnabled(fadingEdge);
		wv.setHorizontalFadingEdgeEnabled(fadingEdge);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature requested after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.pollen);
        // Started here and stopped only in onDestroy, so the search keeps running while this
        // screen is paused.
        startLocationService();
		setGlow(ref,R.id.PersonalBtn,R.id.PersonalGlow);
		setGlow(ref,R.id.AllChBtn,R.id.AllChGlow);
		setGlow(ref,R.id.MyChBtn,R.id.MyChGlow);

        webview = (WebView)findViewById(R.id.PollenWebView);
        initWebView(webview,false,false);
        webview.requestFocus();
        webview.getSettings().setJavaScriptEnabled(true);

        JsObj jo = new JsObj(this);
        // Page scripts reach jo as window.wni and can call wni.lat(), wni.lon() and wni.back().
        webview.addJavascriptInterface(jo, "wni");

        webview.setWebChromeClient(new WebChromeClient() {
          public void onProgressChanged(WebView view, int progress) {
            // Activity and WebView progress
            ref.setTitle("Loading...");
            // WebView reports 0–100 while Activity progress runs 0–10000, so 50 percent becomes
            // 5000.
            ref.setProgress(progress * 100);
          }
        });
        mwc=new MyWebViewClient(this){
        	/*特別なリンクを処理する*/
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
            	// True means the link was handled here and the WebView must not load it; only a
            	// same-host link sets it to false.
            	boolean ret=true;
                // Looked up before any branch runs, so setupdone and cancellation links store or
                // clear the auth key during this lookup.
                Class<?> claz = getClassName(url);
                if (url.startsWith("opensafari")) {
                	String openUrl = url.replaceAll("opensafari", "http");
                	if (url.endsWith(".mp3")){
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(openUrl), "audio/*");
						startActivity( it );
                	}else if(url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".3gp")){
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(openUrl), "video/*");
						startActivity( it );
                	}else{
						Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(openUrl)); 
						startActivity(i);
                	}
                }else if(claz != null){
                    gotoContent(claz);
                }else if(Uri.parse(url).getHost() != null
                		&& Uri.parse(url).getHost().equals(Uri.parse(ref.getString(R.string.url_pollen)).getHost())){
                	// Same host as the pollen page, so the WebView navigates within it.
                	ret=false;
                }else{
                	// Any other link goes to an external app. If none can open it, the exception
                	// is swallowed, the link is dropped, and true is still returned.
                	try {
                		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                	} catch (ActivityNotFoundException e) {
                	}
                }
                return ret;
            }

        	/*クラス名を取得する*/
            @Override
        	public Class<?> getClassName(String url) {
            	// Maps an in-app link to an activity class, or returns null when none fits. A
            	// Channel named by the path after the prefix is tried first, so a channel name
            	// wins over every fixed route below.
            	if (url.startsWith("renvanix://renvanix.jp/")) {
                	String chname = url.replaceAll("renvanix://renvanix.jp/", "");
                	Channel ch = new Channel(chname, false);
                	if (ch != null && ch.klass != null) {
                		return ch.klass;
                	}else if( url.equals("renvanix://renvanix.jp/sendreport") ){
                		return SendReport.class;
                	}else if (url.equals("renvanix://renvanix.jp/soratomo")) {
                		return FakeTabHolder.class;
                	}else if (url.equals("renvanix://renvanix.jp/reg_error")) {
                		return AuKessai.class;
                	}else if (url.equals("renvanix://renvanix.jp/rel_error")) {
                		return AuCancelPayment.class;
                	}else if(url.equals("renvanix://renvanix.jp/guerrilla")) {
                		return GuerrillaMyPage.class;
                	}else if(url.startsWith("renvanix://renvanix.jp/setupdone")) {
                		// Greedy ".*#" drops everything up to the last '#', then pairs are split
                		// on '/' and '='. For ".../setupdone#authkey=abc/x=1" this yields
                		// "authkey=abc" and "x=1", storing "abc" with member type "charge".
                		// Without a '#', no segment is named authkey and nothing is stored.
                		String[] ss = url.replaceFirst(".*#", "").split("/");
                		for (String s : ss) {
                			String s1[] = s.split("=");
                			if("authkey".equals(s1[0])) {
                            	LoginPrefs.setAuthkey(ref, s1[1]);
                				LoginPrefs.setMemberType(ref, "charge");
                			}
                		}
                		return ForecastMain.class;
                	}else if(url.startsWith("renvanix://renvanix.jp/sendreport")) {
                		return SendReportSelectCategory.class;
                	}else if(url.startsWith("renvanix://renvanix.jp/billing")) {
                		return BillingSetup.class;
                	}else if(url.startsWith("renvanix://renvanix.jp/cancellation")) {
                		// Clears the key and marks the member free before opening the forecast
                		// screen.
                		LoginPrefs.delAuthkey(ref);
                		LoginPrefs.setMemberType(ref, "free");
                		return ForecastMain.class;
                	}
            	}
            	return null;
            }

        	/*コンテンツを表示する*/
            @Override
        	public void gotoContent(Class<?> claz) {
    	   		// Finishes this activity after starting the target, so the pollen screen is
    	   		// replaced rather than kept underneath.
    	   		Intent i = new Intent(ref, claz);
    	   		ref.startActivity(i);
    	   		ref.finish();
            }
        };
        webview.setWebViewClient(mwc);
        // A transparent WebView lets the light-blue layout background set below show through.
        webview.setBackgroundColor(0);

        LinearLayout webViewBg = (LinearLayout)findViewById(R.id.pollen_bg);
    	webViewBg.setBackgroundColor(Color.parseColor("#D9F1F1"));
        
        String baseurl=getString(R.string.url_pollen);
        url=String.format("%s?id=%s", baseurl,LoginPrefs.getAuthkey(ref));
        webview.loadUrl(url);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
		stopLocationService();
    }	
	/**
	 * Takes a View so a layout can bind it as a click handler.
	 */
	public void finish(View v){
		finish();
	}
	public void callAllCh(View v){
        Intent i = new Intent(this, All.class);
        startActivity( i );
    }
    public void callMyCh(View v){
        Intent i = new Intent(this, My.class);
        startActivity( i );
    }  	
    /**
     * Opens the personal pollen view and finishes this one, so the two screens replace each other
     * instead of stacking.
     */
    public void callPersonal(View v){
        Intent i = new Intent(this, PollenMyView.class);
        startActivity( i );
        finish();
    }
    
    /**
     * Back is left unhandled on key-down so that onKeyUp alone decides what it does.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACKキーの無効化
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;        
        if (KeyEvent.KEYCODE_MENU == keyCode) {
        	// Menu opens the all-channel list and keeps this screen on the stack.
        	if(mwc!=null)mwc.disimissDialog();
            Intent i = new Intent(this, All.class);
            startActivity( i );
            result =  true;
        }else if(KeyEvent.KEYCODE_BACK == keyCode){
        	// Back steps through the WebView history first and closes the screen only once no
        	// history is left.
        	if(webview.canGoBack()==true){
        		webview.goBack();
        	}else{
        		finish();
        	}
        }else{
        	result = super.onKeyUp(keyCode, event);
        }
        return result;
    }  
    /**
     * Tries the network fix, then the GPS fix. Only when both are missing does it request GPS
     * updates and start a one-second timer that ends the search. Calling stop first keeps a
     * repeated call from leaving an earlier listener or timer running.
     */
    void startLocationService() {
		// すでにあればキャンセル
		stopLocationService();

		// ロケーションサービスの開始
		locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locman != null)
		{
			Location location = locman.getLastKnownLocation (LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				tmpLat = location.getLatitude();
				tmpLon = location.getLongitude();
			}else{
				location = locman.getLastKnownLocation (LocationManager.GPS_PROVIDER);
				if (location != null) {
					tmpLat = location.getLatitude();
					tmpLon = location.getLongitude();
				}else{
			    	//補足開始
					locTimer = new Timer (true);
					time = 0;
					// The Handler binds to the calling thread, the main thread from onCreate, so
					// the ticks change time and stop the search on the same thread as the
					// listener.
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							handler.post(new Runnable() {
								public void run() {
									// time is 0 on the first tick and grows by 1000 each second,
									// so the tick that sees 30000, about 30 s after the start,
									// ends the search.
									if(time != 1000 && time >= 30000) {
										stopLocationService();
									}
									time+=1000;
								}
							});
						}
					}, 0, 1000);
					
					// ロケーションライトニング
					locListener = new LocationListener() {
						public void onLocationChanged(Location location) 
						{
							if (location != null) {
								tmpLat = location.getLatitude();
								tmpLon = location.getLongitude();
							}
							// One update is enough: the listener removes itself after the first
							// one.
							stopLocationService();
						}
						public void onProviderDisabled(String provider) {}
						public void onProviderEnabled(String provider) {}
						public void onStatusChanged(String provider, int status, Bundle extras) {}
					};
					// Minimum interval 60000 ms and distance 0; callbacks arrive on this thread's
					// looper.
					locman.requestLocationUpdates (LocationManager.GPS_PROVIDER, 60000, 0, locListener);
				}				
			}
		}

	}

    /**
     * Each part is checked for null, so a second call, or a call before any start, does nothing.
     * Dropping locman makes the next start fetch it again.
     */
    void stopLocationService() {
		if (locTimer != null) {
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}
		if (locman != null) {
			if(locListener != null) {
				locman.removeUpdates(locListener);
				locListener = null;
			}
			locman = null;
		}
	}
	/**
	 * lat and lon query the location manager afresh on every call instead of reading the
	 * activity's locman field.
	 */
	class JsObj {
		private Context con;
		public JsObj (Context c){
            con = c;
        }
		public double lat(){
			return getLatLon(true);
		}
		public double lon(){
			return getLatLon(false);
		}

		/**
		 * Prefers the network provider's last known fix; otherwise it returns the cached tmpLat or
		 * tmpLon, which are 0.0 if no fix was ever found.
		 */
		private double getLatLon(Boolean isLat){
			LocationManager locman = (LocationManager)con.getSystemService(Context.LOCATION_SERVICE);
			Location loc = locman.getLastKnownLocation (LocationManager.NETWORK_PROVIDER);
			double retval = 0.0;
			if (loc != null) {
				retval = isLat?loc.getLatitude():loc.getLongitude();
			}else{
				retval = isLat?tmpLat:tmpLon;
			}
			return retval;
		}
		public void back(){
			// JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
			runOnUiThread(new Runnable() {
				public void run() {
					if (webview!=null) {
						// Stops any load in progress before stepping back; with no history,
						// nothing further happens.
						webview.stopLoading();
						if(webview.canGoBack()==true){
							webview.goBack();
						}
					}
				}
			});
		}
	}
    //ダミー
    public void dummy(View v){
    }
}
