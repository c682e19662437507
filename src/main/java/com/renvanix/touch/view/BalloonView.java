/*
 * Shows a coloured text balloon with a triangular pointer under it, with fade and bounce
 * animations. A BalloonType supplies text, colours, background and which of five bottom slots the
 * pointer sits in. setBalloonType styles the text, and moveTrianglePosition places and reveals the
 * pointer once the width is known; it runs automatically on size changes. Fading and bouncing
 * share alpha and visibility, and setVisibility(VISIBLE) resets alpha so a faded balloon can
 * reappear.
 */
package com.renvanix.touch.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.renvanix.touch.R;

import java.util.concurrent.TimeUnit;

/*
 * BalloonView with text, no image.
 *
 * with a triangle pointer at one of five positions along the bottom
 */
public class BalloonView extends RelativeLayout {
	/**
	 * Constructor order is background, pointer colour, string, text colour, slot index, layout
	 * supplier; the slot must be 0 to 4 to stay inside the width.
	 */
	public enum BalloonType {
		HERE_WEATHER(R.drawable.balloon_background_blue, R.color.balloon_blue, R.string.location_error_notice,
				android.R.color.white, 1,
				context -> {
					int margin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
					LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// Anchors the text above the view with id 1, which is the pointer's
					// ID_TRIANGLE.
					layoutParams.addRule(RelativeLayout.ABOVE, 1);
					layoutParams.leftMargin = margin * 3;
					layoutParams.rightMargin = margin * 2;
					return layoutParams;
				}),
		RADAR(android.R.color.white, android.R.color.white, R.string.radar_tutorial_message, R.color.balloon_blue, 3,
				context -> {
					int margin = context.getResources().getDimensionPixelSize(R.dimen.dp10);
					LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.addRule(RelativeLayout.ABOVE, 1);
					layoutParams.leftMargin = margin * 3;
					layoutParams.rightMargin = margin * 2;
					return layoutParams;
				});

		final int backgroundResId;
		final int textColor;
		final int trianglePosition;
		final int balloonColor;
		final int stringResId;
		final LayoutParamsSupplier supplier;

		BalloonType(int backgroundResId, int balloonColor, int stringId, int textColor, int trianglePosition, LayoutParamsSupplier supplier) {
			this.backgroundResId = backgroundResId;
			this.balloonColor = balloonColor;
			this.stringResId = stringId;
			this.textColor = textColor;
			this.trianglePosition = trianglePosition;
			this.supplier = supplier;
		}

		private interface LayoutParamsSupplier {
			LayoutParams apply(Context context);
		}
	}

	/** pointer triangle (on the bottom next to text view )*/
	private class TriangleView extends View {
		private Paint mPaint;

		public TriangleView(Context context) {
			super(context);

			mPaint = new Paint();
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setAntiAlias(true);
		}

		private void setColor(@ColorRes int resId) {
			mPaint.setColor(ContextCompat.getColor(getContext(), resId));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// The path is closed implicitly by the fill: a downward triangle spanning the full top
			// edge, with its tip at 80% of the height.
			Path path = new Path();
			path.moveTo(0, 0);
			path.lineTo(getWidth(), 0);
			path.lineTo(getWidth() / 2, getHeight() * .8f);
			canvas.drawPath(path, mPaint);
			super.onDraw(canvas);
		}
	}

	/**
	 * Must match the ABOVE anchor used by the BalloonType layout suppliers.
	 */
	private static final int ID_TRIANGLE = 1;

	private TextView mTextView;
	private TriangleView mTriangleView;
	private ObjectAnimator mBounceAnimator;
	/**
	 * Non-null only while a fadeOutAfter fade is pending or running; it blocks a second fade-out.
	 */
	private ViewPropertyAnimator fadeOutAnimator = null;

	private BalloonType mBalloonType;

	public BalloonView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mTriangleView = new TriangleView(context);
		mTriangleView.setId(ID_TRIANGLE);
		mTriangleView.setVisibility(View.GONE);
		addView(mTriangleView);

		int padding = getResources().getDimensionPixelSize(R.dimen.dp10);
		mTextView = new TextView(context);
		mTextView.setPadding(padding, padding, padding, padding);
		mTextView.setTypeface(Typeface.DEFAULT_BOLD);
		addView(mTextView);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		moveTrianglePosition();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		cancelBounceAnimator();
	}

	public void moveTrianglePosition() {
		// With no type set yet there is no slot to use, so the pointer stays GONE.
		if (mTriangleView == null || mBalloonType == null) {
			return;
		}

		// Posted so getWidth is read when the runnable runs rather than during the size callback;
		// callers setting a type after layout must call this method themselves.
		post(() -> {
			int size = getResources().getDimensionPixelSize(R.dimen.dp10);
			LayoutParams v = new LayoutParams(size * 2, size * 3);
			v.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// Width is split into five slots and the pointer is centred in one; width 500 and size
			// 20 give slot 100 and margin 30.
			final int margin = (getWidth() / 5 - size * 2) / 2;
			// Continuing that case, slot 3 gives 300 + 30 = 330.
			v.leftMargin = (getWidth() / 5) * mBalloonType.trianglePosition + margin;
			// A slight negative top margin overlaps the pointer with the text background to avoid
			// a visible seam.
			v.topMargin = -(size / 10);
			mTriangleView.setLayoutParams(v);
			mTriangleView.setVisibility(View.VISIBLE);
		});
	}

	public void setBalloonType(BalloonType type) {
		if (mTextView == null || mTriangleView == null) {
			return;
		}

		mBalloonType = type;
		mTextView.setText(type.stringResId);
		mTextView.setTextColor(ContextCompat.getColor(getContext(), type.textColor));
		mTextView.setBackgroundResource(type.backgroundResId);
		mTextView.setLayoutParams(type.supplier.apply(getContext()));

		mTriangleView.setColor(type.balloonColor);

		invalidate();
	}

	public void fadeInOut() {
		setVisibility(View.VISIBLE);
		// Plays a 500 ms fade-in, holds for 5 s via the fade-out's start delay, then fades out
		// over 500 ms and ends GONE.
		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(500);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f).setDuration(500);
		fadeOut.setStartDelay(5000);
		AnimatorSet set = new AnimatorSet();
		set.playSequentially(fadeIn, fadeOut);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				setVisibility(View.GONE);
			}
		});
		set.start();
	}

	/**
	 * this will animate to close this.
	 *
	 * @param delay delay in seconds
	 */
	public void fadeOutAfter(long delay) {
		// Ignored when a fade-out is already pending or the balloon is not visible; the delay is
		// in seconds, so 3 becomes 3000 ms.
		if (fadeOutAnimator != null || getVisibility() != View.VISIBLE) {
			return;
		}

		// Stops bouncing first so the translation animation doesn't run on during the fade.
		cancelBounceAnimator();

		fadeOutAnimator = animate()
				.alpha(0f)
				.setStartDelay(TimeUnit.SECONDS.toMillis(delay))
				.setDuration(500)
				.setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationCancel(Animator animator) {
						// Both end paths hide the balloon and clear the field so a later
						// fadeOutAfter can start again.
						setVisibility(View.GONE);
						fadeOutAnimator = null;
					}

					@Override
					public void onAnimationEnd(Animator animator) {
						setVisibility(View.GONE);
						fadeOutAnimator = null;
					}
				});

		fadeOutAnimator.start();
	}

	public void startBounceAnimation() {
		if (mBounceAnimator != null) {
			return; // already bouncing.
		}
		setVisibility(View.VISIBLE);

		// Moves up by dp5 and back, 1 s each way, repeating until cancelBounceAnimator runs.
		mBounceAnimator = ObjectAnimator.ofFloat(this, "translationY", 0f, -getResources().getDimensionPixelSize(R.dimen.dp5));
		mBounceAnimator.setRepeatMode(ObjectAnimator.REVERSE);
		mBounceAnimator.setRepeatCount(ObjectAnimator.INFINITE);
		mBounceAnimator.setDuration(1000);
		mBounceAnimator.start();
	}

	private void cancelBounceAnimator() {
		if (mBounceAnimator != null) {
			// Clears repetition before cancelling; cancel leaves translationY wherever the bounce
			// had reached.
			mBounceAnimator.setRepeatCount(0);
			mBounceAnimator.cancel();
			// Clearing the field lets startBounceAnimation create a fresh animator later.
			mBounceAnimator = null;
		}
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			// Fades leave alpha at 0, so without this a balloon made visible again would stay
			// transparent.
			setAlpha(1f);
		}
		super.setVisibility(visibility);
	}
}
