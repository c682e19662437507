package wni.RenvanixTouch;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

/**
 * URLの画像を別スレッドで読み込み、終わったらリスナーに渡す（失敗したら null）
 */
public class ImageLoader extends AsyncTask<Void, Void, Drawable> {
	public interface Listener {
		public void imageLoaded(Drawable image);
	}

	private final String url;
	private final Listener listener;

	public ImageLoader(String url, Listener listener) {
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected Drawable doInBackground(Void... params) {
		InputStream is = null;
		try {
			is = new URL(url).openStream();
			return Drawable.createFromStream(is, url);
		} catch (Exception e) {
			Log.e("ImageLoader", "load failed: " + url, e);
			return null;
		} finally {
			if (is != null) {
				try { is.close(); } catch (Exception e) { }
			}
		}
	}

	@Override
	protected void onPostExecute(Drawable result) {
		listener.imageLoaded(result);
	}
}
