/*
 * Keeps a process-wide debug flag, set by reading a preference string from another installed
 * package. getMode returns whatever setMode last stored, which is false before any call.
 */
package wni.RenvanixTouch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

public class DebugMode {
	public static final String PREFS_NAME = "wni_debugmode";
	public static final String PREFS_KEY  = "mode";
	public static final String PREFS_TEXT = "debug";
	public static Boolean mode = false;

	public static Boolean getMode() {
		return mode;
	}

	public static Boolean setMode(Context context) {
		SharedPreferences pref = null;
		String ret = null;

		try {
			pref = context.createPackageContext("wni.DebugMode", Context.CONTEXT_IGNORE_SECURITY).getSharedPreferences(PREFS_NAME, Context.MODE_WORLD_READABLE);
			ret  = pref.getString(PREFS_KEY, null);
			// Only the exact text "debug" turns the flag on. A missing key gives null and leaves
			// it off.
			if (ret != null && ret.equals(PREFS_TEXT)) {
				mode = true;
			} else {
				mode = false;
			}
		}
		catch (PackageManager.NameNotFoundException e) {
			mode = false;
		}
		return mode;
	}
}
