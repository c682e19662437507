package com.renvanix.android.util

import android.accounts.AccountManager
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.AppOpsManager
import android.app.DownloadManager
import android.app.KeyguardManager
import android.app.NotificationManager
import android.app.SearchManager
import android.app.UiModeManager
import android.app.WallpaperManager
import android.app.admin.DevicePolicyManager
import android.app.job.JobScheduler
import android.app.usage.NetworkStatsManager
import android.app.usage.StorageStatsManager
import android.app.usage.UsageStatsManager
import android.appwidget.AppWidgetManager
import android.bluetooth.BluetoothManager
import android.companion.CompanionDeviceManager
import android.content.ClipboardManager
import android.content.Context
import android.content.RestrictionsManager
import android.content.pm.LauncherApps
import android.content.pm.ShortcutManager
import android.hardware.ConsumerIrManager
import android.hardware.SensorManager
import android.hardware.camera2.CameraManager
import android.hardware.display.DisplayManager
import android.hardware.fingerprint.FingerprintManager
import android.hardware.input.InputManager
import android.hardware.usb.UsbManager
import android.location.LocationManager
import android.media.AudioManager
import android.media.MediaRouter
import android.media.midi.MidiManager
import android.media.projection.MediaProjectionManager
import android.media.session.MediaSessionManager
import android.media.tv.TvInputManager
import android.net.ConnectivityManager
import android.net.nsd.NsdManager
import android.net.wifi.WifiManager
import android.net.wifi.aware.WifiAwareManager
import android.nfc.NfcManager
import android.os.BatteryManager
import android.os.DropBoxManager
import android.os.HardwarePropertiesManager
import android.os.PowerManager
import android.os.UserManager
import android.os.Vibrator
import android.os.health.SystemHealthManager
import android.os.storage.StorageManager
import android.print.PrintManager
import android.telecom.TelecomManager
import android.telephony.CarrierConfigManager
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.view.accessibility.CaptioningManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.InputMethodManager
import android.view.textclassifier.TextClassificationManager
import android.view.textservice.TextServicesManager

/**
 * Android のもろもろの Service を Context 型の拡張プロパティとして取得する
 *
 * e.g.)
 *   val Context.alarmManager: AlarmManager get() = Services.getAlarmManager(this)
 */
val Context.powerManager: PowerManager get() = Services.getPowerManager(this)!!
/**
 * Every property here is a getter with no backing field, so each access calls Services anew for
 * this receiver; keep the result in a local when it is read in a loop. windowManager and
 * layoutInflater depend on the receiver: read from an Activity they follow its display and theme,
 * read from the application context they do not.
 */
val Context.windowManager: WindowManager get() = Services.getWindowManager(this)!!
val Context.layoutInflater: LayoutInflater get() = Services.getLayoutInflater(this)!!
val Context.accountManager: AccountManager get() = Services.getAccountManager(this)!!
val Context.activityManager: ActivityManager get() = Services.getActivityManager(this)!!
val Context.alarmManager: AlarmManager get() = Services.getAlarmManager(this)!!
val Context.notificationManager: NotificationManager get() = Services.getNotificationManager(this)!!
val Context.accessibilityManager: AccessibilityManager get() = Services.getAccessibilityManager(this)!!
val Context.keyguardManager: KeyguardManager get() = Services.getKeyguardManager(this)!!
val Context.locationManager: LocationManager get() = Services.getLocationManager(this)!!
val Context.searchManager: SearchManager get() = Services.getSearchManager(this)!!
val Context.sensorManager: SensorManager get() = Services.getSensorManager(this)!!
val Context.storageManager: StorageManager get() = Services.getStorageManager(this)!!
val Context.wallpaperManager: WallpaperManager get() = Services.getWallpaperManager(this)!!
val Context.vibrator: Vibrator get() = Services.getVibrator(this)!!
val Context.connectivityManager: ConnectivityManager get() = Services.getConnectivityManager(this)!!
val Context.wifiManager: WifiManager get() = Services.getWifiManager(this)!!
val Context.nsdManager: NsdManager get() = Services.getNsdManager(this)!!
val Context.audioManager: AudioManager get() = Services.getAudioManager(this)!!
/**
 * This is the framework android.media.MediaRouter, not the AndroidX MediaRouter with the same
 * simple name.
 */
val Context.mediaRouter: MediaRouter get() = Services.getMediaRouter(this)!!
val Context.telephonyManager: TelephonyManager get() = Services.getTelephonyManager(this)!!
/**
 * This is android.content.ClipboardManager, not the older android.text class of the same name.
 */
val Context.clipboardManager: ClipboardManager get() = Services.getClipboardManager(this)!!
val Context.inputMethodManager: InputMethodManager get() = Services.getInputMethodManager(this)!!
val Context.textServicesManager: TextServicesManager get() = Services.getTextServicesManager(this)!!
val Context.dropBoxManager: DropBoxManager get() = Services.getDropBoxManager(this)!!
val Context.devicePolicyManager: DevicePolicyManager get() = Services.getDevicePolicyManager(this)!!
val Context.uiModeManager: UiModeManager get() = Services.getUiModeManager(this)!!
val Context.downloadManager: DownloadManager get() = Services.getDownloadManager(this)!!
val Context.nfcManager: NfcManager get() = Services.getNfcManager(this)!!
val Context.usbManager: UsbManager get() = Services.getUsbManager(this)!!
/**
 * InputManager from android.hardware.input handles input devices; it is separate from
 * inputMethodManager above.
 */
val Context.inputManager: InputManager get() = Services.getInputManager(this)!!
val Context.displayManager: DisplayManager get() = Services.getDisplayManager(this)!!
val Context.userManager: UserManager get() = Services.getUserManager(this)!!
val Context.bluetoothManager: BluetoothManager get() = Services.getBluetoothManager(this)!!
val Context.captioningManager: CaptioningManager get() = Services.getCaptioningManager(this)!!
val Context.appOpsManager: AppOpsManager get() = Services.getAppOpsManager(this)!!
val Context.printManager: PrintManager get() = Services.getPrintManager(this)!!
val Context.consumerIrManager: ConsumerIrManager get() = Services.getConsumerIrManager(this)!!
val Context.mediaSessionManager: MediaSessionManager get() = Services.getMediaSessionManager(this)!!
val Context.telecomManager: TelecomManager get() = Services.getTelecomManager(this)!!
val Context.appWidgetManager: AppWidgetManager get() = Services.getAppWidgetManager(this)!!
val Context.batteryManager: BatteryManager get() = Services.getBatteryManager(this)!!
val Context.launcherApps: LauncherApps get() = Services.getLauncherApps(this)!!
val Context.restrictionsManager: RestrictionsManager get() = Services.getRestrictionsManager(this)!!
val Context.cameraManager: CameraManager get() = Services.getCameraManager(this)!!
val Context.tvInputManager: TvInputManager get() = Services.getTvInputManager(this)!!
val Context.jobScheduler: JobScheduler get() = Services.getJobScheduler(this)!!
val Context.mediaProjectionManager: MediaProjectionManager get() = Services.getMediaProjectionManager(this)!!
/**
 * SubscriptionManager was added in API 22; on older devices the class does not exist, so guard
 * reads of this property with an SDK_INT check.
 */
val Context.subscriptionManager: SubscriptionManager get() = Services.getSubscriptionManager(this)!!
val Context.usageStatsManager: UsageStatsManager get() = Services.getUsageStatsManager(this)!!
/**
 * The types of the next four properties exist only from API 23; reading them below that level
 * needs the same SDK_INT guard.
 */
val Context.networkStatsManager: NetworkStatsManager get() = Services.getNetworkStatsManager(this)!!
val Context.fingerprintManager: FingerprintManager get() = Services.getFingerprintManager(this)!!
val Context.carrierConfigManager: CarrierConfigManager get() = Services.getCarrierConfigManager(this)!!
val Context.midiManager: MidiManager get() = Services.getMidiManager(this)!!
/**
 * HardwarePropertiesManager and SystemHealthManager were added in API 24.
 */
val Context.hardwarePropertiesManager: HardwarePropertiesManager get() = Services.getHardwarePropertiesManager(this)!!
val Context.systemHealthManager: SystemHealthManager get() = Services.getSystemHealthManager(this)!!
/**
 * ShortcutManager requires API 25.
 */
val Context.shortcutManager: ShortcutManager get() = Services.getShortcutManager(this)!!
/**
 * The remaining five types all exist only from API 26, so callers on lower levels must check
 * Build.VERSION.SDK_INT first.
 */
val Context.storageStatsManager: StorageStatsManager get() = Services.getStorageStatsManager(this)!!
val Context.wifiAwareManager: WifiAwareManager get() = Services.getWifiAwareManager(this)!!
val Context.textClassificationManager: TextClassificationManager get() = Services.getTextClassificationManager(this)!!
val Context.companionDeviceManager: CompanionDeviceManager get() = Services.getCompanionDeviceManager(this)!!
val Context.autoFillManager: AutofillManager get() = Services.getAutoFillManager(this)!!
