/*
 * Builds one tall image of the whole scrollable content by stepping through it a viewport at a
 * time, then writes it as a PNG under the public Pictures directory and registers it with the
 * media store. A small state machine drives the steps. startCapture enters SCROLL_TO_BOTTOM and
 * scrolls to the end. When the bottom is reached, after 500 ms the view jumps to the top, enters
 * CAPTURE, draws the first viewport and scrolls one viewport down. In CAPTURE, the per-view
 * onScrollChanged records the scroll step and the new total height, and the view-tree observer
 * callback reads these to append the next strip. That callback either scrolls again or saves the
 * image and returns to INITIAL.
 */
package com.renvanix.touch.view;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import androidx.annotation.Nullable;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.util.Closeables;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * スクロール可能領域をスクロールして、その画面を合成して1枚の画像とし保存する。
 *
 */
public class CapturableScrollView extends ScrollView implements ViewTreeObserver.OnScrollChangedListener {
    /**
     * A single static paint is shared by every drawBitmap call.
     */
    private static final Paint PAINT = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Bitmap mScreenshotBitmap = null;                    // スクリーンショット用BITMAP
    private int mScrollViewWidth;                               // width: ScrollViewの幅
    private int mScrollViewHeight;                              // height: ScrollViewの高さ
    private int mCaptureHeight = 0;                             // キャプチャする高さ
    private int mScreenshotBitmapHeight = 0;                    // スクリーンショット用BITMAPの現在の高さ
    private @Nullable Runnable mListener = null;                // キャプチャ終了後の処理
    private String mFileName;                                   // 保存するファイル名
    /**
     * The current phase; each scroll callback checks it and ignores scrolls outside the phase it
     * handles.
     */
    private State mState = State.INITIAL;

    public CapturableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // スクロールした場合のリスナーを登録
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public void setRunnable(@Nullable Runnable listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The width and height of the viewport are the size of every captured strip and the width
        // of the combined bitmap.
        mScrollViewWidth  = w;
        mScrollViewHeight = h;
    }

    /**
     * 画面をスクリーンショットしてBitmapを生成する
     *
     * @param captureHeight スクリーンショットに含める高さ(px)
     */
    private void capture(final int captureHeight) {
        Logger.i(this, "capture");
        // Grows the image by reallocation: the previous bitmap is copied, recycled and replaced by
        // one of mScreenshotBitmapHeight rows, and the copy is redrawn at the top. Then the bottom
        // captureHeight rows of the visible viewport go into the bottom captureHeight rows of the
        // new bitmap. Example: viewport 800, content 2000. The first call maps rows 0-800 to
        // 0-800. After scrolling to y=800 it maps 0-800 to 800-1600. The last scroll clamps at
        // y=1200, giving a step of 400 and a height of 2000, so rows 400-800 map to 1600-2000.
        final Bitmap temp = mScreenshotBitmap != null ? mScreenshotBitmap.copy(Bitmap.Config.RGB_565, true) : null;
        if (mScreenshotBitmap != null) {
            mScreenshotBitmap.recycle();
        }
        mScreenshotBitmap = Bitmap.createBitmap(mScrollViewWidth, mScreenshotBitmapHeight, Bitmap.Config.RGB_565);

        final Canvas canvas = new Canvas(mScreenshotBitmap);
        if (temp != null) {
            canvas.drawBitmap(temp, 0, 0, PAINT);
        }

        final Rect src = new Rect(0, mScrollViewHeight - captureHeight, mScrollViewWidth, mScrollViewHeight);
        final Rect dst = new Rect(0, mScreenshotBitmapHeight - captureHeight, mScrollViewWidth, mScreenshotBitmapHeight);

        setDrawingCacheEnabled(true);
        // Destroying the cache right after enabling it makes getDrawingCache below rebuild from
        // the current scroll position instead of returning an earlier frame.
        destroyDrawingCache();

        canvas.drawBitmap(getDrawingCache(), src, dst, PAINT);

        setDrawingCacheEnabled(false);
    }

    /**
     * スクリーンショット用のキャプチャー開始
     *
     * @param eventId ファイル名となるID
     */
    public void startCapture(final String eventId) {
        // ここでは各パラメータの初期化と、画面の最下部へのスクロールのみ行う。
        // そこからスクロールが発生したら、画面をキャプチャーして保存。
        setState(State.SCROLL_TO_BOTTOM);
        mFileName = eventId;
        // The first strip is a full viewport, and the image starts one viewport tall.
        mCaptureHeight = mScrollViewHeight;
        mScreenshotBitmapHeight = mScrollViewHeight;
        Logger.i(this, "\u4e00\u65e6\u3001\u6700\u4e0b\u90e8\u307e\u3067scroll");
        // Posted so the scroll runs on a later turn of the message loop; the resulting
        // onScrollChanged calls drive the next phase.
        post(() -> fullScroll(FOCUS_DOWN));
    }

    /**
     * スクロール位置が変化した場合に実行される
     *
     * @param x int
     * @param y int
     * @param oldx int
     * @param oldy int
     */
    @Override
    protected void onScrollChanged(final int x, final int y, final int oldx, final int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (mState == State.SCROLL_TO_BOTTOM) {
            final View view = getChildAt(0);
            // The bottom is reached when the viewport height plus the scroll offset covers the
            // child's full height.
            if (getHeight() + y >= view.getHeight()) {
                // ページ最下部へスクロールした場合
                Logger.i(this, "onScrollChanged: %d >= %d bottom!", getHeight() + y, view.getHeight());
                // Leaving SCROLL_TO_BOTTOM at once means further scroll events during the delay
                // match no branch and are ignored.
                setState(State.SCROLL_TO_TOP);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.i(this, "\u4e00\u756a\u4e0a\u306b\u623b\u308b");
                        // The scroll to the top happens while the state is still SCROLL_TO_TOP, so
                        // its callback changes no capture values; mCaptureHeight and the bitmap
                        // height keep the full-viewport values from startCapture.
                        scrollTo(0, 0);
                        setState(State.CAPTURE);
                        Logger.i(this, "\u30ad\u30e3\u30d7\u30c1\u30e3\u958b\u59cb");
                        capture(mCaptureHeight);
                        // Scrolling one viewport down in CAPTURE sets the step values and starts
                        // the observer-driven loop.
                        scrollTo(0, mScrollViewHeight);
                    }
                }, 500);
            } else {
                Logger.i(this, "onScrollChanged: %d >= %d", getHeight() + y, view.getHeight());
            }
        } else if (mState == State.CAPTURE) {
            // Equals the viewport height on every full step; only a scroll clamped at the end of
            // the content gives less.
            mCaptureHeight = y - oldy;                          // キャプチャを撮る高さ
            // The image height is the scroll offset plus one viewport, which is how far down the
            // content has been seen so far.
            mScreenshotBitmapHeight = mScrollViewHeight + y;    // スクリーンショット用BITMAPの高さ
            Logger.i(this, "onScrollChanged: y=%d, oldy=%d, captureHeight=%d, mScreenshotBitmapHeight=%d",   //
                y, oldy, mCaptureHeight, mScreenshotBitmapHeight);
        }
    }

    /**
     * 下へスクロールしたとき、その画面の下端からmCaptureHeight分のキャプチャ画像を撮って合成する。
     * 最下部に達した場合は撮影を終了して保存し、指定の処理を行う。
     *
     */
    @Override
    public void onScrollChanged() {
        // Only a scroll made while in CAPTURE appends a strip.
        if (mState != State.CAPTURE) return;
        capture(mCaptureHeight);

        // A step shorter than the viewport, or a viewport whose lower edge meets the content's
        // bottom, means the end was reached, so this frame is the last one.
        if (mCaptureHeight != mScrollViewHeight || getHeight() + getScrollY() >= getChildAt(0).getHeight()) {
            // Returning to INITIAL before saving keeps the later scrollTo(0, 0) in the completion
            // callback from starting another capture.
            setState(State.INITIAL);
            // saveBitmap encodes mScreenshotBitmap before returning, so recycling it just after is
            // done only once the data is written; the lambda runs later, from the media scanner
            // callback.
            saveBitmap(() -> {
                if (mListener != null) {
                    mListener.run();
                }
                scrollTo(0, 0);
            });
            mScreenshotBitmap.recycle();
            mScreenshotBitmap = null;
        } else {
            // まだ下に続きがある場合は次の画面へスクロール
            scrollBy(0, mScrollViewHeight);
        }
    }

    /**
     * スクリーンショットしたBitMapを画像キャプチャーとして外部ストレージへ保存
     *
     * @param listener ギャラリー登録後、または保存先ディレクトリの作成に失敗した場合に実行される
     */
    private boolean saveBitmap(@Nullable Runnable listener) {
        final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "RenvanixTouch");
        if (directory.exists() || directory.mkdirs()) {
            Logger.i(this, mFileName);
            // With no event id, a formatted timestamp from Dates is the file name.
            final String name = Strings.isEmpty(mFileName) ? Dates.LOG_FILE_NAME_DATE_TIME.format(Dates.now()) : mFileName;
            final File file = new File(directory, name  + ".png");
            // An existing file with the same name is left untouched, and the method returns false.
            if (!file.exists()) {
                FileOutputStream fileOutput = null;
                try {
                    fileOutput = new FileOutputStream(file);
                    final byte[] imageData = Bitmaps.toBytes(mScreenshotBitmap, Bitmap.CompressFormat.PNG, 95);
                    fileOutput.write(imageData);
                    // The media store row points at the file's path, with the current time as the
                    // date taken.
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATE_TAKEN, Dates.currentTimeMillis());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    values.put(MediaStore.MediaColumns.DATA, file.getPath());

                    getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // ギャラリーに登録
                    MediaScannerConnection.scanFile(getContext(), new String[]{ file.getAbsolutePath() }, new String[]{ "image/png" }, (path, uri) -> {
                        Logger.i(this, "\u30ae\u30e3\u30e9\u30ea\u30fc\u306b\u767b\u9332\u3057\u307e\u3057\u305f");
                        if (listener != null) {
                            listener.run();
                        }
                    });
                    // true means the file was written, although gallery registration may still be
                    // pending.
                    return true;
                } catch (FileNotFoundException ee) {
                    Logger.e(this, ee);
                } catch (IOException ie) {
                    Logger.e(this, ie);
                } finally {
                    // Runs on success and on both exception paths, so the stream is closed in each
                    // case.
                    Closeables.close(fileOutput);
                }
            }
        } else {
            if (listener != null) {
                listener.run();
            }
        }
        return false;
    }

    public void setState(final State state) {
        Logger.i(this, "STATE %s >>> %s", mState, state);
        mState = state;
    }

    /**
     * INITIAL is the idle state that startCapture leaves and the end of a capture returns to;
     * SCROLL_TO_TOP only marks the delay between reaching the bottom and starting to capture.
     */
    private enum State {
        INITIAL,
        SCROLL_TO_BOTTOM,
        SCROLL_TO_TOP,
        CAPTURE,
    }
}
