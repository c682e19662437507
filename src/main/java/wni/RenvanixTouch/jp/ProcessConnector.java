/*
 * Starts an activity that may belong to another Android process, making sure that process is
 * reachable first. Class names map to a process name and a bind intent; when the target's process
 * differs from the current activity's and is not running, it binds to the matching service and
 * launches the stored intent only from onServiceConnected. targetIntent, requireFinish and binder
 * are shared between start and that callback, so a second start before the connection arrives
 * replaces the pending intent.
 */
package wni.RenvanixTouch.jp;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;
import java.util.List;

import wni.WeathernewsTouch.jp.IProcessGuerrilla;
import wni.WeathernewsTouch.jp.IProcessJp;
import wni.WeathernewsTouch.jp.IProcessQuake;
import wni.WeathernewsTouch.jp.IProcessRadar;

public class ProcessConnector {

	private Activity activity;

	/**
	 * Keys are fully qualified class names with the "wni.WeathernewsTouch." prefix removed; both
	 * VirtualWeather entries share one process and one intent.
	 */
	private final HashMap<String, ProcessItem> ProcessItemMap = new HashMap<String, ProcessItem>();
	/**
	 * Read again in onServiceConnected after an asynchronous bind, so each public entry point sets
	 * it before calling start.
	 */
	private boolean requireFinish = false;

	private Intent targetIntent;
	private IBinder binder;

	public ProcessConnector(Activity activity) {
		this.activity = activity;
		ProcessItemMap.put("jp.Radar.RadarMain", new ProcessItem(
				"wni.WeathernewsTouch.jp:radar", new Intent(IProcessRadar.class
						.getName())));
		ProcessItemMap.put("jp.Guerrilla.GuerrillaMain", new ProcessItem("wni.WeathernewsTouch.jp:guerrilla",
				new Intent(IProcessGuerrilla.class.getName())));
		ProcessItemMap.put("jp.Quake.QuakeMain", new ProcessItem(
				"wni.WeathernewsTouch.jp:quake", new Intent(IProcessQuake.class
				.getName())));
		ProcessItemMap.put("jp.Satellite.SatelliteMain", new ProcessItem(
				"wni.WeathernewsTouch.jp:satellite", new Intent(IProcessSatellite.class
						.getName())));
		ProcessItemMap.put("Smart.VirtualWeather.VirtualWeatherStartup",
				new ProcessItem("wni.WeathernewsTouch.jp:virtualweather",
						new Intent(IProcessVirtual.class.getName())));
		ProcessItemMap.put("Smart.VirtualWeather.VirtualWeatherMain",
				new ProcessItem("wni.WeathernewsTouch.jp:virtualweather",
						new Intent(IProcessVirtual.class.getName())));
		ProcessItemMap.put("jp.Thunder.ThunderMain", new ProcessItem(
				"wni.WeathernewsTouch.jp:thunder", new Intent(IProcessThunder.class
						.getName())));
	}

	public void startActivityFinish(Intent intent) {
		requireFinish = true;
		start(intent);
	}

	public void startActivity(Intent intent) {
		requireFinish = false;
		start(intent);
	}

	/**
	 * 遷移先ProcessNameの取り出し
	 */
	private void start(Intent intent) {
		targetIntent = intent;
		// Example: component "wni.WeathernewsTouch.jp.Radar.RadarMain" becomes
		// "jp.Radar.RadarMain" and maps to the radar process, while the current activity's class
		// is looked up the same way.
		ProcessItem target = getProcessItemFromClassName(intent.getComponent()
				.getClassName());
		ProcessItem current = getProcessItemFromClassName(activity.getClass()
				.getName());

		// サービスのアンバインドが正しく働くか要確認
		unbind();

		// 現在動いているProcessNameと違う場合にはサービス接続する。
		if (target.getProcessName().equals(current.getProcessName())
				|| isRunning(target)) {
			// Same process or already running: no binding is needed, so the intent is launched at
			// once.
			activity.startActivity(intent);
			if (requireFinish)
				activity.finish();
		} else {
			// サービスに接続する
			activity.bindService(target.getIntent(), ServiceConn,
					Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * サービスのアンバインド
	 */
	public void unbind() {
		if (binder != null) {
			// binder is non-null only between onServiceConnected and here, which keeps
			// unbindService from being called without a binding.
			activity.unbindService(ServiceConn);
			binder = null;
		}
	}

	/**
	 * プロセス起動確認Util
	 */
	private boolean isRunning(ProcessItem processItem) {
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);

		// Matches on the exact process name, e.g. "wni.WeathernewsTouch.jp:radar".
		List<ActivityManager.RunningAppProcessInfo> runAppList = activityManager.getRunningAppProcesses();
		for (int i = 0; i < runAppList.size(); i++) {
			String name = runAppList.get(i).processName;
			if (name.equals(processItem.getProcessName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 必要なProcess名を取得する。
	 */
	private ProcessItem getProcessItemFromClassName(String className) {
		className = className.replace("wni.WeathernewsTouch.", "");

		ProcessItem item = ProcessItemMap.get(className);
		// Any class not in the map falls back to the main "wni.WeathernewsTouch.jp" process with
		// the IProcessJp intent.
		if (item == null) {
			item = new ProcessItem("wni.WeathernewsTouch.jp",
					new Intent(IProcessJp.class.getName()));
		}
		return item;
	}

	/**
	 * 起動するprocess処理自体
	 *
	 */
	class ProcessItem {
		private String processName;
		private Intent intent;

		private ProcessItem(String processName, Intent intent) {
			this.processName = processName;
			this.intent = intent;
		}

		private Intent getIntent() {
			return this.intent;
		}

		private String getProcessName() {
			return this.processName;
		}
	}

	/**
	 * 接続
	 *
	 */
	private ServiceConnection ServiceConn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Stores the binder so a later unbind knows a binding exists, then performs the launch
			// that start deferred, finishing the current activity if startActivityFinish asked for
			// it.
			binder = service;
			if (targetIntent != null) {
				activity.startActivity(targetIntent);
			}
			if (requireFinish) {
				activity.finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
}
