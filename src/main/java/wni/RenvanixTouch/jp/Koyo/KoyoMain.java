/*
 * Hosts a channel page in a WebView, loaded with the stored auth key as its id parameter, and
 * handles the native side around it. Links with the app's custom prefix are caught in the
 * WebViewClient and mapped to an activity, which opens while this screen finishes. Some of those
 * links also store or remove the login auth key and member type. Toolbar buttons step through the
 * WebView history or open other screens, and the back key goes back in the page before closing.
 * The JsObj bridge answers the page's location queries, falling back on coordinates saved by
 * startLocationService.
 */
package wni.RenvanixTouch.jp.Koyo;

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
import android.view.View.OnTouchListener;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.My;
import wni.RenvanixTouch.jp.R;

public class KoyoMain extends Activity{
	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_koyo2011;
	public static final int ALL_CH_TITLE = R.string.all_koyo_name;
	public static final int ALL_CH_DESC = R.string.all_koyo_decs;
	private WebView webview;
	private MyWebViewClient mwc;

	KoyoMain ref = null;
	public KoyoMain(){
		ref = this;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.koyo_main);

		// 各種ボタンを登録
		setGlow(ref, R.koyo_web.button_back, R.koyo_web.BackGlow);
		setGlow(ref, R.koyo_web.button_forward, R.koyo_web.ForwardGlow);
		setGlow(ref, R.koyo_web.button_sendreport, R.koyo_web.ReportGlow);
		setGlow(ref, R.koyo_web.AllChBtn, R.koyo_web.AllChGlow);
		setGlow(ref, R.koyo_web.MyChBtn, R.koyo_web.MyChGlow);
		
		String url = String.format(
				"http://forecast-site.example/smart/koyo/?id=%s",
				LoginPrefs.getAuthkey(ref));

		// WebViewセットアップ
		webview = (WebView)findViewById(R.koyo_web.webview_area);
		// Clearing the cache keeps content cached from an earlier visit from being shown.
		webview.clearCache(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		// JavaScriptから呼び出すメソッドを定義したクラスをセット
		JsObj jo = new JsObj(this);
		// Exposes JsObj's public methods to the page's JavaScript under a fixed interface name,
		// which relies on JavaScript being enabled above.
		webview.addJavascriptInterface(jo, "wni");

		mwc = new MyWebViewClient(this){
			//アプリ内へのリンクを処理
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the link itself, and any URL that
				// getClassName cannot map is left to the WebView.
				boolean ret = false;
				Class<?> claz = getClassName(url);
				if (claz != null) {
					gotoContent(claz);
					ret = true;
				}
				return ret;
			}
			@Override
			public Class<?> getClassName(String url){
				if (url.startsWith("renvanix://renvanix.jp/")){
					//renvanix://renvanix.jp/xxxxでのリンクを処理
					String chname = url.replaceAll("renvanix://renvanix.jp/", "");

					// The text after the prefix is first tried as a channel name. The fixed names
					// below are compared against the full URL only when that yields no activity
					// class.
					Channel ch = new Channel(chname, false);
					if(ch != null && ch.klass != null){
						return ch.klass;
					}
					else if(url.equals("renvanix://renvanix.jp/sendreport")){
						return wni.RenvanixTouch.Report.SendReport.class;							
					}
					else if(url.equals("renvanix://renvanix.jp/soratomo")){ 
						return wni.RenvanixTouch.Smart.FakeTabHolder.class;
					}

					// アカウント登録エラーページ
					else if(url.equals("renvanix://renvanix.jp/reg_error")){
						return wni.RenvanixTouch.Help.AuKessai.class;
					}
					// アカウント解除エラーページ
					else if(url.equals("renvanix://renvanix.jp/rel_error")){
						return wni.RenvanixTouch.Help.AuCancelPayment.class;
					}

					//機能セットアップページ
					else if(url.equals("renvanix://renvanix.jp/guerrilla")){
						return wni.RenvanixTouch.jp.Guerrilla.GuerrillaMyPage.class;							
					}

					// ユーザ登録・ログイン完了ページ
					else if(url.startsWith("renvanix://renvanix.jp/setupdone")){
						// authkey を取り出して保存
						String[] ss = url.replaceFirst(".*#", "").split("/");
						for (String s : ss) {
							String[] s1 = s.split("=");
							if ("authkey".equals(s1[0])) {
								LoginPrefs.setAuthkey(ref, s1[1]);
								LoginPrefs.setMemberType(ref, "charge");
							}
						}
						return wni.RenvanixTouch.jp.Forecast.ForecastMain.class;							
					}
					//課金設定ページ
					else if(url.startsWith("renvanix://renvanix.jp/billing")){
						return wni.RenvanixTouch.WebKit.BillingSetup.class;
					}
					//サービス解約ページ
					else if(url.startsWith("renvanix://renvanix.jp/cancellation")){
						// Leaving the service removes the auth key and resets the member type to
						// "free" before the forecast screen opens.
						LoginPrefs.delAuthkey(ref);
						LoginPrefs.setMemberType(ref, "free");
						return wni.RenvanixTouch.jp.Forecast.ForecastMain.class;							
					}
				}
				return null;
			}
			
			@Override
			public void gotoContent(Class<?> claz){
				// Finishing here keeps the web screen out of the back stack behind the opened
				// activity.
				Intent i = new Intent(ref, claz);
				ref.startActivity(i);
				ref.finish();							
			}
		};

		webview.setWebViewClient(mwc);
		webview.loadUrl(url);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	//ボタンタッチ無効化対処
	private void setGlow(Activity ref, int btnId, int glowId){
		
		// Shows the glow image while the button is pressed and hides it on release. Returning
		// false leaves the event unconsumed, so the button's own click handling still runs.
		final ImageView glow = (ImageView)ref.findViewById(glowId); 
		View view = ref.findViewById(btnId);
		view.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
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

	//ボタン押した時の処理
	//  戻る
	public void onClickBack(View v){
		// Does nothing when there is no earlier page, unlike the back key, which then closes the
		// screen.
		if(webview.canGoBack()){
			webview.goBack();
		}
	}
	//  進む
	public void onClickForward(View v){
		if(webview.canGoForward()){
			webview.goForward();
		}
	}
	//  投稿ボタン
	public void onClickSendReport(View v){
	    Intent i = new Intent(this, KoyoSendReport.class);
	    Bundle b = new Bundle();
	    b.putString("auth", LoginPrefs.getAuthkey(this));
	    i.putExtras(b);
	    this.startActivity(i);
	}
	//  全国チボタン
	public void onClickAllCh(View v){
        Intent i = new Intent(this, All.class);
        this.startActivity(i);		
	}
	//  マイチボタン
	public void onClickMyCh(View v){
        Intent i = new Intent(this, My.class);
        this.startActivity(i);		
	}

    // 背景クリック時のダミーメソッド
    public void dummy(View v){}
    
    
	//画面遷移用処理
	public void finish(View v){
		this.finish();
	}

	//バックキー同タッチ
	public boolean onKeyDown(int keyCode, KeyEvent e){
		// Back is not handled on key down, so onKeyUp alone decides it: page history first, and
		// closing the screen only when there is none.
		return (KeyEvent.KEYCODE_BACK == keyCode) ? false : super.onKeyDown(keyCode, e);
	}
	public boolean onKeyUp(int keyCode, KeyEvent e){
		boolean ret = true;
	
		// Both the menu and back branches return true, so default key handling is skipped for
		// them.
		if(KeyEvent.KEYCODE_MENU == keyCode){
			Intent i = new Intent(this, All.class);
			this.startActivity(i);
		}else if (KeyEvent.KEYCODE_BACK == keyCode){
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
			    finish();
			}
	    } else {
			ret = super.onKeyUp(keyCode, e);	
		}
	
		return ret;
	}
	
  	//現在位置の問い合わせ関係
	private LocationManager locman;
	private LocationListener locListener;
	private Timer locTimer;
	private double tmpLat;
	private double tmpLon;
	private long time;
	
	/**
	 * Resets any earlier lookup, then fills tmpLat and tmpLon from the last network fix, or else
	 * the last GPS fix. With neither, it asks GPS for updates and runs a one-second timer. The
	 * first fix received, or the counter reaching 30000 ms (about thirty seconds), stops both
	 * through stopLocationService.
	 */
	void startLocationService() {
		stopLocationService();
		locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location loc;
		if (locman != null){
			//networkになければgpsから
			//ネットワーク経由で取得できれば即座に取得
			loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc != null){
				tmpLat = loc.getLatitude();
				tmpLon = loc.getLongitude();
				
			}else{
				//インターネット経由で取得できない場合はgps取得
				loc = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	
				if(loc != null){
					tmpLat = loc.getLatitude();
					tmpLon = loc.getLongitude();
				}else{
				
					//timerタスク追加
					locTimer = new Timer(true);
					time = 0;
					
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate(new TimerTask(){
						public void run(){
							// Posting through the handler runs the counter check on the thread
							// that called startLocationService instead of the timer's background
							// thread.
							handler.post(new Runnable(){
								public void run(){
									if(time != 1000){
										if(time >= 30000){
											stopLocationService();
										}
									}
									time += 1000;
								}
							});
						}
					}, 0, 1000);

					locListener = new LocationListener() {
						public void onLocationChanged(Location loc) {
							if (loc != null){
								tmpLat = loc.getLatitude();
								tmpLon = loc.getLongitude();
							}
							stopLocationService();
						}
						
						public void onStatusChanged(String provider, int status, Bundle extras) {
		
						}
						public void onProviderEnabled(String provider) {
		
						}
						public void onProviderDisabled(String provider) {
		
						}
					};
					locman.requestLocationUpdates(
						LocationManager.GPS_PROVIDER
						, 60000
						, 0
						, locListener);
				}
			}
		}
	}
	/**
	 * Each part is released only if present and then nulled, so a second call, or a call before
	 * any start, does nothing further.
	 */
	void stopLocationService() {
		if(locTimer != null){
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
	
	class JsObj{
		private Context con;
		 
		public JsObj(Context context){
			con = context;
		}

		// Javascriptから呼び出されるメソッドは必ずpublicで記述
		public double lat(){
			return getLatLon(true);
		}

		public double lon(){
			return getLatLon(false);
		}

		/**
		 * lat and lon each do a full lookup of their own. A current network fix wins; otherwise
		 * the coordinates saved by startLocationService are returned, which are 0 if it never
		 * stored a fix.
		 */
		private double getLatLon(Boolean isLat){
			LocationManager locman = (LocationManager)con.getSystemService(Context.LOCATION_SERVICE);
			double lat = 0;
			double lon = 0;

			Location loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if(loc != null){
				lat = loc.getLatitude();
				lon = loc.getLongitude();
			}else{
				lat = tmpLat;
				lon = tmpLon;
			}

			if(isLat){
				return lat;
			}else{
				return lon;
			}

		}

		public void back(){
			// JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
			runOnUiThread(new Runnable() {
				public void run() {
					if (webview != null) {
						// stopLoading runs even when there is no history to go back to, so the
						// call always halts a load in progress.
						webview.stopLoading();
						if(webview.canGoBack()) {
							webview.goBack();
						}
					}
				}
			});
		}
	}
}
