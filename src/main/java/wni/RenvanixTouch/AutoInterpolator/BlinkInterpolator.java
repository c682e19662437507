/*
 * Turns progress into repeatCount on/off pulses, 1 in each first half and 0 in each second half,
 * and gives 0 once progress reaches 1.
 */
package wni.RenvanixTouch.AutoInterpolator;

import android.view.animation.Interpolator;

public class BlinkInterpolator implements Interpolator {

	final int repeatCount;
	
	public BlinkInterpolator(int count){
		repeatCount = count;
	}
	
	public float getInterpolation(float input) {
		if(input >= 1f) return 0f;
		// For repeatCount 2, input 0.3 gives floor(1.2) = 1, which is odd, so 0.
		return (0 != Math.floor(input * 2f * (float)repeatCount) % 2) ? 0f : 1f;
	}

}
