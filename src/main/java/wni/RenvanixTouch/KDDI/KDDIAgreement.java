/*
 * Shows a bundled agreement page in a WebView and sends the user on when they agree or decline. A
 * custom WebView client turns renvanix links into app screens, sometimes writing login preferences
 * on the way. It also hands links with an opensafari prefix to outside apps as http links.
 * Agreeing checks the stored member type: smartpass-style members go through doui, which may first
 * confirm the stored auth key with a server, and all others go straight to gotoForecast. Both
 * paths show a non-cancelable dialog when UA.getMA returns null. A JavaScript bridge named wni
 * lets the page read a location and step back in WebView history, falling back on coordinates
 * cached by startLocationService.
 */
package wni.RenvanixTouch.KDDI;

import android.app.Activity;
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.WebKit.BillingSetup;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Guerrilla.GuerrillaMyPage;
import wni.RenvanixTouch.jp.R;
import wni.RenvanixTouch.jp.Splash;

public class KDDIAgreement extends Activity {

	private WebView webview;
	private MyWebViewClient mwc;
	private Boolean isDebug = false;
	/**
	 * Points at this activity so the anonymous WebView client can build intents and write
	 * preferences with it; it is set in the constructor.
	 */
	KDDIAgreement ref = null;
	/**
	 * Location state shared by startLocationService and stopLocationService; stop nulls each of
	 * these so a later start begins fresh.
	 */
	private LocationManager locman;
	private LocationListener locListener;
	private Timer locTimer;
	/**
	 * Milliseconds counted by the location timer; reset to 0 on each start and raised by 1000 per
	 * tick.
	 */
	private long time;

	/**
	 * Labels for the two buttons of the dialog shown when UA.getMA returns null; the negative one
	 * restarts from Splash.
	 */
	private static final String  BUTTON_OK = "無料で使う";
	private static final String  BUTTON_CANCEL = "再取得";

	public KDDIAgreement() {
		super();
		ref = this;
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.kddi_agreement);

        String url = "file:///android_asset/kddi_agreement.html";

		webview = (WebView) findViewById(R.id.WebViewArea);
		// Drops cached content so the bundled page is read fresh each time the screen is created.
		webview.clearCache(true);
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		JsObj jo = new JsObj(this);
		// Exposes JsObj to page scripts under the name wni, so the page can call lat, lon and
		// back; this relies on JavaScript being enabled above.
		webview.addJavascriptInterface(jo, "wni");
		mwc = new MyWebViewClient(this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Resolved before any prefix test, so the preference writes in getClassName for
				// setupdone and cancellation links happen as soon as such a link is clicked.
				Class<?> claz = getClassName(url);
				// url の "opensafari" を "http" に変換して外部アプリで開く
				if(url.startsWith("opensafari")) {
					String openUrl = url.replaceAll("opensafari", "http");
					if(url.endsWith(".mp3")) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(openUrl), "audio/*");
						startActivity(it);
					}else if (url.endsWith(".mp4") || url.endsWith(".m4v") || url.endsWith(".3gp")) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(openUrl), "video/*");
						startActivity(it);
					}else {
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(openUrl));
						startActivity(i);
					}
					// Returning true keeps the WebView from loading the link itself.
					return true;
				}else if(url.startsWith("http://pass.auone.jp/terms/")) {
					// Terms links open the resign-site URL from resources in an external viewer,
					// not the clicked URL.
					gotoBrowser();
		    		return true;
				}else if(claz != null) {
					gotoContent(claz);
					return true;
				}
				else {
					// False lets the WebView load anything unmatched, including renvanix links
					// that resolve to no class.
					return false;
				}
			}

			@Override
			public Class<?> getClassName(String url) {

				if (url.startsWith("renvanix://renvanix.jp/")) {
					// The rest of the URL after the prefix is taken as the channel name.
					String chname = url.replaceAll("renvanix://renvanix.jp/", "");
					Channel ch = new Channel(chname, false);
					// A channel with a class wins; otherwise the fixed URLs below are tried in
					// order, so a name that is also a channel never reaches them.
					if (ch != null && ch.klass != null) {
						return ch.klass;
					} else if (url.equals("renvanix://renvanix.jp/sendreport")) {
						return SendReport.class;
					} else if (url.equals("renvanix://renvanix.jp/soratomo")) {
						return FakeTabHolder.class;
					} else if (url.equals("renvanix://renvanix.jp/reg_error")) { // AU登録エラー
						return AuKessai.class;
					} else if (url.equals("renvanix://renvanix.jp/rel_error")) { // AU解約エラー
						return AuCancelPayment.class;
					} else if (url.equals("renvanix://renvanix.jp/guerrilla")) {
						return GuerrillaMyPage.class;
					} else if (url.startsWith("renvanix://renvanix.jp/setupdone")) {
						// Drops everything up to the last '#', since the pattern is greedy, then
						// splits key=value pairs on '/'; e.g. a fragment authkey=abc/x=1 stores
						// abc as the auth key and sets the member type to charge.
						String[] ss=url.replaceFirst(".*#","").split("/");
						for(String s : ss ) {
							String[] s1=s.split("=");
							if ( "authkey".equals(s1[0])) {
								LoginPrefs.setAuthkey(ref,s1[1]);
								LoginPrefs.setMemberType(ref,"charge");
							}
						}
						return ForecastMain.class;
					} else if (url.startsWith("renvanix://renvanix.jp/billing")) {
						return BillingSetup.class;
					} else if (url.startsWith("renvanix://renvanix.jp/cancellation")) {
						// Cancellation clears the auth key and resets the member type to free
						// before the forecast opens.
						LoginPrefs.delAuthkey(ref);
						LoginPrefs.setMemberType(ref, "free");
						return ForecastMain.class;
					}
				}
				return null;
			}

			@Override
			public void gotoContent(Class<?> claz) {
				// Starts the target screen from the outer activity without finishing it, so this
				// page stays underneath.
				Intent i = new Intent(ref, claz);
				ref.startActivity(i);
			}

			public void gotoBrowser() {
				String url = getString(R.string.url_au_resignsite);

				// Uri を作成
				Uri uri = Uri.parse(url);

				// インテントでビューアを使う宣言をして、　インテントを開始
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(i);
			}
		};


		webview.setWebViewClient(mwc);
		webview.loadUrl(url);
    }

	public void onResume(){
		super.onResume();
		Log.i("agree", "onResume");

	}

	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Asks the billing server whether the stored auth key is accepted and returns true only when
	 * the JSON reply's auth field equals OK. It makes up to three attempts: a reply without OK
	 * just uses up a try, while an exception sleeps 500 ms after the first failure and 3000 ms
	 * after the second. All of this runs synchronously on the calling thread.
	 */
	private Boolean connectUrl(){
		Boolean result = false;
		String countFormat = "https://service.example/android/billing/acct_agreement2.cgi?id=%s";
		String furl = String.format(countFormat, LoginPrefs.getAuthkey(ref));

		int tries = 3;
		while (tries > 0) {
			try {
				String strData = Util.getStringFromUrl(furl);
				JSONObject data = (JSONObject) new JSONTokener(strData)
						.nextValue();
				if (isDebug)
					Log.e("KDDI", "url = " +furl+" data =" + data);

				if (Util.getStringFromJSONObject(data, "auth").equals("OK")) {
					result = true;
					// Set to 0 so the decrement below makes it -1 and the loop ends at once.
					tries = 0;
				}
				tries--;
			} catch (Exception e) {
				Log.e("Unexpected exception", e.toString());
				tries--;
				// tries is already decremented here: 2 means the first attempt failed, 1 the
				// second, and after the third failure the loop simply ends.
				if (tries == 2) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException ie) {
						ie.printStackTrace();
					}
				} else {
					if (tries == 1) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException ie) {
							ie.printStackTrace();
						}
					}
				}

			}

		}
		return result;
	}
	private void gotoNext(){
	}
	/**
	 * Starts ForecastMain and finishes this activity so it leaves the back stack.
	 */
	private void gotoForecast2(String memtype) {
		Log.i("agree", "gotoForecast2");
		Intent i1 = new Intent(this, ForecastMain.class);
		startActivity(i1);
		this.finish();
	}

	/**
	 * Agree path for smartpass-style members. If an auth key is stored, it is first checked with
	 * connectUrl, and then the agreement flag is set to yes. With a non-null ID from UA.getMA,
	 * mob300, mob100 and smart smartpass members get ChargeNotice, and plain smartpass falls
	 * through to gotoForecast.
	 */
	private void doui(String memtype) {
		Boolean connected = false;
		// 接続チェック
		if (LoginPrefs.getAuthkey(KDDIAgreement.this) != null) {
			connected = connectUrl();
		}
		LoginPrefs.setAgreement(KDDIAgreement.this, "yes");

		String ma = UA.getMA(KDDIAgreement.this);
		if (ma == null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			String dialogTitle = getString(R.string.kddi_auoneid_notget);
			String dialogMessage = getString(R.string.kddi_auoneid_notget_message);
			// Not cancelable, so the user must pick one of the two buttons.
			alert.setMessage(dialogMessage).setCancelable(false);
			alert.setTitle(dialogTitle);
			alert.setPositiveButton(KDDIAgreement.BUTTON_OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int idx) {
					// Member type is read again from preferences at click time instead of using
					// the parameter.
					String memtype = LoginPrefs.getMemberType(KDDIAgreement.this);
					Log.i("agree", "gotoNext : "+memtype);

					if (memtype.equals("mob300_smartpass")
							|| memtype.equals("mob100_smartpass")
							|| memtype.equals("smart_smartpass")) {
						Intent i1 = new Intent(KDDIAgreement.this, ChargeNotice.class);
						startActivity(i1);
					} else {
						Intent di = new Intent(KDDIAgreement.this,ForecastMain.class);
						startActivity(di);
					}
					KDDIAgreement.this.finish();
				}
			});
			alert.setNegativeButton(KDDIAgreement.BUTTON_CANCEL, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int idx) {
					Intent di = new Intent(KDDIAgreement.this, Splash.class);
					startActivity(di);
					KDDIAgreement.this.finish();
				}
			});
			alert.show();

		} else {
			if (memtype != null
					&& (memtype.equals("mob300_smartpass")
							|| memtype.equals("mob100_smartpass") || memtype
							.equals("smart_smartpass"))) {
				Intent i = new Intent(this, ChargeNotice.class);
				startActivity(i);
				finish();
			} else {

				gotoForecast(memtype);
			}
		}

	}
	/**
	 * Sets the agreement flag, then opens ForecastMain when UA.getMA yields a value. When it is
	 * null, it shows the same dialog as doui, whose OK button still routes the three smartpass
	 * kinds to ChargeNotice.
	 */
	private void gotoForecast(String memtype){

		String ma = UA.getMA(KDDIAgreement.this);
		LoginPrefs.setAgreement(KDDIAgreement.this, "yes");
		if (ma == null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			String dialogTitle = getString(R.string.kddi_auoneid_notget);
			String dialogMessage = getString(R.string.kddi_auoneid_notget_message);
			alert.setMessage(dialogMessage).setCancelable(false);
			alert.setTitle(dialogTitle);
			alert.setPositiveButton(KDDIAgreement.BUTTON_OK, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int idx) {
					String memtype = LoginPrefs.getMemberType(KDDIAgreement.this);
					Log.i("agree", "gotoNext : "+memtype);

					if (memtype != null && (memtype.equals("mob300_smartpass")
							|| memtype.equals("mob100_smartpass")
							|| memtype.equals("smart_smartpass"))) {
						Intent i1 = new Intent(KDDIAgreement.this, ChargeNotice.class);
						startActivity(i1);
					} else {
						Intent di = new Intent(KDDIAgreement.this, ForecastMain.class);
						startActivity(di);
					}
					dialog.cancel();
					KDDIAgreement.this.finish();
				}});
			alert.setNegativeButton(KDDIAgreement.BUTTON_CANCEL,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int idx) {
							Intent di = new Intent(KDDIAgreement.this,
									Splash.class);
							startActivity(di);
							KDDIAgreement.this.finish();
						}
					});
			alert.show();
		}else{
			Intent i = new Intent(this, ForecastMain.class);
			startActivity(i);
			finish();
		}

	}
	/**
	 * Takes a View, as a layout click handler does. A null or non-smartpass member type goes to
	 * gotoForecast, and the four smartpass kinds, plain smartpass included, go through doui.
	 */
	public void onClickDoui(View v) {
		String memtype = LoginPrefs.getMemberType(this);
		if(memtype != null){
			if (!memtype.equals("smartpass")
					&& !memtype.equals("mob300_smartpass")
					&& !memtype.equals("mob100_smartpass")
					&& !memtype.equals("smart_smartpass")) {
				gotoForecast(memtype);
			} else {
				doui(memtype);
			}
		}else{
			gotoForecast(memtype);
		}
	}

	/**
	 * Asks for confirmation: yes finishes this activity, while cancel only closes the dialog and
	 * leaves the agreement page up.
	 */
	public void onClickNo(View v) {

		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		String dialogTitle = getString(R.string.kddi_kiyaku_cancel);

		alert.setTitle(dialogTitle);

		alert.setPositiveButton("はい", (new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int idx) {
				dialog.cancel();
				finish();
			}
		}));
		alert.setNegativeButton("キャンセル",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int idx) {
						dialog.cancel();
					}
				});
		alert.show();
	}

	public void finish(View v) {
		finish();

	}

	// キーイベントを受け取る
	// 戻るボタンを無効にする
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean bRet = false;

		// BACK is not passed to super, so the default back action never starts here and onKeyUp
		// decides instead.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			bRet = false;
		} else {
			bRet = super.onKeyDown(keyCode, e);
		}
		return bRet;
	}

	// キーイベントを受け取る
	// 戻るボタンを押すとwebviewで戻るとアプリを終了させる
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean bRet = true;

		// MENU is swallowed by returning true.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			return bRet;

		} else if (KeyEvent.KEYCODE_BACK == keyCode) { // 戻るボタン
			// Back steps through page history first and finishes the activity only when none is
			// left.
			if (webview.canGoBack()) {
				webview.goBack();
				return bRet;
			} else {
				finish();
			}
		} else {
			bRet = super.onKeyUp(keyCode, e);
		}
		return bRet;
	}

	/**
	 * Last coordinates stored by startLocationService; they stay 0 until a fix is stored and serve
	 * as the fallback for JsObj.
	 */
	private double tmpLat, tmpLon;
	/**
	 * 位置情報取得のサービスを開始する
	 */
	void startLocationService() {
		// Clears any earlier timer and listener first so repeated starts do not pile up.
		stopLocationService();

		// get Latitude and longitude
		locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locman != null) {
			// Tries the network provider's last fix, then GPS; it waits for live updates only when
			// both are null.
			Location location = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			if (location != null) {
				tmpLat = location.getLatitude();
				tmpLon = location.getLongitude();
			} else {
				location = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					tmpLat = location.getLatitude();
					tmpLon = location.getLongitude();
				} else {
					locTimer = new Timer(true);
					time = 0;
					// Created on the calling thread, so each tick's work runs on that thread's
					// looper and time is only touched there.
					final Handler handler = new Handler();
					locTimer.scheduleAtFixedRate(new TimerTask() {
						public void run() {
							handler.post(new Runnable() {
								public void run() {
									// time is checked before it grows, so the wait stops on the
									// tick where time reads 30000, about 30 s after the start.
									if (time != 1000 && time >= 30000) {
										stopLocationService();
									}
									time += 1000;
								}
							});
						}
					}, 0, 1000);

					locListener = new LocationListener() {
						public void onLocationChanged(Location location) {
							// 座標が取得できたら位置情報リスナーを解除する
							if (location != null) {
								tmpLat = location.getLatitude();
								tmpLon = location.getLongitude();
							}
							// Stops after the first update, so only one fix is taken.
							stopLocationService();
						}

						public void onProviderDisabled(String provider) {
						}

						public void onProviderEnabled(String provider) {
						}

						public void onStatusChanged(String provider, int status,
								Bundle extras) {
						}
					};

					// Requests GPS updates at most every 60 s with no minimum distance; the timer
					// above caps the wait.
					locman.requestLocationUpdates("gps", 60*1000, 0, locListener);
				}
			}
		}
	}

	/**
	 * 位置情報のサービスを終了する
	 */
	void stopLocationService() {
		// Each part is null-checked, so calling this with nothing running does nothing.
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
			// locman is nulled too, so a later start fetches it again.
			locman = null;
		}
	}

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
		 * Reads the network provider's last fix on every call; if there is none, it returns the
		 * cached tmpLat or tmpLon, which is 0 when nothing was ever stored.
		 */
		private double getLatLon(Boolean isLat) {
			LocationManager locman = (LocationManager) con.getSystemService(Context.LOCATION_SERVICE);
			Location location = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			double latlon = 0;
			if (location != null) {
				latlon = (isLat ? location.getLatitude() : location.getLongitude());
			} else {
				latlon = (isLat ? tmpLat : tmpLon);
			}
			return latlon;
		}

		public void back() {
			// JavaScriptブリッジのスレッドから呼ばれるため、WebViewの操作はUIスレッドで行う
			runOnUiThread(new Runnable() {
				public void run() {
					if (KDDIAgreement.this.webview != null) {
						// Stops the current load before stepping back in history.
						KDDIAgreement.this.webview.stopLoading();
						if (KDDIAgreement.this.webview.canGoBack()) {
							KDDIAgreement.this.webview.goBack();
						}
					}
				}
			});
		}
	}
}
