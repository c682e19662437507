/*
 * Shows a spinner while it finds the device's location, loads report data for that spot, then
 * opens VirtualWeatherMain with the coordinates and data. onResume starts location updates and a
 * Timer that posts a tick to the main thread every 3 s; each tick counts up waitCnt and calls
 * getGPS, which polls the last known location because onLocationChanged is empty. Once getGPS
 * finds a fix no older than 30 minutes, getReportData blocks on the loader; on success the timer
 * stops and the next screen opens a second later. Long waits switch to GPS only, then to an error
 * dialog; onPause stops the timer and the updates, and onResume starts both again.
 */
package wni.RenvanixTouch.Smart.VirtualWeather;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.FrameLayout;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import wni.RenvanixTouch.Dialogs.NetworkError;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportData;
import wni.RenvanixTouch.Smart.VirtualWeather.Data.ReportDataLoader;
import wni.RenvanixTouch.jp.Forecast.ForecastMain;
import wni.RenvanixTouch.jp.ProcessConnector;
import wni.RenvanixTouch.jp.R;

public class VirtualWeatherStartup extends Activity implements LocationListener {

	public static final int ALL_CH_ICON = R.drawable.allch_thumbnail_smart;
	public static final int ALL_CH_ICON_KR = R.drawable.allch_thumbnail_skyviewer;
	public static final int ALL_CH_TITLE = R.string.all_skyreader_name;
	public static final int ALL_CH_TITLE_KR = R.string.all_skyreader_name;
	public static final int ALL_CH_DESC = R.string.all_smart_desc;

	static final boolean DEBUG = true;
	final ProcessConnector pc = new ProcessConnector(this); // プロセス

	/**
	 * Same object as this; updates are registered both as this and as ref, and removeUpdates(ref)
	 * clears either.
	 */
	final VirtualWeatherStartup ref = this;

	// GPS
	static final int GPS_NG_TIME = 1800;			// 受け入れる位置情報の最大経過時間(sec)
	/**
	 * Mode arguments for restartGPS: NETWORK_PROVIDER means the provider chosen by criteria, which
	 * need not be the network one.
	 */
	static final int NETWORK_PROVIDER = 0;
	static final int GPS_PROVIDER = 1;
	LocationManager locationManager;
	String bestProvider = null;

	// Timer
	static final int TIMER_DURATION = 3000;			// 表示開始チェック間隔(msec)
	Timer timer;									// 表示開始Timer
	Handler handler;
	/**
	 * Tick count since the last reset; getGPS compares it with GPSMODE_LIMIT and GPSMODE_BREAK.
	 */
	int waitCnt;									// 待ちカウンタ(タイマー回数)

	// GPSmode
	static final int GPSMODE_LIMIT = 10;			// GPSのみ待ちカウンタ(この回数を超えるとGPSのみで取得)
	static final int GPSMODE_BREAK = 20;			// GPS中止待ちカウンタ(この回数を超えるとGPS中止)
	/**
	 * startGPS reads it to pick a provider, and getGPS reads it to pick which last known location
	 * to poll.
	 */
	boolean gpsmode;								// true:GPSのみ位置情報取得する

	// 位置情報
	float lon;
	float lat;

	// FrameLayout
	FrameLayout frame;

	// ダイアログ
	ProgressDialog progressDialog;

	/**
	 * Set while the location error dialog is shown; cleared when the user picks retry.
	 */
	private boolean gpserror = false;

	// ReportData
	public ReportData reportData = null;

	//==========================================================================================
	// GPS処理
	//==========================================================================================

	//
	// GPS設定して受信開始
	//
	private void startGPS() {
		Log.i("numa", "startGPS");
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Takes the GPS-only path when getGPS has asked for it and GPS is on; otherwise it picks a
		// provider by coarse, low-power criteria and resets gpsmode to match what was registered.
		if ( gpsmode
				&& locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ) {
			// GPSのみ位置取得
			Log.i("numa", "requestLocationUpdates GPS_PROVIDER");
			// A minimum time and distance of 0 ask for updates as often as the provider gives
			// them.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
					0, 0, this);
			gpsmode = true;
		} else {
			// 最適位置情報提供機関の取得
			final Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE);			// 比較的緩い設定
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			criteria.setSpeedRequired(false);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(false);
			// With enabledOnly true, getBestProvider returns null when no matching provider is
			// enabled, which leads to the location settings dialog.
			bestProvider = locationManager.getBestProvider(criteria, true);
			if (bestProvider == null) {
				Log.i("numa", "NO LOCATION_SERVICE !!!");
				showLocationDialog();
			} else {
				// 最適位置情報提供機関の位置更新情報
				Log.i("numa", "bestProvider="+bestProvider);
				if (locationManager.isProviderEnabled(bestProvider)) {
					Log.i("numa", "requestLocationUpdates "+bestProvider);
					locationManager.requestLocationUpdates(bestProvider, 0, 0, ref);
					gpsmode = false;
				} else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
					// Falls back to GPS when the best provider is off and turns gpsmode on, so
					// getGPS polls GPS.
					Log.i("numa", "requestLocationUpdates GPS_PROVIDER");
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
					gpsmode = true;
				} else {
					Log.i("numa", "NO LOCATION_SERVICE !!!");
					showLocationDialog();
				}
			}
		}
	}

	//
	// 現在のGPS登録解除
	//
	private void stopGPS() {
		Log.i("numa", "stopGPS");
		// The null check makes a second stop harmless; clearing locationManager makes getGPS
		// return false until startGPS runs.
		if (locationManager != null) {
			locationManager.removeUpdates(ref);
			locationManager = null;
			bestProvider = null;
		}
	}

	//
	// GPSモードの切り替え
	//
	private void restartGPS(final int mode) {
		// Returns early when already in the requested mode, so the calls getGPS makes on every
		// tick re-register only once per switch.
		if (mode == GPS_PROVIDER) {
			if(gpsmode){
				return;
			}
			gpsmode = true;
			Log.i("numa", "restart to GPS_PROVIDER");
		} else {
			if(!gpsmode){
				return;
			}
			gpsmode = false;
			Log.i("numa", "restart to BEST_PROVIDER");
		}
		stopGPS();
		startGPS();
	}

	//
	// 現在の位置を取得
	//
	private boolean getGPS() {
		Log.i("numa", "getGPS");
		if (locationManager == null) {
			// 必ずstartGPSしてから
			return false;
		}

		Location loc = null;
		if (gpsmode) {
			// GPSのみ
			Log.i("numa", "getLastKnownLocation GPS_PROVIDER");
			loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else if (bestProvider != null) {
			// 最適位置情報提供機関でチェック
			Log.i("numa", "getLastKnownLocation "+bestProvider);
			loc = locationManager.getLastKnownLocation(bestProvider);
		}
		if (loc != null) {
				//新しさチェック
				final Long now_msec	= new Date().getTime();
				final Long loc_msec	= loc.getTime();
				// Age in whole seconds: a fix taken 1200 s ago is accepted, while one taken 2000 s
				// ago falls through to the wait counter.
				if ((now_msec-loc_msec)/1000 <= GPS_NG_TIME) {
					// 30分以内の履歴があるか
					lon = (float) loc.getLongitude();
					lat = (float) loc.getLatitude();
					// Rounds to 4 decimals: 139.767125 × 10000 = 1397671.25, which rounds to
					// 1397671 and gives 139.7671.
					final double decimalNo = Math.pow(10, 4);	//小数第4位で丸める
					lon = (float)(Math.round(lon*decimalNo / 1) / decimalNo);
					lat = (float)(Math.round(lat*decimalNo / 1) / decimalNo);
					Log.i("numa", "loc is best");
					Log.i("numa", "lon="+lon+",lat="+lat);
					// 最適位置情報提供機関に切り替え
					restartGPS(NETWORK_PROVIDER);
					waitCnt = 0;
					return true;
				}

				// 過去になってないか？
				Log.i("numa", "now_msec="+now_msec);
				Log.i("numa", "loc_msec="+loc_msec);
				final Long diff = (now_msec-loc_msec)/1000;
				Log.i("numa", "diff="+diff);
				Log.i("numa", "loc is old");
		} else {
			Log.i("numa", "loc is null");
		}

		// 時間切れ
		if (waitCnt > GPSMODE_BREAK) {
			// GPS中止
			showDialog();
			// 最適位置情報提供機関に切り替え
			restartGPS(NETWORK_PROVIDER);
			// At 3000 ms per tick starting at 0 s, waitCnt reaches 11 at 30 s, which switches to
			// GPS only, and 21 at 60 s, which raises the error dialog; this reset allows another
			// 20 ticks before the dialog can show again.
			waitCnt = 0;
		} else if (waitCnt > GPSMODE_LIMIT) {
			// GPSのみ登録に切り替え
			restartGPS(GPS_PROVIDER);
		}
		return false;

	}

	/**
	 * Updates are requested but ignored here; getGPS reads the provider's last known location
	 * instead.
	 */
	@Override
	public void onLocationChanged(final Location location) {
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}


	//==========================================================================================
	// Activity処理
	//==========================================================================================
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.i("numa", "VirtualWeatherStartup onCreate");
		// 初期値
		gpsmode = false;
		lat = 0;
		lon = 0;
		locationManager = null;
		timer = null;
		handler = new Handler();
		waitCnt = 0;

		super.onCreate(savedInstanceState);
		setContentView(R.layout.virtual_weather_startup);

		// Dialog生成
		progressDialog = new ProgressDialog(this);

		frame = (FrameLayout) findViewById(R.screens.virtual_weather_startup);
	}

	private void Jump_VirtualWeatherMain_Activity() {
		Log.e("numa", "VirtualWeatherStartup Jump_VirtualWeatherMain_Activity");
		// The coordinates are the rounded values from getGPS, and isCurrent is sent as true.
		final Intent i = new Intent(ref, VirtualWeatherMain.class);
		i.setFlags(android.R.id.background);
		i.putExtra("lon", lon);
		i.putExtra("lat", lat);
		i.putExtra("isCurrent", true);
		i.putExtra("reportData", reportData);
		pc.startActivityFinish(i);
	}

	@Override
	public void onResume() {
		Log.i("numa", "VirtualWeatherStartup onResume");
		super.onResume();
		// The spinner cannot be cancelled, so it stays until onPause hides it.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Getting Your SKY Location.....");
		progressDialog.setCancelable(false);
		progressDialog.show();

		startGPS();	// GPS開始

		// ディスプレイ表示チェックタイマー開始
		waitCnt = 0;
		timer = new Timer();
		// Timer tasks run on the Timer's own thread, so the body is posted to the main-thread
		// Handler; getGPS and the blocking getReportData therefore run on the main thread. The
		// first tick fires at once.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						Log.i("numa", "TimerTask run("+waitCnt+")");
						waitCnt++;
						if ( getGPS() ) {
							// 位置情報取得完了
							if ( getReportData() ) {
								// Cancelling stops further ticks before the one-second delayed
								// jump, so the next screen is opened once.
								timer.cancel();
								frame.postDelayed(new startHandler(), 1000);
							}
						}
					}
				});
			}
		}, 0, TIMER_DURATION);
  	}

	@Override
	public void onPause() {
		Log.i("numa", "VirtualWeatherStartup onPause");
		super.onPause();
		// Pairs with the timer and updates started in onResume, which runs again when this
		// activity returns to the front, for example after a dialog.
		timer.cancel();
		waitCnt = 0;
		stopGPS();  //GPS停止
		progressDialog.hide();
		if (!gpserror) {
			Log.i("numa", "VirtualWeatherStartup finish");
		}
	}

	@Override
	protected void onStop() {
		// Dismissed here, while onPause only hides it and onResume shows it again.
		progressDialog.dismiss();
		super.onStop();
	}
	//位置情報取得エラーのダイアログを表示する
	public void showDialog() {
		// Request code 0 marks the location error dialog for onActivityResult.
		gpserror = true;
		final Resources res = getResources();
		final Intent i = new Intent(this, NetworkError.class);
		i.putExtra("message", res.getString(R.string.srepo_locale_error_msg));
		i.putExtra("label_retry", res.getString(R.string.network_error_retry));
		i.putExtra("label_cancel", res.getString(R.string.goto_forecast_ch));
		startActivityForResult(i, 0);
	}

	public void showLocationDialog() {
		final Resources res = getResources();
		final Intent i = new Intent(this, NetworkError.class);
		i.putExtra("message", res.getString(R.string.srepo_locale_setting_msg));
		i.putExtra("label_retry", res.getString(R.string.srepo_locale_setting_yes));
		i.putExtra("label_cancel", res.getString(R.string.goto_forecast_ch));
		// Request code 1 marks the location settings dialog.
		startActivityForResult(i, 1);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Retry on the error dialog only clears gpserror; onResume then restarts location and the
		// timer when this activity returns to the front. Any other result opens ForecastMain and
		// finishes.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				gpserror = false;
			} else {
				final Intent i = new Intent(this, ForecastMain.class);
				i.setFlags(android.R.id.background);
				pc.startActivity(i);
				finish();
			}
		} else if (requestCode == 1) {
			// Agreeing opens the system location settings and finishes this activity.
			if (resultCode == RESULT_OK) {
				//ロケーション設定のIntentに移る
				final Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				i.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(i);
				finish();
			} else {
				final Intent i = new Intent(this, ForecastMain.class);
				i.setFlags(android.R.id.background);
				pc.startActivity(i);
				finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Releases the ProcessConnector created with this activity.
		pc.unbind();
		super.onDestroy();
	}

	public boolean getReportData() {
		boolean flag = false;
		final ReportDataLoader reportDataLoader = new ReportDataLoader();
		// getDataFor returns a Future, and get() blocks the calling main thread until it
		// completes.
		final Future<ReportData> reportDataFuture = reportDataLoader.getDataFor(lat, lon, 30.0f, 30);
		try {
			reportData = reportDataFuture.get();
			Log.i("numa", String.format("*** getReportData(%d) ***", reportData.reports.size()));
			flag = true;
		} catch (final InterruptedException e) {
		} catch (final ExecutionException e) {
		}
		// Interrupted or failed loads are swallowed and return false, so the next tick polls the
		// location and tries the load again.
		return flag;
	}

	/**
	 * Posted with a one-second delay from the successful timer tick.
	 */
	class startHandler implements Runnable {
		@Override
		public void run() {
			Jump_VirtualWeatherMain_Activity();
		}
	}
}
