/*
 * Displays a web page, with a title and an optional over-title taken from intent extras, inside a
 * full-screen WebView. onCreate reads the extras, hides the over-title when it is empty, and loads
 * the URL with JavaScript on and the cache cleared. Back closes the activity on key release, and
 * menu key releases are consumed.
 */
package wni.RenvanixTouch.Report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import wni.RenvanixTouch.MyWebViewClient;
import wni.RenvanixTouch.jp.R;

public class SendReportWebKit extends Activity {

    private WebView webview = null;
    private String url;
    private MyWebViewClient mwc;
    private String authkey;
    private Boolean checkauth;

    final SendReportWebKit ref = this;

    private TextView overtitle;
    private TextView title;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sendreport_webkit);

        overtitle = (TextView) this.findViewById(R.webkit.over_title);
        title = (TextView) this.findViewById(R.webkit.title);

        Intent ia = getIntent();
        Bundle data = ia.getExtras();
        if (data != null) {
            url = data.getString("url"); 
            Log.e("getTitle", "title:" + data.getString("title"));
            Log.e("getOverTitle", "overtitle:" + data.getString("overtitle"));

            overtitle.setText(data.getString("overtitle"));
            title.setText(data.getString("title"));
            // Checks the text length after setText, so both a missing and an empty extra hide the
            // over-title.
            if (overtitle.length() == 0) overtitle.setVisibility(View.GONE);
        }

        // With no URL the WebView is left unconfigured and shows nothing.
        if (url != null && !url.equals("")) {
            //Webview表示
            webview = (WebView) this.findViewById(R.id.WebViewArea);
            webview.clearCache(true);
            webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webview.getSettings().setJavaScriptEnabled(true);
            webview.setWebViewClient(new MyWebViewClient(this));
            webview.loadUrl(url);
        }
    }
    
    /**
     * Matches the View-argument signature a layout onClick attribute needs.
     */
    public void finish(View view){
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {
        // Returning false here, without calling super, keeps the default back handling from
        // running on key down; onKeyUp does the closing instead.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return false;
        }
        return super.onKeyDown(keyCode, msg);
    }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent msg) {
        boolean bool;
        // Menu key releases are reported as handled so nothing else reacts to them.
        if (KeyEvent.KEYCODE_MENU != keyCode) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                finish();
                bool = true;
            } else {
                bool = super.onKeyUp(keyCode, msg);
            }
        } else {
            bool = true;
        }
        return bool;
    }
    
}
