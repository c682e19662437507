/*
 * Wraps one float ValueAnimator for a view and turns its lifecycle into three callbacks: initial
 * state, per-frame progress and final state. Playing forward sends initial state at start and
 * final state at end. Playing in reverse swaps the two, so the view is first set to where the run
 * begins and left where it ends. A Runnable given to playForward or playReverse runs when the run
 * ends or is cancelled, and is then cleared. Builder gathers the delay, value range, duration,
 * interpolator and listeners, and creates a fresh animator on each build.
 */
package com.renvanix.android.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

@SuppressWarnings("WeakerAccess")
public class SimpleAnimator<V extends View> implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {
    private final V mView;
    private final ValueAnimator mAnimator;
    private final OnInitialStateListener<V> mOnInitialStateListener;
    private final OnUpdateStateListener<V> mOnUpdateStateListener;
    private final OnFinalStateListener<V> mOnFinalStateListener;
    /**
     * Starts at -1 so the first frame is reported unless the range starts at exactly -1.
     */
    private float mPreviousValue = -1;
    private boolean mReverse = false;
    private Runnable mFinishCallback;

    SimpleAnimator(
            final V view,
            final ValueAnimator animator,
            final OnInitialStateListener<V> onInitialStateListener,
            final OnUpdateStateListener<V> onUpdateStateListener,
            final OnFinalStateListener<V> onFinalStateListener) {
        mView = view;
        mAnimator = animator;
        mOnInitialStateListener = onInitialStateListener;
        mOnUpdateStateListener = onUpdateStateListener;
        mOnFinalStateListener = onFinalStateListener;
        // This instance listens to both lifecycle and frame events of the animator it is given.
        animator.addListener(this);
        animator.addUpdateListener(this);
    }

    public void playForward(final Runnable finishCallback) {
        // mReverse is set before start so onAnimationStart and onAnimationEnd choose the listener
        // for this direction.
        mReverse = false;
        mAnimator.start();
        mFinishCallback = finishCallback;
    }

    public void playReverse(final Runnable finishCallback) {
        mReverse = true;
        // reverse() plays from the current value back to the range start.
        mAnimator.reverse();
        mFinishCallback = finishCallback;
    }

    public boolean isAnimating() {
        // isStarted is already true during the start delay, but isRunning is not. Requiring both
        // reports true only once the delay has passed.
        return mAnimator != null && mAnimator.isStarted() && mAnimator.isRunning();
    }

    public void cancel() {
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
        }
    }

    private float getProgress() {
        if (mAnimator == null) {
            return 0;
        } else {
            // The value is a Float because the Builder sets float values on the animator.
            return ((Float)mAnimator.getAnimatedValue()).floatValue();
        }
    }

    @Override
    public void onAnimationStart(final Animator animation) {
        // A reverse run begins at the range end, so the view is first put into its final state.
        if (mReverse) {
            if(mOnFinalStateListener != null) {
                mOnFinalStateListener.onFinalState(mView, mReverse);
            }
        } else {
            if(mOnInitialStateListener != null) {
                mOnInitialStateListener.onInitialState(mView, mReverse);
            }
        }
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        final float progress = getProgress();
        // A repeated value is skipped. If the interpolated value stays at 1.0 for two frames, the
        // listener is called once.
        if (mPreviousValue != progress) {
            mPreviousValue = progress;
            if (mOnUpdateStateListener != null) {
                mOnUpdateStateListener.onUpdateState(mView, progress);
            }
        }
    }

    @Override
    public void onAnimationEnd(final Animator animation) {
        // A reverse run finishes at the range start, so the view is left in its initial state.
        if (mReverse) {
            if(mOnInitialStateListener != null) {
                mOnInitialStateListener.onInitialState(mView, mReverse);
            }
        } else {
            if(mOnFinalStateListener != null) {
                mOnFinalStateListener.onFinalState(mView, mReverse);
            }
        }

        if (mFinishCallback != null) {
            mFinishCallback.run();
            // Cleared after running so the same callback cannot run again for this run.
            mFinishCallback = null;
        }
    }

    @Override
    public void onAnimationCancel(final Animator animation) {
        // Cancelling goes through the end handling, so the view gets the same closing state as a
        // completed run.
        onAnimationEnd(animation);

        if (mFinishCallback != null) {
            mFinishCallback.run();
            mFinishCallback = null;
        }
    }

    @Override
    public void onAnimationRepeat(final Animator animation) {

    }

    public interface OnInitialStateListener<V extends View> {
        void onInitialState(V view, boolean reverse);
    }

    @SuppressWarnings("unused")
    public interface OnUpdateStateListener<V extends View> {
        void onUpdateState(V view, float progress);
    }

    public interface OnFinalStateListener<V extends View> {
        void onFinalState(V view, boolean reverse);
    }

    public static class Builder<V extends View> {
        private V mView;
        /**
         * Defaults are no delay, values from 0 to 1, 1000 ms duration and an accelerate-decelerate
         * curve.
         */
        private long mDelayMs = 0;
        private float mValueFrom = 0;
        private float mValueTo = 1;
        private long mDuration = 1000L;
        private OnInitialStateListener<V> mOnInitialStateListener;
        private OnUpdateStateListener<V> mOnUpdateStateListener;
        private OnFinalStateListener<V> mOnFinalStateListener;
        private Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

        public Builder(final V view) {
            mView = view;
        }

        public Builder<V> delay(final long delayMs) {
            mDelayMs = delayMs;
            return this;
        }

        @SuppressWarnings("SameParameterValue")
        public Builder<V> range(final float valueFrom, final float valueTo) {
            mValueFrom = valueFrom;
            mValueTo = valueTo;
            return this;
        }

        public Builder<V> duration(final long durationMs) {
            mDuration = durationMs;
            return this;
        }

        public Builder<V> interpolator(final Interpolator interpolator) {
            mInterpolator = interpolator;
            return this;
        }

        public Builder<V> onInitialState(final OnInitialStateListener<V> onInitialStateListener) {
            mOnInitialStateListener = onInitialStateListener;
            return this;
        }

        public Builder<V> onUpdateState(final OnUpdateStateListener<V> onUpdateStateListener) {
            mOnUpdateStateListener = onUpdateStateListener;
            return this;
        }

        public Builder<V> onFinalState(final OnFinalStateListener<V> onFinalStateListener) {
            mOnFinalStateListener = onFinalStateListener;
            return this;
        }

        private ValueAnimator createAnimator() {
            ValueAnimator animator = new ValueAnimator();
            animator.setStartDelay(mDelayMs);
            animator.setFloatValues(mValueFrom, mValueTo);
            animator.setDuration(mDuration);
            // Passing null to interpolator() leaves the ValueAnimator's own default interpolator
            // in place.
            if (mInterpolator != null) {
                animator.setInterpolator(mInterpolator);
            }
            return animator;
        }

        public SimpleAnimator<V> build() {
            // Each build makes a new ValueAnimator, so instances built from one Builder share
            // listeners but not timing state.
            return new SimpleAnimator<>(mView,
                    createAnimator(),
                    mOnInitialStateListener,
                    mOnUpdateStateListener,
                    mOnFinalStateListener);
        }
    }
}
