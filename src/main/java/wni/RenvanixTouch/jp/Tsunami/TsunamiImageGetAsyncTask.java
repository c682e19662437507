/*
 * Downloads one image on a worker thread, then on the UI thread shows it on the tsunami map with a
 * fade-in, sets the title to the report date and reports the final status to TsunamiMain. Both
 * steps check the activity's cancel flag, so a task that finishes after the user leaves changes
 * nothing.
 */
package wni.RenvanixTouch.jp.Tsunami;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import wni.WeathernewsTouch.jp.SakuraCh.SakuraChUtil;

public class TsunamiImageGetAsyncTask extends TsunamiChAsyncTask<String, Void, Bitmap>{
	private final TsunamiMain parent;
	private final Boolean isPublish;
	private final ImageView map;
	private final String date;
	private final TextView title;

	public TsunamiImageGetAsyncTask(TsunamiMain parent, Boolean isPublish, ImageView map, String date, TextView title)
	{
		this.parent = parent;
		this.isPublish = isPublish;
		this.map = map;
		this.date = date;
		this.title = title;
	}
	
	@Override
	protected Bitmap doInBackground(String... params)
	{
		// Locking on the activity lets only one download for that activity run at a time.
		synchronized(parent)
		{
			Bitmap retBitmap = null;
			
			if(null != params && 0 <  params.length)
			{
				final String url = params[0];
				if(parent.getShouldCancel())
				{
					return null;
				}
				retBitmap = SakuraChUtil.httpGetFile(url);
				if(parent.getShouldCancel())
				{
					return null;
				}
			}
			
			return retBitmap;
		}
	}
	
	@Override
	protected void onPostExecute(Bitmap result)
	{
		super.onPostExecute(result);

		if(parent.getShouldCancel())
		{
			return;
		}
		
		if(null == result)
		{
			// A failed download shows the error state but opens no network error dialog, unlike a
			// null report in setInformationData.
			parent.stopLoad(TsunamiMain.STATUS_LOAD_ERROR);
			return;
		}

		if(null != map)
		{
			// The status is set before the bitmap, so the spinner stops and the buttons come back
			// first.
			if(isPublish)
				parent.stopLoad(TsunamiMain.STATUS_PUBLISH);
			else
				parent.stopLoad(TsunamiMain.STATUS_NO_PUBLISH);
			
			map.setImageBitmap(result);
			AlphaAnimation al = new AlphaAnimation(0.0f, 1.0f){
				{
					setDuration(400);
					setFillAfter(true);
					setRepeatCount(0);
				}
			};
			map.startAnimation(al);
			title.setText(date);
		}
	}
}
