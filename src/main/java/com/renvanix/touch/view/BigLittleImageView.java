/*
 * Shows a low-resolution image cropped to fill the layout, and on double tap animates a zoom about
 * the tapped point before swapping in a scrollable high-resolution image positioned so the tapped
 * point stays under the finger. Two stacked WebImageViews and a centred progress bar are driven by
 * mImageState: setDrawableSet and setImageState feed applyImageState, which configures the
 * children for the current state and notifies the listener. ZOOM_IN moves to BIG when its
 * animation ends (and, for a WebDrawable, once the big image is shown), while a double tap in BIG
 * goes through ZOOM_OUT back to LITTLE. applyCenterCrop computes the crop bounds, matrix and scale
 * that the tap mapping and the large-image zoom both read. While detached nothing is applied, and
 * attaching reapplies the remembered state.
 */
package com.renvanix.touch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.util.Logger;

public class BigLittleImageView extends RelativeLayout implements LifecycleDependent,
    WebImageView.OnLoadSuccessListener, WebImageView.OnLoadFailedListener {

    /**
     * mScale is the factor the zoom animation ends at and the factor that converts little-drawable
     * coordinates into big-drawable coordinates in the tap mapping.
     */
    public static class DrawableSet {
        private Drawable mLittleDrawable;
        private Drawable mBigDrawable;
        private float mScale;

        public DrawableSet(Drawable little, Drawable big, float scale) {
            mLittleDrawable = little;
            mBigDrawable = big;
            mScale = scale;
        }
    }

    /**
     * LITTLE shows the cropped small image, ZOOM_IN animates it, ZOOM_OUT passes straight on to
     * LITTLE, and BIG shows the scrollable large image.
     */
    public enum ImageState {LITTLE, ZOOM_IN, ZOOM_OUT, BIG}

    private static final String TAG = "BigLittleImageView";

    private static final long ZOOM_IN_DURATION_MS = 1000L;

    public BigLittleImageView(Context context) {
        this(context, null);
    }

    public BigLittleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BigLittleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mLargeImageGestureDetector = new GestureDetector(context,
            new GestureDetector.SimpleOnGestureListener() {
                // Returning true from onDown lets the detector keep receiving the gesture so it
                // can recognise taps.
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onSingleTapImageView((int) e.getX(), (int) e.getY());
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    onDoubleTapImageView((int) e.getX(), (int) e.getY());
                    return false;
                }
            });
        mLargeImageView = new WebImageView(context);
        mLargeImageView.setLoadingIndicator(false);
        mLargeImageView.setClickable(true);
        mLargeImageView.setScrollable(true);
        mLargeImageView.setOnLoadSuccessListener(this);
        mLargeImageView.setOnLoadFailedListener(this);
        mLargeImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Returning false passes every event on to the WebImageView so its own scrolling still
        // works; the detector only observes.
        mLargeImageView.setOnTouchListener((v, event) -> {
            mLargeImageGestureDetector.onTouchEvent(event);
            return false;
        });
        mLargeImageView.setVisibility(View.VISIBLE);
        addView(mLargeImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mSmallImageGestureDetector = new GestureDetector(context,
            new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    onSingleTapImageView((int) e.getX(), (int) e.getY());
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    // Zooming needs the crop computed from the shown little drawable, so a double
                    // tap before it is shown is ignored.
                    if (mSmallImageView.isDrawableShown()) {
                        onDoubleTapImageView((int) e.getX(), (int) e.getY());
                    }
                    return false;
                }
            });
        mSmallImageView = new WebImageView(context);
        mSmallImageView.setLoadingIndicator(false);
        mSmallImageView.setClickable(true);
        // MATRIX scale type makes the matrix built in applyCenterCrop (and its animated copies)
        // control how the little image is drawn.
        mSmallImageView.setScaleType(ImageView.ScaleType.MATRIX);
        mSmallImageView.setOnLoadSuccessListener(this);
        mSmallImageView.setOnLoadFailedListener(this);
        mSmallImageView.setOnTouchListener((v, event) -> {
            mSmallImageGestureDetector.onTouchEvent(event);
            return false;
        });

        // Added after the large view, so it draws above it; the progress bar, added last, sits
        // above both.
        addView(mSmallImageView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mProgressBar = new ProgressBar(context);
        mProgressBar.getIndeterminateDrawable().setColorFilter(
            Color.WHITE, PorterDuff.Mode.SRC_ATOP
        );

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            getResources().getDimensionPixelSize(R.dimen.app_base_icon_size),
            getResources().getDimensionPixelSize(R.dimen.app_base_icon_size)
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        addView(mProgressBar, params);

        mImageState = ImageState.LITTLE;
    }

    @Override
    public void setLifecycle(LifecycleContext context) {
        mSmallImageView.setLifecycle(context);
        mLargeImageView.setLifecycle(context);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag first makes any later applyImageState call a no-op until reattached.
        // Listeners are removed before cancel because cancel ends the animator, and its end
        // callback would otherwise push the state to BIG. mImageState is kept so
        // onAttachedToWindow can restore it.
        mAttached = false;
        if (mZoomAnimator != null) {
            mZoomAnimator.removeAllListeners();
            mZoomAnimator.cancel();
            mZoomAnimator = null;
        }

        mSmallImageView.setImageDrawable(null);
        mLargeImageView.setImageDrawable(null);

        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        mAttached = true;
        super.onAttachedToWindow();
        // Runs after the flag is set so the remembered state is rebuilt, reloading the drawables
        // dropped at detach.
        applyImageState();
    }

    public void setDrawableSet(DrawableSet set) {
        mDrawableSet = set;
        // The state is assigned directly rather than through setImageState so applyImageState
        // always runs, even when already LITTLE; nulling the matrix makes applyCenterCrop build a
        // fresh one for the new drawable.
        mImageState = ImageState.LITTLE;
        mSmallImageMatrix = null;
        applyImageState();
    }

    public void setOnImageStateChangeListener(OnImageStateChangeListener listener) {
        mOnImageStateChangeListener = listener;
    }

    public void setOnLoadSuccessListener(WebImageView.OnLoadSuccessListener listener) {
        mOnLoadSuccessListener = listener;
    }

    public void setOnLoadFailedListener(WebImageView.OnLoadFailedListener listener) {
        mOnLoadFailedListener = listener;
    }

    @Override
    public void onWebDrawableLoaded(WebImageView image, WebDrawable drawable) {
        // Only reached while a child's success listener is still this view; applyImageState
        // replaces it with its own lambdas or null.
        if (mOnLoadSuccessListener != null) {
            mOnLoadSuccessListener.onWebDrawableLoaded(image, drawable);
        }
    }

    @Override
    public void onWebDrawableLoadFailed(WebImageView image, WebDrawable last) {
        if (mOnLoadFailedListener != null) {
            mOnLoadFailedListener.onWebDrawableLoadFailed(image, last);
        }
    }

    public interface OnImageStateChangeListener {
        void onImageStateChanged(View view, ImageState state);
    }

    /**
     * In BIG the large view draws the big drawable scaled by mSmallImageScale, so dividing the
     * scroll window by that scale gives the visible window in big-drawable pixels, e.g. scale 2,
     * scrollX 100 and width 500 give a source span of 50 to 300. Otherwise a copy of the crop
     * matrix is returned so callers cannot change the one in use, and an identity matrix when
     * neither image is shown.
     */
    public Matrix getImageMatrix() {
        if (mImageState == ImageState.BIG && mLargeImageView.isDrawableShown()) {
            Matrix matrix = new Matrix();

            // スクロールで出力画像中のトリミング位置を決め、小さい方の表示画像でのトリミング位置を求める。
            RectF src = new RectF(
                mLargeImageView.getScrollX() / mSmallImageScale,
                mLargeImageView.getScrollY() / mSmallImageScale,
                (mLargeImageView.getScrollX() + mLargeImageView.getWidth()) / mSmallImageScale,
                (mLargeImageView.getScrollY() + mLargeImageView.getHeight()) / mSmallImageScale
            );

            // 表示領域は大きい方の表示画像の表示領域と同じ
            RectF dst = new RectF(
                0, 0, mLargeImageView.getWidth(), mLargeImageView.getHeight()
            );

            // CENTERを指定して、拡大縮小代を合わせる。
            matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
            return matrix;
        } else if (mSmallImageView.isDrawableShown()) {
            // コピー
            return new Matrix(mSmallImageMatrix);
        }

        return new Matrix();
    }

    private void onSingleTapImageView(int x, int y) {
        Logger.v(TAG, "onSingleTap() x = %d, y = %d", x, y);
        // Single taps on either child surface as clicks on this layout.
        performClick();
    }

    private void onDoubleTapImageView(int x, int y) {
        Logger.v(TAG, "onDoubleTap() x = %d, y = %d", x, y);

        switch (mImageState) {
            case LITTLE: {
                // Without a big drawable there is nothing to zoom to, so the double tap is
                // dropped.
                if (mDrawableSet.mBigDrawable == null) {
                    return;
                }

                mViewClicked = new Point(x, y);

                // 画面全体の領域
                RectF src = new RectF(0, 0, getWidth(), getHeight());

                // スケールをかけた後のクリッピング領域をdstにする。
                Matrix matrix = new Matrix();
                // Mapping the whole view onto the crop bounds inverts the crop matrix, turning a
                // view point into a little-drawable point: with bounds from 50,0 to 250,400 on a
                // 400x800 view the scale is 0.5, so a tap at (200,400) maps to (150,200).
                matrix.setRectToRect(src, mSmallClipBounds, Matrix.ScaleToFit.CENTER);

                float[] translated = new float[]{x, y};
                matrix.mapPoints(translated);
                mImageClicked = new Point((int) translated[0], (int) translated[1]);

                Logger.d(TAG, "カーソル位置: 画面上 %s -> 画像上 %s", mViewClicked, mImageClicked);

                setImageState(ImageState.ZOOM_IN);

                break;
            }
            case BIG: {
                // The mapping below needs the crop matrix, so it is built here if none exists yet.
                if (mSmallImageMatrix == null) {
                    applyCenterCrop();
                }

                // Scroll position plus tap position is a point in the large view, and dividing by
                // mScale and mSmallImageScale gives the matching little-image point.
                mImageClicked = new Point(
                    (int) ((mLargeImageView.getScrollX() + x) / (mDrawableSet.mScale * mSmallImageScale)),
                    (int) ((mLargeImageView.getScrollY() + y) / (mDrawableSet.mScale * mSmallImageScale))
                );

                float[] translated = new float[]{mImageClicked.x, mImageClicked.y};
                mSmallImageMatrix.mapPoints(translated);
                mViewClicked = new Point((int) translated[0], (int) translated[1]);

                Logger.d(TAG, "カーソル位置: 画像上 %s -> 画面上 %s", mImageClicked, mViewClicked);

                // ZOOM_OUT notifies listeners and immediately switches to LITTLE.
                setImageState(ImageState.ZOOM_OUT);

                break;
            }
            default:
                // A double tap during ZOOM_IN or ZOOM_OUT returns to LITTLE; applyImageState
                // cancels the running zoom first.
                setImageState(ImageState.LITTLE);
                break;
        }
    }

    /**
     * 状態を変更する。
     */
    public void setImageState(ImageState state) {
        // Repeating the current state is ignored, so animations and listener notifications are not
        // restarted.
        if (mImageState == state) {
            return;
        }

        mImageState = state;
        applyImageState();
    }

    private void onImageStateChange() {
        if (mOnImageStateChangeListener != null) {
            mOnImageStateChangeListener.onImageStateChanged(this, mImageState);
        }
    }

    /**
     * All state changes funnel through here, which cancels any running zoom before acting on the
     * new state.
     */
    private void applyImageState() {
        if (mDrawableSet == null) {
            // 画像全解除
            mSmallImageView.setImageDrawable(null);
            mLargeImageView.setImageDrawable(null);
            return;
        }

        // 直前のアニメーションキャンセル
        if (mZoomAnimator != null) {
            // Listeners are removed before cancelling so the old animation's end callback cannot
            // override the new state.
            if (mZoomAnimator.isRunning()) {
                mZoomAnimator.removeAllListeners();
                mZoomAnimator.cancel();
            }

            mZoomAnimator = null;
        }

        // Cancellation still happens while detached; only the view setup below waits for
        // reattachment.
        if (!mAttached) {
            Logger.v(this, "画面にアタッチされてないので反映しない");
            return;
        }

        switch (mImageState) {
            case LITTLE:
                Logger.d(this, "小さい画像を表示");

                mSmallImageView.setImageMatrix(mSmallImageMatrix);
                mSmallImageView.setVisibility(View.VISIBLE);

                // A WebDrawable's intrinsic size is unknown until it loads, so the crop and the
                // notification are deferred to the load callback. In the other branch the listener
                // is cleared so a lambda left from an earlier set cannot fire.
                if (mDrawableSet.mLittleDrawable instanceof WebDrawable) {
                    // 読み込み完了後、サイズを揃える。読み込み完了後に改めて通知
                    mProgressBar.setVisibility(View.VISIBLE);
                    mSmallImageView.setOnLoadSuccessListener((webImageView, drawable) -> {
                        applyCenterCrop();
                        mProgressBar.setVisibility(View.GONE);
                        onImageStateChange();
                    });
                    mSmallImageView.setImageDrawable(mDrawableSet.mLittleDrawable);
                } else {
                    mSmallImageView.setOnLoadSuccessListener(null);
                    mSmallImageView.setImageDrawable(mDrawableSet.mLittleDrawable);
                    mProgressBar.setVisibility(View.GONE);

                    applyCenterCrop();
                    onImageStateChange();
                }

                // The large image is released while only the small one is shown.
                mLargeImageView.setImageDrawable(null);
                break;
            case ZOOM_IN:
                Logger.d(this, "ズームイン");

                ValueAnimator animator = new ValueAnimator();
                // Scale runs from 1 (the plain crop) up to mScale, the size at which the big
                // drawable takes over.
                animator.setFloatValues(1.0f, mDrawableSet.mScale);
                animator.setDuration(ZOOM_IN_DURATION_MS);
                animator.addUpdateListener(valueAnimator -> {
                    float scale = (float) valueAnimator.getAnimatedValue();

                    // The base crop matrix is copied each frame so the animation never changes it,
                    // and the scale pivots on the tapped view point.
                    Matrix copy = new Matrix(mSmallImageMatrix);
                    copy.postScale(scale, scale, mViewClicked.x, mViewClicked.y);

                    mSmallImageView.setImageMatrix(copy);
                    mSmallImageView.invalidate();
                });

                if (mDrawableSet.mBigDrawable instanceof WebDrawable) {
                    // 読み込み完了後、サイズを揃える
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // 既に読み込まれている場合に備えて
                            if (mLargeImageView.isDrawableShown()) {
                                applyLargeImageZoom();
                                setImageState(ImageState.BIG);
                            } else {
                                mProgressBar.setVisibility(View.VISIBLE);
                                mLargeImageView.setOnLoadSuccessListener((webImageView, drawable) -> {
                                    applyLargeImageZoom();
                                    setImageState(ImageState.BIG);
                                });
                            }
                        }
                    });
                } else {
                    animator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            applyLargeImageZoom();
                            setImageState(ImageState.BIG);
                        }
                    });
                }

                // Resets the small image to the unscaled crop before the animation starts.
                mSmallImageView.setImageMatrix(mSmallImageMatrix);
                mSmallImageView.setVisibility(View.VISIBLE);

                // 非表示状態のままスケール変更して、アニメーション終了のイベントを受け取り、
                // 表示。
                mLargeImageView.setOnLoadSuccessListener(null);
                mLargeImageView.setVisibility(View.INVISIBLE);
                mLargeImageView.setImageDrawable(mDrawableSet.mBigDrawable);

                // スケール変更開始
                mZoomAnimator = animator;
                // Kept in mZoomAnimator so a later state change or detach can cancel it.
                animator.start();

                onImageStateChange();
                break;
            case ZOOM_OUT:
                Logger.d(this, "ズームアウト");
                // Listeners see ZOOM_OUT before LITTLE; going back to LITTLE reloads the small
                // drawable and recomputes its crop.
                onImageStateChange();
                setImageState(ImageState.LITTLE);
                break;
            case BIG:
                Logger.d(this, "大きい画像を表示");

                // Dropped at detach; set again only then, as setting a drawable resets the scroll.
                if (mLargeImageView.getDrawable() == null) {
                    mLargeImageView.setImageDrawable(mDrawableSet.mBigDrawable);
                }
                mLargeImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                // The small image is hidden and released so only the large, scrollable view takes
                // touches and memory.
                mSmallImageView.setVisibility(View.GONE);
                mSmallImageView.setImageDrawable(null);

                onImageStateChange();
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // A size change alters the crop, so it is recomputed, but only in LITTLE; the other states
        // keep their current geometry.
        if (mDrawableSet != null) {
            if (mImageState == ImageState.LITTLE) {
                applyCenterCrop();
            }
        }
    }

    /**
     * 小さい方の画像をセンタークロップに合わせる。
     */
    private void applyCenterCrop() {
        // Computes a centre-crop by hand: e.g. a 1000x500 image in a 400x800 view gives scaleX
        // 0.4, too short (200 < 800), so scale becomes 1.6; the crop is then 250x500 image pixels
        // starting at left 375, top 0, and mSmallImageScale becomes 1.6.
        int width = mDrawableSet.mLittleDrawable.getIntrinsicWidth();
        int height = mDrawableSet.mLittleDrawable.getIntrinsicHeight();

        // A drawable without an intrinsic size, such as an unloaded WebDrawable, cannot be
        // cropped, so nothing changes.
        if (width <= 0 || height <= 0) {
            return;
        }

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        // Before the first layout the view size is zero; onLayout calls this again once it is
        // known.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        Logger.d(this, "表示領域: 画像 = { %d, %d }, 画面 = { %d, %d }", width, height, viewWidth, viewHeight);

        // 表示領域と画像の違いから、横・縦それぞれのスケールを算出
        float scaleX = (float) viewWidth / (float) width;
        float scaleY = (float) viewHeight / (float) height;

        // 横に合わせて縦が足りなければ縦に合わせる
        float scale = scaleX;
        // Fitting to width first and switching to height when it falls short picks the larger
        // scale, so the image always covers the view.
        if (height * scale < viewHeight) {
            scale = scaleY;
        }

        // 表示領域枠
        float left = ((width * scale) - viewWidth) / scale / 2;
        float top = ((height * scale) - viewHeight) / scale / 2;
        float right = left + viewWidth / scale;
        float bottom = top + viewHeight / scale;

        if (mSmallClipBounds == null) {
            mSmallClipBounds = new RectF(left, top, right, bottom);
        } else {
            mSmallClipBounds.set(left, top, right, bottom);
        }

        // クリッピング領域を画面全体に合わせる
        if (mSmallImageMatrix == null) {
            mSmallImageMatrix = new Matrix();
        }
        // The crop has the view's aspect ratio, so CENTER maps it onto the view exactly.
        mSmallImageMatrix.setRectToRect(
            mSmallClipBounds,
            new RectF(0, 0, viewWidth, viewHeight),
            Matrix.ScaleToFit.CENTER
        );

        // 変化後のスケールを反映
        mSmallImageScale = (float) viewWidth / mSmallClipBounds.width();
        Logger.d(this, "画像スケール: %f", mSmallImageScale);

        mSmallImageView.setImageMatrix(mSmallImageMatrix);
        mSmallImageView.invalidate();
    }

    /**
     * 大きい方の画像ズームに合わせて、スクロール位置と表示スケールを設定する
     */
    private void applyLargeImageZoom() {
        // クリック位置を大きい方の画像の表示サイズに換算してスクロール位置を求める
        int scrollX = (int) (mImageClicked.x * mDrawableSet.mScale * mSmallImageScale) - mViewClicked.x;
        int scrollY = (int) (mImageClicked.y * mDrawableSet.mScale * mSmallImageScale) - mViewClicked.y;

        Logger.d(this, "スクロール位置: { x = %d, y = %d }", scrollX, scrollY);

        Matrix matrix = new Matrix();
        matrix.setScale(mSmallImageScale, mSmallImageScale);
        mLargeImageView.setImageMatrix(matrix);

        mLargeImageView.scrollTo(scrollX, scrollY);
    }

    /**
     * Null until setDrawableSet; applyImageState clears both images while it is null.
     */
    private DrawableSet mDrawableSet;

    private boolean mAttached;

    private ImageState mImageState;

    private WebImageView mSmallImageView;

    /**
     * 小さい方の画像の描画ステータス。Scroll/ScaleType#CENTER_CROPの再現
     */
    private Matrix mSmallImageMatrix;
    /**
     * 小さい方の画像全体のうち、実際に切り抜く領域
     */
    private RectF mSmallClipBounds;

    /**
     * 小さい方の画像の切り抜き領域から画面への表示スケール
     */
    private float mSmallImageScale;

    private ProgressBar mProgressBar;

    private WebImageView mLargeImageView;

    /**
     * カーソル位置。画像上
     */
    private Point mImageClicked;

    /**
     * カーソル位置。画面上
     */
    private Point mViewClicked;

    /**
     * Non-null only while a ZOOM_IN animation is pending or running.
     */
    private Animator mZoomAnimator;

    private OnImageStateChangeListener mOnImageStateChangeListener;

    private WebImageView.OnLoadSuccessListener mOnLoadSuccessListener;
    private WebImageView.OnLoadFailedListener mOnLoadFailedListener;

    private GestureDetector mSmallImageGestureDetector;
    private GestureDetector mLargeImageGestureDetector;
}
