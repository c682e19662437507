/*
 * Fetches one question with its answers on the shared executor, retrying the download and parse up
 * to three times. getDataFor builds the URL from the question id and submits a Loader. The
 * Loader's call() yields SoratomoQuestionAnswerData or throws after every attempt fails. getDate
 * formats a seconds timestamp.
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

public class SoratomoQuestionAnswerDataLoader {
	private static final String BaseURL = "https://renvanix.jp/smart/question_answer.cgi?qid=%d";
	public Future<SoratomoQuestionAnswerData> getDataFor(int id) {
		Future<SoratomoQuestionAnswerData> ret = null;
		try {
			URL u = new URL(String.format(BaseURL,id));
			// The activity is null here, so the Loader's failure toast is never raised on this
			// path; a MalformedURLException yields a CantStart instead of a submitted task.
			ret = CommonExecutor.instance.submit(new Loader(u,null));
		} catch (MalformedURLException e) {
			ret = new CantStart<SoratomoQuestionAnswerData>();
		}
		return ret;
	}
	static class Loader implements Callable<SoratomoQuestionAnswerData> {
		private static final int MAX_DATA_TRIES = 3;
		public final URL url;
		final Activity activity;
		public Loader(URL url,Activity activity) {
			this.url = url;
			this.activity = activity;
		}
		
		@Override
		public SoratomoQuestionAnswerData call() {
			SoratomoQuestionAnswerData result = null;
			// tries counts the remaining attempts (3, 2, 1); success forces it to 0 to leave the
			// loop, and each failure subtracts one.
			for(int tries = MAX_DATA_TRIES;tries>00;) {
				try {
					String strData = Util.getStringFromUrl(url);
					JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
					JSONObject object = Util.getJSONObjectFromJSONObject(data, "status");
					String auth = Util.getStringFromJSONObject(object, "auth");
					int reason = 0;
					// reason stays 0 unless status.auth is "NG", in which case the server's reason
					// becomes error_code while qlist and alist are still parsed.
					if (auth.equals("NG")) {
						reason = Util.getIntFromJSONObject(object, "reason");
					}
					result = new SoratomoQuestionAnswerData(reason,Util.getJSONArrayFromJSONObject(data, "qlist"),
							SoratomoQuestionAnswerData.fromJSONArray(Util.getJSONArrayFromJSONObject(data, "alist")));
					tries = 0;//success
				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());
					--tries;
					//having trouble so breath hard
					if (tries == MAX_DATA_TRIES - 1) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e1) {
							// Restores the interrupt flag and stops retrying, so result stays null
							// and the exception below is thrown.
							Thread.currentThread().interrupt();
							break;
						}
					}
					else if (tries == 1) {
						try {
							Thread.sleep(3000L);
						} catch (InterruptedException e1) {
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
			// Through Future.get this surfaces as an ExecutionException wrapping this
			// RuntimeException.
			if (result == null) throw new RuntimeException("Can't get data");
			return result;
		}
		
	}
	
	public static String getDate(String format,long sec) {
		Calendar cl = Calendar.getInstance();
		// sec is seconds since the epoch. Month gets +1 because Calendar months start at 0. The
		// format receives year, month, day, hour and minute in the default time zone.
		cl.setTimeInMillis(1000 * sec);
		return String.format(format, cl.get(Calendar.YEAR),cl.get(Calendar.MONTH) + 1,cl.get(Calendar.DAY_OF_MONTH),cl.get(Calendar.HOUR_OF_DAY),cl.get(Calendar.MINUTE));
	}
}
