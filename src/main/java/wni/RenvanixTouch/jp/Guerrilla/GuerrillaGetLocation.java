/*
 * Requests one position fix from the Android LocationManager and stores it in tmpLat/tmpLon. The
 * first attempt uses the network provider; a failed attempt retries once with GPS. A daemon Timer
 * posts a tick every second to a Handler on the thread that called getLocation, and enough ticks
 * without a fix end the attempt. locman, locListener and locTimer are shared state.
 * stopLocationService clears all three and is called on every path that ends an attempt, and
 * getLocation calls it before registering anything new. Separate helpers accept a recent
 * last-known fix and show a cancellable progress dialog that stops the request.
 */
package wni.RenvanixTouch.jp.Guerrilla;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.jp.Forecast.GpsSearchDataReader;

// ゲリラ豪雨GPS
public class GuerrillaGetLocation {
	private LocationManager locman;		// 現在位置取得
	private LocationListener locListener;
	private ProgressDialog pd;
	private Activity ref;
	private Timer locTimer;
	private long time;				// 位置情報取得時間（ミリ秒）
	private final long MINUTES = 1000 * 60;	// 何分毎に位置情報を取得するか（ミリ秒）
	private final long MAX_TIME = 1000 * 60 * 5;	// 位置情報取得の最大時間
	/**
	 * Set to true at the start of each attempt and to false when an attempt times out.
	 */
	private Boolean success;
	/**
	 * The most recent accepted fix, written by the listener or by getLastKnownLocation; 0.0 until
	 * one arrives.
	 */
	public double tmpLat;
	public double tmpLon;
	private GpsSearchDataReader reader = null;
	private GuerrillaMyPage parent;
		

	public GuerrillaGetLocation(Activity ref){
		this.ref = ref;
		this.parent = parent;
	}
	
	/**
	 * Starts the network-provider attempt; isGps true marks this first attempt, not the provider
	 * used.
	 */
	public void start() {
		getLocation(true);
	}
	
    /**
     * 位置情報の取得を停止する（isGpsがtrueの場合は再取得する）
     */
    void stopLocationService(Boolean isGps) {
		if (locTimer != null) {
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}
    	// The timer is cancelled before this check, so a repeated call still stops the ticks and
    	// then returns here without side effects.
    	if (locman == null || locListener == null) {
    		return;
    	}

		// 位置情報取得を止める
    	locman.removeUpdates(locListener);
    	locListener = null;
    	locman = null;

    	// Only the first (network) attempt passes true, so a failure gets at most one GPS retry.
    	if (isGps) {
        	// 最初の取得に失敗した場合、プロバイダを切り替えて再取得する。
        	getLocation(false);
    	}
    }

    /**
	 * 位置情報取得
	 */
	private void getLocation(final Boolean isGps) {
		// Clears any earlier timer and listener so that two requests never feed the same fields.
		stopLocationService(false);
		success = true;

		locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
		if (locman != null) {
			locTimer = new Timer(true);
			time = 0;
			final Handler handler = new Handler();

			locTimer.scheduleAtFixedRate(new TimerTask(){
				@Override
				public void run() {
					handler.post( new Runnable() {
						public void run(){
							// MAX_TIME / 10 is 30000 ms; time starts at 0 and gains 1000 per tick,
							// so the 31st tick, about 30 seconds in, ends the attempt.
							if (time != 1000 && time >= MAX_TIME / 10) {
								// 失敗
								success = false;
								stopLocationService(isGps?true:false);
								if (!isGps) {
									Log.e("getlocation","位置情報を取得できませんでした。");
								}
							}
							// When a failure starts the GPS retry, getLocation has already reset
							// time to 0, so the retry begins counting at 1000.
							time += 1000;
						}
					});
				}
			}, 0, 1000);

			// 位置情報の取得を登録
			locListener = new LocationListener(){
				public void onLocationChanged(Location location) {
					// After stopLocationService clears the field, callbacks that are still queued
					// are ignored.
					if (locListener == null) {
						return;
					}
					if (location != null) {
						tmpLat = location.getLatitude();
						tmpLon = location.getLongitude();
						// One fix is enough: the listener is removed right after the coordinates
						// are stored.
						stopLocationService(false);
					}
					else {
						if (isGps) {
							getLocation(false);
						}
						stopLocationService(isGps?true:false);
					}
				}
				public void onProviderDisabled(String provider) {
				}
				public void onProviderEnabled(String provider) {
				}
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}
			};
			// 初回はネットワーク、再試行時はGPSで取得する
			String provider = LocationManager.NETWORK_PROVIDER;
			if (!isGps) {
				provider = LocationManager.GPS_PROVIDER;
			}

			// The update interval is MINUTES (60000 ms) with no distance threshold. Listener
			// callbacks run on this thread's looper, the same thread as the timer ticks.
			locman.requestLocationUpdates(provider, MINUTES, 0, locListener);
		}
	}
	
	private void searchByGps(double lat, double lon) {
		String base_url = "http://geo.service.example/ip/wxrepo/latlon2ppt.cgi?lat=%f&lon=%f";
		reader = new GpsSearchDataReader(ref);
		// %f writes each coordinate with six decimal places.
		reader.execute(String.format(base_url,lat,lon));

	}
	

	//	直前に取得された位置情報を使う
	private Boolean getLastKnownLocation() {
		locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
		if (locman == null) {
			return false;
		}
		// GPSで取得した直前の位置
		Location location = locman.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location != null) {
			// 解析する
			long now = System.currentTimeMillis();
			long gpst = location.getTime();
			long diff = now - gpst;
			long d2 = (diff - MAX_TIME) / 1000;
			// Accepted only if younger than MAX_TIME (300000 ms); for example, a fix 240000 ms old
			// is used, and one 300000 ms old is not.
			if (diff < MAX_TIME) {
				// 取得できた時間が5分前までかチェック
				tmpLat=location.getLatitude();
				tmpLon=location.getLongitude();
				return true;
			}
		}
		
		// ネットワークで取得した直前の位置
		location = locman.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (location != null) {
			// 解析する
			long now = System.currentTimeMillis();
			long gpst = location.getTime();
			long diff = now - gpst;
			long d2 = (diff - MAX_TIME) / 1000;
			if (diff < MAX_TIME) {
				// 取得できた時間が5分前までかチェック
				tmpLat=location.getLatitude();
				tmpLon=location.getLongitude();
				return true;
			}
		}

		return false;
	}

	/**
	 * プログレスダイアログ
	 */
	private void showProgressDialog(String msg) {
		// Dismisses any previous dialog so that only one is shown at a time.
		if (pd != null) {
			pd.dismiss();
		}
		pd = new ProgressDialog(ref);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.setCancelable(true);
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog also abandons the location request.
				stopLocationService(false);
			}
		});
		pd.show();
	}
	
	/**
	 * Dismisses the dialog only if showProgressDialog has created one.
	 */
	public void hideProgressDialog() {
		if (pd != null) {
			pd.dismiss();
		}
		// Stops location updates even when no dialog exists.
		stopLocationService(false);
	}
	
}
