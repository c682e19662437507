/*
 * Downloads an image from a URL on a background thread and shows it in the given ImageView, hiding
 * the view when no bitmap comes back. The background step holds the lock on the ForecastMain
 * parent, so tasks sharing a parent download one after another.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import wni.WeathernewsTouch.jp.SakuraCh.SakuraChUtil;

/**
 * 画像の非同期取得
 *
 */
public class ReportImageGetAsyncTask extends ForecastChAsyncTask<String, Void, Bitmap>  {	
	private final ForecastMain parent;
	private final ImageView imageView;
	public ReportImageGetAsyncTask(ForecastMain parent, ImageView imageView) {		
		this.parent = parent;
		this.imageView = imageView;
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		// Only the first parameter is used as the URL; with no parameters the result is null and
		// the view ends up hidden.
		synchronized (parent) {
			Bitmap bitmap = null;
			if (params != null && params.length > 0) {
				String url = params[0];
                bitmap = SakuraChUtil.httpGetFile(url);
			}
			return bitmap;
        }
	}

	@Override
    protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (imageView != null) {
                    imageView.setImageBitmap(result);
            }
            
            // A null result leaves the view blank after setImageBitmap, so it is removed from the
            // layout rather than left as empty space.
            if (result == null && imageView != null) {
            	imageView.setVisibility(View.GONE);
            }
    }
}
