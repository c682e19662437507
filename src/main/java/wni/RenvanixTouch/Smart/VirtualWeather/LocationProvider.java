/*
 * Extends TimeProvider with a public heading and a 16-element rotation matrix.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

public class LocationProvider extends TimeProvider {
	public float heading = 0;
	public float rotationMatrix[] = new float[16];
}
