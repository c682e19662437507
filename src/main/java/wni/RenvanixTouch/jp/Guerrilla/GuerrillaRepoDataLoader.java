/*
 * Fetches a JSON array of reports for a hex id on the shared CommonExecutor and wraps it in a
 * GuerrillaReportData. Its first argument is 0 for a non-empty array, and -1 for an empty array or
 * after every retry fails. getDataFor builds the URL and submits a Loader, whose call retries the
 * download up to three times with growing pauses. getDate is a separate helper that formats an
 * epoch-seconds value.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONTokener;

import wni.RenvanixTouch.CantStart;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;

/**
 * Guerrillaレポートデータをネットワークからとってくるクラス
 */
public class GuerrillaRepoDataLoader {

	// レポートデータをとってくる先
	private static final String BaseURL1 = "http://forecast.example/smart/gtdf/report1/%s.json";

	
	public static final int PARAM_TYPE_SORATOMO_REPO_BY_ID = 1;
	
	public static final int PARAM_TYPE_REPO_BY_RID = 2;
	
	public static final int PARAM_TYPE_REPO_BY_ID = 3;
	
	/**
	 * 非同期タスクでレポートデータをとってくる
	 */
	public Future<GuerrillaReportData> getDataFor(String id, String hexid) {
		Future<GuerrillaReportData> result;
		try { 
			 
			final String url1;
			final URL u1;
	
		       // hexid fills the single %s in BaseURL1; if the result is not a valid URL,
		       // getDataFor returns a CantStart instead of a submitted task.
		       url1 = String.format(BaseURL1, hexid);
		       
		       if (GuerrillaMyPage.isDebug)
		    	   Log.e("DataLoader","getDataFor url = " + url1);	  
			   u1 = new URL(url1);
			   // The Loader gets a null Activity, so its failure toast is never shown for tasks
			   // started here.
			   result = CommonExecutor.instance.submit(new Loader(u1, null));

		} catch (MalformedURLException e) {
			result = new CantStart<GuerrillaReportData>();
		}
		return result;
	}

	/**
	 * エポック秒を指定フォーマットで年・月・日・時・分に整形する
	 */
	static public String getDate(String dateFmt, long lTime) {
		Calendar cl = Calendar.getInstance();
		// The input is in seconds while Calendar takes milliseconds; the fields are read in the
		// device's default time zone.
		cl.setTimeInMillis(lTime * 1000);
		String result = String.format(dateFmt, 
				cl.get(Calendar.YEAR), 
				cl.get(Calendar.MONTH) + 1,
				cl.get(Calendar.DATE),
				cl.get(Calendar.HOUR_OF_DAY),
				cl.get(Calendar.MINUTE)
				);
		return result;
	}
	
	static class Loader implements Callable<GuerrillaReportData> {
		public final URL url1;
		final Activity activity;

		public Loader(URL url1, Activity activity) {
			this.url1 = url1;
			this.activity = activity;
		}

		private static final int MAX_DATA_TRIES = 3;

		@Override
		public GuerrillaReportData call() {
			GuerrillaReportData result = null;

			int tries = MAX_DATA_TRIES;

			loop:
			while(tries > 0) {
				try {

					if (GuerrillaMyPage.isDebug)
						Log.e("DataLoader", "url = " + url1);

					String jsonData = Util.getStringFromUrl_t(url1, 30);

					if (GuerrillaMyPage.isDebug)
						Log.e("Guerrilla Repo", "Repo Data String = " + jsonData);

					// If the top-level value is not an array, this cast throws ClassCastException,
					// and the catch below counts that as a failed try.
					final JSONArray jdata = (JSONArray) new JSONTokener(jsonData).nextValue();
					
					if (GuerrillaMyPage.isDebug)
						Log.e("Guerrilla Repo", "Repo Data JSONObject = " + jdata);
					
					int len = jdata.length();
					
					for (int i = 0; i < len; i++)
					{
						String rep = jdata.getString(i);
						
						if (GuerrillaMyPage.isDebug)
							Log.e("RepoData", "rep " + rep);
					}

					if (len > 0)
					{
						result = new GuerrillaReportData(0, GuerrillaReportData.fromJSONArray(jdata));		
						break loop;
					}
					else
					{
						result = new GuerrillaReportData(-1, GuerrillaReportData.fromJSONArray(jdata));		
						break loop;
					}					
				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());

					// Failure trace: the first failure leaves 2 tries and waits 500 ms, the second
					// leaves 1 and waits 3000 ms. The third reaches 0 and sets a -1 result with a
					// null list, which ends the loop.
					tries--;
					if (tries == 2) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e2) {
							e2.printStackTrace();
							Thread.currentThread().interrupt();
							// An interrupted sleep restores the interrupt flag and stops retrying,
							// leaving result null.
							break loop;
						}
					}else if(tries == 1) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e2) {
							e2.printStackTrace();
							Thread.currentThread().interrupt();
							break loop;
						}

					}

					if (tries <= 0) {
						if (activity != null)
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(activity, "Data error : cannot get valid data after " + MAX_DATA_TRIES + " tries, bailing out", Toast.LENGTH_SHORT).show();
								}
							});
						result = new GuerrillaReportData(-1, null);
					}					
				}				
			}

			// result is null here only after an interrupt; the RuntimeException then surfaces from
			// Future.get as an ExecutionException.
			if (result == null) {
				throw new RuntimeException("Can't get data");
			}

			return result;
		}
	}

}
