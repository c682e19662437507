/*
 * A list row that fills three text views and shows a thumbnail in ImageView01, downloading it on
 * the shared executor and posting the decoded bitmap back through the caller's Handler. Each call
 * to load makes its new Loader current and cancels the previous one, and setPhoto cancels the
 * current one before showing a resource image. The cancelled flag is checked under the loader's
 * own monitor before the download, after decoding and again on the handler thread, so a reused row
 * does not show the previous item's picture. A bitmap decoded after cancellation is recycled
 * rather than shown.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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

public class SoratomoQuestionAnswerItem extends LinearLayout {

	public SoratomoQuestionAnswerItem(Context context) {
		super(context);
	}

	public SoratomoQuestionAnswerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Most recently started loader; load replaces and cancels it, while setPhoto only cancels it
	 * and leaves the reference in place.
	 */
	protected Loader currentLoader = null; 
	
	/**
	 * 指定されたURLの画像をImageView01に読み込む
	 * @param url 読み込まれる画像のURL
	 * @param handler ImageView上で動作するLooperのHandler
	 */
	public void load( final URL url, Handler handler){

		final ImageView image = (ImageView)findViewById(R.id.ImageView01);
		
		((ImageView)findViewById(R.id.ImageView02)).setAlpha(127);
		
		// サムネイル読み込み開始
		final Loader l = new Loader()
		{
			public void run()
			{
				// Checking before opening the connection skips the whole download when the row was
				// reused before the executor reached this task.
				synchronized (this) { if (cancelled) return; }
				try {
					final InputStream in = (InputStream)url.getContent();
					final Bitmap b;
					try { b = BitmapFactory.decodeStream(in); } finally { in.close(); }
					// A cancel that arrived during the download or decode recycles the bitmap here
					// instead of posting it.
					synchronized (this) { if (cancelled) { if (b != null) b.recycle(); return; } }
					final Loader self = this;
					handler.post(new Runnable()
					{
						public void run()
						{
							// A third check is needed on the handler's thread because cancel can
							// happen between the post and this run.
							synchronized (self) { if (self.cancelled) { if (b != null) b.recycle(); return; } }
							if(b!=null)
								image.setImageBitmap(b);
						}
					});
				} catch (IOException e) { e.printStackTrace(); }
			}
		};
		
		// The new loader becomes current before the old one is cancelled; cancelling only sets a
		// flag and does not stop a download already in progress.
		Loader old = currentLoader;
		currentLoader = l;
		
		// 古いLoaderの中断を指示
		if (old != null)
			old.cancel();
		CommonExecutor.instance.execute(l);
	}

	
	public void clear() {
		final ImageView image= (ImageView) findViewById(R.id.ImageView01);
		image.setImageBitmap(null);		
	}
	
	public void setName(String obj) {
		final TextView image= (TextView) findViewById(R.id.TextView01);
		image.setText(obj);		
	}	

	public void setBody(String obj) {
		final TextView image= (TextView) findViewById(R.id.TextView02);
		image.setText(obj);		
	}	

	public void setTime(String obj) {
		final TextView image= (TextView) findViewById(R.id.TextView03);
		image.setText(obj);		
	}	

	public void setPhoto(int obj) {
		// 読み込み中の画像があれば中断する(再利用された行に前の項目の画像が出ないように)
		if (currentLoader != null) {
			currentLoader.cancel();
		}
		final ImageView image= (ImageView) findViewById(R.id.ImageView01);
		image.setImageResource(obj);		
		final ImageView image1= (ImageView) findViewById(R.id.ImageView02);
		image1.setAlpha(127);
	}	
	
	/**
	 * 画像を非同期読み込みするクラス
	 */
	abstract static class Loader implements Runnable {
		/**
		 * Read and written only while holding the Loader's monitor (cancel is synchronized, and
		 * run locks this or self), so the worker and handler threads see the same value.
		 */
		boolean cancelled = false;

		/** 中断を指示する */
		public  synchronized void cancel() {
			cancelled = true;
		}
	}

}
