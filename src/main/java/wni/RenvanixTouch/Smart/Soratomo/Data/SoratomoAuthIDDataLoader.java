/*
 * Fetches an auth key for this device from a remote endpoint on a background executor. getAuthID
 * builds the request URL from the device id and submits a Loader. Loader.call downloads the JSON,
 * reads the status object and turns it into a SoratomoAuthID, making up to three attempts with
 * growing pauses between them. Callers get a Future and read either the result or the failure from
 * it.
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
import wni.RenvanixTouch.DeviceId;
import wni.RenvanixTouch.Util;

public class SoratomoAuthIDDataLoader {
    private final static String BaseURL = "https://forecast.example/smart/gdevauth.cgi?devid=%s";   

	/**
	 * A malformed URL yields a CantStart instead of a submitted task, so no network call is made.
	 */
	public Future<SoratomoAuthID> getAuthID() {
		try {

            String deviceid = DeviceId.getDeviceId();
            URL url = new URL(
                    String.format(BaseURL, deviceid  ));
            android.util.Log.d("AUTH", "get URL:" + url);
			// The Loader is given a null activity, so its failure toast is never shown for
			// requests made here.
			return CommonExecutor.instance.submit(new Loader(url, null));
		} catch (MalformedURLException e) {
			return new CantStart<>();
		}
	}

	static class Loader implements Callable<SoratomoAuthID> {
		public final URL url;
		final Activity activity;
		@SuppressWarnings("unused")

		private static final int MAX_DATA_TRIES = 3;

		public Loader(URL url, Activity activity) {
			this.url = url;
			this.activity = activity;
		}

		@SuppressWarnings("UnusedDeclaration")
		@Override
		public SoratomoAuthID call() {
			// Retry budget trace: the first failure leaves 2 and waits 0.5 s. The second leaves 1
			// and waits 3 s. The third leaves 0 with no wait and ends the loop, so three failed
			// fetches pause about 3.5 s in total.
			int tries = MAX_DATA_TRIES;
			SoratomoAuthID result  = null;
			while (tries > 0) {
				try {
					String strData = Util.getStringFromUrl(url);
					// A top-level JSON array instead of an object fails this cast with
					// ClassCastException, which the catch below counts as one failed try.
					JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
					JSONObject status = Util.getJSONObjectFromJSONObject(data, "status");
					String auth = Util.getStringFromJSONObject(status, "auth");
					int reason = 0;
					if (auth.equals("NG")) {
						reason = Util.getIntFromJSONObject(status, "reason");
					}

					// When the answer is not NG, reason stays 0, so error_code 0 marks a
					// successful check.
					result = new SoratomoAuthID(reason, Util.getStringFromJSONObject(status, "akey"));

					tries = 0;

				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());

					tries--;

					// Delay before retrying
					if (tries == MAX_DATA_TRIES - 1) {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							Thread.currentThread().interrupt();
							throw new RuntimeException(e1);
						}
					} else if (tries == MAX_DATA_TRIES - 2) {
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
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
