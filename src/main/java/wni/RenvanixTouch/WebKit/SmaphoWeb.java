/*
 * Shows the forecast portal page in a full-screen WebView, with a toolbar of back, forward, reload
 * and channel buttons that glow while pressed. onCreate builds the portal URL from the stored auth
 * key. It then installs a WebView client that turns renvanix-scheme links into activity launches
 * and opensafari links into external viewer intents, and exposes JsObj to page script. A location
 * fetch started in onCreate fills tmpLat and tmpLon, which JsObj falls back on when no GPS fix is
 * cached, and onDestroy releases it. Hardware back walks the WebView history before closing the
 * screen.
 */
package wni.RenvanixTouch.WebKit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaMyPage;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class SmaphoWeb extends Activity {
	private WebView webview;
	private MyWebViewClient mwc;
	/**
	 * Resource ids for this screen's description, thumbnail and name, published as static
	 * constants.
	 */
	public static final int ALL_CH_DESC = R.string.all_spweb_desc;
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_anokoro;
	public static final int ALL_CH_TITLE = R.string.all_spweb_name;

	// fallback location state used by JsObj
	private LocationManager locman;
	private LocationListener locListener;
	/**
	 * Timeout ticker for the pending GPS request; it is null when no request is pending.
	 */
	private Timer locTimer;
	/**
	 * Milliseconds counted by locTimer; each tick adds 1000 on the UI thread.
	 */
	private long time;
	/**
	 * Coordinates saved by startLocationService; they stay 0.0 until a fix is found.
	 */
	private double tmpLat;
	private double tmpLon;

	/**
	 * Lets the anonymous WebView client below reach the activity, where this would mean the inner
	 * object.
	 */
	SmaphoWeb ref = null;
	public SmaphoWeb() {
		this.ref =this;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.spweb_base);
		// Started before the page loads, so a cached or fresh fix may be ready when page script
		// asks JsObj for it.
		startLocationService();
		FrameLayout reportLayout = (FrameLayout) findViewById(R.spweb.sendReportButton);
		reportLayout.setVisibility(View.GONE);
		FrameLayout reportGLayout = (FrameLayout) findViewById(R.spweb.sendreportGlowLayout);
		reportGLayout.setVisibility(View.GONE);

		setGlow(ref,R.spweb.button_back,R.spweb.BackGlow);
		setGlow(ref,R.spweb.button_forward,R.spweb.ForwardGlow);
		setGlow(ref,R.spweb.button_reload,R.spweb.reloadGlow);
		setGlow(ref,R.spweb.AllChBtn,R.spweb.AllChGlow);
		setGlow(ref,R.spweb.MyChBtn,R.spweb.MyChGlow);

		String url;
		// With no stored key the id parameter is the literal text undefined; otherwise the key
		// fills it.
		if( LoginPrefs.getAuthkey(ref) == null) {
			url = "https://forecast-portal.example/s/?id=undefined&fromApp=1";
		} else {
			url = String.format("https://forecast-portal.example/s/?id=%s&fromApp=1",
					LoginPrefs.getAuthkey(ref));
		}

		webview = (WebView)findViewById(R.spweb.webview_area);
		// Passing true also clears the disk cache, so the page is fetched anew on each visit.
		webview.clearCache(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		JsObj jo= new JsObj(this);
		// Page script reaches JsObj as the global object wni, for example wni.lat().
		webview.addJavascriptInterface(jo, "wni");
		mwc = new MyWebViewClient(this){
			@SuppressWarnings("unchecked")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the app handled the URL and it must not load
				// it; false lets the WebView load it itself.
				boolean ret = true;
				Class klass = getClassName(url);

				if (url.startsWith("opensafari")) {
					String openUrl = url.replaceAll("opensafari", "http");
					if(url.endsWith(".mp3")){
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse(openUrl), "audio/*");
					startActivity(it);
					}
					else if(url.endsWith(".mp4")||url.endsWith(".m4v")||url.endsWith(".3gp")){
					Intent it = new Intent(Intent.ACTION_VIEW);
					it.setDataAndType(Uri.parse(openUrl), "video/*");
					startActivity(it);
					}else{
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
						startActivity(i);
					}

				} else if (klass != null) {
					gotoContent(klass);
					ret = true;
				} else {
					ret = false;
				}
				return ret;
			}
			@SuppressWarnings("unchecked")
			public Class getClassName(String url) {
				// A channel whose name matches the rest of the URL wins over every fixed route
				// below. The exact matches come before the prefix tests, so sendreport alone opens
				// SendReport, while a longer sendreport path opens SendReportSelectCategory.
				if (url.startsWith("renvanix://renvanix.jp/")) {

					String chname = url.replaceAll("renvanix://renvanix.jp/", "");
					Channel ch = new Channel(chname, false);
					if (ch != null && ch.klass != null)  {
						return ch.klass;
					}

					if(url.equals("renvanix://renvanix.jp/sendreport")) {
						return SendReport.class;

					} else if(url.equals("renvanix://renvanix.jp/soratomo")) {
						//空ともタブ
						return FakeTabHolder.class;
					} else if(url.equals("renvanix://renvanix.jp/reg_error")) {
						return AuKessai.class;
					} else if(url.equals("renvanix://renvanix.jp/rel_error")) {
						return AuCancelPayment.class;
					} else if(url.equals("renvanix://renvanix.jp/guerrilla")) {
						return GuerrillaMyPage.class;
					} else if(url.startsWith("renvanix://renvanix.jp/setupdone")) {
						// The greedy pattern keeps only the text after the last '#'. For example,
						// setupdone#authkey=abc/x=1 splits into authkey=abc and x=1, so abc is
						// stored and the member type becomes charge.
						String parms[] = url.replaceFirst(".*#", "").split("/");
						for (String p : parms) {
							String keyval[] = p.split("=");
							if ("authkey".equals(keyval[0])) {
								LoginPrefs.setAuthkey(ref, keyval[1]);
								LoginPrefs.setMemberType(ref, "charge");
							}
						}
						return ForecastMain.class;
					} else if(url.startsWith("renvanix://renvanix.jp/sendreport")) {
						return SendReportSelectCategory.class;
					} else if(url.startsWith("renvanix://renvanix.jp/billing")) {
						return BillingSetup.class;
					} else if(url.startsWith("renvanix://renvanix.jp/cancellation")) {
						// Cancellation drops the stored key and marks the member free before
						// returning to the forecast screen.
						LoginPrefs.delAuthkey(ref);
						LoginPrefs.setMemberType(ref, "free");
						return ForecastMain.class;
					}
				}
				return null;
			}
			@SuppressWarnings("unchecked")
			public void gotoContent(Class klass) {
				Intent i = new Intent(ref, klass);
				ref.startActivity(i);
				// Finishing replaces this web screen with the target, so back from there does not
				// return here.
				ref.finish();
			}
		};
		webview.setWebViewClient(mwc);
		webview.loadUrl(url);

	}

	public void onNewIntent(Intent i) {
		super.onNewIntent(i);
		// Reloads the portal with the current key and drops the old history. Unlike onCreate, a
		// null key is formatted by String.format as the text null.
		String url = String.format("https://forecast-portal.example/s/?id=%s&fromApp=1",
				LoginPrefs.getAuthkey(ref));
		webview.clearHistory();
		webview.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the timer and the GPS listener so they do not outlive the activity.
		stopLocationService();
	}

	/**
	 * Shows the glow image while the finger is down and hides it on release or cancel.
	 */
	private void setGlow(Activity ref,int targetId,int glowId){
		final ImageView glow = (ImageView) ref.findViewById(glowId);
		ref.findViewById(targetId).setOnTouchListener(
				new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						case android.view.MotionEvent.ACTION_DOWN:
							glow.setVisibility(View.VISIBLE);
							break;
						case android.view.MotionEvent.ACTION_UP:
						case android.view.MotionEvent.ACTION_CANCEL:
							glow.setVisibility(View.INVISIBLE);
							break;
						default:
							break;
						}
						// False leaves the event unconsumed, so the view's own touch and click
						// handling still runs.
						return false;
					}
				});
	}
	 public void onClickBack(View v) {
		 if(webview.canGoBack())
			 webview.goBack();
	 }
	 public void onClickForward(View v) {
		 if(webview.canGoForward())
			 webview.goForward();
	 }
	 public void onClickReload(View v) {
		 webview.reload();
	 }

	 public void onClickAllCh(View v) {
		 Intent intent = new Intent(this, All.class);
		 startActivity(intent);
	 }
	 public void onClickMyCh(View v) {
		 Intent intent = new Intent(this, My.class);
		 startActivity(intent);
	 }
	 public void finish(View v) {
		 finish();
	 }

	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent e) {
		 if (KeyEvent.KEYCODE_BACK == keyCode) {
			 // Back is ignored on key down and handled in onKeyUp instead.
			 return false;
		 }
		 return super.onKeyDown(keyCode, e);
	 }
	 @Override
	 public boolean onKeyUp(int keyCode, KeyEvent e) {
		 boolean result = false;
		 if (KeyEvent.KEYCODE_MENU == keyCode) {
			 Intent intent = new Intent(this, All.class);
			 startActivity(intent);
			 result = true;
		 } else if (KeyEvent.KEYCODE_BACK == keyCode) {
			//WebViewで履歴がある場合は戻る処理を優先する。
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				finish();
			}
			 result = true;
		 } else {
			 result = super.onKeyUp(keyCode, e);
		 }
		 return result;
	 }

	 void startLocationService() {
		// Cancels any earlier request first, so at most one timer and one listener are live.
		stopLocationService();

		locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locman != null) {
            // A cached network fix is tried before a cached GPS fix; a live GPS request is made
            // only when neither exists.
            Location lastLocation = locman
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (lastLocation != null) {
				tmpLat = lastLocation.getLatitude();
				tmpLon = lastLocation.getLongitude();
			} else {
                lastLocation = locman
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (lastLocation != null) {
					tmpLat = lastLocation.getLatitude();
					tmpLon = lastLocation.getLongitude();
				} else {
					// The timer's thread is a daemon, so it does not keep the process alive.
					locTimer = new Timer(true);

					time = 0;
                    // The Handler is bound to the calling thread, so each tick updates time and
                    // may stop the service on that thread rather than on the timer thread.
                    final Handler handler = new Handler();

					locTimer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							handler.post(new Runnable() {
								@Override
								public void run() {
									// Ticks arrive at time 0, 1000, 2000 and so on. The check
									// passes at 30000, the 31st tick, about 30 seconds after the
									// request starts, which ends the GPS request if no fix has
									// come.
									if (time != 1000 && time >= (30*1000)) {
										stopLocationService();
									}
									time += 1000;
								}
							});
						}
					}, 0, 1000);
					// The first fix is saved and the request is stopped at once, so the listener
					// fires at most once.
					locListener = new LocationListener() {
						@Override
						public void onLocationChanged(Location location) {
							if (location != null) {
								tmpLat = location.getLatitude();
								tmpLon = location.getLongitude();
							}
							stopLocationService();
						}
						@Override
						public void onProviderDisabled(String provider) {
						}
						@Override
						public void onProviderEnabled(String provider) {
						}
						@Override
						public void onStatusChanged(String provider,
								int status, Bundle extras) {
						}
					};
					// Asks GPS for updates at a minimum interval of 60 seconds and no minimum
					// distance.
					locman.requestLocationUpdates(
							LocationManager.GPS_PROVIDER, (60*1000), 0,
							locListener);
				}
			}
		}
	}
	void stopLocationService() {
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
			// Dropping the manager means the next startLocationService fetches the service again.
			locman = null;
		}
	}
    public void dummy(View v) {
    }
	//アプリ側でのJavaScriptからのコール呼出しクラス
	class JsObj  {
	    private Context con = null;
		public JsObj(Context con) {
	        this.con = con;
	    }
		//緯度を取得しJavaScriptに返す
		public double lat() {
			return getLatLon(true);
		}
		//経度を取得しJavaScriptに返す
		public double lon() {
			return getLatLon(false);
		}
		//緯度経度を取得しJavaScriptに返す
		private double getLatLon(Boolean isLat) {
			LocationManager locman = (LocationManager)con.getSystemService(Context.LOCATION_SERVICE);
			Location loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if( loc != null ) {
				loc.getLatitude();
				loc.getLongitude();
			}
			// The result comes from the cached GPS fix. If there is none, the coordinates saved by
			// startLocationService are used, and these are 0.0 when it never got a fix.
			loc = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			double lat;
			double lon;
			if( loc != null ) {
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			} else {
				lat = tmpLat;
				lon = tmpLon;
			}
			return isLat ? lat :lon;
		}
	    public void back() {
	        // JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
	        runOnUiThread(new Runnable() {
	            public void run() {
	                if( webview != null ) {
	                    // Stops any page load in progress before stepping back, so the load cannot
	                    // finish on top of the previous page.
	                    webview.stopLoading();
	                    if( webview.canGoBack() )
	                        webview.goBack();
	                }
	            }
	        });
	    }
	}
}
