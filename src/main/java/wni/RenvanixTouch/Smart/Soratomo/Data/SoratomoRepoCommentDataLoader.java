/*
 * Loads the comments of one report in the background, retrying up to three times. getDataFor puts
 * the id into the URL and submits a Loader. call() downloads the body through
 * Util.getGZippedStringFromUrl, reads the base URLs from attr and the comments from list, and
 * throws if no attempt succeeds.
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

public class SoratomoRepoCommentDataLoader {
	private static final String BaseURL = "http://renvanix.jp/smart/repo_comment.cgi?rpid=%s";
	public Future<SoratomoRepoCommentData> getDataFor(String id) {
		Future<SoratomoRepoCommentData> ret = null;
		try {
			// The id is inserted as given into rpid; a MalformedURLException yields a CantStart
			// instead of a submitted task.
			URL u = new URL(String.format(BaseURL,id));
			ret = CommonExecutor.instance.submit(new Loader(u,null));
		} catch (MalformedURLException e) {
			ret = new CantStart<SoratomoRepoCommentData>();
		}
		return ret;
	}
	static class Loader implements Callable<SoratomoRepoCommentData> {
		private static final int MAX_DATA_TRIES = 3;
		public final URL url;
		final Activity activity;
		public Loader(URL url,Activity activity) {
			this.url = url;
			this.activity = activity;
		}
		
		@Override
		public SoratomoRepoCommentData call() {
			SoratomoRepoCommentData result = null;
			// tries runs 3, 2, 1; success sets it to 0 to leave the loop.
			for(int tries = MAX_DATA_TRIES;tries>00;) {
				try {
					String strData = Util.getGZippedStringFromUrl(url);
					JSONObject data = (JSONObject) new JSONTokener(strData).nextValue();
					// This response carries no status block, so no error code is read; a missing
					// attr or list fails the attempt and triggers a retry.
					JSONObject base_url = Util.getJSONObjectFromJSONObject(data, "attr");
					result = new SoratomoRepoCommentData(Util.getStringFromJSONObject(base_url, "photo_base_url"),Util.getStringFromJSONObject(base_url, "thumb_base_url"),Util.getStringFromJSONObject(base_url, "movie_base_url"),
									SoratomoRepoCommentData.fromJSONArray(Util.getJSONArrayFromJSONObject(data, "list")));
					tries = 0;//success
				} catch (Exception e) {
					Log.e("Unexpected exception", e.toString());
					--tries;
					//having trouble so breath hard
					if (tries == MAX_DATA_TRIES - 1) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e1) {
							// An interrupt restores the flag and abandons retrying, leaving result
							// null.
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
			// Callers see this wrapped in an ExecutionException from Future.get.
			if (result == null) throw new RuntimeException("Can't get data");
			return result;
		}
	}
}
