/*
 * Shows one list row with a name, an arrow and an image that can be fetched from a URL on a shared
 * executor. load decodes the bitmap on a worker thread and posts it to the given Handler. Each
 * Loader carries a cancelled flag read under its own monitor, and currentLoader tracks the newest
 * one, so a later load or setImage can cancel it before its result reaches the ImageView. setAlpha
 * dims the row when its argument is 0.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.jp.R;

/**
 * List row whose image loads in the background. Each new load, and each setImage, cancels the
 * previous load, so only the latest load's image is shown.
 */
public class SoratomoListItem extends LinearLayout {

	/**
	 * Most recent loader started by load; only load writes it, and setImage reads it to cancel
	 * that load.
	 */
	protected Loader currentLoader = null;

	public SoratomoListItem (Context context) {
		super(context);
	}
	
	public SoratomoListItem (Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/**
	 * Each cancel and every read of cancelled holds the loader's monitor, so the worker and UI
	 * threads see the same flag.
	 */
	abstract static class Loader implements Runnable {
		boolean cancelled = false;
		
		public synchronized void cancel () {
			cancelled = true;
		}
		
	}
	
	
	public void load (final URL url, final Handler handler) {
		final ImageView image = (ImageView)findViewById(R.id.SoratomoListImage);
		Loader l = new Loader (){
			public void run () {
				synchronized (this) {
					if (cancelled) {
						return;
					}
				}
				try {
					final InputStream in = (InputStream)url.getContent();
					final Bitmap b;
					try {
						b = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					// Checked again after the slow fetch and decode: a bitmap that will never be
					// shown is recycled here instead of being posted.
					synchronized (this) {
						if (cancelled) {
							if (b != null) {
								b.recycle();
							}
							return;
						}
					}
					final Loader self = this;
					handler.post(new Runnable(){
						public void run () {
							// Last check on the handler's thread, since a newer load or setImage
							// may have cancelled this loader while the post was queued.
							synchronized (self) {
								if (self.cancelled) {
									return;
								}
							}
							if (b != null) {
								image.setImageBitmap(b);
							}
						}
					});
				}
				catch (IOException e) {
					final Loader self = this;
					handler.post(new Runnable() {
						public void run () {
							synchronized (self) {
								if (self.cancelled) {
									return;
								}
							}
							// A failed fetch shows the disabled icon, unless the row has moved on
							// to another load or image.
							image.setImageResource(R.drawable.report_icon_feeling_disabled);
						}
					});
					e.printStackTrace();
				}
			}
		};
		// The new loader becomes current before the old one is cancelled and before it is queued,
		// so setImage always cancels the newest load.
		Loader old = currentLoader;
		currentLoader = l;
		if (old != null) {
			old.cancel();
		}
		CommonExecutor.instance.execute(l);
	}

	public void clear () {
		ImageView image = (ImageView)findViewById(R.id.SoratomoListImage);
		image.setImageBitmap(null);
		
	}

	public void setImage (int resID) {
		// 読み込み中の画像があれば中断する(再利用された行に前の項目の画像が出ないように)
		if (currentLoader != null) {
			currentLoader.cancel();
		}
		ImageView image = (ImageView)findViewById(R.id.SoratomoListImage);
		image.setImageResource(resID);
		
	}

	
	public void setName (String name) {
		TextView tvName = (TextView)findViewById(R.id.SoratomoListName);
		tvName.setText(name);
	}
	
	public void setAlpha (int rid) {
		ImageView arrow = (ImageView)findViewById(R.id.SoratomoListArrow);
		TextView name = (TextView)findViewById(R.id.SoratomoListName);

		// rid 0 gives the arrow alpha 50 of 255 and the name text alpha 100; any other value shows
		// both fully opaque.
		arrow.setAlpha(rid==0?50:255);
		name.setTextColor(rid==0?Color.argb(100, 255, 255, 255):Color.WHITE);
	}
}
