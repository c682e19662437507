/*
 * Finds the device position for the owning activity and passes it to that activity's searchByGps.
 * start first tries a cached fix under five minutes old. If there is none, it shows a cancelable
 * spinner, and getLocation registers a location listener and a one-second timer. The listener and
 * timer share tmpLat/tmpLon, success, time and the locman/locListener/locTimer fields. An attempt
 * ends through stopLocationService, either when a fix arrives or after a 30-second timeout. The
 * timeout can chain from network to GPS, as nextProviderType directs.
 */
package wni.RenvanixTouch.jp.Fcst10min;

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
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import wni.RenvanixTouch.DebugMode;

public class GetLocationForFcst10min
{
	/**
	 * Provider choices for start; NETWORK_GPS asks the network provider first and, if that times
	 * out, retries once with GPS.
	 */
	public static final int		PROVIDER_TYPE_NO_PROVIDER	= 0;
	public static final int		PROVIDER_TYPE_GPS			= 1;
	public static final int		PROVIDER_TYPE_NETWORK		= 2;
	public static final int		PROVIDER_TYPE_NETWORK_GPS	= 3;

	/**
	 * Minimum update interval in milliseconds for requestLocationUpdates, 60,000 ms.
	 */
	private final long	MINUTES		= 1000 * 60;
	private final long	MAX_TIME	= 1000 * 60 * 5;

	private Activity		ref				= null;
	private LocationListener	locListener;
	private Timer				locTimer;
	private LocationManager		locman;
	/**
	 * Coordinates from the cache or the listener; read when they are passed to the activity as
	 * strings.
	 */
	private double				tmpLat;
	private double				tmpLon;
	/**
	 * Set true by each getLocation and false by the timeout; the listener forwards a fix only
	 * while it is true.
	 */
	private Boolean				success;
	/**
	 * Milliseconds elapsed in the current attempt, advanced by 1000 on each timer tick.
	 */
	private long				time;
	private ProgressDialog		pd;

	private int currentProviderType		= PROVIDER_TYPE_NO_PROVIDER;
	/**
	 * Provider type a timed-out attempt restarts with; getProvider sets it.
	 */
	private int nextProviderType		= PROVIDER_TYPE_NO_PROVIDER;

	public GetLocationForFcst10min(Activity activity)
	{		
		ref = activity;
	}

	public void start(int providerType)
	{
		// Stored before either branch so getProvider can use it if a live fix is needed.
		currentProviderType	= providerType;

        //前回に取得した位置情報を取得して、5分以内なら再取得しない
        if ( this.checkLastKnownLocation() ) {	//5分以内
        	// A fresh cached fix is delivered at once, with no dialog, listener or timer.
        	searchByGps(tmpLat, tmpLon);
        } else {
			showProgressDialog("位置情報を取得中...");
			getLocation();	// 再取得
        }
	}

	/*
	 * 位置情報リスナーの削除
	 * ２回目を呼ぶ場合あり
	 */
	void stopLocationService(Boolean restart)
	{
		// The timer is cancelled before the listener check, so ticks stop even when no listener is
		// registered.
		if (locTimer != null)
		{
			locTimer.cancel();
			locTimer.purge();
			locTimer = null;
		}

		// After a first call these fields are null, so a repeated call, such as from
		// hideProgressDialog, returns here and cannot restart twice.
		if ((locman == null) || (locListener == null))
		    return;

        locman.removeUpdates(locListener);
        locListener = null;
        locman = null;

		// Only the timeout asks for a restart; NETWORK_GPS becomes GPS, whose nextProviderType is
		// NO_PROVIDER, so the chain ends after one retry.
		if (restart)
		{
			currentProviderType = nextProviderType;
            getLocation();
		}
	}

	/**
	 * Maps currentProviderType to a LocationManager provider name and sets nextProviderType as a
	 * side effect; any unlisted type yields null, and getLocation then registers nothing.
	 */
	private String getProvider()
	{
		String retval = null;

		switch (currentProviderType)
		{
			case PROVIDER_TYPE_GPS:
				showToast("GPS位置取得開始");
				nextProviderType = PROVIDER_TYPE_NO_PROVIDER;
				retval = LocationManager.GPS_PROVIDER;
				break;

			case PROVIDER_TYPE_NETWORK:
				showToast("ネットワーク位置取得開始");
				nextProviderType = PROVIDER_TYPE_NO_PROVIDER;
				retval = LocationManager.NETWORK_PROVIDER;
				break;

			case PROVIDER_TYPE_NETWORK_GPS:
				nextProviderType = PROVIDER_TYPE_GPS;
				retval = LocationManager.NETWORK_PROVIDER;
				break;

			default:
				currentProviderType = PROVIDER_TYPE_NO_PROVIDER;
				nextProviderType = PROVIDER_TYPE_NO_PROVIDER;
				break;
		}

		return retval;
	}

	private void getLocation()
	{
		// Clears any earlier listener and timer so only one attempt runs at a time.
		stopLocationService(false);

        String providerName = getProvider();

        if (providerName == null)
            return;

        // Bound to the calling thread's Looper; timer ticks posted through it run on that thread.
        Handler handler = new Handler();
        success = true;
        locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);

        if (locman != null) {
            time = 0;
            // Daemon timer firing every 1000 ms from now; with time starting at 0 the 30-second
            // check is reached on the 31st tick.
            locTimer = new Timer(true);
            locTimer.scheduleAtFixedRate(createTimerTask(handler), 0, 1000);

            locListener = createLocationListener();
            // No distance threshold; only the first fix is used, because the listener stops the
            // service when it receives one.
            locman.requestLocationUpdates(providerName, MINUTES, 0, locListener);
        }
	}

	private LocationListener createLocationListener()
	{
		return new LocationListener()
		{
			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {}

			@Override
			public void onProviderEnabled(String provider) {}

			@Override
			public void onProviderDisabled(String provider) {}

			@Override
			public void onLocationChanged(Location location)
			{
				// Drops callbacks delivered after stopLocationService has cleared the listener.
				if (locListener == null)
					return;

				if (location != null)
				{
					tmpLat = location.getLatitude(); 
					tmpLon = location.getLongitude();

					showToast((currentProviderType == PROVIDER_TYPE_GPS) ? "GPS位置取得：OK" : "ネットワーク位置取得：OK");

					// Updates stop before forwarding, so no further fixes from this attempt reach
					// the activity.
					stopLocationService(false);

					if (success)
					{
						hideProgressDialog();

						((Fcst10minMain)ref).searchByGps(String.valueOf(tmpLat), String.valueOf(tmpLon));
					}
				}
				else
				{
					showToast((currentProviderType == PROVIDER_TYPE_GPS) ? "GPS位置取得だめでした" : "ネットワーク位置取得だめでした");
                    ((Fcst10minMain)ref).errorPage();
				}
			}
		};
	}

	private TimerTask createTimerTask(final Handler handler)
	{
		return new TimerTask()
		{
			@Override
			public void run()
			{
				// The TimerTask runs on the timer thread; posting moves toasts, dialog and
				// activity calls onto the Handler's thread.
				handler.post(new Runnable()
				{
					public void run()
					{
						/*
						 * 1秒・30秒経過したら表示
						 */
						if (time == 1000)
							showToast("現在地情報を取得しています");
						else
							if (time >= 1000 * 30)
							{
								// On timeout success is cleared first; for NETWORK_GPS the next
								// call starts a fresh GPS attempt that resets success and time,
								// and the lines after it still report the error and close the
								// dialog.
								success = false;
								stopLocationService(nextProviderType != PROVIDER_TYPE_NO_PROVIDER);	// 再探索の可能性がある
								showToast("位置情報を取得できませんでした");
                                ((Fcst10minMain)ref).errorPage();
								if (pd != null)
								    pd.dismiss();
								pd = null;
							}

						// Advanced after the checks, so the one-second toast appears on the second
						// tick.
						time += 1000;
					}
				});
			}
		};
	}


	/**
	 * Closes the dialog, which also stops any updates, then passes tmpLat/tmpLon to the activity.
	 */
	private void searchByGps(double lat, double lon)
	{
		hideProgressDialog();

		((Fcst10minMain)ref).searchByGps(String.valueOf(tmpLat), String.valueOf(tmpLon));
	}

    /**
     * Freshness limit in seconds (300); multiplied by shs, the milliseconds per second, it gives
     * 300,000 ms.
     */
    private final long  EngLapse    = 60 * 5;               // 5分 //5までなら5分未満
    // Providerのデータから５分以内か判断して、座標を取得する
    private Boolean getLastKnownLocation(String provider) {
        // Also stores the service in locman. Returns true and fills tmpLat/tmpLon only for a fix
        // younger than the limit: a fix 120 s old passes and the toast shows 300 − 120 = 180 s
        // left, while one 400 s old fails and reports 400 seconds.
        locman = (LocationManager)ref.getSystemService(Context.LOCATION_SERVICE);
        if (locman == null) return false;

        Location locn   = locman.getLastKnownLocation(provider);

        if (locn != null) {
            long now    = System.currentTimeMillis();
            long lapse  = locn.getTime();
            long shs    = 1000;
            if ((now - lapse) < EngLapse * shs) {   // ５分以内か判定
                tmpLat      = locn.getLatitude();
                tmpLon      = locn.getLongitude();
                if (provider  == LocationManager.GPS_PROVIDER)
                    showToast(String.format("過去GPS：OK\nあと%d秒で再取得", (EngLapse * shs - (now - lapse)) / shs));
                else
                    showToast(String.format("過去Network：OK\nあと%d秒で再取得", (EngLapse * shs - (now - lapse)) / shs));
                return true;
            } else {
                if (provider == LocationManager.GPS_PROVIDER)
                    showToast(String.format("過去GPS位置取得：NG\n%d秒前に取得", (now - lapse) / shs));
                else
                    showToast(String.format("過去Network位置取得：NG\n%d秒前に取得", (now - lapse) / shs));
            }
        }
        return false;
    }

    // 「Networkでの最終取得情報」あるいは「GPSでの取得情報」から５分以内なら取得しない
    private Boolean checkLastKnownLocation() {
        // Network is checked first, so a fresh network fix is used even if a GPS fix is newer.
        if (this.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) {
            return true;
        }
        if (this.getLastKnownLocation(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
	/****************************************************/
	/******************** progress ********************/
	/****************************************************/
	private void showProgressDialog(String msg)
	{
		// Closes any earlier dialog so only one spinner shows.
		if (pd != null)
		    pd.dismiss();

		pd = new ProgressDialog(ref);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage(msg);
		pd.setCancelable(true);// back key is OK

		// A back-key cancel stops updates and closes the activity.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog)
			{
				stopLocationService(false);
				ref.finish();
			}
		});

		pd.show();
	}

	/**
	 * Stops updates before dismissing; safe to call when no dialog is shown.
	 */
	public void hideProgressDialog() {
		stopLocationService(false);
		if (pd != null) {
			pd.dismiss();
			pd = null;
		}
	}

	private void showToast(String msg) {
		// Messages are shown and logged only when DebugMode.getMode() is true.
		if (DebugMode.getMode()) {
			Toast.makeText(ref, msg, Toast.LENGTH_SHORT).show();
			Log.i(">>>>>>>>>>LOCATION>>>>>>>>>>", msg);
		}
	}
}
