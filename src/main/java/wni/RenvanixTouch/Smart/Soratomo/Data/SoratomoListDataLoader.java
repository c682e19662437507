/*
 * Fetches one of three friend lists for an auth key and parses it into a SoratomoListData on the
 * shared executor. getDataFor picks the list kind from its type argument, formats the request URL
 * and submits a Loader. Loader.call downloads and parses the JSON with the same three-attempt
 * schedule as the other loaders here. Unlike them, after the third failed try it returns a result
 * with error_code -1 and null fields instead of failing the task.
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

public class SoratomoListDataLoader {
    private final static String BaseURL = "https://forecast.example/smart/soratomo_list.cgi?id=%s&type=%s";   

    /**
     * These are the values getDataFor accepts for its type argument; each maps to one word in the
     * query string.
     */
    public static final int PARAM_TYPE_SORATOMO = 1;
    public static final int PARAM_TYPE_FAVORITE = 2;
    public static final int PARAM_TYPE_FOLLOWED = 3;
    public SoratomoListDataLoader() {
    }

	public Future<SoratomoListData> getDataFor( String authid, int type) {
		try {

            String strType = "";
            // Any other type matches no case, so strType stays empty and the request is sent with
            // an empty type parameter.
            switch (type){
                case PARAM_TYPE_SORATOMO:
                    strType = "soratomo";           //ソラトモ登録をした人
                    break;
                case PARAM_TYPE_FAVORITE:
                    strType = "favorite";            //お気に入り
                    break;
                case PARAM_TYPE_FOLLOWED:
                    strType = "followed";            //フォローし合い
                    break;
            }
            URL url = new URL(
                    String.format(BaseURL, authid, strType));
			return CommonExecutor.instance.submit(new Loader(url, null));
		} catch (MalformedURLException e) {
			return new CantStart<>();
		}
	}

	static class Loader implements Callable<SoratomoListData> {
		public final URL url;
		final Activity activity;

		private static final int MAX_DATA_TRIES = 3;

		public Loader(URL url, Activity activity) {
			this.url = url;
			this.activity = activity;
		}

		@SuppressWarnings("UnusedDeclaration")
		@Override
		public SoratomoListData call() {
			int tries = MAX_DATA_TRIES;
			SoratomoListData result  = null;
			while (tries > 0) {
				try {
					String strData = Util.getStringFromUrl(url);
					JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
					JSONObject status = Util.getJSONObjectFromJSONObject(data, "status");
					String auth = Util.getStringFromJSONObject(status, "auth");
					int reason = 0;
					// A reason is read only when auth is NG; any other auth value keeps 0.
					if (auth.equals("NG")) {
						reason = Util.getIntFromJSONObject(status, "reason");
					}
					JSONObject base_url = Util.getJSONObjectFromJSONObject(data, "attr");

					// The photo base URL comes from the attr object and the entries from the list
					// array. fromJSONArray drops entries that fail to parse, so the list can be
					// shorter than the array.
					result = new SoratomoListData(reason,
							Util.getStringFromJSONObject(base_url, "photo_base_url"), SoratomoListData.fromJSONArray(Util.getJSONArrayFromJSONObject(data, "list")));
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
						// This sentinel makes the loop end with a non-null result, so after three
						// failures callers see error_code -1 rather than the exception below.
						result = new SoratomoListData(-1, null, null);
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
