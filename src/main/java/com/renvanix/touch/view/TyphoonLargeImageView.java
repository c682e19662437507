/*
 * Shows one large drawable in an inflated ImageView that the user can pan and pinch-zoom through
 * an image matrix, with a progress bar shown while no image is placed. setImage resets the state,
 * installs the drawable and waits for the next global layout to zoom in around the given point,
 * then hides the spinner and sets ready. The touch listener hands each event to the gesture
 * detector first, whose double tap, when a listener is set, dismisses and resets; until ready is
 * set, other events are swallowed. Drags and pinches rebuild mMatrix from mSavedMatrix taken at
 * gesture start, correctZoom limits the scale, correctPosition clamps the edges, and the result is
 * pushed to the ImageView after each handled event.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.renvanix.touch.R;
import com.renvanix.util.Logger;

/**
 * 大画像だけのチャート表示View
 */
public class TyphoonLargeImageView extends FrameLayout {

    /**
     * 初期表示の拡大率
     */
    private static float INITIAL_SCALE = 0.435213f;

    /**
     * 初期表示時のズーム倍率
     */
    private static float INITIAL_ZOOM_SCALE = 3.0f;

    /**
     * ピンチズームの最大拡大率。
     */
    private static float MAX_ZOOM_LEVEL = 4.0f;

    /**
     * タッチ操作の状態(なし、ドラグ、ズーム)を表す。
     */
    private enum TouchMode {
        NONE,
        DRAG,
        ZOOM
    }

    /**
     * ダブルタップはGestureListenerでタッチイベントを受ける。
     * ドラグ、ピンチズームはsetOnTouchListenerで設定。
     */
    class TouchListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * DoubleTapイベント
         * リスナーに閉じることを通知し、Viewを初期化する
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            Logger.d(this, "doubleTap");

            // The dismiss callback and the reset both depend on a listener being set; without one
            // the double tap is still reported as handled, so the touch listener returns early and
            // the matrix stays as it is.
            if (viewListenner != null) {
                viewListenner.onDismiss();
                // Reset clears the drawable and shows the progress bar, so the view stays blank
                // until setImage is called again.
                resetView();
            }
            return true;
        }

        @Override
        public boolean onDown(MotionEvent event) {
            // Reporting the down event as unhandled lets a plain touch-down fall through to the
            // drag handling instead of counting as consumed by the detector.
            return false;
        }
    }

    public interface TyphoonLargeImageListenner {
        void onDismiss();
    }

    /**
     * ダブルタップ検出用
     */
    private GestureDetector gestureDetector;

    private TouchListener touchListener;

    /**
     * 画像表示用のMatrixと、タッチ開始時の状態を保存するMatrix
     */
    private Matrix mMatrix = new Matrix();
    /**
     * Snapshot of mMatrix taken when a drag or pinch starts; each move rebuilds from it, so
     * translations and scales are relative to the gesture start rather than piling up per event.
     */
    private Matrix mSavedMatrix = new Matrix();

    /**
     * 画像Viewのタッチ操作時の状態表示
     */
    private TouchMode mode = TouchMode.NONE;

    /**
     * タッチ開始位置
     */
    private PointF mStartPoint = new PointF();

    /**
     * ピンチズーム時の中心
     */
    private PointF mZoomCenter = new PointF();

    /**
     * ピンチズーム時二点の２点の距離(二点を開くとき拡大)
     */
    private float oldDist = 1f;

    /**
     * ピンチズーム時の現在のズーム倍率
     */
    private float mCurrentScale;

    /**
     * Receives onDismiss on double tap; while null, double taps neither dismiss nor reset.
     */
    private TyphoonLargeImageListenner viewListenner;

    /**
     * 初期位置設定待ちのレイアウトリスナー
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * 大画像のDrawableが設定され初期位置が決まり、
     * タッチイベントを受け付け可能かどうか
     */
    private boolean ready;

    /**
     * 画像表示View
     */
    ImageView mImageView;

    /**
     * 読み込み中イメージ
     */
    ProgressBar mProgressBar;

    /**
     * No children are created here; mImageView and mProgressBar come from onFinishInflate, so the
     * view has to be inflated from a layout before setImage or resetView is used.
     */
    public TyphoonLargeImageView(Context context) {
        super(context);
    }

    public TyphoonLargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TyphoonLargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewListenner(TyphoonLargeImageListenner listenner) {
        this.viewListenner = listenner;
    }

    /**
     * 指定位置が画面中心に来るように画像位置を設定する。
     */
    private void setCenterPosition(final float x,
            final float y) {

        Logger.d(TyphoonLargeImageView.this, "center (%f,%f)", x, y);

        float[] m = new float[9];
        mMatrix.getValues(m);
        float sx = m[Matrix.MSCALE_X];
        float sy = m[Matrix.MSCALE_Y];

        float imageW = (float) mImageView.getDrawable().getIntrinsicWidth() * sx;
        float imageH = (float) mImageView.getDrawable().getIntrinsicHeight() * sy;

        // rW and rH are how many screen pixels of scaled image each view pixel stands for; e.g.
        // view 1000 wide, scaled image 3000, x = 400 gives rW = 3 and tx = 500 - 1200 = -700.
        float rW = imageW / (float) mImageView.getWidth();
        float rH = imageH / (float) mImageView.getHeight();

        // タッチ位置の逆側が表示されるので逆にずらす。
        float tx = mImageView.getWidth() / 2 - x * rW;
        float ty = mImageView.getHeight() / 2 - y * rH;

        Logger.d(TyphoonLargeImageView.this, "X/Y: (%f,%f) sx/sy (%f,%f) RW/RH(%f,%f) ImageView: (%d,%d)",
                tx, ty,
                sx, sy,
                rW, rH,
                mImageView.getWidth(), mImageView.getHeight());

        // setImagePosition clamps the translation, so a point close to an image edge cannot
        // actually be centred.
        setImagePosition(mMatrix, tx, ty);
    }

    /**
     * 初期表示でのズーム表示をする。指定位置を中心にズームしたものを表示する。
     */
    private void setZoomInitialPosition(final float x,
            final float y) {

        Logger.d(TyphoonLargeImageView.this, "center (%f,%f)", x, y);

        float[] m = new float[9];
        mMatrix.getValues(m);
        float sx = m[Matrix.MSCALE_X];
        float sy = m[Matrix.MSCALE_Y];

        float imageW = (float) mImageView.getDrawable().getIntrinsicWidth() * sx;
        float imageH = (float) mImageView.getDrawable().getIntrinsicHeight() * sy;

        // widthAdj is half the amount the scaled image overflows the view, and translating by its
        // negative centres the image horizontally; e.g. image 1300 and view 1000 give widthAdj 150
        // and tx -150.
        float widthAdj = (imageW - (float) mImageView.getWidth()) / 2f;
        float rW = (imageW - widthAdj * 2f * sx) / (float) mImageView.getWidth();

        // When sx is 1, rW works out to 1 and heightAdj to half the vertical overflow, centring
        // the image vertically too; rW and rH themselves are only logged.
        float heightAdj = (imageH - (float) mImageView.getHeight() * rW) / 2f;
        float rH = (imageH - (heightAdj * 2f * sy)) / (float) mImageView.getHeight();

        widthAdj = -widthAdj;
        heightAdj = -heightAdj;

        Logger.d(TyphoonLargeImageView.this, "X/Y: (%f,%f) sx/sy (%f,%f) RW/RH(%f,%f) ImageView: (%d,%d) drawable(%f,%f) HeightAdj: %f",
                widthAdj, heightAdj,
                sx, sy,
                rW, rH,
                mImageView.getWidth(), mImageView.getHeight(), imageW, imageH, -heightAdj);

        setImagePosition(mMatrix, widthAdj, heightAdj);
        // Scaling about (x, y) keeps that view point fixed on screen while the image around it
        // grows threefold.
        mMatrix.postScale(INITIAL_ZOOM_SCALE, INITIAL_ZOOM_SCALE, x, y);

        // Scaling about a point near an edge can pull that edge inside the view, so the
        // translation is clamped again.
        correctPosition(mMatrix);

        // setImagePosition pushed the matrix before the scale, so the scaled matrix must be
        // applied again.
        mImageView.setImageMatrix(mMatrix);
    }

    /**
     * 画像位置をMatrixに設定する
     */
    private void setImagePosition(Matrix matrix,
            float x,
            float y) {
        float m[] = new float[9];
        matrix.getValues(m);
        m[Matrix.MTRANS_X] = x;
        m[Matrix.MTRANS_Y] = y;
        matrix.setValues(m);

        correctPosition(matrix);

        mImageView.setImageMatrix(matrix);
    }

    /**
     * ImageViewに画像のDrawableを設定する
     */
    public void setImage(Drawable drawable, final float x, final float y) {

        Logger.d(this, "setimage: ");

        // A null drawable returns before resetView, leaving the current image, matrix and ready
        // state untouched.
        if (drawable == null) {
            return;
        }

        // Resetting removes any layout listener from an earlier call, so only the latest x and y
        // get applied.
        resetView();

        mImageView.setImageDrawable(drawable);
        // Placement needs the view's size and the new drawable together, so it waits for the next
        // global layout pass after the drawable is set.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the placement runs once per setImage, not on every later
                // layout.
                mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setZoomInitialPosition(x, y);

                mProgressBar.setVisibility(View.GONE);
                ready = true;
            }
        };
        mImageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * ImageViewを初期化する。
     */
    public void resetView() {
        // Fresh objects replace the old ones, so nothing from a previous gesture or image carries
        // over.
        mSavedMatrix = new Matrix();
        mStartPoint = new PointF();
        mZoomCenter = new PointF();
        mMatrix = new Matrix();

        if (layoutListener != null) {
            mImageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }

        ready = false;

        mProgressBar.setVisibility(View.VISIBLE);

        // The base matrix is scaled to INITIAL_SCALE around the view centre; before the first
        // layout the width and height are 0, so the pivot is the origin.
        mMatrix.postScale(INITIAL_SCALE, INITIAL_SCALE, mImageView.getWidth() / 2, mImageView.getHeight() / 2);
        mImageView.setImageDrawable(null);
    }

    /**
     * ズーム後の画像が画面より小さくなる場合、または最大倍率を超える場合はfalseを返す。
     * 端が画面内に入り込む場合はズーム中心を補正する。
     */
    private boolean correctZoom(final Matrix matrix,
            final float scale) {

        // ズームの拡大率中心を正確に設定する。
        float[] m = new float[9];
        matrix.getValues(m);

        // The trial scale is applied to a copy, so the matrix passed in is not changed here.
        Matrix tempMatrix = new Matrix();
        tempMatrix.set(matrix);
        tempMatrix.postScale(scale, scale, mZoomCenter.x, mZoomCenter.y);
        tempMatrix.getValues(m);

        float tx = m[Matrix.MTRANS_X];
        float ty = m[Matrix.MTRANS_Y];
        float sx = m[Matrix.MSCALE_X];
        float sy = m[Matrix.MSCALE_Y];
        float imageW = (float) mImageView.getDrawable().getIntrinsicWidth() * sx;
        float imageH = (float) mImageView.getDrawable().getIntrinsicHeight() * sy;

        // Refuses a scale that would leave the image no larger than the view in either direction
        // or push the scale past MAX_ZOOM_LEVEL; e.g. a saved scale of 3.5 times a pinch of 1.2
        // gives 4.2 and is refused.
        if (imageW <= mImageView.getWidth() || imageH <= mImageView.getHeight() || sx > MAX_ZOOM_LEVEL) {
            return false;
        }

        // Moving the shared pivot to the edge that would open a gap keeps that edge covered, since
        // scaling about x = 0 turns a non-positive tx into another non-positive tx; the caller
        // scales around this changed mZoomCenter next.
        if (tx > 0) {
            mZoomCenter.x = 0;
        }
        if (ty > 0) {
            mZoomCenter.y = 0;
        }

        // Likewise, pinning the pivot at the right or bottom view edge keeps a right or bottom gap
        // from opening.
        if (imageW + tx < mImageView.getWidth()) {
            mZoomCenter.x = mImageView.getWidth();
        }
        if (imageH + ty < mImageView.getHeight()) {
            mZoomCenter.y = mImageView.getHeight();
        }

        Logger.d(TyphoonLargeImageView.this, "X/Y: (%f,%f) ZX/ZY (%f,%f) SX/SY (%f,%f)",
                tx, ty,
                mZoomCenter.x, mZoomCenter.y,
                sx, sy);
        return true;
    }

    /**
     * 画像の端が画面内に入り込まないように表示位置を補正する。
     */
    private void correctPosition(Matrix matrix) {
        float[] m = new float[9];
        matrix.getValues(m);

        float tx = m[Matrix.MTRANS_X];
        float ty = m[Matrix.MTRANS_Y];
        float sx = m[Matrix.MSCALE_X];
        float sy = m[Matrix.MSCALE_Y];
        float imageW = (float) mImageView.getDrawable().getIntrinsicWidth() * sx;
        float imageH = (float) mImageView.getDrawable().getIntrinsicHeight() * sy;

        // Left Top
        boolean change = false;
        // Left and top are checked first, so for an image smaller than the view the right and
        // bottom rules below win; e.g. view 1000, image 800, tx 100: tx becomes 0, then 1000 - 800
        // = 200.
        if (tx > 0) {
            m[Matrix.MTRANS_X] = 0;
            change = true;
        }
        if (ty > 0) {
            m[Matrix.MTRANS_Y] = 0;
            change = true;
        }

        // RightBottom
        if (tx + imageW < mImageView.getWidth()) {
            m[Matrix.MTRANS_X] = mImageView.getWidth() - imageW;
            change = true;
        }
        if (ty + imageH < mImageView.getHeight()) {
            m[Matrix.MTRANS_Y] = mImageView.getHeight() - imageH;
            change = true;
        }

        if (change) {
            matrix.setValues(m);
        }
        Logger.d(TyphoonLargeImageView.this, "imageView: X/Y(%f,%f) W/H(%f,%f)  SX/SY(%f,%f) ",
                tx, ty, imageW, imageH, sx, sy
        );
    }

    /**
     * タッチイベント時のPerformClick取得
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean performClick() {
        super.performClick();
        return false;
    }

    /**
     * xml作成後、画像Viewにタッチイベントを設定する。
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ready = false;
        touchListener = new TouchListener();
        gestureDetector = new GestureDetector(getContext(), touchListener);

        // Inflates the layout into this view; both child lookups below depend on the ids in that
        // layout.
        View.inflate(getContext(), R.layout.typhoon_large_image_view, this);
        mImageView = (ImageView) findViewById(R.id.typhoon_image);

        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

        setOnTouchListener((v, e) -> {

            // performClick runs on every event before any filtering, so a click listener on this
            // view fires once per touch event, moves included.
            v.performClick();

            if (gestureDetector.onTouchEvent(e)) {
                return false;
            }

            // Before ready, events are consumed but ignored, so no gesture state builds up while
            // loading.
            if (!ready) {
                return true;
            }

            // Masking drops the pointer index so second-finger down and up events match their
            // cases.
            switch (e.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 開始位置と現在のMatrixを保存してドラグを開始
                    mSavedMatrix.set(mMatrix);
                    mStartPoint.set(e.getX(), e.getY());
                    mode = TouchMode.DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = getSpace(e);
                    // A pinch only starts when the fingers are more than 10 pixels apart, which
                    // keeps the later scale ratio from dividing by a near-zero distance.
                    if (oldDist > 10f) {
                        mSavedMatrix.set(mMatrix);
                        // The pinch scale is relative to mSavedMatrix, so it starts at 1.
                        mCurrentScale = 1.0f;
                        midPoint(mZoomCenter, e);
                        mode = TouchMode.ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == TouchMode.DRAG) {
                        mMatrix.set(mSavedMatrix);
                        // The translation is the total finger movement since the down event,
                        // applied to the saved matrix.
                        mMatrix.postTranslate(e.getX() - mStartPoint.x, e.getY() - mStartPoint.y);
                    } else if (mode == TouchMode.ZOOM) {
                        float newDist = getSpace(e);
                        if (newDist > 10f) {
                            mMatrix.set(mSavedMatrix);
                            // Ratio of current to starting finger distance; e.g. fingers 200 apart
                            // at start and 300 now give 1.5.
                            float scale = newDist / oldDist;
                            // A refused scale keeps the last accepted one, so the image stops at
                            // the limit instead of jumping.
                            if (correctZoom(mMatrix, scale)) {
                                mCurrentScale = scale;
                            }
                            // Run again for the kept scale so mZoomCenter is moved to an edge for
                            // the scale actually applied.
                            correctZoom(mMatrix, mCurrentScale);
                            mMatrix.postScale(mCurrentScale, mCurrentScale, mZoomCenter.x, mZoomCenter.y);
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting either of two fingers also ends the gesture, so the remaining finger
                    // does not pan until a new ACTION_DOWN.
                    mode = TouchMode.NONE;
                    break;
            }

            correctPosition(mMatrix);
            mImageView.setImageMatrix(mMatrix);
            return true;
        });
    }

    /**
     * ズーム時、２点間の距離を返す
     */
    private float getSpace(MotionEvent event) {
        // Uses pointers 0 and 1, so the event must carry at least two pointers, as pinch events
        // do.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point,
            MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
}
