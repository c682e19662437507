/*
 * Builds, in code, a pull-to-refresh layout holding a BigLittleImageView and decides which pair of
 * images it shows. A DrawableSet made from a typhoon always has a typhoon pair and has a storm
 * pair only when both storm URIs exist; applyDrawableSet picks the storm pair when storm use is on
 * and one exists, otherwise the typhoon pair, after returning the image to the LITTLE state. Image
 * state changes then drive the refresh gesture, which is enabled only in the LITTLE state, and the
 * zoom listener, which hears false for LITTLE and true for ZOOM_IN.
 */
package com.renvanix.touch.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.app.LifecycleDependent;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.model.TyphoonInfo;

@SuppressLint("ClickableViewAccessibility")
public class TyphoonView extends RelativeLayout implements LifecycleDependent, BigLittleImageView.OnImageStateChangeListener {

    /**
     * Passed as the last argument to every BigLittleImageView.DrawableSet built here.
     */
    private static final int IMAGE_ZOOM_SCALE = 3;

    private DrawableSet mDrawableSet;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private BigLittleImageView mBigLittleImageView;

    private OnZoomStateChangeListener mZoomStateChangeListener;

    private boolean mZoomed;

    private boolean mUseStorm;

    @SuppressWarnings("deprecation")
    public TyphoonView(final Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public TyphoonView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TyphoonView(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // Children are built here rather than inflated, so the view works whether created from
        // code or XML.
        mSwipeRefreshLayout = new ScrollSwipeRefreshLayout(context);
        mSwipeRefreshLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mSwipeRefreshLayout);

        mBigLittleImageView = new BigLittleImageView(context);
        // Image clicks are forwarded so click listeners on this view receive them.
        mBigLittleImageView.setOnClickListener(view -> performClick());
        mBigLittleImageView.setOnImageStateChangeListener(this);
        mSwipeRefreshLayout.addView(mBigLittleImageView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setLifecycle(final LifecycleContext lifecycleContext) {
        mBigLittleImageView.setLifecycle(lifecycleContext);
    }

    public void setOnRefreshListener(final SwipeRefreshLayout.OnRefreshListener listener) {
        mSwipeRefreshLayout.setOnRefreshListener(listener);
    }

    public void setOnZoomStateChangeListener(final OnZoomStateChangeListener listener) {
        mZoomStateChangeListener = listener;
    }

    public void setOnLoadFailedListener(WebImageView.OnLoadFailedListener listener) {
        mBigLittleImageView.setOnLoadFailedListener(listener);
    }

    public void setDrawableSet(DrawableSet drawableSet) {
        mDrawableSet = drawableSet;
        // Applied at once; passing null leaves the current image in place, since applyDrawableSet
        // returns early.
        applyDrawableSet();
    }

    public void setUseStorm(boolean value) {
        // An unchanged value returns early, so the image is not reset to LITTLE for nothing; set
        // before any drawable set exists, it only stores the flag for the next setDrawableSet.
        if (mUseStorm == value) {
            return;
        }
        mUseStorm = value;
        applyDrawableSet();
    }

    public void applyDrawableSet() {

        if (mDrawableSet == null) {
            return;
        }

        // Every switch of images starts from the LITTLE state.
        mBigLittleImageView.setImageState(BigLittleImageView.ImageState.LITTLE);
        if (mUseStorm) {
            // Storm use falls back to the typhoon pair when the typhoon has no storm images.
            if (mDrawableSet.mStormDrawableSet == null) {
                mBigLittleImageView.setDrawableSet(mDrawableSet.mTyphoonDrawableSet);
            } else {
                mBigLittleImageView.setDrawableSet(mDrawableSet.mStormDrawableSet);
            }
        } else {
            mBigLittleImageView.setDrawableSet(mDrawableSet.mTyphoonDrawableSet);
        }
    }

    @Override
    public void onImageStateChanged(final View view, final BigLittleImageView.ImageState state) {

        switch (state) {
            case LITTLE: {
                mSwipeRefreshLayout.setEnabled(true);
                if (mZoomStateChangeListener != null) {
                    mZoomStateChangeListener.onZoomStateChanged(false);
                }
                break;
            }
            case ZOOM_IN: {
                mSwipeRefreshLayout.setEnabled(false);
                if (mZoomStateChangeListener != null) {
                    mZoomStateChangeListener.onZoomStateChanged(true);
                }
                break;
            }
            // Other states turn refresh off without telling the zoom listener.
            default: {
                mSwipeRefreshLayout.setEnabled(false);
                break;
            }
        }
    }

    public interface OnZoomStateChangeListener {
        void onZoomStateChanged(final boolean zoomed);
    }



    public static class DrawableSet {

        private BigLittleImageView.DrawableSet mTyphoonDrawableSet;

        private BigLittleImageView.DrawableSet mStormDrawableSet;

        public DrawableSet(TyphoonInfo.Typhoon typhoon) {

            mTyphoonDrawableSet = new BigLittleImageView.DrawableSet(
                new WebDrawable(typhoon.getImageUri(), true),
                new WebDrawable(typhoon.getLargeImageUri(), false),
                IMAGE_ZOOM_SCALE
            );
            // The storm pair needs both URIs; if either is null, mStormDrawableSet stays null.
            if (typhoon.getStormImageUri() != null && typhoon.getLargeStormLargeUri() != null) {
                mStormDrawableSet = new BigLittleImageView.DrawableSet(
                    new WebDrawable(typhoon.getStormImageUri(), true),
                    new WebDrawable(typhoon.getLargeStormLargeUri(), false),
                    IMAGE_ZOOM_SCALE
                );
            }
        }
    }
}
