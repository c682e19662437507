/*
 * A frame layout that holds one gallery report's fields and loads that report's picture into a
 * child image view away from the UI thread. load clears the image, starts a Loader on the shared
 * executor and cancels the loader it replaces. The loader fetches and decodes the URL content,
 * then posts the bitmap back through the caller's Handler. The fields are plain public copies
 * filled in by setParams.
 */
package wni.RenvanixTouch.Smart.Soratomo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import wni.RenvanixTouch.CommonExecutor;
import wni.RenvanixTouch.Report.ReportCategory;
import wni.RenvanixTouch.jp.R;

/**
 * Gallery表示用フレームレイアウト
 */
public class GalleryFrame extends FrameLayout {
    public int id;
    public int rid;
    public long time;
    public String reporter; // Name
    public String title;

    public String comment;
    public String place;
    public String city;
    public int weather;
    public String thumbnail; // URL
    public String photo; // URL
    public String base_photo;
    public String base_thumb;
    public String base_movie;
    public ReportCategory category;
    
    public GalleryFrame(Context context) {
        super(context);
    }

    public GalleryFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /** 処理中の画像更新スレッド */
    protected Loader currentLoader = null;
    /**
     * 画像を読み込んで表示する<br>
     * 現在の読み込みスレッドを新しく生成したスレッドと差し替え，古いほうはキャンセルする
     * @param url 画像のURL
     * @param handler 表示更新を行うハンドラ
     */
    public void load(URL url, Handler handler) {
        // Blanked at once so the previous picture does not stay on screen while the new one
        // downloads.
        final ImageView image = (ImageView)findViewById(R.soratomo_topview.top_repoimg);
        image.setImageBitmap(null);
        Loader l = new Loader() {
            public void run() {
                // Locking on the Loader itself pairs with the synchronized cancel(), so a cancel
                // made from another thread is seen here.
                synchronized (this) {
                    if (cancelled) {
                        return;
                    }
                }
                try {
                    Bitmap b;
                    // The stream is closed once decoding ends. decodeStream yields null for
                    // undecodable data, and that null is then shown as an empty image.
                    try (InputStream in = (InputStream)(url.getContent())) {
                        b = BitmapFactory.decodeStream(in);
                    }
                    // Checked again after the slow download: a request cancelled in the meantime
                    // frees its bitmap instead of showing it.
                    synchronized (this) {
                        if (cancelled) {
                            if (b != null) {
                                b.recycle();
                            }
                            return;
                        }
                    }
                    // Views may only be changed on their UI thread, so the bitmap goes through the
                    // caller's handler, which must run on that thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            image.setImageBitmap(b);
                        }
                    });
                } catch (IOException e) {
                    // On a read failure the image stays blank.
                    e.printStackTrace();
                }
            }
        };
        // The new loader is recorded before the old one is cancelled, and only then queued.
        Loader old = currentLoader;
        currentLoader = l;
        if (old != null) {
            old.cancel();
        }
        CommonExecutor.instance.execute(l);
    }
    
    /**
     * Cancellation is only a flag that run() checks; it does not interrupt a download already in
     * progress.
     */
    static abstract class Loader implements Runnable {
        /** キャンセル済みかどうか */
        boolean cancelled = false;
        synchronized
        public void cancel() {
            cancelled = true;
        }
    }
    /**
     * 画像表示をクリアする
     */
    public void clear() {
        ImageView image = (ImageView)findViewById(R.soratomo_topview.top_repoimg);
        image.setImageBitmap(null);
    }
    
    /**
     * Copies each report field as given; nothing is checked or loaded here.
     */
    public void setParams(int id, int rid, long time, String reporter, String title, String comment, String place, String city,int weather, String thumbnail, String photo, String base_photo, String base_thumb, String base_movie, ReportCategory category) {
        this.id = id;
        this.rid = rid;
        this.time = time;
        this.reporter= reporter;
        this.title = title;
        this.comment = comment;
        this.place = place;
        this.city = city;
        this.weather=weather;
        this.thumbnail = thumbnail;
        this.photo = photo;
        this.base_photo = base_photo;
        this.base_thumb = base_thumb;
        this.base_movie = base_movie;
        this.category = category;
    }
}
