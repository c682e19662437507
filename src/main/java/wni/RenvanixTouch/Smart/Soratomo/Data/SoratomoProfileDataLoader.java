/*
 * Loads the public profile of the user with a given rid, using the caller's auth key, on the
 * shared executor. getDataFor formats both values into the URL and submits a Loader. Loader.call
 * fetches with a timeout, reads the status reason and parses the profile fields from the top level
 * of the response, not from a nested object. Failures are retried up to three attempts. Its
 * interrupt handlers restore the flag and rethrow without printing a stack trace.
 */
package wni.RenvanixTouch.Smart.Soratomo.Data;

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

public class SoratomoProfileDataLoader {
    private final static String BaseURL = "https://forecast.example/smart/soratomo_prof.cgi?rid=%d&id=%s";   

    public SoratomoProfileDataLoader() {
    }

	public Future<SoratomoProfile> getDataFor(int rid, String authid) {
		try {
            // rid is formatted with %d, so it goes into the URL as a decimal integer.
            URL url = new URL( String.format(BaseURL, rid, authid)  );
			return CommonExecutor.instance.submit(new Loader(url, null));
		} catch (MalformedURLException e) {
			return new CantStart<>();
		}
	}

	static class Loader implements Callable<SoratomoProfile> {
		public final URL url;
		final Activity activity;

		private static final int MAX_DATA_TRIES = 3;

		public Loader(URL url, Activity activity) {
			this.url = url;
			this.activity = activity;
		}

		@SuppressWarnings("UnusedDeclaration")
		@Override
		public SoratomoProfile call() {
			int tries = MAX_DATA_TRIES;
			SoratomoProfile result  = null;
			while (tries > 0) {
				try {
					String strData = Util.getStringFromUrl_t(url, 10);  // 10秒でタイムアウト
					JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
					JSONObject status = Util.getJSONObjectFromJSONObject(data, "status");
					String auth = Util.getStringFromJSONObject(status, "auth");
					int reason = 0;
					if (auth.equals("NG")) {
						reason = Util.getIntFromJSONObject(status, "reason");
					}
					// A null from fromJSONObject still ends the loop, leaving the null check below
					// to fail the task.
					result = SoratomoProfile.fromJSONObject(reason, data);
					tries = 0;

				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());

					tries--;

					// Delay before retrying
					if (tries == MAX_DATA_TRIES - 1) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							// Restoring the interrupt flag before rethrowing lets code further up
							// see that the thread was interrupted; no further tries run.
							Thread.currentThread().interrupt();
							throw new RuntimeException(e1);
						}
					} else if (tries == MAX_DATA_TRIES - 2) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							Thread.currentThread().interrupt();
							throw new RuntimeException(e1);
						}
					}

					if (tries <= 0) {
						if (this.activity != null) {
							this.activity.runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(activity, "Data error : cannot get valid data after "
											+ MAX_DATA_TRIES + " tries, bailing out", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}
			}
			if (result == null) {
				throw new RuntimeException("Can't get data");
			}

			return result;
		}
	}
}
