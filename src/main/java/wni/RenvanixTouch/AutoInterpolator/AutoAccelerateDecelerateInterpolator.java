/*
 * Pairs Android's accelerate-decelerate curve with a duration so the base class eases elapsed
 * uptime.
 */
package wni.RenvanixTouch.AutoInterpolator;

import android.view.animation.AccelerateDecelerateInterpolator;

public class AutoAccelerateDecelerateInterpolator extends AutoInterpolator{
	
	public AutoAccelerateDecelerateInterpolator(long time){
		delegate = new AccelerateDecelerateInterpolator();
		duration = time;
	}

}
