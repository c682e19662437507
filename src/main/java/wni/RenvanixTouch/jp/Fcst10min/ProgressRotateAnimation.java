/*
 * Spinner rotation that turns in twelve 30-degree jumps around the view's centre instead of
 * smoothly. The constructors set the timing, and the framework's sized initialize computes the
 * pivot that applyTransformation uses on each frame.
 */
package wni.RenvanixTouch.jp.Fcst10min;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class ProgressRotateAnimation extends Animation {

	private float mPivotX, mPivotY;

	public ProgressRotateAnimation() {
		initialize();
	}

	public ProgressRotateAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	private void initialize() {
		final LinearInterpolator interpolator = new LinearInterpolator();
		this.setInterpolator(interpolator);
		// One turn per 1152 ms, repeated forever with linear timing, so each of the 12 steps lasts
		// 96 ms.
		this.setDuration(1152);
		this.setRepeatCount(Animation.INFINITE);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);
		// Progress is quantised into twelfths: t = 0.3 gives ceil(3.6) = 4 steps, i.e. 120°, and t
		// = 1 gives 360°, which matches 0°.
		int pathCount = (int) Math.ceil(interpolatedTime / (1.0 / 12.0));
		int rotation = 30 * pathCount;
		t.getMatrix().postRotate(rotation, mPivotX, mPivotY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is half the view's own size, so a 48-pixel-wide view turns about x = 24.
		mPivotX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, width,
				parentWidth);
		mPivotY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height,
				parentHeight);
	}
}
