package wni.WeathernewsTouch.AutoGPS;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;
import org.json.JSONTokener;

import wni.RenvanixTouch.Help.LoginPrefs;
import wni.RenvanixTouch.Util;

/**
 * 自動GPS（スマートアラーム）サービス
 * 位置情報の更新を受け取り，現在地をサーバに送る。応答の地点名を端末に保存する。
 * Intent の extra: akey（認証キー，なければ保存済みのもの）
 */
public class AutoGPSService extends Service {
	private static final String TAG = "AutoGPSService";
	/** 現在地の送信先（Util.getAutoGPSSetting が設定を読むのと同じAPI） */
	private static final String UPDATE_URL = "https://weather-service.example/smart/alarm/update_position.cgi?id=%s&lat=%f&lon=%f";

	private LocationManager locman;
	private LocationListener locListener;
	private String akey;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String key = (intent != null) ? intent.getStringExtra("akey") : null;
		akey = (key != null) ? key : LoginPrefs.getAuthkey(this);
		// 未ログインなら送れないので止める
		if (akey == null || akey.length() == 0) {
			stopSelf();
			return START_NOT_STICKY;
		}
		startLocationUpdates();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (locman != null && locListener != null) {
			locman.removeUpdates(locListener);
		}
		locListener = null;
		super.onDestroy();
	}

	/**
	 * 位置情報の更新を開始する（開始済みなら何もしない）
	 */
	private void startLocationUpdates() {
		if (locListener != null) return;
		locman = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		String provider = (locman != null) ? locman.getBestProvider(LocationHelper.PROVIDER_CRITERIA, true) : null;
		if (provider == null) {
			Log.e(TAG, "no location provider");
			stopSelf();
			return;
		}
		locListener = new LocationListener() {
			public void onLocationChanged(Location location) {
				if (location != null) {
					sendPosition(location.getLatitude(), location.getLongitude());
				}
			}
			public void onProviderDisabled(String provider) {}
			public void onProviderEnabled(String provider) {}
			public void onStatusChanged(String provider, int status, Bundle extras) {}
		};
		// 最後に分かっている位置があればまず送る
		Location loc = locman.getLastKnownLocation(provider);
		if (loc != null) locListener.onLocationChanged(loc);
		locman.requestLocationUpdates(provider, LocationHelper.MIN_TIME, LocationHelper.MIN_DISTANCE, locListener);
	}

	/**
	 * 現在地をサーバに送る（別スレッド）
	 */
	private void sendPosition(final double lat, final double lon) {
		final String url = String.format(Locale.US, UPDATE_URL, akey, lat, lon);
		new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject data = (JSONObject) new JSONTokener(Util.getStringFromUrl(url)).nextValue();
					String cityname = Util.getStringFromJSONObject(data, "cityname");
					if (cityname != null && cityname.length() > 0) {
						LoginPrefs.setPosJp(AutoGPSService.this, cityname);
					}
				} catch (Exception e) {
					Log.e(TAG, "update position failed", e);
				}
			}
		}).start();
	}
}
