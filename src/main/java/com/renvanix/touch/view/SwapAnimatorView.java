/*
 * Frame layout that shows one child at a time and steps through them on a timer with a fade.
 * Timers.repeat returns a Timer whose task posts onUpdate to a main-looper handler, and onUpdate
 * picks the next index and posts the fade in turn. A non-null mTimer means playing; stop cancels
 * the running animator and clears the timer. On detach the view records whether it was playing,
 * and on attach it resumes. Adding a child makes it the only visible one and the current index.
 */
package com.renvanix.touch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import com.renvanix.util.Timers;

import java.util.Timer;

/**
 * 子要素が切り替わるときにアニメーションを行うレイアウトです。<br>
 * 新しく追加された子 {@link View}を一番前面に表示し、それ以外は隠します。
 */
public class SwapAnimatorView extends FrameLayout {
	/**
	 * 子 {@link View}が変更されたことを通知する {@link OnCurrentViewChangedListener}。
	 */
	public interface OnCurrentViewChangedListener {
		public void onCurrentViewChanged(final View currentVisible, final int currentVisibleIndex);
	}

	private final Handler mHandler;
	private Timer mTimer;
	private boolean mRestorePlayState;
	/**
	 * Milliseconds, used both as the timer period and as the fade duration, so each fade lasts a
	 * whole step.
	 */
	private long mInterval = 500;
	/**
	 * Index of the child currently shown; it wraps to 0 after the last child.
	 */
	private int mCurrentVisibleIndex = 0;
	private ViewPropertyAnimator mAnimator;
	private OnCurrentViewChangedListener mOnCurrentViewChangedListener;

	public SwapAnimatorView(final Context context) {
		this(context, null);
	}

	public SwapAnimatorView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwapAnimatorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mHandler = new Handler(context.getMainLooper());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRestorePlayState) {
			play();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Playback is recorded only when a timer exists, so a view stopped before detaching is not
		// restarted when it is attached again.
		mRestorePlayState = mTimer != null;
		stop();
	}

	@Override
	public void onViewAdded(final View child) {
		super.onViewAdded(child);
		// The newest child becomes the current one even while playing.
		showFirstView(getChildCount() - 1);
	}

	/**
	 * 子 {@link View}を切り替えるアニメーションの間隔[ミリ秒]を設定します。
	 */
	public void setInterval(final long interval) {
		mInterval = interval;
		// The running timer keeps its old period, so it is restarted to apply the new one; when
		// stopped, only the value changes.
		if (mTimer != null) {
			stop();
			play();
		}
	}

	/**
	 * 最初に表示する {@link View}を設定します。
	 * 
	 * @param index 0始まりの子要素のインデックス
	 */
	private void showFirstView(int index) {
		int childCount = getChildCount();
		mCurrentVisibleIndex = index;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if (view != null) {
				// Every other child is set to GONE; an index past the last child leaves all of
				// them hidden.
				view.setVisibility(i == index ? VISIBLE : GONE);
			}
		}
	}

	/**
	 * {@link OnCurrentViewChangedListener}を設定します。
	 */
	public void setOnCurrentViewChangedListener(final OnCurrentViewChangedListener listener) {
		mOnCurrentViewChangedListener = listener;
	}

	/** 
	 * アニメーションを開始します。
	 */
	public void play() {
		if (mTimer != null) {
			return;
		}

		showFirstView(mCurrentVisibleIndex);
		// The first step comes one interval after starting, then one every interval after that.
		mTimer = Timers.repeat(() -> mHandler.post(this::onUpdate), mInterval, mInterval);
	}

	/**
	 * アニメーションを停止します。
	 */
	public void stop() {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		Timers.cancel(mTimer);
		// With mTimer null, any onUpdate already posted to the handler returns early.
		mTimer = null;
	}

	/**
	 * アニメーション実行中の処理です。
	 */
	private void onUpdate() {
		if (mTimer == null) {
			// 停止済みの場合は何もしない
			return;
		}

		final int childCount = getChildCount();
		if (childCount == 0) {
			stop();
			return;
		}

		final View current = getChildAt(mCurrentVisibleIndex);
		boolean wrapViewFlag = false;
		// Increment, then wrap: with 3 children and index 2, the index becomes 3, reaches the
		// count, resets to 0 and marks the step as a wrap.
		if (childCount <= ++mCurrentVisibleIndex) {
			mCurrentVisibleIndex = 0;
			wrapViewFlag = true;
		}
		final View next = getChildAt(mCurrentVisibleIndex);
		final int nextIndex = mCurrentVisibleIndex;
		// UIスレッドで、ビューのアニメーションを停止/開始する
		final boolean wrapFlag = wrapViewFlag;
		if (current != null && next != null) {
			mHandler.post(() -> {
				// The first child draws beneath the last one, so on a wrap the last child fades
				// out to reveal it; otherwise next draws above current and fades in from alpha 0
				// over it.
				if (wrapFlag) {
					next.setVisibility(View.VISIBLE);
					mAnimator = current.animate()
							.alpha(0)
							.setDuration(mInterval)
							.setListener(new AnimatorListenerAdapter() {
									@Override
									public void onAnimationEnd(final Animator animation) {
										current.setVisibility(View.GONE);
										// Alpha is reset after hiding so that the view is fully
										// opaque when it is shown again.
										current.setAlpha(1);
										mAnimator = null;
										// The listener is told only when a fade ends, not when it
										// is cancelled.
										if (mOnCurrentViewChangedListener != null) {
											mOnCurrentViewChangedListener.onCurrentViewChanged(next, nextIndex);
										}
									}

									@Override
									public void onAnimationCancel(final Animator animation) {
										current.setVisibility(View.GONE);
										current.setAlpha(1);
										mAnimator = null;
									}
								});
					}
					else {
						next.setAlpha(0);
						next.setVisibility(View.VISIBLE);
						mAnimator = next.animate()
								.alpha(1)  
								.setDuration(mInterval)
								.setListener(new AnimatorListenerAdapter() {
										@Override
										public void onAnimationEnd(final Animator animation) {
											current.setVisibility(View.GONE);
											current.setAlpha(1);
											mAnimator = null;
											if (mOnCurrentViewChangedListener != null) {
												mOnCurrentViewChangedListener.onCurrentViewChanged(next, nextIndex);
											}
										}

										@Override
										public void onAnimationCancel(final Animator animation) {
											current.setVisibility(View.GONE);
											current.setAlpha(1);
											// A cancelled fade-in could leave next partly
											// transparent, so its alpha is restored here.
											next.setAlpha(1);
											mAnimator = null;
										}
									});
					}
					// Both branches assign mAnimator before this line, so it is never null here.
					mAnimator.start();
				});
		}
	}
}
