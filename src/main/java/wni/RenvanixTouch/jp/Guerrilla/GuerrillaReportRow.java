/*
 * A list row view showing a reporter line, a comment, a cloud-type icon picked from a JSON icon
 * list and a thumbnail fetched on the shared executor. load starts a Loader and cancels the
 * previous one held in currentLoader, and setImage cancels it too. A bitmap for an older item is
 * therefore dropped if the row is reset before its decode finishes. Each Loader checks its
 * cancelled flag under its own lock before fetching, after decoding and on failure, and hands
 * results to the UI through the caller's Handler.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONTokener;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.jp.R;

public class GuerrillaReportRow extends LinearLayout {

	protected Loader currentLoader = null;
	protected static final Map<String, Integer> MAPDATA = GuerrillaIconMap.D;

	public GuerrillaReportRow(Context context) {
		super(context);
	}

	public GuerrillaReportRow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void load(final URL url, final Handler handler) {
		// The ImageView is looked up on the calling thread and captured for the runnables posted
		// back through handler.
		final ImageView image = (ImageView)findViewById(R.id.roww_xrepo_icon);

		Loader loader = new Loader() {

			@Override
			public void run() {
				// Locks the loader itself, the same monitor cancel() synchronizes on.
				synchronized (this) {
					if (cancelled) return;
				}
				try {
					final InputStream in = (InputStream)url.getContent();
					final Bitmap bitmap;
					try {
						bitmap = BitmapFactory.decodeStream(in);
					}
					finally {
						try {
							in.close();
						}
						catch (IOException closeError) {
							// nothing more to release
						}
					}
					synchronized (this) {
						// A load cancelled during the decode recycles its bitmap at once, since
						// nothing will display it.
						if (cancelled) {
							if (bitmap != null) {
								bitmap.recycle();
							}
							return;
						}
					}
					handler.post(new Runnable(){
						@Override
						public void run() {
							// decodeStream yields null for data it cannot decode, which leaves
							// whatever image is already set.
							if (bitmap != null) {
								image.setImageBitmap(bitmap);
							}
						}
					});
				}
				catch (final IOException ioe) {
					// A failed fetch shows the no-photo image unless the load was cancelled
					// meanwhile.
					synchronized (this) {
						if (cancelled) return;
					}
					handler.post(new Runnable(){
								@Override
								public void run() {
								image.setImageResource(R.drawable.photo_nophoto);
								}
					});
					ioe.printStackTrace();
				}
			}
		};

		// The new loader is recorded before the old one is cancelled, so currentLoader always
		// names the latest request.
		Loader old = currentLoader;
		currentLoader = loader;
		if (old != null) {
			old.cancel();
		}
		CommonExecutor.instance.execute(loader);
	}

	public void clear() {
		ImageView image = (ImageView)findViewById(R.id.roww_xrepo_icon);
		image.setImageBitmap(null);
	}

	public void setImage(int resID) {
		// 読み込み中の画像があれば中断する(再利用された行に前の項目の画像が出ないように)
		if (currentLoader != null) {
			currentLoader.cancel();
		}
		ImageView image = (ImageView)findViewById(R.id.roww_xrepo_icon);
		image.setImageResource(resID);
    }
	public void setReporter(String reporter) {
		TextView text = (TextView)findViewById(R.id.row_reporterName);
		text.setText(reporter);
    }
	public void setTitle(String title) {
		TextView text = (TextView)findViewById(R.id.row_Title);
		text.setText(title);
    }
	public void setComment(String date) {
		TextView text = (TextView)findViewById(R.id.row_reportComment);
		text.setText(date);
	}

	/**
	 * setIcon reads the map through this method, so a subclass can supply a different one.
	 */
	protected Map<String,Integer> mapData(){
	 return GuerrillaIconMap.D;
	}

	public void setIcon(String icons){
	    ImageView img = (ImageView)findViewById(R.id.cloud_type_icon);
        JSONArray jdata;
		try {
			// icons must be JSON array text. For ["B1","C2","A3"], the loop skips "B1" and stops
			// at "C2", the first entry starting with A, C or E. If no entry matches, the icon is
			// left unchanged.
			jdata = (JSONArray)new JSONTokener(icons).nextValue();
			Log.e("Guerrilla Repo", "Repo Data JSONObject = " + jdata);
	        for(int i = 0, len = jdata.length(); i < len; i++){
				String type = jdata.getString(i);
				Log.e("RepoData", "icon type :  "+type);
				if(type.startsWith("A")){
					img.setImageResource(mapData().get(type));
					break;
				}else if(type.startsWith("C")){
					img.setImageResource(mapData().get(type));
					break;
				}else if(type.startsWith("E")){
					img.setImageResource(mapData().get(type));
					break;
				}
	          }
		} catch (Exception e) {
			// malformed icon data or unknown icon type: the icon is left unchanged
		}
	}

	/**
	 * cancelled is read and written only while holding the loader's own monitor.
	 */
	abstract static class Loader implements Runnable {

		boolean cancelled = false;

		public synchronized void cancel() {
			cancelled = true;
		}
	}

}
