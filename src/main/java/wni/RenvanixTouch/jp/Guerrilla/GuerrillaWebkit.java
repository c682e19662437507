/*
 * Hosts a WebView screen for the guerrilla-storm pages. onCreate and onNewIntent read the url,
 * titles, optional auth key and gtdfid from the launching Intent, append the key and gtdfid as
 * query parameters, and load the result. Links the page follows pass through the anonymous
 * MyWebViewClient, which maps custom-scheme addresses to activities, updates login preferences for
 * setup and cancellation links, and finishes this screen after launching one. In parallel,
 * startLocationService fills tmpLat and tmpLon, and the JsObj bridge registered as "wni" hands
 * coordinates to the page's JavaScript.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.WebKit.BillingSetup;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class GuerrillaWebkit extends Activity {
	private TextView overtitle;	//タイトル
	private TextView subtitle;	//タイトル
	private MyWebViewClient mwc;

	private long time;
	private Timer locTimer;
	private LocationManager locman;
	private LocationListener locListener;
	
	private String carrier;
	private String url = "";
	
	private WebView webview = null;
	private String akey = null;
	private String gtdfid = null;

	private String reason = "OK";
	
	private String lightmem;
	
	/**
	 * Points at this activity so the anonymous WebViewClient and listeners can pass it as a
	 * Context without qualifying this.
	 */
	GuerrillaWebkit		ref = this;
	
	private String authId;
	
	/**
	 * -9999 marks that no fix has been stored yet; JsObj returns it to the page when neither a
	 * stored fix nor a network last-known fix exists.
	 */
	private double tmpLat = -9999;
	private double tmpLon = -9999;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature (Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guerrilla_webkit);
		
		overtitle = (TextView) findViewById(R.guerrilla_web.title);
		subtitle  = (TextView) findViewById(R.guerrilla_web.title2);
		// グロー設定
        setGlow(ref, R.guerrilla_web.button_map,   R.guerrilla_web.MapGlow);
        setGlow(ref, R.guerrilla_web.button_notification, R.guerrilla_web.MailGlow);
        setGlow(ref, R.guerrilla_web.AllChBtn, R.guerrilla_web.AllChGlow);
		setGlow(ref, R.guerrilla_web.MyChBtn, R.guerrilla_web.MyChGlow);
	
		// Runs before the page loads, so any last-known fix is already in tmpLat/tmpLon when the
		// page's script first asks.
		startLocationService();
		
	    Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		if (bundle != null) {
			url = bundle.getString("url");
			if (GuerrillaMyPage.isDebug) Log.e("Webkit", "url = " + url);
			
			overtitle.setText(bundle.getString("title"));
			overtitle.setTextSize(13);																//文字サイズを13に修正
			
			subtitle.setText(bundle.getString("title2"));
			subtitle.setTextSize(13);
			if(subtitle != null) {
				subtitle.setVisibility(View.VISIBLE);
			}
			
			if(bundle.getString("akey") != null) {													//authkey が取れている場合
				akey = bundle.getString("akey");
			}
			if(bundle.getString("gtdfid") != null) {												//gtdfid が取れている場合
				gtdfid = bundle.getString("gtdfid");
			}
			// Text starts at size 13 and drops to 10 for titles longer than 11 characters, but the
			// longtitle extra forces it back to 13. A 15-character title with longtitle=true
			// therefore shows at 13.
			if(overtitle.length() > 11) {															//タイトル文字数をセット(全角11字迄)
				overtitle.setTextSize(10);															//文字サイズを10に修正
			}
			
			Boolean isLongTitle = bundle.getBoolean("longtitle", false);
			if(isLongTitle) {
				overtitle.setTextSize(13);															//文字サイズを13にセット
			}
			
			// Builds the final address by appending: with url "P", akey "k" and gtdfid "g" the
			// result is "P?id=k&gtdfid=g". Each part is skipped when it is null or empty.
			if(akey != null && akey.length() > 0) {													//authkeyがきちんとセットされている場合
				url = String.format("%s?id=%s", url, akey);
				if (GuerrillaMyPage.isDebug) Log.e("Webkit", "url = " + url);
			}
			
			if(gtdfid != null && gtdfid.length() > 0) {												//gtdfidがきちんとセットされている場合
				url = String.format("%s&gtdfid=%s", url, gtdfid);
				if (GuerrillaMyPage.isDebug) Log.e("Webkit", "url = " + url);
			}
		}
			
		webview = (WebView) findViewById(R.guerrilla_web.webview_area);
        // Drops cached content so each launch fetches the page fresh.
        webview.clearCache(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webview.getSettings().setJavaScriptEnabled(true);

        JsObj jsObj = new JsObj(this);
        // The page's JavaScript reaches JsObj's public methods through the global name wni, for
        // example wni.lat().
        webview.addJavascriptInterface(jsObj, "wni");
       	mwc = new MyWebViewClient(this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean	result = true;
				if (GuerrillaMyPage.isDebug) {
					Log.e("GWebKit", "ShouldOverrideUrl = "+url);
				}
				// Returning true without navigating makes the WebView ignore these chat-page
				// links, which can arrive as plain href links. Any other URL goes to getClassName,
				// and only unmapped ones return false so the WebView loads them itself.
				if(url.startsWith("https://renvanix.jp/smart/gtdf/withrad_chat/") ||
						url.startsWith("https://renvanix.jp/smart/gtdf_chat/"))
				{
					//時々 hrefリンク指定されている物が来る
					//スルーしておく
				} else {
					Class<?> claz = getClassName(url);
					if (claz != null) {
						gotoContent(claz);
					} else {
						result = false;
					}
				}
				return result;
			}
			@Override
			public Class<?> getClassName(String url) {
				if (GuerrillaMyPage.isDebug) {
					Log.e("GWebKit", "ShouldOverrideUrl getClassName = "+url);
				}
				// Only the custom-scheme prefix is handled. The rest of the path is first tried as
				// a channel name, and the fixed names below are checked only when that Channel has
				// no klass.
				if(url.startsWith("renvanix://renvanix.jp/")) {
					String chname = url.replaceAll("renvanix://renvanix.jp/", "");
					Channel ch = new Channel(chname, false);
					if (ch != null && ch.klass != null) {
						return ch.klass;
					} else {
						// sendreport と 配配チャージの2つは、channelで解決しない
						if(url.equals("renvanix://renvanix.jp/sendreport")) {
							return SendReport.class;
						}
						else if(url.equals("renvanix://renvanix.jp/soratomo")) {
							return FakeTabHolder.class;
						}
						else if(url.equals("renvanix://renvanix.jp/reg_error")) {
							//登録障害の際の共通ページ
							return AuKessai.class;
						}
						else if(url.equals("renvanix://renvanix.jp/rel_error")) {
							//auの解約障害ページ
							return AuCancelPayment.class;
						}
						else if(url.equals("renvanix://renvanix.jp/guerrilla")) {
							//ゲリラチャージに戻る
							return GuerrillaMyPage.class;
						}
						else if(url.startsWith("renvanix://renvanix.jp/setupdone")) {
							//WEBKITでの認証終了／ゲリラチャージに戻る
							String[] opts = url.replaceFirst(".*#","").split("/");
							// The greedy pattern removes everything through the last '#', and the
							// rest splits on '/' into key=value pairs. For
							// "...setupdone#authkey=abc/x=1", "abc" goes to LoginPrefs.setAuthkey,
							// the member type becomes "charge", and other pairs are ignored.
							for (String opt : opts) {
							String[] tmp = opt.split("=");
							if ("authkey".equals(tmp[0])) {
								LoginPrefs.setAuthkey(GuerrillaWebkit.this.ref, tmp[1]);
								LoginPrefs.setMemberType(GuerrillaWebkit.this.ref, "charge");
							}
							}
							return ForecastMain.class;
						}
						else if(url.startsWith("renvanix://renvanix.jp/billing")) {
							//WEBKITでの課金処理に飛ぶ
							return BillingSetup.class;
						}
						else if(url.startsWith("renvanix://renvanix.jp/cancellation")) {
							// 解除完了したのでゲリラチャージに戻る
							LoginPrefs.delAuthkey(GuerrillaWebkit.this.ref);
							// Cancellation deletes the stored key and marks the member as "free"
							// before returning to the forecast screen.
							LoginPrefs.setMemberType(GuerrillaWebkit.this.ref, "free");
							return ForecastMain.class;
						}
					}
				}
				// null covers both non-custom URLs and unknown custom names, which
				// shouldOverrideUrlLoading then lets the WebView load.
				return null;
			}
			@Override
			public void gotoContent(Class<?> claz) {
				// Finishing after the launch removes this web screen from the back stack, so Back
				// from the target screen does not return here.
				Intent intent = new Intent(GuerrillaWebkit.this.ref, claz);
				GuerrillaWebkit.this.ref.startActivity(intent);
				GuerrillaWebkit.this.ref.finish();
			}
       	};
       	webview.setWebViewClient(mwc);

       	
		//urlを読み込み
		webview.loadUrl(url);

	 }
	   // Never called when starting
	   @Override
	   public void onNewIntent(Intent intent) {
		   // Called whenever start multiple times
		    webview.clearCache(true);
		    // Clearing history keeps Back from reaching the earlier page once the new URL loads.
		    // Unlike onCreate, this overwrites akey and gtdfid even with null and leaves the
		    // titles unchanged.
		    webview.clearHistory();
		    
			Bundle bundle = intent.getExtras();
			
			if (bundle != null) {
				url = bundle.getString("url");
				if (GuerrillaMyPage.isDebug) Log.e("Webkit", "url = "+url);
				akey = bundle.getString("akey");
				gtdfid = bundle.getString("gtdfid");
				if(akey != null && akey.length() > 0) {
					url = String.format("%s?id=%s", url, akey);
				}
				if(gtdfid != null && gtdfid.length() > 0) {
					url = String.format("%s&gtdfid=%s", url, gtdfid);
				}
			}	
			webview.loadUrl(url);
	   }
	 @Override
	 public void onStart() {
		 super.onStart();
	 }
	 @Override
	 public void onResume() {
		 super.onResume();
		
	 }
	 @Override
	 public void onPause() {
		 super.onPause();
	 }
	 @Override
	 public void onStop() {
		 super.onStop();

			// Stops any page load still in progress once the screen is no longer visible.
			webview.stopLoading();
	        if(isFinishing()){
	        }

	 }
	 @Override
	 public void onDestroy() {
	     super.onDestroy();
	 }

	 /*
	  * グローアニメーション付きのボタンタッチ処理を設定します。
	  * @param   ref : ボタンを持つActivity
	  * @param   btnId : ボタンのリソースID
	  * @param   glowId : グローアニメーションを行う覆いかぶさる画像のリソースID
	  */
	 private void setGlow(Activity ref, int btnId, int glowId) {
	     // The glow image shows while the finger is down and hides on release. Returning false
	     // leaves the event to the button, so its onClick handler still fires.
	     final ImageView glow = (ImageView)ref.findViewById(glowId);
	     ref.findViewById(btnId).setOnTouchListener( new View.OnTouchListener(){
	         public boolean onTouch(View v, MotionEvent e) {
	             switch (e.getAction()) {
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
	 
	 /**
	  * Click handlers taking a View are bound from the layout; each opens its screen without
	  * finishing this one.
	  */
	 public void callAllCh(View myView) {
		 Intent intent = new Intent(this, All.class);
		 startActivity(intent);
	 }
	 
	 public void callMyCh(View myView) {
		 Intent intent = new Intent(this, My.class);
		 startActivity(intent);
	 }
	 
	 public void callGuerrillaMap(View myView) {
	   	Intent intent = new Intent(this, GuerrillaMain.class);
	   	startActivity(intent);
	 }
	 
	/**
	  * 終わる
	  */
	 public void finish(View myView){
		 finish();
	 }
	 
	 public void callNotification(View myView) {
		//ゲリラレーダー通知メールのアプリ内ブラウザ版
		startWebkit("http://notify.example/gtdf_notify/");
	 }
	 
	 public void startWebkit(String sUrl) {
			// The auth key is read from LoginPrefs on the first call and reused on later calls.
			if(authId==null) {
			authId = LoginPrefs.getAuthkey(this);
		}
			// Opens this activity again on the given address with fixed titles; the key becomes
			// the id parameter, as in onCreate.
			Intent intent = new Intent(this, GuerrillaWebkit.class);
			intent.putExtra("url", sUrl);
			intent.putExtra("title", "ゲリラ雷雨Ch.");
			intent.putExtra("title2", "マイページ");
			intent.putExtra("akey", authId);
			startActivity(intent);
	}
	 
	void startLocationService(){
			// Clears any earlier timer and listener first, so repeated starts do not stack them.
			stopLocationService();
			locman = (LocationManager)getSystemService(LOCATION_SERVICE);
			if(locman != null) {
				
			// Tries the network provider's last fix, then the GPS provider's, and starts a live
			// GPS request only when both are absent.
			Location loc =  locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc != null) {
				tmpLat = loc.getLatitude();
	        	tmpLon = loc.getLongitude();
			} else {
				loc =  locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if(loc != null) {
					tmpLat = loc.getLatitude();
		        	tmpLon = loc.getLongitude();
				} else {
					// Daemon timer ticking every second. The Handler belongs to the calling
					// thread, so the counting runs there. time is checked before it is
					// incremented, so the check first sees 30000 on the 31st tick, about 30 s
					// after the start, and stopLocationService then cancels both the timer and the
					// GPS request.
					locTimer = new Timer(true);
					time = 0;
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate( new TimerTask(){
						@Override
						public void run(){
							handler.post( new Runnable() {
								@Override
								public void run(){
									if(time != 1000 && time >= 30000){
										stopLocationService();
									}
//								  This can run in Ui Thread
									time += 1000;
								}
							});


						}
					}, 0, 1000);
					// The first delivered fix is stored and updates stop at once, so at most one
					// live GPS fix is taken.
					locListener = new LocationListener() {
						public void onLocationChanged(Location location) {

							if( location != null) {
				        		tmpLat = location.getLatitude();
				        		tmpLon = location.getLongitude();
							}
							stopLocationService();
						}
						public void onProviderDisabled(String provider) {
						}
						public void onProviderEnabled(String p) {
						}

						public void onStatusChanged(String provider,
								int status, Bundle extras) {
						}
					};
					// Asks for updates at most every 60000 ms with no minimum distance; the
					// listener removes itself after the first one.
					locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, (float)0, locListener);
				}
				}
			}
			
		}
	void stopLocationService(){
		// Each resource is released and nulled only if present, so a second call does nothing.
		if(locTimer != null){
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}
		if(locman != null){
			if(locListener != null){
				locman.removeUpdates(locListener);
				locListener = null;
			}
			locman = null;
		}
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false on key down leaves Back to onKeyUp, which finishes the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
        	
        	return false; // 親に渡す
		}
        return super.onKeyDown(keyCode, event);
    }
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Menu opens All. Back stops loading and finishes the activity rather than stepping back
        // through the WebView history.
        if (KeyEvent.KEYCODE_MENU == keyCode) {
            // オプションメニュー
        	Intent intent = new Intent(GuerrillaWebkit.this, All.class);
	    	startActivity(intent);
	    	
	    	return true; // 自分で処理する
        }else if (KeyEvent.KEYCODE_BACK == keyCode) {
        	// 終了処理

        	// ゲリラ雷雨Drに戻るのでwebviewを止め、ActivityをFinishします。
			webview.stopLoading();

			finish();
        	return true;
		}
        return super.onKeyUp(keyCode, event);
    }
	/**
	 * ダミーのボタンのイベント
	 */
	public void dummy(View myView) {
}
	/**
	 * JavaScript bridge: lat and lon return the network provider's current last-known fix when one
	 * exists. Otherwise they return the coordinates saved by startLocationService, or -9999 if
	 * none were saved.
	 */
	class JsObj {
	    private Context con;
	    public JsObj(Context con) {
	        this.con = con;
	    }

	    public double lat() {
	    	return getLatLon(true);
	    }

            public double lon() {
		return getLatLon(false);
	    }
	
	    /**
	     * isLat selects which coordinate is returned, and each call queries the network provider
	     * anew.
	     */
	    private double getLatLon(Boolean isLat) {
	    	LocationManager locman = (LocationManager)con.getSystemService(LOCATION_SERVICE);
	    	Location loc =  locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			double lat = tmpLat;
        	double lon = tmpLon;
		    if(loc != null) {
		    	lat = loc.getLatitude();
				lon = loc.getLongitude();
			}
			return isLat ? lat : lon;
	    }

	    // javascriptからbackで呼ばれる。補正の為、途中でbackが打たれる事が
	    // あるらしい。この場合、補正後に元ページに戻って貰う。不要かも。
	    public void back() {
	        // JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
	        runOnUiThread(new Runnable() {
	            public void run() {
	                if (null != webview) {
	                    webview.stopLoading();
	                    // Steps back only when the WebView has history; otherwise the call only
	                    // stops loading.
	                    if (webview.canGoBack()) webview.goBack();
	                }
	            }
	        });
	    }
	}
}
