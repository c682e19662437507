package wni.RenvanixTouch.AutoInterpolator;

import android.view.animation.AccelerateInterpolator;

/**
 * use this class when you want to do time based animations
 *
 */
public class AutoAccelerateInterpolator extends AutoInterpolator {

	
	/**
	 * The factor goes to AccelerateInterpolator; time is in uptime milliseconds.
	 */
	public AutoAccelerateInterpolator(long time, float factor){
		delegate = new AccelerateInterpolator(factor);
		duration = time;
	}
}
