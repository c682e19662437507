package wni.RenvanixTouch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * 位置情報サービスが使えるか調べる。
 * 戻り値: 0 使えない（設定画面を開くか聞くダイアログを出す）, 1 GPSのみ, 2 ネットワークのみ, 3 両方
 */
public class CheckLocationService {
	public static final int NO_PROVIDER = 0;
	public static final int GPS = 1;
	public static final int NETWORK = 2;
	public static final int NETWORK_GPS = 3;

	public static int start(final Activity activity, DialogInterface.OnClickListener cancel) {
		final LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		final boolean gps = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		final boolean network = lm != null && lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		if (gps && network) return NETWORK_GPS;
		if (gps) return GPS;
		if (network) return NETWORK;

		// 位置情報の設定画面を開くか確認する
		new AlertDialog.Builder(activity)
			.setMessage("位置情報サービスがオフになっています。設定画面を開きますか？")
			.setPositiveButton("設定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
				}
			})
			.setNegativeButton("キャンセル", cancel)
			.show();
		return NO_PROVIDER;
	}
}
