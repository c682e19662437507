/*
 * Holds global static display modes, switched at run time: report panels either fade or persist,
 * and the compass is simple or full; each toggle flips between its two values.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

public class SampleSettings{
	static final int REPORT_FADING = 1;
	static final int REPORT_PERSISTENT = 2;
	static int report_mode = REPORT_FADING;
	
	static final int COMPASS_SIMPLE = 1;
	static final int COMPASS_FULL = 2;
	static int compass_mode = COMPASS_SIMPLE;
	
	public static void toggle_compass_mode() {
		compass_mode = (compass_mode == COMPASS_SIMPLE ? COMPASS_FULL
				: COMPASS_SIMPLE);
	}

	public static void toggle_report_mode() {
		report_mode = (report_mode == REPORT_FADING ? REPORT_PERSISTENT
				: REPORT_FADING);
	}
	
	
}
