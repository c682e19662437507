/*
 * Turns animation progress into a square wave that jumps between 0.1 and 0.9, giving repeatCount
 * high phases over one run.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.view.animation.Interpolator;

public class BlinkInterpolator implements Interpolator {
    private final int repeatCount;

    public BlinkInterpolator(int repeat) {
	repeatCount = repeat;
    }

    /* (non-Javadoc)
     * @see android.view.animation.Interpolator#getInterpolation(float)
     */
    @Override
    public float getInterpolation(float input) {
	// Each half period is 1/(2*repeatCount) of the input. For example, repeatCount 2 and input 0.3
	// give floor(1.2) = 1, which is odd, so the result is 0.9.
	return (1.0 == Math.floor(repeatCount * input * 2.0f) % 2) ? 0.9f : 0.1f;
    }
}
