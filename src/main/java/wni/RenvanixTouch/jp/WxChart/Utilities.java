/*
 * Saves and restores the selected weather-chart position in shared preferences, and reports
 * whether a usable network connection exists. Both position methods use the same preference file
 * and key, so a read returns the last value written, or 0 before any write. The network check
 * accepts Wi-Fi, and it accepts mobile or WiMAX only when the phone is not roaming.
 */
package wni.RenvanixTouch.jp.WxChart;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

public class Utilities {
	private static final String PREFS_NAME = "WNPrefsFile";
	private static final String PREFS_CURRENT_CHART_POS = "current_wxchart_position";

	static int readWxChartPosition(final Context context) {
		final SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, 0);
		return settings.getInt(PREFS_CURRENT_CHART_POS, 0);
	}

	static void writeWxChartPosition(final Context context, final int pos) {
		final SharedPreferences settings = context.getSharedPreferences(
				PREFS_NAME, 0);
		final SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PREFS_CURRENT_CHART_POS, pos);
		// commit writes synchronously before it returns, so a read right after sees the new
		// position.
		editor.commit();
	}

	/**
	 * Check network connection
	 * @param context
	 * @return networkConnectedFlg
	 */
	static boolean isNetworkConnected(final Context context) {

		//	define variables
		boolean networkConnectedFlg = false;
		final ConnectivityManager mConnectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final TelephonyManager mTelephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		//	ConnectionInfo of the active network
		final NetworkInfo info = mConnectivity.getActiveNetworkInfo();
		// When there is no active network, the method returns false.
		if (info != null) {

			final int netType = info.getType();
			info.getSubtype();
			Log.e("nettype", "nettype =" + netType);
			// Wi-Fi counts whenever it is connected. Mobile and WiMAX count only when not roaming,
			// so roaming on mobile data returns false, and any other network type stays false.
			if (netType == ConnectivityManager.TYPE_WIFI) {
				networkConnectedFlg = info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_MOBILE
					&& !mTelephony.isNetworkRoaming()) {
				networkConnectedFlg = info.isConnected();
			} else if (netType == ConnectivityManager.TYPE_WIMAX
					&& !mTelephony.isNetworkRoaming()) {
				networkConnectedFlg = info.isConnected();
			}
		}
		return networkConnectedFlg;
	}	
} // end class
