/*
 * Opens a web page chosen by the caller in a full-screen WebView under a title bar, with All and
 * My channel buttons that glow while pressed. onCreate reads url, title, akey and longtitle from
 * the intent extras and appends akey to the URL. It loads the page with a WebView client that
 * sends renvanix-scheme links to activities and opensafari links to external viewers, routing the
 * same way SmaphoWeb does. Leaving through a routed link finishes this screen.
 */
package wni.RenvanixTouch.WebKit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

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

public class WebKit2Channels extends Activity
{
	private MyWebViewClient mwc;
	/**
	 * Stays empty when the intent carries no extras, and the WebView is then asked to load an
	 * empty URL.
	 */
	private String url = "";
	private TextView overtitle;
	private WebView webview = null;
	/**
	 * Access key appended to the end of url; it is kept out of the log line below.
	 */
	private String akey = null;
	/**
	 * Lets the anonymous WebView client reach the activity, where this would mean the inner
	 * object.
	 */
	final WebKit2Channels ref = this;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webkit_2channels);

		overtitle = (TextView) findViewById(R.webkit2channels.title);

		setGlow(this,R.webkit2channels.AllChBtn,R.webkit2channels.AllChGlow);
		setGlow(this,R.webkit2channels.MyChBtn,R.webkit2channels.MyChGlow);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			url = bundle.getString("url");
			overtitle.setText(bundle.getString("title"));
			akey = bundle.getString("akey");
			// A title longer than 11 characters drops to size 14.
			if (overtitle.length() > 11) {
				overtitle.setTextSize(14);
			}
            // The longtitle flag is checked second, so when set it overrides the 11-character rule
            // with size 12.
            Boolean isLongTitle = bundle.getBoolean("longtitle", false);
			if(isLongTitle){
				overtitle.setTextSize(12);
			}
			if (akey != null && akey.length() > 0) {
				// For example, url a?k= with akey xyz loads a?k=xyz. The substring then cuts the
				// akey length back off, so only a?k= is logged.
				url+=akey;
				Log.e("Webkit", "url = " + url.substring(0, url.length() - akey.length()));
			}
		}

		webview = (WebView)findViewById(R.webkit2channels.webview_area);
		//キャッシュクリア.
		webview.clearCache(true);
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.getSettings().setJavaScriptEnabled(true);
		
		mwc = new MyWebViewClient(this){
			@SuppressWarnings("unchecked")
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// True means the URL was handled here and the WebView must not load it; false lets
				// the WebView load it.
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
				// A matching channel name wins first. Then exact routes are tried before prefix
				// routes, so sendreport alone opens SendReport and a longer sendreport path opens
				// SendReportSelectCategory.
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
						// Keeps the text after the last '#' and splits it into key=value pairs on
						// '/'; only the authkey pair is stored, and it sets the member type to
						// charge.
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
				// Finishing removes this screen from the back stack once the target opens.
				ref.finish();
			}
		};
		webview.setWebViewClient(mwc);

		webview.loadUrl(url);
	}

	/**
	 * Shows the glow image on touch down and hides it on release or cancel.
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
						// Leaves the event unconsumed, so the button's own click handling still
						// runs.
						return false;
					}
				});

	}


	public void callAllCh(View view) {
		Intent intent = new Intent(this, All.class);
		startActivity(intent);
	}

	public void callMyCh(View view) {
		Intent intent = new Intent(this, My.class);
		startActivity(intent);
	}

	/**
	 * Overload of finish that takes the view, so it can serve as a click handler that closes the
	 * screen.
	 */
	public void finish(View view) {
		finish();
	}

}
