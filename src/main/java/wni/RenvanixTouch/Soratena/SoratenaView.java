/*
 * Hosts a full-screen WebView page, loaded with the stored auth key as an id query parameter, with
 * back, forward, reload and channel buttons that show a glow image while pressed. Navigations to
 * the app's custom scheme are intercepted and mapped to an Activity class. That Activity is
 * started and this screen finishes; some of these links also update login preferences. Separately,
 * the screen stores a last known location in tmpLat and tmpLon, or listens for one GPS fix for
 * about thirty seconds. Page script gets coordinates through the JsObj bridge registered as "wni",
 * and can also ask that bridge to step back in history.
 */
package wni.RenvanixTouch.Soratena;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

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
import wni.WeathernewsTouch.jp.R;

public class SoratenaView extends Activity {
	private String url = "";
	private WebView webview = null;
	/**
	 * Captured by the anonymous listeners and clients below so they can reach this Activity, where
	 * a bare this would mean the inner object.
	 */
	final SoratenaView ref = this;
	private LocationManager locman;
	private Timer locTimer;
	private LocationListener locListener;
	/**
	 * Milliseconds counted by the location timer, raised by 1000 on each tick on the main thread;
	 * reset to 0 whenever a timer is started.
	 */
	private long time;
	/**
	 * Coordinates stored by startLocationService; they stay 0 until a location is found, and JsObj
	 * returns them when the network provider has no last fix.
	 */
	private double tmpLat;
	private double tmpLon;

	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_soratena;
	public static final int ALL_CH_TITLE = R.string.all_soratena_name;
	public static final int ALL_CH_DESC = R.string.all_soratena_desc;

	private MyWebViewClient mwc;

	public void gotoSendReport() {
		startActivity(new Intent(this, SendReport.class));
	}

	/**
	 * Returning false leaves the touch unconsumed, so the button's own click handling still runs
	 * after the glow is shown or hidden.
	 */
	private void setGlow(Activity ref,int btnId,int glowId){
		View.OnTouchListener onTouchListener;
		final ImageView glow = (ImageView)ref.findViewById(glowId);

		onTouchListener = new View.OnTouchListener() {
			 @Override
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
		};
		ref.findViewById(btnId).setOnTouchListener(onTouchListener);
	}

	/**
	 * Clears the cache including disk files, turns on JavaScript and applies one flag to both
	 * scrollbars and the other to both fading edges.
	 */
	private void initWebView(WebView wv,Boolean scrollBar,Boolean fadingEdge){
		wv.clearCache(true);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setVerticalScrollBarEnabled(scrollBar);
		wv.setHorizontalScrollBarEnabled(scrollBar);
		wv.setVerticalFadingEdgeEnabled(fadingEdge);
		wv.setHorizontalFadingEdgeEnabled(fadingEdge);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spweb_base);

		// Started before the page loads so that a location may already be stored when page script
		// first asks for one.
		startLocationService();

		//background glow
		setGlow(ref,R.spweb.button_back,R.spweb.BackGlow);
		setGlow(ref,R.spweb.button_forward,R.spweb.ForwardGlow);
		setGlow(ref,R.spweb.button_reload,R.spweb.reloadGlow);
		setGlow(ref,R.spweb.AllChBtn,R.spweb.AllChGlow);
		setGlow(ref,R.spweb.MyChBtn,R.spweb.MyChGlow);

		FrameLayout reportLayout = (FrameLayout)findViewById(R.spweb.sendReportButton);
		reportLayout.setVisibility(View.GONE);
		FrameLayout reportGLayout = (FrameLayout)findViewById(R.spweb.sendreportGlowLayout);
		reportGLayout.setVisibility(View.GONE);

		webview = (WebView) findViewById(R.spweb.webview_area);

		initWebView(webview,false,false);

		webview.requestFocus();
		//JavaScriptの有効化
		webview.getSettings().setJavaScriptEnabled(true);

		//クラスのインスタンス生成
		JsObj jo = new JsObj(this);
		//addJavascriptInterfaceで使用を許可するオブジェクトを登録
		webview.addJavascriptInterface(jo,"wni");

		// Progress from 0 to 100 is scaled to the window progress range of 0 to 10000; for
		// example, 45 becomes 4500.
		webview.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				ref.setTitle("Loading...");
				ref.setProgress(progress * 100);
			}
		});

	    mwc = new MyWebViewClient(this) {

	    	// Returns true, which stops the WebView from loading the URL itself, only when
	    	// getClassName maps the URL to an Activity.
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		boolean res = false;
	    		Class<?> claz = getClassName(url);
	    		if (claz!= null) {
	    			gotoContent(claz);
	    			res = true;
	    		}
	    		return res;
	    	}

	    	// Only URLs with the custom scheme prefix are handled; any other URL gets null and
	    	// loads normally. The rest of the URL is tried first as a channel name. Exact matches
	    	// are checked before prefix matches, so the bare sendreport link opens SendReport
	    	// while longer sendreport links open the category picker.
	    	public Class<?> getClassName(String url) {
	    		
	    		if (url.startsWith("renvanix://renvanix.jp/")) {

	    			String chname = url.replaceAll("renvanix://renvanix.jp/", "");
	    			Channel ch = new Channel(chname, false);
	    			if (ch != null && ch.klass != null) {
	    				return ch.klass;
	    			} else if (url.equals("renvanix://renvanix.jp/sendreport")) {
	    				return SendReport.class;
	    			} else if (url.equals("renvanix://renvanix.jp/soratomo")) {
	    				return FakeTabHolder.class;
	    			} else if (url.equals("renvanix://renvanix.jp/reg_error")) {
		    			return AuKessai.class;
		    		} else if (url.equals("renvanix://renvanix.jp/rel_error")) {
		    			return AuCancelPayment.class;
	    			} else if (url.equals("renvanix://renvanix.jp/guerrilla")) {
	    				return GuerrillaMyPage.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/setupdone")) {
	    				// Keeps the text after the last '#' (the regex is greedy) and splits it on
	    				// '/' into name=value pairs; for example, 'x=1/authkey=abc' stores key abc
	    				// and sets member type charge. Without a '#', the whole URL is split.
	    				String ss[] = url.replaceFirst(".*#", "").split("/");
	    				for (String s : ss) {
	    					String s1[] = s.split("=");
	    					if ("authkey".equals(s1[0])) {
	    						LoginPrefs.setAuthkey(ref, s1[1]);
	    						LoginPrefs.setMemberType(ref, "charge");
	    					}
	    				}
	    				return ForecastMain.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/sendreport")) {
			            return SendReportSelectCategory.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/billing")) {
			            return BillingSetup.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/cancellation")) {
	    				// Cancellation removes the stored key and reverts the member type to free
	    				// before the forecast screen opens.
	    				LoginPrefs.delAuthkey(ref);
	    				LoginPrefs.setMemberType(ref, "free");
			            return ForecastMain.class;
	    			}
	    		}
	    		return null;
	    	}

	    	// Finishing after starting the target keeps this web screen off the back stack.
	    	public void gotoContent(Class<?> claz) {
	    		Intent i = new Intent(ref, claz);
	    		ref.startActivity(i);
	    		ref.finish();
	    	}

	    };

	    webview.setWebViewClient(mwc);

	    String baseurl = getString(R.string.url_soratena);

	    //urlを組み立て
	    url = String.format("%s?id=%s", baseurl, LoginPrefs.getAuthkey(ref));

	    webview.loadUrl(url);
	}

	/**
	 * Stops the timer and any location updates so that neither outlives the Activity.
	 */
	public void onDestroy(){
		super.onDestroy();
		stopLocationService();
	}
	public void finish(View v) {
		finish();
	}

	public void onClickAllCh(View v) {
			startActivity(new Intent(this, All.class));
	}

	public void onClickMyCh(View v) {
			startActivity(new Intent(this, My.class));
	}

	public void onClickBack(View v) {
		if (webview.canGoBack()) {
			webview.goBack();
		}
	}

	public void onClickForward(View v) {
		if (webview.canGoForward()) {
			webview.goForward();
		}
	}

	public void onClickReload(View v) {
		webview.reload();
	}

	/**
	 * Back is consumed on key down and acted on in onKeyUp; all other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			//なにもしない
		} else {
			return super.onKeyDown(keyCode, e);
		}

		return false;
	}

	//button click
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		// Menu dismisses the client's progress dialog and opens the All list. Back walks the
		// WebView history and finishes only when there is none. Both keys report the event as
		// consumed.
		boolean res = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			if (mwc != null) {
				mwc.disimissDialog(); //メニューさがしてる時のくるくるダイアログを消す
			}
			startActivity(new Intent(this, All.class));
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
		} else {
			res = super.onKeyUp(keyCode, e);
		}
		return res;
	}
	/**
	 * Calls stopLocationService first so a second start never leaves an earlier timer or listener
	 * running. It uses the network provider's last fix, then the GPS one. Only if both are null
	 * does it request GPS updates and start a one-second timer that cancels everything after about
	 * 30 seconds.
	 */
	void startLocationService() {
		stopLocationService();
		locman = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
		if(locman!=null){

			Location loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc!=null){
				tmpLat= loc.getLatitude();
				tmpLon = loc.getLongitude();
			}else{
				loc = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if(loc!=null){
					tmpLat = loc.getLatitude();
					tmpLon = loc.getLongitude();
				}else{
					locTimer = new Timer(true);
					time = 0;
					// Created on the main thread, where onCreate runs, so the posted Runnables
					// also run there and time is never touched from the timer thread.
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate(new TimerTask(){

						@Override
						public void run() {
							handler.post(new Runnable(){

								@Override
								public void run() {
									// Each check sees the value before the increment, so the tick
									// at n seconds sees n*1000; the stop happens on the tick at 30
									// seconds.
									if (time == 1000) {
									} else if (time >= 30000) {
										stopLocationService();
									}
									time+=1000;
								}
							});

						}

					}, 0, 1000);
					locListener = new LocationListener() {

						@Override
						public void onProviderDisabled(String provider) {};

						@Override
						public void onProviderEnabled(String provider) {};

						@Override
						public void onStatusChanged(String provider, int status, Bundle extras) {};

						@Override
						public void onLocationChanged(Location location) {
							if(location!=null){
								tmpLat = location.getLatitude();
								tmpLon = location.getLongitude();
							}
							stopLocationService();
						}
					};
					// Requests GPS updates with a 60000 ms minimum interval and a 0 m minimum
					// distance; the first fix delivered stores the coordinates and ends listening.
					locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locListener);
				}
			}
		}
	}

	/**
	 * Releases and nulls each resource only if it is present, so repeated calls from onDestroy,
	 * the timer and the listener do no harm. locman is nulled as well, so the next start looks it
	 * up again.
	 */
	void stopLocationService() {
		if (locTimer != null) {
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}
		if(locman!=null){
			if(locListener != null){
				locman.removeUpdates(locListener);
				locListener = null;
			}
			locman = null;
		}
	}

	public void dummy(View v){
	}

	/**
	 * javascriptに公開するクラス。
	 * WebKitからlat(),lon()というメソッド名で呼び出される。
	 *
	 */
	class JsObj{

		private Context con;
		/**
		 * コンストラクタ。
		 * @param con コンテキスト
		 */
		public JsObj(Context con){
			this.con = con;
		}

		/**
		 * 現在位置情報を取得し、緯度を返す。
		 * @return 緯度
		 */
		public double lat(){
			return getLatLon(true);
		}

		/**
		 * 現在位置情報を取得し、経度を返す。
		 * @return 経度
		 */
		public double lon(){
			return getLatLon(false);
		}

		/**
		 * 現在位置情報を取得し、緯度・経度を返す。
		 * @param isLat trueだったら緯度、それ以外は経度を返す。
		 * @return 緯度・経度
		 */
		private double getLatLon(Boolean isLat){
			// Reads the network provider's last fix again on each call and otherwise falls back to
			// the stored values, which are 0 if none was found. For example, with no network fix
			// and a stored GPS fix of 10.5, 20.25, lat() returns 10.5.
			double lat = 0, lon = 0;
			final LocationManager locman = (LocationManager)con.getSystemService(Context.LOCATION_SERVICE);
			Location loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc!=null){
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			}else{
				lat = tmpLat;
				lon = tmpLon;
			}
			if(!isLat)return lon;else return lat;
		}

		public void back() {
			// JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
			runOnUiThread(new Runnable() {
				public void run() {
					if (webview != null) {
						// Any load in progress is stopped even when there is no history to go back
						// to.
						webview.stopLoading();
						if (webview.canGoBack()) {
							webview.goBack();
						}
					}
				}
			});
		}
	}

}
