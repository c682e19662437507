/*
 * Obtains the device position and passes it to GpsSearchDataReader for a nearest-point search.
 * start shows a cancellable spinner and reuses a cached fix younger than five minutes; otherwise
 * getLocation(true) asks the network provider, while a one-second timer gives the attempt 30
 * seconds. If the network attempt times out, stopLocationService(true) retries with the GPS
 * provider; if the GPS attempt times out, a toast is shown and the spinner is closed. The manager,
 * listener, timer and counter fields are shared by all these paths.
 */
package wni.RenvanixTouch.jp.Forecast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 位置情報を取得し、最寄の地点情報を取得する
 */
public class GetLocation {
	protected Activity ref;
	private LocationManager locman;
	private LocationListener locListener;
	private ProgressDialog pd;
	private Timer locTimer;
	private long time;
	private Boolean success;
	private double tmpLat;
	private double tmpLon;
	/**
	 * Serves as the minimum update interval passed to requestLocationUpdates and, times five, as
	 * MAX_TIME: 300000 ms, the oldest cached fix that start accepts.
	 */
	private final long MINUTES = 60 * 1000; // 1分
	private final long MAX_TIME = 5 * MINUTES;

	private GpsSearchDataReader reader = null;

	/**
	 * コンストラクタ
	 * @param ref 呼び出し元のActivity
	 */
	public GetLocation(Activity ref) {
		this.ref = ref;
	}
	
	/**
	 * GPS処理開始
	 */
	public void start() {
		showProgressDialog("位置情報を取得中...");
		// 過去に取得した位置情報を取得
		// 5分以内の場合は、位置情報を取得しなおさない
		if (getLastKnownLocation()) {
			searchByGps(tmpLat, tmpLon);
		} else {
			getLocation(true);
		}
	}

	/**
	 * GPSを停止
	 * @param retry 再度GPS検索をするかどうか <li>true:再検索する<li>false:再検索しない
	 */
	void stopLocationService(Boolean retry) {
		if (locTimer != null) {
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}
		// Updates are removed, and a retry is started, only when both the manager and a listener
		// exist; getLastKnownLocation sets locman without a listener, and that state skips the
		// retry.
		if (locman != null && locListener != null) {
			locman.removeUpdates(locListener);
			locListener = null;
			locman = null;
			// 位置情報取得再試行
			if (retry) getLocation(false);
		}
	}
	
	/**
	 * 位置情報を取得する
	 * @param isGps 初回の取得かどうか <li>true:ネットワークによる取得<li>false:GPSによる取得
	 */
	private void getLocation(final Boolean isGps) {
		// Clears any earlier timer and listener first, so an old listener's late callbacks fail
		// its null check.
		stopLocationService(false);
		 
		success = true;
		locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
		if(locman != null) {
			locTimer = new Timer(true);
			time = 0;
			final Handler handler = new Handler();
			TimerTask counter = new TimerTask() {
				@Override
				public void run() {
					// Each tick is posted to the main thread through this Handler, so the counter
					// and the toast run there. The timeout branch fires once time has reached
					// 30000, on the 31st tick, because the first tick runs at once. It clears
					// success so that a fix arriving afterwards is not searched.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 三十秒
							if(time != 1000L && time >= 30*1000L) {
								success = false;
								stopLocationService(isGps);
								if(!isGps) {
									Toast.makeText(ref, "位置情報を取得できませんでした。", Toast.LENGTH_SHORT).show();
									pd.dismiss();
								}
							}
							time += 1000L;
						}
					});
				}
			};
			locTimer.scheduleAtFixedRate(counter, 0, 1000L);

			locListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					if (locListener != null) {
						if (location != null) {
							tmpLat = location.getLatitude();
							tmpLon = location.getLongitude();
							stopLocationService(false);
							if (success) searchByGps(tmpLat, tmpLon);
						} else {
							if(isGps) getLocation(false);
							stopLocationService(isGps);
						}
					}
				}
				public void onProviderDisabled(String provider) {}
				public void onProviderEnabled(String provider) {}
				public void onStatusChanged(String provider, int status, Bundle extras) {}
			};
				
			String provider = LocationManager.NETWORK_PROVIDER;
			if(!isGps)provider = LocationManager.GPS_PROVIDER;
			// isGps true selects NETWORK_PROVIDER and false selects GPS_PROVIDER; updates are
			// requested at most every MINUTES ms with no distance threshold, and the first fix
			// stops them.
			locman.requestLocationUpdates(provider, MINUTES, 0, locListener);
		}
	}
	
	/**
	 * データ取得用URLにリクエストする
	 * @param lat 緯度
	 * @param lon 経度
	 */
	protected void searchByGps(double lat, double lon) {
		String baseURL = "https://forecast-api.example/ip/wxrepo/latlon2ppt.cgi" +"?lat=%f&lon=%f";
		reader = new GpsSearchDataReader(ref);
		// Locale.US keeps a dot as the decimal separator, and %f prints six decimals, e.g. 35.5
		// and 139.25 give lat=35.500000&lon=139.250000.
		reader.execute(new String[] {String.format(Locale.US, baseURL, lat, lon)});
		// データ取得後は、AsyncTask側で画面遷移を行う
	}

	/**
	 * 過去に取得した位置情報を取得する
	 * @return 取得出来たかどうか <li>true:取得できた <li>false:取得できなかった
	 */
	private Boolean getLastKnownLocation()
	{
		locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
        if(locman == null)
        {
        	return false;
        }

        Location loc;

        loc = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if(loc != null){
        	long time = System.currentTimeMillis()-loc.getTime();
        	long timeInMiu = (time - MINUTES*5)/1000;
        	// A fix is reused only when it is younger than MAX_TIME: four minutes (240000 ms)
        	// passes, six minutes fails. The GPS fix is checked before the network one.
        	if(time < MAX_TIME) {
        		tmpLat = loc.getLatitude();
        		tmpLon = loc.getLongitude();
        		return true;
        	}
        }
        
        loc = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(loc != null)
        {
        	long time = System.currentTimeMillis()-loc.getTime();
        	long timeInMiu = (time - MINUTES*5)/1000;
        	if(time < MAX_TIME) {
        		tmpLat = loc.getLatitude();
        		tmpLon = loc.getLongitude();
        		return true;
        	}
        }
        return false;
	}

	/**
	 * プログレスバーを出す
	 * @param msg メッセージ
	 */
	private void showProgressDialog(String msg)
	{
		if(pd != null)pd.dismiss();
		pd = new ProgressDialog(ref);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.setCancelable(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				stopLocationService(false);
			}
		});
		pd.show();
	}

	public void hideProgressDialog(){
		// pd is created only in showProgressDialog, so this expects start to have run first.
		pd.dismiss();
		stopLocationService(false);
	}
}
