/*
 * Asks the user to confirm a follow change and sends it to a remote service. onCreate reads the
 * reporter id, auth id and origin from the launching intent's extras. The confirm button builds an
 * add or delete URL from them, and updateSoratomoStatus fetches it with retries on an executor
 * thread. The status string is returned to the caller as the "result" extra, with "origin" echoed,
 * under RESULT_OK; the cancel button just finishes.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Smart.FakeTabHolder;
import wni.RenvanixTouch.Util;
import wni.RenvanixTouch.jp.R;

public class SoratomoConfirmScreen extends Activity {
	private FakeTabHolder parent ;
	/**
	 * These three are set from the extras in onCreate; when the intent carries no extras they keep
	 * their defaults (0, null and the empty string).
	 */
	private int mReporterID ;
	private String mOrigin ;
	private String paramId = "";
	/**
	 * Both templates take the auth id for %s and the reporter id for %d; mOrigin decides which one
	 * the confirm button uses.
	 */
	private String url_format_add = "https://soratomo-service.example/smart/soratomo_add.cgi?id=%s&rid=%d";
	private String url_format_del = "https://soratomo-service.example/smart/soratomo_del.cgi?id=%s&rid=%d";
	
	/**
	 * Total attempts updateSoratomoStatus makes before it settles on "NG".
	 */
	private static final int MAX_DATA_TRIES = 3;
	private int connectUrl(String url) {
		Log.w(getClass().getName(),url);
    	final int TIME_OUT = 60 * 1000;
    	final int CONNECT_TIME_OUT = 5 * 1000;
    	int read_cnt;
    	byte[] resByte = null;
    	final byte[] buf_data = new byte[1024];
    	HttpURLConnection url_con = null;

    	try {
    		URL url_data = new URL( url );
    		Log.w(this.getClass().getSimpleName(), url);
    		url_con = (HttpURLConnection)url_data.openConnection();
    		url_con.setRequestMethod( "GET" );
    		url_con.setConnectTimeout( CONNECT_TIME_OUT );
    		url_con.setReadTimeout( TIME_OUT );
    		url_con.connect();

    		InputStream in = url_con.getInputStream();
    		ByteArrayOutputStream out = new ByteArrayOutputStream();

    		String accesslog = String.format("access result : %s", in.toString() );
    		Log.w(this.getClass().getSimpleName(),accesslog);

    		while((read_cnt = in.read(buf_data)) > 0){
    			out.write(buf_data, 0, read_cnt);
    		}
    		in.close();
    		out.close();
    		url_con.disconnect();

    		resByte = out.toByteArray();
    		String reslog = new String(resByte);
    		Log.w(this.getClass().getSimpleName(), reslog);

    		return 0;
    	}
    	catch( Exception e ){
    		try {
    			if(url_con != null) url_con.disconnect();
    		} catch( Exception ignored ){}
    		return -1;
    	}
    }
	/**
	 * Fetches the URL, parses the body as a JSON object and returns the "auth" string inside its
	 * "status" object. Any exception counts as a failed attempt. With three tries, the first
	 * failure sleeps 500 ms, the second sleeps 3000 ms, and the third ends the loop at once,
	 * returning "NG". On success, tries is set to 0 so the loop ends with the parsed value. It
	 * blocks the calling thread while it sleeps and fetches.
	 */
	private String updateSoratomoStatus(String url){
		String strData = "";
		int tries = MAX_DATA_TRIES;
		
		while (tries > 0) {
			try {
				String response = Util.getStringFromUrl(url);
				JSONObject json = Util.getJSONObjectFromJSONObject(
						(JSONObject) new JSONTokener(response).nextValue(), "status");
	    		strData = Util.getStringFromJSONObject(json, "auth");
				tries = 0;
			} catch (Exception e) {
				Log.e("Unexpected exception", e.toString());
				if (--tries == 2) {
					try { Thread.sleep(500L); }
					catch (InterruptedException e1) { e1.printStackTrace(); }
				} else if (tries == 1) {
					try { Thread.sleep(3000); }
					catch (InterruptedException e1) { e1.printStackTrace(); }
				}
				// Each failure leaves "NG" as the result; a later successful attempt overwrites
				// it.
				strData = "NG";
			}
		}
		
		return strData;
	}
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if( bundle == null ){
			Log.w(this.getClass().getSimpleName(),"bundle is null");
		}else{
        	mReporterID	= bundle.getInt("reporterid");
        	paramId = bundle.getString("authid");
        	mOrigin	= bundle.getString("origin");
        }

        setContentView(R.layout.soratomo_confirm_screen);
        parent = (FakeTabHolder)this.getParent();
        final SoratomoConfirmScreen ref = this;
        // The Handler is created on the UI thread, so runnables posted to it run there; the
        // executor task uses it to finish the activity.
        final Handler handler = new Handler();
        Button button1 = (Button)this.findViewById(R.id.Button01);
        button1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	String url = "";
        		// Only the origin "followed" selects the add URL; any other value selects the
        		// delete URL.
        		if( mOrigin.equals("followed") ){
        			url = String.format( url_format_add ,paramId,mReporterID);
        		}else{
        			url = String.format( url_format_del ,paramId,mReporterID);
        		}
        		
        		String strlog = String.format("confirm buntton url = %s",url);
        		Log.w(this.getClass().getName(),strlog);

        		// The request and its retries run on an executor thread; the result is set on the
        		// UI thread. The button stays disabled meanwhile, so one tap sends one request.
        		final String reqUrl = url;
        		v.setEnabled(false);
        		CommonExecutor.instance.execute(new Runnable(){ public void run(){
        		String status = updateSoratomoStatus(reqUrl);
        		String strlog = String.format("connect url result = %s",status);
        		Log.w(this.getClass().getName(),strlog);
        		final Intent i = new Intent();
        		i.putExtra("result",status);
        		i.putExtra("origin",mOrigin);
        		// setResult and finish are posted back through the UI-thread handler instead of
        		// running on the executor thread.
        		handler.post(new Runnable(){ public void run(){
        		setResult(RESULT_OK, i);
            	ref.finish();
        		}});
        		}});
            }
        });

        Button button2 = (Button)this.findViewById(R.id.Button02);
        button2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	
            	// Finishing without setResult leaves the activity's default result,
            	// RESULT_CANCELED.
            	ref.finish();
            }
        });
    }
}
