/*
 * Builds a report-service URL from an id and a lookup kind, then fetches and parses the JSON on
 * the shared executor, returning a Future for the result. getDataFor picks one of three query
 * templates, formats the id into it and submits a Loader, which downloads the gzipped body, reads
 * auth status, media base URLs and the report list, and retries up to three times with growing
 * pauses. getDate turns a seconds timestamp into text using a caller-supplied format.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.CantStart;
import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Util;

public class SoratomoRepoDataLoader {
	
	private static final String BaseURL = "https://renvanix.jp/smart/";
	
	private static final String repoApi1 = "soratomo_repo.cgi?id=%s";
	private static final String repoApi2 = "repo_byid.cgi?rid=%s";
	private static final String repoApi3 = "repo_byid.cgi?id=%s";
	
	public static final int PARAM_TYPE_SORATOMO_REPO_BY_ID = 1;   
	public static final int PARAM_TYPE_REPO_BY_RID = 2;
	public static final int PARAM_TYPE_REPO_BY_ID = 3;
	
	public Future<SoratomoRepoData> getDataFor(String id, int paramType) {
		try {
			String url = BaseURL;
			// A paramType outside the three constants leaves only the base URL, so String.format
			// has no placeholder and the id goes unused.
			switch (paramType) {
				case PARAM_TYPE_SORATOMO_REPO_BY_ID:
					url += repoApi1;
					break;
				case PARAM_TYPE_REPO_BY_RID:
					url += repoApi2;
					break;
				case PARAM_TYPE_REPO_BY_ID:
					url += repoApi3;
					break;
			}
			URL u = new URL(String.format(url, id));
			// The activity is passed as null here, so the failure toast inside Loader is not shown
			// for requests made through this method.
			return CommonExecutor.instance.submit(new Loader(u, null));
		}
		catch (MalformedURLException e) { return new CantStart<SoratomoRepoData>(); }
	}

	/**
	 * Runs on the executor thread; one call performs the whole download, parse and retry cycle.
	 */
	static class Loader implements Callable<SoratomoRepoData> {
		
		public Loader(URL u, Activity s) { url = u; activity = s; }
		public final URL url;
		final Activity activity;
		
		private static final int MAX_DATA_TRIES = 3;
		public SoratomoRepoData call()
		{
			SoratomoRepoData ret = null;
			int tryCount = MAX_DATA_TRIES;
			
			// Retry a few times before giving up.
			while (tryCount > 0) {
				String strData = null;
				
				try {
					Log.e("url","reportUrl:"+url.toString());
					strData = Util.getGZippedStringFromUrl(url);
					
					JSONObject data = (JSONObject)(new JSONTokener(strData)).nextValue();
					
					// Stays 0 unless status.auth is "NG", in which case the server's own reason
					// code is stored instead.
					int reason = 0;
					JSONObject status = Util.getJSONObjectFromJSONObject(data, "status");
					if(Util.getStringFromJSONObject(status, "auth").equals("NG")) {
						reason = Util.getIntFromJSONObject(status, "reason");
					}
					JSONObject attr = Util.getJSONObjectFromJSONObject(data, "attr");
					
					ret = new SoratomoRepoData(reason,
							Util.getStringFromJSONObject(attr, "photo_base_url"),
							Util.getStringFromJSONObject(attr, "movie_base_url"),
							Util.getStringFromJSONObject(attr, "thumb_base_url"),
							SoratomoRepoData.fromJSONArray(Util.getJSONArrayFromJSONObject(data, "list"), Util.getJSONObjectFromJSONObject(data, "category_table")));
					// Leaving the loop here skips the decrement and back-off, so a successful
					// parse on any attempt returns at once.
					break;
				}
				catch (Exception e) {
					/* Net error or unexpected data format. */
					Log.e("Unexpected exception", e.toString());
				}
				
				// Pauses follow the failure count: 500 ms after the first failure, 3000 ms after
				// the second, none after the third because the loop ends.
				tryCount--;
				
				/* Back off before retrying. */
				if (tryCount == (MAX_DATA_TRIES-1))
					try { Thread.sleep(500);  } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); throw new RuntimeException(e); }
				else if (tryCount == (MAX_DATA_TRIES-2))
					try { Thread.sleep(3000); } catch (InterruptedException e) { e.printStackTrace(); Thread.currentThread().interrupt(); throw new RuntimeException(e); }
				
				if (tryCount <= 0) {
					if (activity != null) activity.runOnUiThread(new Runnable() { public void run() {
						final String errTitle = "Data error";
						final String errText = errTitle + " : " + "cannot get valid data after " + MAX_DATA_TRIES + " tries, bailing out";
						Toast.makeText(activity, errText, Toast.LENGTH_SHORT).show();
					}; });
					// After the third failure the result carries reason -1 and null URLs and list,
					// marking exhausted retries for the caller.
					ret = new SoratomoRepoData(-1, null, null, null, null);
				}
			}
			
			if (ret == null)
				throw new RuntimeException("Can't get data");
			return ret;
		}
	};
	
	/**
	 * updt is in seconds, hence the multiply by 1000; Calendar months start at 0, so 1 is added,
	 * and the format receives year, month, day, hour and minute in that order.
	 */
	public static String getDate(String format, long updt) {
		Calendar cl = Calendar.getInstance();
		cl.setTimeInMillis(updt * 1000);
		return String.format(format, cl.get(Calendar.YEAR), cl.get(Calendar.MONTH) + 1, cl.get(Calendar.DAY_OF_MONTH),
				cl.get(Calendar.HOUR_OF_DAY), cl.get(Calendar.MINUTE));
	}
	
}
