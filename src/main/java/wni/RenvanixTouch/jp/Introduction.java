package wni.RenvanixTouch.jp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.WeathernewsTouch.MyWebViewClientForKakin;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WebKit.BillingSetup;
import wni.RenvanixTouch.WebKit.Notification;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Member.MemberMain;

public class Introduction extends Activity{
	private LocationManager locman;
	private Timer locTimer;
	private long time;
	private double tmpLat,tmpLon;
	private LocationListener locListener;

	private String baseURL = "file:///android_asset/intro.html";
	private String url = null;
	private WebView webview = null;

	private String authId = null;

	private TextView overtitle,overtitle2;
	private Button leftbutton;

	Introduction ref = this;

	private String carrier;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carrier = LoginPrefs.getCarrier(ref);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webkit_only_top_bar);
		startLocationService();

		overtitle=(TextView)findViewById(R.webkit.over_title);
		overtitle2=(TextView)findViewById(R.webkit.title);
		leftbutton=(Button)findViewById(R.id.pollen_mypage_close);

		Intent intent = getIntent();
		intent.getExtras();
		overtitle.setText("はじめての方");
		overtitle.setTextSize(18);
		overtitle2.setVisibility(View.GONE);

		webview = (WebView) findViewById(R.id.WebViewArea);
		webview.clearCache(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);

		final JsObj jo = new JsObj(Introduction.this);

		webview.setWebViewClient(new MyWebViewClientForKakin(Introduction.this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// コンテンツのクラス名が取得出来ればその画面へ遷移する
				boolean handled = false;
				Class<?> claz = getClassName(url);

				if (claz != null) {
					gotoContent(claz);
					handled = true;
				}

				return handled;
			}

			// 遷移先のないURLの場合はnullを返す
			public Class<?> getClassName(String url) {
				Class<?> className = null;

				if (url.endsWith("docomo_finish_cancellation.cgi")) {
					// 解約完了ページはそのまま表示する
				}
				else
				if(url.endsWith("kddi_finish_cancellation.cgi")) {
					// 解約完了ページはそのまま表示する
				}
				else
				if (url.startsWith("http://renvanix.jp/s/")) {
					className = MemberMain.class;	//member
				} else if (url.startsWith("http://push.renvanix.jp/s/")) {
					className = Notification.class;	// notification
				} else if (url.startsWith("renvanix://renvanix.jp/")) {
					String str = url.replaceAll("renvanix://renvanix.jp/", "");
					Channel ch = new Channel(str, false);
					if (ch != null && ch.klass != null) {
						className = ch.klass;
					} else {
						if(url.equals("renvanix://renvanix.jp/sendreport")){
	    					className = SendReport.class;
	    				}else if(url.equals("renvanix://renvanix.jp/soratomo")){
	    					className = FakeTabHolder.class;
	    				}else if(url.equals("renvanix://renvanix.jp/reg_error")){
							className = AuKessai.class;
	    				}else if(url.equals("renvanix://renvanix.jp/rel_error")){
	    					className = AuCancelPayment.class;
	    				}
	    				// 会員登録後Forecastへ。
	    				else if(url.startsWith("renvanix://renvanix.jp/setupdone")) {
	    					// 会員登録時のauthkeyをParse
	    					str = url.replaceFirst(".*#", "");
	    					String[] suid = str.split("/");
	    					for (String s : suid) {
	    						String[] s1 = s.split("=");
	    						if ("authkey".equals(s1[0])) {
	    							LoginPrefs.setAuthkey(ref, s1[1]);
	    							LoginPrefs.setMemberType(ref, "charge");
	    						}
	    					}
	    					// ForecastMainへLOGIN
	    					className = ForecastMain.class;
	    				}
	    				// 購読シーケンス後のコールバック
	    				else if(url.startsWith("renvanix://renvanix.jp/billing")){
	    					if (carrier.equals("ADDC")) {
	    						str = url.replaceAll("renvanix://renvanix.jp/billing?","");
	    						if(str !=null){
	    							String[] s = str.split("=");
	    							LoginPrefs.setSuidVer(ref, s[1]);
	    						}
	    					}
	    	            	className = BillingSetup.class;
	    				}
	        			// 解約（authkeyをクリアして無料会員に戻す）
	    				else if (url.startsWith("renvanix://renvanix.jp/cancellation")) {
	    					LoginPrefs.delAuthkey(ref);
	    					LoginPrefs.setMemberType(ref, "free");
	    					LoginPrefs.setApkVer(ref, Util.getVersionNumber("ver.", ref));
	    					className = ForecastMain.class;
	    				}
					    // ログイン画面
	                    else if (url.startsWith("renvanix://renvanix.jp/login")) {
	                    	LoginPrefs.setMemberType(ref, "free");
	                    	LoginPrefs.setApkVer(ref, Util.getVersionNumber("ver.", ref));
	                    	className = MemberMain.class;
	                    }
					}
				}
				return className;
			}

			// コンテンツ画面を開く
			public void gotoContent(Class<?> claz) {
				Intent i = new Intent(ref, claz); // ちゃんとクラスが存在するか注意
				i.setFlags(android.R.id.background);
				ref.startActivity(i);
				Introduction.this.finish();
			}
		});
		webview.addJavascriptInterface(jo, "wni");
	}

	public void onResume() {
		super.onResume();

		authId = LoginPrefs.getAuthkey(ref);
		url = String.format(baseURL, authId);
		webview.loadUrl(url);
	}

	public void finish(View v) {
		LoginPrefs.setMemberType(ref, "free");
		LoginPrefs.setApkVer(Introduction.this, Util.getVersionNumber("ver.", Introduction.this));
		Intent i = new Intent(Introduction.this,ForecastMain.class);
		startActivity(i);
		finish();
	}

	// 現在地の取得
	void startLocationService() {
		stopLocationService();
		locman = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		if (locman != null) {
			Location loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (loc != null) {
				tmpLat = loc.getLatitude();
				tmpLon = loc.getLongitude();
			}
			else {
				loc = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (loc != null) {
					tmpLat = loc.getLatitude();
					tmpLon = loc.getLongitude();
				}
				else {
					locTimer = new Timer(true);
					time = 0;
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate(
						new TimerTask() {
							@Override
							public void run() {
								handler.post(
									new Runnable() {
										@Override
										public void run() {
											if (time == 1000)
												;
											else
											if (time >= 30000)
												stopLocationService();
											time += 1000;
										}
									}
								);
							}
						}, 0, 1000);
					locListener = new LocationListener() {
						@Override
						public void onLocationChanged(Location loc) {
							if (loc != null) {
								tmpLat = loc.getLatitude();
								tmpLon = loc.getLongitude();
							}
							stopLocationService();
						}
						@Override
						public void onProviderDisabled(String provider) {}
						@Override
						public void onProviderEnabled(String provider) {}
						@Override
						public void onStatusChanged(String provider, int status, Bundle extras) {}
					};
					locman.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60000, 0, locListener);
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
			locman = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return (4 == keyCode)? false : super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if(82 == keyCode)
		{
			startActivity(new Intent(this, All.class));
		}
		else if(4 == keyCode)
		{
			this.stopLocationService();
			finish();
		}
		else
		{
			return super.onKeyUp(keyCode, event);
		}

		return true;
	}

	class JsObj {
		private Context con = null;
		public JsObj(Context obj){
			con = obj;
		}
		public double lat(){
			return getLatLon(true);
		}
		public double lon(){
			return getLatLon(false);
		}
		private double getLatLon(Boolean isLat){
			LocationManager mLM = (LocationManager)con.getSystemService(Context.LOCATION_SERVICE);
			Location loc = mLM.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			double la = 0,lo = 0;
			if(loc != null){
				la = loc.getLatitude();
				lo = loc.getLongitude();
			}
			else {
				la = tmpLat;
				lo = tmpLon;
			}

			return (isLat ? la : lo);
		}
	}
}
