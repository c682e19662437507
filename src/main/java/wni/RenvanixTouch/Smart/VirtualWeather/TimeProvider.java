/*
 * Holds one mutable float, time, starting at zero, for callers to update.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

public class TimeProvider {
	public float time=0;
}
