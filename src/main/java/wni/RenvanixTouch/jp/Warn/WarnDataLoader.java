/*
 * Fetches a prefecture's warning JSON on the shared executor and turns it into a WarnData.
 * getDataFor puts the pref code into the URL template and submits a Loader. Loader.call makes up
 * to three tries, pausing 500 ms after the first failure and 3000 ms after the second. Once every
 * try fails it throws, and Future.get reports that as an ExecutionException; a malformed URL
 * yields a CantStart instead of a submitted task.
 */
package wni.RenvanixTouch.jp.Warn;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CantStart;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;

public class WarnDataLoader {
	private final static String BaseURL = "http://weather.example/android/warning/warn.cgi?pref=%d";
	
	static class Loader implements Callable<WarnData> {
		final Activity activity;

		public Loader(URL url_,Activity a){
			url = url_;
			activity = a;
		}
		public final URL url;
		private static final int MAX_DATA_TRIES = 3;
		public WarnData call(){
			int tries = MAX_DATA_TRIES;
	        WarnData warnData = null;        
	        while (0 < tries) {
	        	try{
	        		String strData = Util.getStringFromUrl_t(url, 10);
	        		JSONTokener t = new JSONTokener(strData);
	        		JSONObject data = (JSONObject) t.nextValue();
	        		final JSONObject status;
	        		status = Util.getJSONObjectFromJSONObject(data, "status");
	        		String result = Util.getStringFromJSONObject(status, "result");
	        		int error_code = 0;
	        		// A status result of NG still produces a WarnData. Only then is the reason
	        		// read into error_code; otherwise it stays 0.
	        		if(result.equals("NG")){
	        			error_code = Util.getIntFromJSONObject(status, "reason");
	        		}
	        		warnData = new WarnData(error_code, data);
	        		// Setting tries to 0 ends the loop after the first success.
	        		tries = 0;
	        	} catch (Exception e) {
	        		Log.e("Unexpected exception", e.toString());
	        		// tries counts down 3, 2, 1, 0, so the first failure sleeps 500 ms, the second
	        		// sleeps 3000 ms, and the third falls through with no pause.
	        		if (--tries == 2) {
	        			try {
	        			  Thread.sleep(500);
	        			}catch(InterruptedException iee){
	        			  iee.printStackTrace();
	        			}
	        		} else if (tries == 1) {
	        			try {
	        			  Thread.sleep(3000);
	        			}catch(InterruptedException iee){
	        			  iee.printStackTrace();
	        			}
	        		}
	        		// The toast appears only on the last failure and only when an Activity was
	        		// given. getDataFor passes null, so its loads show no toast.
	        		if (tries <= 0 && activity != null)
	        			activity.runOnUiThread (new Runnable() {
	        				public void run() {
	        					Toast.makeText(activity, "Data error : cannot get valid data after " + MAX_DATA_TRIES + " tries, bailing out", Toast.LENGTH_SHORT).show();
	        					return;
	        				}
	        			});
	            }
	        }
        	if(warnData == null)
        		throw new RuntimeException("Can't get data");
        	return warnData;
		}
	}

	public Future<WarnData> getDataFor(int pref) {
		Future<WarnData> result;
		try{
			URL url = new URL(String.format(BaseURL, pref));
			result = CommonExecutor.instance.submit(new Loader(url, null));
		} catch (MalformedURLException e){
			result = new CantStart<WarnData>();
		}
		return result;
	}

}
