/*
 * Row view that shows a category name and an icon, fetching the icon off the UI thread and posting
 * the result back through a caller-supplied Handler. Each load call replaces currentLoader and
 * cancels the previous one, so a superseded request cannot show its bitmap. setImage cancels any
 * pending load before showing a local resource, so a late download cannot overwrite it.
 */
package wni.RenvanixTouch.Report;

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

public class ReportCategoryItem extends LinearLayout{

    protected Loader currentLoader = null;

    public ReportCategoryItem(Context context) {
        super(context);
    }

    public ReportCategoryItem(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * The posted runnables set the image, so the handler must run on the thread that owns this
     * view.
     */
    public void load(final URL url, final Handler handler) {
        final ImageView image = (ImageView) this.findViewById(R.id.srepo_select_category_icon);
        Loader loader = new Loader() {

            public void run() {
                // Cancellation is checked before the download and again after decoding, both under
                // the loader's own lock that cancel also takes.
                synchronized (this) {
                    if (cancelled)
                        return;
                }
                try {
                    final InputStream in = (InputStream) url.getContent();
                    final Bitmap b;
                    try {
                        b = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                    synchronized (this) {
                        if (cancelled) {
                            // A cancelled result is recycled rather than shown, so a reused row
                            // never receives a stale icon.
                            if (b != null) {
                                b.recycle();
                            }
                            return;
                        }
                    }
                    handler.post(new Runnable() {
                        public void run() {
                            if (b != null) {
                                image.setImageBitmap(b);
                            }
                        }
                    });
                } catch (IOException e) {
                    // On a read failure the disabled feeling icon is posted instead, without a
                    // cancellation check.
                    handler.post(new Runnable() {
                        public void run() {
                            image.setImageResource(R.drawable.report_icon_feeling_disabled);
                        }
                    });
                    e.printStackTrace();
                }
            }
        };
        // The new loader is registered before the old one is cancelled and before it starts, so
        // currentLoader always names the latest request.
        Loader old = currentLoader;
        currentLoader = loader;
        if (old != null) {
            old.cancel();
        }
        CommonExecutor.instance.execute(loader);
    }

    public void clear() {
        ImageView image = (ImageView) this.findViewById(R.id.srepo_select_category_icon);
        image.setImageBitmap(null);
    }

    public void setImage(int resID) {
        // 読み込み中の画像があれば中断する(再利用された行に前の項目の画像が出ないように)
        if (currentLoader != null) {
            currentLoader.cancel();
        }
        ImageView image = (ImageView) this.findViewById(R.id.srepo_select_category_icon);
        image.setImageResource(resID);
    }

    public void setName(String name) {
        TextView image = (TextView) this.findViewById(R.id.srepo_select_category_text);
        image.setText(name);
    }

    /**
     * Runnable base whose cancelled flag is read and written under the instance lock.
     */
    abstract static class Loader implements Runnable {
        boolean cancelled = false;

        public synchronized void cancel() {
            cancelled = true;
        }
    }
}
