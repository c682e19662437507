/*
 * Times Android's anticipate curve over a duration; tension sets how far it pulls back first.
 */
package wni.RenvanixTouch.AutoInterpolator;

import android.view.animation.AnticipateInterpolator;

public class AutoAnticipateInterpolator extends AutoInterpolator {

	public AutoAnticipateInterpolator(long time, float tension){
		delegate = new AnticipateInterpolator(tension);
		duration = time;
	}
}
