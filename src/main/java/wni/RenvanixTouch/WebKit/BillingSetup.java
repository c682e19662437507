package wni.RenvanixTouch.WebKit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.net.URI;
import java.util.Timer;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import wni.WeathernewsTouch.AutoGPS.AutoGPSService;
import wni.RenvanixTouch.Help.AuCancelPayment;
import wni.RenvanixTouch.Help.AuKessai;
import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.MyWebViewClient;
import wni.WeathernewsTouch.MyWebViewClientForKakin;
import wni.RenvanixTouch.Report.SendReport;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.UA;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.All;
import wni.RenvanixTouch.jp.Channel;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.WeathernewsTouch.jp.R;

public class BillingSetup extends Activity {

	private Button closeButton;
	private WebView webview = null;
	private LocationManager locman;
	private LocationListener locListener;
	private Timer locTimer;
	private TextView title;
	private TextView overtitle;
	private AlertDialog.Builder alert;
	// ログイン情報保持
	private String authkey;
	private String lightmem;
	private CookieSyncManager cmanager;
	/**
	 * Starts as "OK" and is only overwritten when the check service answers NG, so a value from an
	 * earlier call stays until the next NG.
	 */
	private String reason = "OK";
	private long time;
	/**
	 * Gates the Log.e calls for the request URL and the fetched key; while false nothing is
	 * logged.
	 */
	private Boolean isDebug = false;
	final BillingSetup ref = this;
	private String carrier;
	private MyWebViewClient mwc;
	private String url;
	private String type;
	private Boolean checkauth;
	/**
	 * Key returned by the check service; reset to null after each failed attempt and appended as
	 * the id parameter of the billing page URL.
	 */
	private String authId;

	/**
	 * Only ADEZ and ADDC carriers trigger a request; for any other carrier authId and type keep
	 * their previous values.
	 */
	public void getAuthKey() {

		// i : リトライカウンタ
		int i = 3;

		String baseUrl = getString(R.string.au_check_url);
		// The three templates send a token (at), an ID and password pair (a, p), or a suid,
		// depending on carrier and token availability.
		String baseUrlAuT = baseUrl + "?carrier=%s&at=%s";
		String baseUrlAu = baseUrl + "?carrier=%s&a=%s&p=%s";
		String baseUrlDo = baseUrl + "?carrier=%s&suid=%s";

		carrier = LoginPrefs.getCarrier(ref);

		// キャリアがAuだった場合
		if (carrier.equals("ADEZ")) {
			do {
				try {
					String aurl;

					// A-Tokenを利用可能な場合
					String a = UA.getMA(this);
					// A token from UA.getMA is preferred; only when it is null are the ID and
					// password read through the content resolver.
					if (a != null) {
						aurl = String.format(baseUrlAuT, carrier, a);
					} else {
						ContentResolver cr = getContentResolver();
						String auoneid = UA.getAuOneId(cr);
						String auonepw = UA.getAuOnePw(cr);
						aurl = String
								.format(baseUrlAu, carrier, auoneid, auonepw);
					}

					if (isDebug) {
						Log.e("BillingSetup", "url = " + baseUrl);
					}

					String strData = Util.getStringFromUrl(aurl);
					JSONTokener jt = new JSONTokener(strData);
					// nextValue must yield a JSON object; any other value throws
					// ClassCastException, which is caught below and counted as a failed attempt.
					JSONObject ret = (JSONObject) jt.nextValue();
					String auth = Util.getStringFromJSONObject(ret, "auth");

					// OK supplies key and type, NG supplies a reason, and any other value leaves
					// these fields unchanged.
					if (auth.equals("OK")) {
						authId = Util.getStringFromJSONObject(ret, "akey");
						type = Util.getStringFromJSONObject(ret, "type");
					} else if (auth.equals("NG")) {
						reason = Util.getStringFromJSONObject(ret, "reason");
					}

					// Checked even after OK, so a "300" left in reason from an earlier NG still
					// sets lightmem to "100".
					if (reason.equals("300")) {
						lightmem = "100";
					}
					i = 0;
				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());
					authId = null;

					if (--i == 2)
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					else if (i == 1)
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
				}
			} while (i > 0);
		} else if (carrier.equals("ADDC")) {
			do {
				try {
					String suid = LoginPrefs.getSuid(ref);
					String aurl = String.format(baseUrlDo, carrier, suid);

					if (isDebug) {
						Log.e("Startup", "url = " + aurl);
					}

					String strData = Util.getStringFromUrl(aurl);
					JSONTokener jt = new JSONTokener(strData);
					JSONObject ret = (JSONObject) jt.nextValue();
					authId = Util.getStringFromJSONObject(ret, "akey");
					type = Util.getStringFromJSONObject(ret, "typw");
					i = 0;
				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());
					authId = null;

					if (--i == 2) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} else if (i == 1) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
				}
			} while (i > 0);
		}

		if (isDebug) {
			Log.e("BillingSetup", "authkey = " + authId + " ytpe = " + type);
		}

		// Only a non-empty key is stored, so a failed or empty lookup leaves the previously saved
		// key and member type in place.
		if ((authId != null) && (authId.length() > 0)) {
			LoginPrefs.setAuthkey(ref, authId);
			LoginPrefs.setMemberType(ref, type);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sync is started here, stopped in onResume after the page starts loading, and run again
		// in onPause so cookies set by billing pages are written out.
		cmanager = CookieSyncManager.createInstance(this);
		cmanager.startSync();

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webkit_only_top_bar);

		title = (TextView) findViewById(R.webkit.title);
		overtitle = (TextView) findViewById(R.webkit.over_title);
		overtitle.setVisibility(View.GONE);

		closeButton = (Button) findViewById(R.id.pollen_mypage_close);
		closeButton.setVisibility(View.GONE);

		title.setText(R.string.all_member_name);

		Util.getAutoGPSSetting(ref);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loading here rather than in onCreate means every return to the activity fetches the key
		// again and reloads the page.
		startLoadUrl();
		cmanager.stopSync();
	}

	@Override
	public void onPause() {
		super.onPause();
		cmanager.sync();
	}

	@Override
	public void onStop() {
		super.onStop();
		// webview is assigned in startLoadUrl during onResume, so it is set by the time onStop
		// runs.
		webview.stopLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Runs on the calling thread and waits for getAuthKey, which can take up to three requests
	 * plus 3.5 s of retry delays, before choosing the page.
	 */
	public void startLoadUrl() {
		getAuthKey();
		String url = null;
		if (carrier.equals("ADEZ")) {
			url = "https://service.example/android/billing/kddi_after_billing_test.cgi";
		} else if (carrier.equals("ADDC")) {
			url = "https://service.example/android/billing/docomo_after_billing_test.cgi";
		}
		url += "?id=" + authId + "&carrier=" + LoginPrefs.getCarrier(ref);
		webview = (WebView) findViewById(R.id.WebViewArea);
		// Passing true also clears cached files on disk, so the billing page is fetched again on
		// each load.
		webview.clearCache(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new MyWebViewClientForKakin(this) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the link was handled and must not be loaded;
				// false lets the page navigate normally.
				Class<?> claz = getClassName(url);
				boolean z = false;
				if (claz != null) {
					gotoContent(claz);
					z = true;
				}
				return z;
			}

			// load されたURLが対象のURLか判定する
			// 対象のURLの場合は、遷移先 Activity を表す Class のインスタンス
			// 対象のURLではない場合は null を返す
			public Class<?> getClassName(String url) {
				// The Channel lookup runs first, so a channel name that resolves to a class wins
				// over the fixed names checked below it.
				if (url.startsWith("renvanix://renvanix.jp/")) {
					String chname = url.replaceAll(
							"renvanix://renvanix.jp/", "");
					Channel ch = new Channel(chname, false);
					if(ch != null && ch.klass != null) {
						return ch.klass;
					} else if (url
							.equals("renvanix://renvanix.jp/sendreport")) {
						return SendReport.class;
					} else if (url
							.equals("renvanix://renvanix.jp/soratomo")) {
						return FakeTabHolder.class;
					} else if (url
							.equals("renvanix://renvanix.jp/reg_error")) {
						return AuKessai.class;
					} else if (url
							.equals("renvanix://renvanix.jp/rel_error")) {
						return AuCancelPayment.class;
					} else if (url.startsWith("renvanix://renvanix.jp/setupdone")) {
						String[] ss = url.replaceFirst(".*#", "").split("/");
						for (String s : ss) {
							String[] s1 = s.split("=");
							if ("authkey".equals(s1[0])) {
								LoginPrefs.setAuthkey(BillingSetup.this.ref, s1[1]);
								LoginPrefs.setMemberType(BillingSetup.this.ref, "charge");
							}
						}
						return ForecastMain.class;
					} else if(url.startsWith("renvanix://renvanix.jp/billing")) {
						All.setIsXml(false);
						return BillingSetup.class;
					} else if(url.startsWith("renvanix://renvanix.jp/cancellation")) {
						// Cancellation reverts the stored login to a free member, turns auto GPS
						// off and stops its service before returning to the forecast screen.
						LoginPrefs.delAuthkey(BillingSetup.this.ref);
						LoginPrefs.setMemberType(BillingSetup.this.ref, "free");
						LoginPrefs.setAutoGPS(BillingSetup.this.ref, "off");
						All.setIsXml(false);
						Intent stopintent = new Intent(BillingSetup.this.ref,	AutoGPSService.class);
						BillingSetup.this.stopService(stopintent);
						return ForecastMain.class;
					}
				}
				return null;
			}

			public void gotoContent(Class<?> claz) {
				// The current activity is finished after starting the target, so it does not stay
				// behind it in the back stack.
				Intent i = new Intent(BillingSetup.this.ref, claz);
				i.setFlags(android.R.id.background);
				BillingSetup.this.ref.startActivity(i);
				BillingSetup.this.finish();
			}
		});
		webview.loadUrl(url);
	}

	/**
	 * View-taking overload so it can serve as a click handler; the view argument is ignored.
	 */
	public void finish(View v) {
		this.finish();
		return;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		// Returning false on key down leaves the back key to onKeyUp, which finishes the activity.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			return false;
		}
		return super.onKeyDown(keyCode, e);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent e) {
		boolean z = true;
		// The menu key is consumed with no action, since z stays true.
		if (KeyEvent.KEYCODE_MENU == keyCode) {
			// メニュー
		} else if (KeyEvent.KEYCODE_BACK == keyCode) {
			// 戻るボタン
			this.finish();
		} else {
			z = super.onKeyUp(keyCode, e);
		}
		return z;
	}

	private InformationGetTask informationGetTask;
	/**
	 * Set when a tracking task starts and cleared on its cancelled, non-200 and exception paths,
	 * blocking overlapping requests meanwhile.
	 */
	private Boolean infoIsLoading = false;

	private void wniTracking() {
		if (! infoIsLoading) {
			infoIsLoading = true;
			// The stored key is read when tracking starts, not when the task object is built
			// elsewhere.
			String akey = LoginPrefs.getAuthkey(ref);
			informationGetTask = new InformationGetTask(akey);
			informationGetTask.execute();
		}
	}

	private class InformationGetTask extends WebviewAsyncTask<Void, Void, Boolean> {
		private static final String baseUrl = "http://tracking.example/aff/submit.cgi?id=%s&type=interspace";
		private HttpGet getMethod = new HttpGet();
		private HttpClient httpClient = new DefaultHttpClient();
		private static final String KEY_AUTH = "auth";
		private final String akey;

		public InformationGetTask(String akey) {
			this.akey = akey;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean b = null;
			try {
				String url = String.format(baseUrl, akey);
				getMethod.setURI(new URI(url));
				// Both the connection and socket read timeouts are set to 5000 ms on the client's
				// shared parameters.
				HttpParams param = httpClient.getParams();
				int TIMEOUT_MILLISEC = 5000;
				HttpConnectionParams.setConnectionTimeout(param, TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(param, TIMEOUT_MILLISEC);
				// Cancellation is checked before and after the blocking execute, so a cancel
				// during the request still skips parsing.
				if (shouldCancel.get()) {
					infoIsLoading = false;
					return b;
				}
				HttpResponse resp = httpClient.execute(getMethod);
				if (shouldCancel.get()) {
					infoIsLoading = false;
					return b;
				}
				// Any status other than 200 yields null, as do cancellation and exceptions, while
				// a parsed body yields true or false.
				if (resp.getStatusLine().getStatusCode() != 200) {
					// HTTP 200 以外は、以降の処理をスキップ
					infoIsLoading = false;
					return b;
				}
				// レスポンスのパース
				String entity = EntityUtils.toString(resp.getEntity(), "UTF-8");
				b = parse(entity);
			} catch (Exception e) {
				infoIsLoading = false;
				return b;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
		}

		/**
		 * True only when the auth field is exactly "OK"; a missing key or malformed JSON throws
		 * JSONException and yields false.
		 */
		private Boolean parse(String jsonStr) {
			Boolean result = false;
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				String flag = jsonObject.getString(KEY_AUTH);

				if (flag.equals("OK")) {
					result = true;
				} else {
					result = false;
				}
			} catch (JSONException e) {
				result = false;
			}
			return result;
		}
	}
}
