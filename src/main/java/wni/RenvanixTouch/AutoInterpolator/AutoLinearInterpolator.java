/*
 * Times a linear curve over a duration, so output equals the clamped elapsed fraction.
 */
package wni.RenvanixTouch.AutoInterpolator;

import android.view.animation.LinearInterpolator;

public class AutoLinearInterpolator extends AutoInterpolator{

	public AutoLinearInterpolator(long time){
		delegate = new LinearInterpolator();
		duration = time;
	}

}
