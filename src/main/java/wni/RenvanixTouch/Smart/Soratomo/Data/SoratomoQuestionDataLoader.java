/*
 * Loads the question list for a user id and a list kind in the background, retrying up to three
 * times. getDataFor maps the type constant to its query word, formats the URL and submits a Loader
 * to the shared executor. The Loader's call() fetches and parses the response into
 * SoratomoQuestionData, or throws once every attempt has failed.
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

public class SoratomoQuestionDataLoader {
	private static final String BaseURL = "https://renvanix.jp/smart/question.cgi?id=%s&type=%s";
	/**
	 * Values for getDataFor's type argument, sent in the query as "my", "me" and "all".
	 */
	public static final int PARAM_TYPE_MY = 1;
	public static final int PARAM_TYPE_ME = 2;
	public static final int PARAM_TYPE_ALL = 3;
	
	public Future<SoratomoQuestionData> getDataFor(String id,int type) {
		Future<SoratomoQuestionData> ret = null;
		try {
			// A type outside the three constants leaves this empty, so the request is sent with an
			// empty type parameter.
			String strType = "";
			switch(type) {
			case PARAM_TYPE_MY:
				strType = "my";
				break;
			case PARAM_TYPE_ME:
				strType = "me";
				break;
			case PARAM_TYPE_ALL:
				strType = "all";
				break;
			}
			URL u = new URL(String.format(BaseURL,id,strType));
			// With a null activity, no failure toast is raised from this path.
			ret = CommonExecutor.instance.submit(new Loader(u,null));
		} catch (MalformedURLException e) {
			ret = new CantStart<SoratomoQuestionData>();
		}
		return ret;
	}
	
	static class Loader implements Callable<SoratomoQuestionData> {
		private static final int MAX_DATA_TRIES = 3;
		public final URL url;
		final Activity activity;
		public Loader(URL url,Activity activity) {
			this.url = url;
			this.activity = activity;
		}
		
		@Override
		public SoratomoQuestionData call() {
			SoratomoQuestionData result = null;
			// Remaining attempts run 3, 2, 1; setting 0 on success ends the loop.
			for(int tries = MAX_DATA_TRIES;tries>00;) {
				try {
					String strData = Util.getStringFromUrl(url);
					JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
					JSONObject object = Util.getJSONObjectFromJSONObject(data, "status");
					String auth = Util.getStringFromJSONObject(object, "auth");
					int reason = 0;
					// error_code is 0 unless status.auth is "NG"; in that case the server's reason
					// is used, and the category table and qlist are still parsed.
					if (auth.equals("NG")) {
						reason = Util.getIntFromJSONObject(object, "reason");
					}
					JSONObject category = Util.getJSONObjectFromJSONObject(data, "category_table");
					result = new SoratomoQuestionData(reason,SoratomoQuestionData.getCategoryfromJSONArray(category),
							SoratomoQuestionData.fromJSONArray(Util.getJSONArrayFromJSONObject(data, "qlist")));
					tries = 0;//success
				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());
					--tries;
					//having trouble so breath hard
					if (tries == MAX_DATA_TRIES - 1) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							Thread.currentThread().interrupt();
							break;
						}
					}
					else if (tries == 1) {
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
							Thread.currentThread().interrupt();
							break;
						}
					}
					if (tries<=0) if (activity != null) {
						activity.runOnUiThread(new Runnable(){
							@Override
							public void run() {
								Toast.makeText(activity,"Data error : cannot get valid data after " + MAX_DATA_TRIES + " tries, bailing out",Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			}
			// Reached with null after three failures or an interrupted backoff; Future.get then
			// reports this wrapped in an ExecutionException.
			if (result == null) throw new RuntimeException("Can't get data");
			return result;
		}
	}
}
