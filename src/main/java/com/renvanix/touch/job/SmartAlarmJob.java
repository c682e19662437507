/*
 * Runs a background location task: each run reads the current location, decides whether to send
 * it, posts it to a position API, optionally also to an AWS endpoint, and optionally fetches
 * weather to show as an ongoing status-bar notification. The static start, oneshot and stop
 * methods register or cancel job requests, while runJob, update and shouldUpdate carry a single
 * run through. Runs share state only through stored preferences: SMARTALARM_UPDATE_TIME throttles
 * runs, LOCATION holds the last sent fix for the age and distance checks, and
 * IS_SHOWN_LOCATION_ERROR_MESSAGE both suppresses repeated error notifications and forces a send
 * after an earlier failure.
 */
package com.renvanix.touch.job;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.model.LocationRequestArgs;
import com.renvanix.android.rx.Rx;
import com.renvanix.android.util.Services;
import com.renvanix.model.Bool;
import com.renvanix.model.LocationMode;
import com.renvanix.touch.App;
import com.renvanix.touch.MainActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.UpdatePositionApi;
import com.renvanix.touch.api.WeatherApi;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.AwsUpdateLocationRequest;
import com.renvanix.touch.model.LaunchInfo;
import com.renvanix.touch.model.LaunchMode;
import com.renvanix.touch.model.LaunchOrigin;
import com.renvanix.touch.model.SmartAlarmWeatherType;
import com.renvanix.touch.model.SwitchStatus;
import com.renvanix.touch.model.UpdatePositionData;
import com.renvanix.touch.model.pinpoint.SimplePinpointInfo;
import com.renvanix.touch.model.push.NotificationChannel;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.util.LocationUtil;
import com.renvanix.touch.util.LocationUtilKt;
import com.renvanix.touch.util.SmartAlarmUtil;
import com.renvanix.touch.work.SmartAlarmWorker;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.util.concurrent.TimeUnit;

/**
 * 位置情報送信・通知用Job
 */
public class SmartAlarmJob extends Job
{
	private static final String CLASS_TAG                    = "SmartAlarmJob";

	/** Jobの周期起動間隔 */
	static final long INTERVAL               = JobRequest.MIN_INTERVAL;
	/** Jobタグ（単発起動用） */
	static final String TAG_ONE_SHOT                         = "job_one_shot";
	/** Jobタグ（周期起動用） */
	static final String TAG_PERIODIC                         = "job_periodic";
	/** 現在位置最終送信時刻からの経過時間（分） */
	private static final long THRESHOLD_TIME                 = TimeUnit.MINUTES.toMillis(50);
	/** 現在位置送信間隔（分）*/
	private static final long THRESHOLD_SEND_PERIOD          = TimeUnit.MINUTES.toMillis(10);
	/** 現在位置の変動基準（m）*/
	private static final int THRESHOLD_DISTANCE              = 5000;
	/** 通知のID（※重複してはいけない） */
	private static final int NOTIFICATION_ID                 = 4824;

	/**
	 * Set in runJob rather than in the constructor, so update, the notification methods and the
	 * senders may only run after runJob has assigned it.
	 */
	private Context               mContext;
	/**
	 * Chooses the send rule: a one-shot run sends after any successful fix, while a periodic run
	 * sends only after an earlier error or when shouldUpdate agrees.
	 */
	private String                mJobTag;
	private GlobalContext mGlobalContext;

	/**
	 * コンストラクタ.
	 *
	 * @param jobTag     JobのTag
	 */
	SmartAlarmJob(GlobalContext globalContext, String jobTag)
	{
		mGlobalContext = globalContext;
		mJobTag = jobTag;
	}

	/**
	 * Jobの主作業内容.
	 *
	 * @param  params ジョブ固有のパラメータ
	 * @return Jobの結果
	 */
	@Override
	protected Result onRunJob(final Params params)
	{
		// Only oneshot puts the forceUpdate extra, so periodic requests and null params both read
		// false.
		final boolean forceUpdate = params != null ? params.getExtras().getBoolean("forceUpdate", false) : false;
		runJob(getContext(), forceUpdate);

		// The result is SUCCESS whether or not the location fetch, uploads or weather request
		// succeed.
		return Result.SUCCESS;
	}

	void runJob(final Context context, boolean forceUpdate)
	{
		mContext = context;
		// cancelAll removes every request held by JobManager, including the periodic one that
		// started this run, before SmartAlarmWorker is started.
		JobManager.instance().cancelAll();

		Logger.d(this, "OS5以上 引き継ぎ開始");
		SmartAlarmWorker.startWork(mGlobalContext, mContext, false);
		Logger.d(this, "OS5以上 引き継ぎ終了");

		if (TAG_ONE_SHOT.equals(mJobTag))
		{
			joblog(mGlobalContext,">>>>> onRunJob: 単発起動");
		}
		else if (TAG_PERIODIC.equals(mJobTag))
		{
			joblog(mGlobalContext,">>>>> onRunJob: 周期起動");
		}

		// A stored 0 means nothing has been sent yet; the updateTime != 0 test below keeps that
		// case from being throttled.
		long updateTime = mGlobalContext.preferences().get(PreferenceKey.SMARTALARM_UPDATE_TIME, 0L);
		long elapsedTime = Dates.currentTimeMillis() - updateTime;

		// Checked in order: forceUpdate and an earlier error both bypass the throttle, and only
		// then is the 10-minute send interval applied.
		if (forceUpdate)
		{
			joblog(mGlobalContext, "forceUpdate");
		}
		else if (mGlobalContext.preferences().get(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false))
		{
			joblog(mGlobalContext, "前回エラーだったので送信します");
		}
		else if (updateTime != 0 && elapsedTime < THRESHOLD_SEND_PERIOD)
		{
			joblog(mGlobalContext, "起動間隔が短いのでskipします");
			// Example: a send 4 minutes ago gives elapsed 4 min < 10 min, so the run ends here and
			// logs 6 minutes remaining.
			joblog(mGlobalContext, "あと%d分で送信可能", TimeUnit.MILLISECONDS.toMinutes(THRESHOLD_SEND_PERIOD - elapsedTime));

			return;
		}

		// From Android 10 (Q) on, background location needs its own grant; without it no location
		// is requested.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				&& !PermissionRequestType.isBackgroundLocationPermissionEnabled(mContext))
		{
			// Clearing the flag first makes showErrorNotification post this message even if
			// another error was already shown, because that method returns early while the flag is
			// true.
			mGlobalContext.preferences().set(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false);
			// Background Locationに権限がチェックもついていなければエラーメッセージ表示
			showErrorNotification(mContext, ErrorType.BACKGROUND_LOCATION_NO_PROVIDER);
			return;
		}
		// A null location or any error leads to the LOCATION_NO_PROVIDER notification, which
		// appears once until the flag is cleared.
		LocationUtil.newLocationSingle(mContext, new LocationRequestArgs(LocationMode.CURRENT_LOCATION))
				.subscribe((Location location, Throwable throwable) ->
				{
					if (location == null || throwable != null)
					{
						// 取得失敗
						showErrorNotification(mContext, ErrorType.LOCATION_NO_PROVIDER);
						return;
					}
					// LOCATION_CACHE is stored for every successful fix, even when nothing is
					// sent; LOCATION is written only by update.
					mGlobalContext.preferences().set(PreferenceKey.LOCATION_CACHE, location);
					joblog(mGlobalContext, "Location取得成功 lat=%f", location.getLatitude());
					joblog(mGlobalContext, "Location取得成功 lon=%f", location.getLongitude());
					// Reading the error flag here, before update clears it, lets a periodic run
					// send right after recovering from a failed run.
					if (TAG_ONE_SHOT.equals(mJobTag))
					{
						update(location);
					}
					else if (mGlobalContext.preferences().get(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false))
					{
						Logger.i(this, "update reason: 復活");
						update(location);
					}
					else if (shouldUpdate(location))
					{
						Logger.i(this, "update reason: 閾値");
						update(location);
					}

				});
	}

	private void update(Location location)
	{
		// Cleared first so a later failure, such as a missing weather reply, can post its error
		// notification again.
		mGlobalContext.preferences().set(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false);
		startUpdateLocation(location);

		// The AWS send is gated only by CONTENT_ALARM; the position API send above happens on
		// every update.
		if (mGlobalContext.preferences().get(PreferenceKey.CONTENT_ALARM, false))
		{
			sendLocationToAws(location);
		}

		if (isShowStatusBarWeather())
		{
			Logger.d(this, "通知に表示する");
			startLoadWeather(location);
		}
		else
		{
			Logger.d(this, "通知に表示しない");
		}

		// The fix time is overwritten with the send time so shouldUpdate measures age from this
		// send, not from when the fix was taken. Both values are stored right after the requests
		// start, not after they succeed.
		location.setTime(Dates.currentTimeMillis());
		mGlobalContext.preferences().set(PreferenceKey.LOCATION, location);
		mGlobalContext.preferences().set(PreferenceKey.SMARTALARM_UPDATE_TIME, Dates.currentTimeMillis());
	}

	/** 通知領域に天気表示を行うか否か */
	private boolean isShowStatusBarWeather()
	{
		return mGlobalContext.preferences().get(PreferenceKey.STATUSBAR_WEATHER, false);
	}

	/** ピンポイント天気情報の取得（通知領域用天気詳細を表示するため）*/
	private void startLoadWeather(Location location)
	{
		Logger.d(this, "天気情報取得開始");

		// Failures are retried through Rx.retryWithDelay before the subscriber sees an error.
		mGlobalContext.retrofit()
				.create(WeatherApi.class)
				.getSimplePinpointInfo(location.getLatitude(), location.getLongitude(),
									   mGlobalContext.preferences().get(PreferenceKey.AKEY, null),
									   WxMyProfileData.getWuid(mGlobalContext),
									   Bool.of(mGlobalContext.preferences().get(PreferenceKey.IS_PREMIUM, false)),
									   Devices.getCarrier(mContext).toString(),
									   Devices.getDeviceId(mContext)
				)
				.retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
				.subscribe((SimplePinpointInfo info, Throwable err) ->
				{
					// Stays null both when the request fails and when the reply has no "now"
					// block; either way the NO_WEATHER_DATA error is shown.
					SimplePinpointInfo.Now data = null;

					if ((info != null) && (err == null))
					{
						data = info.getNow();
					}

					if (data != null)
					{
						Logger.d(this, "天気情報取得[OK]");
						showNotification(mGlobalContext.application(), data);
					}
					else
					{
						Logger.d(this, "天気情報取得[NG]");
						showErrorNotification(mContext, ErrorType.NO_WEATHER_DATA);
					}
				});
	}

	/** メッセージ部分の作成 */
	private String createMessage(Context context, final SimplePinpointInfo.Now data)
	{
		// A missing temperature is shown as the blank string resource rather than "null".
		Float temperature = data.getTemperature();
		return context.getString(R.string.smart_alarm_statusbar_message,
				data.getLocationName(),
				context.getResources().getString(SmartAlarmWeatherType.of(data.getTelop()).getStringId()),
				temperature == null ? context.getString(R.string.blank) : temperature.toString());
	}

	/** 通知表示 */
	private void showNotification(Context context, SimplePinpointInfo.Now data)
	{
		if (data == null)
		{
			return;
		}

		NotificationManager manager = Services.getNotificationManager(context);

		if (manager == null)
		{
			// 取得できなければ何もしない
			return;
		}

		LaunchInfo launchInfo = new LaunchInfo();
		launchInfo.setLaunchMode(LaunchMode.OPEN_CURRENT_LOCATION);
		launchInfo.setLaunchOrigin(LaunchOrigin.NOTIFICATION);
		Intent intent = launchInfo.createIntent(mContext);
		// FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		SmartAlarmWeatherType weatherType = SmartAlarmWeatherType.of(data.getTelop());
		String message = createMessage(context, data);
		Notification notification = NotificationChannel.STATUSBAR_WEATHER.newNotificationBuilder(context)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setSmallIcon(weatherType.getIconIdSmall())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), weatherType.getIconId()))
				.setContentText(message)
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(message)
				)
				.setContentIntent(pendingIntent)
				.build();

		// The ongoing flag keeps the user from swiping the weather notification away;
		// cancelNotification removes it.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// Weather and error notifications share NOTIFICATION_ID, so each replaces the other in the
		// status bar.
		manager.notify(NOTIFICATION_ID, notification);
	}

	/** エラーメッセージ表示（位置情報取得失敗時）*/
	private void showErrorNotification(Context context, ErrorType type)
	{
		// Makes the error notification appear once per failure episode; the flag is cleared by
		// update or by the background-permission branch in runJob.
		if (mGlobalContext.preferences().get(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, false))
		{
			Logger.d(this, "既に位置情報取得失敗メッセージを表示済なのでNotificationを表示しません");
			return;
		}

		NotificationManager manager = Services.getNotificationManager(context);

		if (manager == null)
		{
			// 取得できなければ何もしない
			return;
		}

		Intent intent;
		// Both location errors open this app's system settings page, where permissions can be
		// granted; a weather error opens MainActivity.
		switch (type)
		{
			case LOCATION_NO_PROVIDER:
			case BACKGROUND_LOCATION_NO_PROVIDER:
				intent = new Intent().setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
						.setData(Uri.parse("package:" + context.getPackageName()));
				break;
			default:
				intent = new Intent(context, MainActivity.class);
				break;
		}

		PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		String message = context.getString(type.id);

		Notification notification = NotificationChannel.STATUSBAR_WEATHER.newNotificationBuilder(context)
				.setContentTitle(context.getResources().getString(R.string.app_name))
				.setSmallIcon(R.drawable.icon_mission_2)
				.setContentText(message)
				.setStyle(
						new NotificationCompat.BigTextStyle()
								.bigText(message)
				)
				.setContentIntent(pendingIntent)
				.setBadgeIconType(NotificationCompat.BADGE_ICON_NONE)
				.build();

		manager.notify(NOTIFICATION_ID, notification);

		// Set only after notify, so a run that returns early because no NotificationManager is
		// available leaves the flag unset.
		mGlobalContext.preferences().set(PreferenceKey.IS_SHOWN_LOCATION_ERROR_MESSAGE, true);
		Logger.d(this, "位置情報取得失敗メッセージを表示済");
	}

	/** 通知非表示 */
	public static void cancelNotification(Context context)
	{
		NotificationManager manager = Services.getNotificationManager(context);

		if (manager != null)
		{
			// Removes whichever weather or error notification is showing, since both use this id.
			manager.cancel(NOTIFICATION_ID);
		}
	}

	/** 位置情報の送信（ピンポイント）*/
	private void startUpdateLocation(Location location)
	{
		Logger.d(this, "位置情報送信開始");

		// A mocked location is kept out of analytics and tracking but is still sent to the
		// position API below.
		if (LocationUtilKt.isMockedLocation(location))
		{
			Logger.w(this, "位置情報が偽造されているためAnalyticsに位置情報を送信しません");
		}
		else
		{
			Analytics.logCurrentLocation(location, false, PermissionRequestType.isOnlyApproximatePermissionEnabled(getContext()), "autogps");
			App app = App.fromContext(getContext());
			if (app != null)
			{
				app.track("current_location",
						new com.renvanix.touch.track.model.Params().put("lat", location.getLatitude())
								.put("lon", location.getLongitude())
								.put("foreground", app.isForeground())
								.put("gps_incorrect", PermissionRequestType.isOnlyApproximatePermissionEnabled(getContext()))
								.put("from", "autogps"));

			}
		}

		mGlobalContext.retrofit()
				.create(UpdatePositionApi.class)
				.update(UpdatePositionData.createUpdateParams(mContext, mGlobalContext, location.getLatitude(), location.getLongitude()))
				.subscribe((UpdatePositionData data, Throwable err) ->
				{
					// A failed send is only logged; no preference is changed and nothing is
					// retried here.
					if ((data != null) && (err == null))
					{
						if (data.isValid())
						{
							joblog(mGlobalContext, "位置情報送信完了[%s] enable=%s name=%s pref=%s",
								 data.getStatus().toString(), !data.isEnable() ? "false" : "true", data.getCityName(), data.getPrefCode());
						}
						else
						{
							joblog(mGlobalContext, "位置情報送信完了[%s] enable=%s name=%s pref=%s",
								 data.getStatus().toString(), !data.isEnable() ? "false" : "true", data.getCityName(), data.getPrefCode());
						}
					}
					else
					{
						joblog(mGlobalContext, "位置情報送信失敗");
					}
				});
	}

	/** 位置情報の送信（AWS）*/
	private void sendLocationToAws(Location location)
	{
		// "0" when precise location is granted, "1" when only approximate location is granted.
		String province_flg = "0";
		if (PermissionRequestType.isOnlyApproximatePermissionEnabled(mContext))
		{
			// FINEの権限が付与されていなかった場合は州locationとして送信する
			province_flg = "1";
		}

		AwsUpdateLocationRequest request = new AwsUpdateLocationRequest(mContext, mGlobalContext, location, province_flg);

		mGlobalContext.retrofit()
				.create(UpdatePositionApi.class)
				.updateLocationToAws(request)
				.retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
				.subscribe(result ->
				{
					if (result != null && result.getResult() != null)
					{
						Logger.d(this, result.toString());
						Logger.d(this, "AWS位置情報送信成功:lat=%s/lon=%s", request.getLat(), request.getLon());
						// When the server reports location OFF, its status is stored and
						// startOrStop is called with false, ending scheduled runs.
						if (result.getLocationStatus() == SwitchStatus.OFF)
						{
							// AWS側で位置情報がOFFの場合は設定を反映して停止する
							SmartAlarmUtil.applyContentAlarmStatus(mGlobalContext, result);
							SmartAlarmUtil.startOrStop(mContext, mGlobalContext, false);
						}
					}
					else
					{
						Logger.d(this, "AWS位置情報送信失敗:lat=%s/lon=%s", request.getLat(), request.getLon());
					}

				}, err -> Logger.e(this, "AWS位置情報送信失敗2:lat=%s/lon=%s", request.getLat(), request.getLon(), err));
	}

	/**
	 * ジョブ開始.
	 *
	 * @return 登録されたJobのID（既に登録済で単発起動した場合は-1）
	 */
	public static int start(GlobalContext globalContext, boolean forceUpdate)
	{
		// With a periodic request already registered, an immediate one-shot run is queued instead
		// and -1 is returned.
		if (isExist())
		{
			oneshot(forceUpdate);
			return -1;
		}

		// 前回位置情報をクリア
		globalContext.preferences().remove(PreferenceKey.LOCATION);

		// INTERVAL is the job library's minimum periodic interval; the returned id is stored for
		// later use.
		int jobId = new JobRequest.Builder(TAG_PERIODIC)
				.setPeriodic(INTERVAL)
				.build()
				.schedule();

		// スマートアラートではないがここで設定保存
		globalContext.preferences().set(PreferenceKey.SMARTALARM_JOB_ID, jobId);

		return jobId;
	}

	/** 単発Jobを登録する */
	private static void oneshot(boolean forceUpdate)
	{
		final PersistableBundleCompat bundle = new PersistableBundleCompat();
		bundle.putBoolean("forceUpdate", forceUpdate);
		// startNow queues the run at once; the extras carry forceUpdate to onRunJob.
		new JobRequest.Builder(TAG_ONE_SHOT)
				.setExtras(bundle)
				.startNow()
				.build()
				.schedule();
	}

	/** 定期起動を停止する */
	public static void stop(GlobalContext globalContext)
	{
		// スマートアラートではないがここで保存した設定を削除
		globalContext.preferences().remove(PreferenceKey.SMARTALARM_JOB_ID);
		// Removing the update time means the first run after a later start is not throttled.
		globalContext.preferences().remove(PreferenceKey.SMARTALARM_UPDATE_TIME);

		// Cancels every request known to JobManager, not just this class's tags; the returned
		// count is logged.
		int result = JobManager.instance().cancelAll();
		joblog(globalContext, ">>> cancelJob[%d]", result);
	}

	/** 定期起動登録済判定 */
	private static boolean isExist()
	{
		// Only the periodic tag is checked, so pending one-shot requests do not count as
		// registered.
		return !JobManager.instance().getAllJobRequestsForTag(TAG_PERIODIC).isEmpty();
	}

	/** 位置情報の送信を行うか否かの判定 */
	private boolean shouldUpdate(Location currLoc)
	{
		// Example: a previous send 30 minutes ago and 3,000 m away fails both the 50-minute and
		// 5,000 m tests and returns false; the same spot 60 minutes later returns true. A null
		// LOCATION, as after start clears it, always sends.
		Location prevLoc = mGlobalContext.preferences().get(PreferenceKey.LOCATION, null);
		if (prevLoc == null)
		{
			joblog(mGlobalContext, "初回送信");
			return true;
		}

		long time = Dates.currentTimeMillis() - prevLoc.getTime();

		if (time > THRESHOLD_TIME)
		{
			joblog(mGlobalContext, "★前回送信から%d分経過したので送信", TimeUnit.MILLISECONDS.toMinutes(time));
			return true;
		}
		else
		{
			joblog(mGlobalContext, "前回送信から%d分経過", TimeUnit.MILLISECONDS.toMinutes(time));
		}

		float[] result = new float[3];
		// result[0] receives the distance in meters; the other two slots take bearings, which are
		// not used.
		Location.distanceBetween(currLoc.getLatitude(), currLoc.getLongitude(), prevLoc.getLatitude(), prevLoc.getLongitude(), result);

		if (result[0] > THRESHOLD_DISTANCE)
		{
			joblog(mGlobalContext, "★前回送信から%fm移動したので送信", result[0]);
			return true;
		}
		else
		{
			joblog(mGlobalContext, "前回送信から%fm移動", result[0]);
		}

		joblog(mGlobalContext, "送信なし");
		return false;
	}

	/** ログ出力 */
	private static void joblog(GlobalContext globalContext, final String format, final Object... args)
	{
		Logger.i(CLASS_TAG, format, args);
	}

	/**
	 * Each constant holds the string resource shown as the error text; showErrorNotification also
	 * switches on it to pick the tap target.
	 */
	private enum ErrorType
	{
		LOCATION_NO_PROVIDER(R.string.location_no_provider),
		BACKGROUND_LOCATION_NO_PROVIDER(R.string.background_location_no_provider),
		NO_WEATHER_DATA(R.string.no_weather_data);

		final int id;

		ErrorType(int id)
		{
			this.id = id;
		}
	}
}
