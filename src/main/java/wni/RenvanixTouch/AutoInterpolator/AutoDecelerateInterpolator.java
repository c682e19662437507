/*
 * Times Android's decelerate curve over a duration; a larger factor makes the slowdown stronger.
 */
package wni.RenvanixTouch.AutoInterpolator;

import android.view.animation.DecelerateInterpolator;

public class AutoDecelerateInterpolator extends AutoInterpolator {
	
	public AutoDecelerateInterpolator(long time, float factor){
		delegate = new DecelerateInterpolator(factor);
		duration = time;
	}

}
