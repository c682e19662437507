/*
 * Runs the blink on/off curve over a duration, timed from construction.
 */
package wni.RenvanixTouch.AutoInterpolator;

public class AutoBlinkInterpolator extends AutoInterpolator{
	public AutoBlinkInterpolator(long time, int repeat){
		delegate = new BlinkInterpolator(repeat);
		duration = time;
	}
}
