/*
 * Shows a billing or membership page in a WebView. The URL is built from Intent extras and the
 * stored carrier code, and the same Activity rebuilds it for each new Intent through onNewIntent.
 * Cookies are handled by a CookieSyncManager started in onCreate, with sync called on pause and
 * stopSync on resume. Custom-scheme links and two http prefixes are mapped to an Activity class;
 * that Activity is started and this screen finishes. Setup, billing, login and cancellation links
 * write login preferences on the way, and cancellation also stops the AutoGPS service. Back closes
 * the screen instead of walking page history.
 */
package wni.RenvanixTouch.WebKit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import wni.WeathernewsTouch.AutoGPS.AutoGPSService;
import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.WeathernewsTouch.MyWebViewClientForKakin;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.Member.MemberMain;
import wni.WeathernewsTouch.jp.R;

public class Billing extends Activity {
	private TextView overtitle;
	private TextView title;
	private Button closeButton;
	private WebView webview = null;
	private CookieSyncManager cmanager;
	private String url;
	private String authkey;
	private String carrier;
	/**
	 * Read from the extras with default false; for carrier codes other than ADEZ and ADDC it
	 * decides whether the id parameter is appended.
	 */
	private Boolean checkauth;
	private MyWebViewClient mwc;
	private AlertDialog.Builder alert;

	/**
	 * When true, built and intercepted URLs are logged at error level.
	 */
	private Boolean isDebug = false;

	final Billing ref = this;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webkit_only_top_bar);

		// Created and started before any page loads so that onPause and onResume have a manager to
		// call.
		cmanager = CookieSyncManager.createInstance(this);
		cmanager.startSync();

		overtitle = (TextView) findViewById(R.webkit.over_title);
		title = (TextView) findViewById(R.webkit.title);
		closeButton = (Button) findViewById(R.id.pollen_mypage_close);
		closeButton.setVisibility(View.GONE);

		Intent intent = getIntent();
		startWebView(intent);
	}

	/**
	 * A new Intent rebuilds the URL and reloads the existing WebView; a null Intent is ignored.
	 */
	protected void onNewIntent(Intent i){
		if(i!=null)startWebView(i);
	}

	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
		cmanager.stopSync();
	}

	public void onPause() {
		super.onPause();
		cmanager.sync();
	}

	public void onStop() {
		super.onStop();
		webview.stopLoading();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The URL is built only when extras exist; without extras the url field keeps its previous
	 * value, which is null on the first call. ADEZ setup pages get either the at value or the id
	 * and password pair, and other ADEZ pages get id and an optional membertype.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public void  startWebView(Intent i) {

		carrier = LoginPrefs.getCarrier(this);

		Bundle bundle = i.getExtras();
		if (bundle != null) {
			//Webkitに遷移する時の遷移先へのリンク
			url = bundle.getString("url");
			authkey = bundle.getString("authkey");
			String mtype = bundle.getString("member");
			checkauth = bundle.getBoolean("checkauth", false);

			if (carrier.equals("ADEZ")) {

				if (bundle.getString("type").equals("setup")) {
					String at = bundle.getString("at");
					// For example, url 'U' with no at, auoneid 'i' and auonepw 'p' gives
					// 'U?a=i&p=p'; with at 't' it gives 'U?at=t'.
					if (at == null) {
						String auoneid = bundle.getString("auoneid");
						String auonepw = bundle.getString("auonepw");
						url += "?a=" + auoneid + "&p=" + auonepw;
					}else {
						url += "?at=" + at;
					}
				}else {
					//Auの場合、idとmembertypeをurlに含める
					if (mtype != null) url += "?id=" + authkey + "&membertype=" + mtype;
					else url += "?id=" + authkey;
					if (isDebug) Log.e("Billing", "cancel url = " + url);
				}
			} else if (carrier.equals("ADDC")) {
				//ドコモの場合、auと同じ形のURLとする
				if (authkey != null) url += "?id=" + authkey;
			} else {
				if (checkauth) url += "?id=" + authkey;
			}

			if (isDebug) Log.e("Billing", "url = " + url);

			//Webkit上部に表示されるタイトル
			overtitle.setText(bundle.getString("overtitle"));
			// Hides the over-title line when the extra is empty or missing, so no blank row is
			// left above the title.
			if (overtitle.length() == 0) overtitle.setVisibility(View.GONE);

			//タイトルバーの表示
			title.setText(bundle.getString("title"));

		}

		webview = (WebView) findViewById(R.id.WebViewArea);
		//ブラウザのキャッシュを削除
		webview.clearCache(true);
		//スクロールバーのスタイルを設定
		webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		//JavaScriptの有効化
		webview.getSettings().setJavaScriptEnabled(true);

	    //setWebViewClientにMyWebViewClientForKakinを登録
		webview.setWebViewClient(new MyWebViewClientForKakin(this) {
	    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    		boolean res = false;
	    		Class<?> claz = getClassName(url);
	    		if (claz!= null) {
	    			gotoContent(claz);
	    			res = true;
	    		}
	    		return res;
	    	}

	    	@SuppressWarnings("deprecation")
			public Class<?> getClassName(String url) {
	    		if (isDebug) Log.e("SUID", "url = " + url);
	    		// These finished pages are shown rather than intercepted because this test comes
	    		// before every prefix test below.
	    		if (url.endsWith("docomo_finish_cancellation.cgi") || url.endsWith("kddi_finish_cancellation.cgi")) {
	    			;//キャンセル画面
	    		}else if (url.startsWith("http://renvanix.jp/s/")) {
	    			return MemberMain.class;
	    		}else if (url.startsWith("http://push.renvanix.jp/s/")) {
	    			return Notification.class;
	    		}else if (url.startsWith("renvanix://renvanix.jp/")) {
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
	    			} else if (url.startsWith("renvanix://renvanix.jp/setupdone")) {
	    				String ss[] = url.replaceFirst(".*#", "").split("/");
	    				for (String s : ss) {
	    					String s1[] = s.split("=");
	    					if ("authkey".equals(s1[0])) {
	    						LoginPrefs.setAuthkey(ref, s1[1]);
	    						LoginPrefs.setMemberType(ref, "charge");
	    					}
	    				}
	    				return ForecastMain.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/billing")) {
	    				//ドコモの場合、課金のsuidをprefsへ格納する

	 				    if (carrier.equals("ADDC")) {
	 				    	if (isDebug) Log.e("SUID", "url = " + url);
	 				    	String id = url.replaceAll("renvanix://renvanix.jp/billing?", "");
	 				    	if (isDebug) Log.e("SUID", "id = " + id);
	 				    	if (id != null) {
	 				    		String[] suid = id.split("=");
	 				    		if (isDebug) Log.e("SUID", "suid = " + suid[0] + "  " + suid[1]);
	 				    		// Only for carrier ADDC, the text after the first '=' in the
	 				    		// remaining string is stored as the suid preference.
	 				    		LoginPrefs.setSuidVer(ref, suid[1]);
	 				    	}
	    				}
	 				    All.setIsXml(false);
	    				return BillingSetup.class;

	    			} else if (url.startsWith("renvanix://renvanix.jp/cancellation")) {
	    				// Cancellation removes the key, sets member type free, records the current
	    				// app version, turns AutoGPS off in preferences and stops the AutoGPS
	    				// service, all before the forecast screen opens.
	    				All.setIsXml(false);
	    				LoginPrefs.delAuthkey(ref);
	    				LoginPrefs.setMemberType(ref, "free");
	    				LoginPrefs.setApkVer(ref, Util.getVersionNumber("ver.", ref));	//最新バージョンに書き換える
	    				LoginPrefs.setAutoGPS(ref, "off");

	    				All.setIsXml(false);

	    				//AutoGPSServiceを停止する
	    				Intent stopintent = new Intent(ref, AutoGPSService.class);
	    	 			stopService(stopintent);


	    				return ForecastMain.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/smart_cancellation")) {
	    				// Only the member type changes here; the stored auth key is kept.
	    				LoginPrefs.setMemberType(ref, "smartpass");
	    				return ForecastMain.class;
	    			} else if (url.startsWith("renvanix://renvanix.jp/login")) {
	    				if (carrier.equals("ADDC") ) {
	 				    	if (isDebug) Log.e("SUID", "url = " + url);
	 				    	String id = url.replaceAll("renvanix://renvanix.jp/login?", "");
	 				    	if (isDebug) Log.e("SUID", "id = " + id);
	 				    	if (id != null) {
	 				    		String[] suid = id.split("=");
	 				    		if (isDebug) Log.e("SUID", "suid = " + suid[0] + "  " + suid[1]);
	 				    		LoginPrefs.setSuidVer(ref, suid[1]);
	 				    	}
	    				}
	 				    return MemberMain.class;
	    			}
	    		}
	    		return null;
	    	}

	    	// Starts the target and finishes this screen, so the billing page is not left on the
	    	// back stack.
	    	public void gotoContent(Class<?> claz) {
	    		Intent i2 = new Intent(ref, claz);
	    		i2.setFlags(android.R.id.background);
	    		ref.startActivity(i2);
	    		finish();
	    	}

	    });

	    //指定URLをWebkitで表示
	    webview.loadUrl(url);
	}

	public void finish(View v) {
		finish();
	}
	/**
	 * Back is consumed on key down so the default behaviour does not run; onKeyUp closes the
	 * screen.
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
		// Menu is consumed with no action; Back finishes at once without visiting WebView history.
		boolean res = true;
		if (KeyEvent.KEYCODE_MENU == keyCode) {

		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			//Webkitは戻るを出来なくさせる
			finish();
		} else {
			res = super.onKeyUp(keyCode, e);
		}
		return res;
	}
}
