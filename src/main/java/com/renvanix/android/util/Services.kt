/*
 * Wraps Android's Context.getSystemService lookups so that each system manager comes back with its
 * own type, or as null when the context is null, the lookup gives nothing, or the object is of
 * another type. The Services object holds these nullable lookups as JvmStatic functions so Java
 * can call them as statics. The top-level functions after it forward to Services for Kotlin call
 * sites. The Context extension properties at the end call the same functions but assert non-null
 * with !!. Nothing is cached or shared, so every call, property reads included, asks the Context
 * again, and a change to a Services function reaches all three forms at once.
 */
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

import kotlin.jvm.JvmStatic

/**
 * Stateless holder with one lookup per system service. Each function takes the same path: a null
 * context short-circuits to null, otherwise getSystemService is asked with the matching Context
 * constant, and the result is kept only if it passes the type check.
 */
object Services {
    /**
     * JvmStatic makes each function a real static method on Services, so Java writes
     * Services.getPowerManager(ctx) without going through INSTANCE; removing it would change every
     * Java call site.
     */
    @JvmStatic
    fun getPowerManager(context: Context?): PowerManager? {
        // When context is null the safe call skips getSystemService entirely, so obj is null and
        // the is check below fails, giving null without any exception.
        val obj: Any? = context?.getSystemService(Context.POWER_SERVICE)
        // The is test treats a null lookup and an object of some other class alike, so callers get
        // one failure value and cannot tell the two cases apart.
        return if (obj is PowerManager) {
            obj as PowerManager?
        } else null
    }

    @JvmStatic
    fun getWindowManager(context: Context?): WindowManager? {
        val obj: Any? = context?.getSystemService(Context.WINDOW_SERVICE)
        return if (obj is WindowManager) obj as WindowManager else null
    }

    @JvmStatic
    fun getLayoutInflater(context: Context?): LayoutInflater? {
        // The returned inflater belongs to the Context passed in, so an Activity and its
        // Application can give different inflaters; the layoutInflater property below reaches this
        // same lookup.
        val obj: Any? = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
        return if (obj is LayoutInflater) obj as LayoutInflater else null
    }

    @JvmStatic
    fun getAccountManager(context: Context?): AccountManager? {
        val obj: Any? = context?.getSystemService(Context.ACCOUNT_SERVICE)
        return if (obj is AccountManager) {
            obj as AccountManager
        } else null
    }

    @JvmStatic
    fun getActivityManager(context: Context?): ActivityManager? {
        val obj: Any? = context?.getSystemService(Context.ACTIVITY_SERVICE)
        // Returning obj with no cast works because the is check has already smart-cast it to
        // ActivityManager; the variants in this object that add an explicit cast return the same
        // thing.
        return if (obj is ActivityManager) obj else null
    }

    @JvmStatic
    fun getAlarmManager(context: Context?): AlarmManager? {
        val obj: Any? = context?.getSystemService(Context.ALARM_SERVICE)
        return if (obj is AlarmManager) obj as AlarmManager? else null
    }

    @JvmStatic
    fun getNotificationManager(context: Context?): NotificationManager? {
        val obj: Any? = context?.getSystemService(Context.NOTIFICATION_SERVICE)
        return if (obj is NotificationManager) {
            obj as NotificationManager?
        } else null
    }

    @JvmStatic
    fun getAccessibilityManager(context: Context?): AccessibilityManager? {
        val obj: Any? = context?.getSystemService(Context.ACCESSIBILITY_SERVICE)
        return if (obj is AccessibilityManager) {
            obj as AccessibilityManager?
        } else null
    }

    @JvmStatic
    fun getKeyguardManager(context: Context?): KeyguardManager? {
        val obj: Any? = context?.getSystemService(Context.KEYGUARD_SERVICE)
        return if (obj is KeyguardManager) {
            obj as KeyguardManager?
        } else null
    }

    @JvmStatic
    fun getLocationManager(context: Context?): LocationManager? {
        val obj: Any? = context?.getSystemService(Context.LOCATION_SERVICE)
        return if (obj is LocationManager) obj as LocationManager? else null
    }

    @JvmStatic
    fun getSearchManager(context: Context?): SearchManager? {
        val obj: Any? = context?.getSystemService(Context.SEARCH_SERVICE)
        return if (obj is SearchManager) obj else null
    }

    @JvmStatic
    fun getSensorManager(context: Context?): SensorManager? {
        val obj: Any? = context?.getSystemService(Context.SENSOR_SERVICE)
        return if (obj is SensorManager) obj else null
    }

    @JvmStatic
    fun getStorageManager(context: Context?): StorageManager? {
        val obj: Any? = context?.getSystemService(Context.STORAGE_SERVICE)
        return if (obj is StorageManager) obj else null
    }

    @JvmStatic
    fun getWallpaperManager(context: Context?): WallpaperManager? {
        val obj: Any? = context?.getSystemService(Context.WALLPAPER_SERVICE)
        return if (obj is WallpaperManager) obj as WallpaperManager? else null
    }

    @JvmStatic
    fun getVibrator(context: Context?): Vibrator? {
        val obj: Any? = context?.getSystemService(Context.VIBRATOR_SERVICE)
        // VIBRATOR_SERVICE is checked against the Vibrator type, so a context that hands back
        // nothing for it makes the vibrator property below throw.
        return if (obj is Vibrator) obj as Vibrator else null
    }

    @JvmStatic
    fun getConnectivityManager(context: Context?): ConnectivityManager? {
        val obj: Any? = context?.getSystemService(Context.CONNECTIVITY_SERVICE)
        return if (obj is ConnectivityManager) {
            obj as ConnectivityManager
        } else null
    }

    @JvmStatic
    fun getWifiManager(context: Context?): WifiManager? {
        // WifiManager is looked up through the application context
        val applicationContext: Context? = context?.applicationContext
        // Both null checks matter. A non-null context whose applicationContext is null also yields
        // null here, with no fallback to context.getSystemService. Since the lookup runs on the
        // application context, passing an Activity or its Application normally gives the same
        // result.
        val obj: Any? =
            if (context != null && applicationContext != null) applicationContext.getSystemService(
                Context.WIFI_SERVICE
            ) else null
        return if (obj is WifiManager) {
            obj as WifiManager?
        } else null
    }

    @JvmStatic
    fun getNsdManager(context: Context?): NsdManager? {
        val obj: Any? = context?.getSystemService(Context.NSD_SERVICE)
        return if (obj is NsdManager) obj as NsdManager? else null
    }

    @JvmStatic
    fun getAudioManager(context: Context?): AudioManager? {
        val obj: Any? = context?.getSystemService(Context.AUDIO_SERVICE)
        return if (obj is AudioManager) obj as AudioManager? else null
    }

    @JvmStatic
    fun getMediaRouter(context: Context?): MediaRouter? {
        val obj: Any? = context?.getSystemService(Context.MEDIA_ROUTER_SERVICE)
        return if (obj is MediaRouter) obj as MediaRouter? else null
    }

    @JvmStatic
    fun getTelephonyManager(context: Context?): TelephonyManager? {
        val obj: Any? = context?.getSystemService(Context.TELEPHONY_SERVICE)
        return if (obj is TelephonyManager) {
            obj as TelephonyManager?
        } else null
    }

    @JvmStatic
    fun getClipboardManager(context: Context?): ClipboardManager? {
        val obj: Any? = context?.getSystemService(Context.CLIPBOARD_SERVICE)
        return if (obj is ClipboardManager) {
            obj as ClipboardManager?
        } else null
    }

    @JvmStatic
    fun getInputMethodManager(context: Context?): InputMethodManager? {
        val obj: Any? = context?.getSystemService(Context.INPUT_METHOD_SERVICE)
        return if (obj is InputMethodManager) {
            obj as InputMethodManager?
        } else null
    }

    @JvmStatic
    fun getTextServicesManager(context: Context?): TextServicesManager? {
        // The constant here is TEXT_SERVICES_MANAGER_SERVICE, whose name does not follow the type
        // name, so keep the constant and the TextServicesManager check paired when editing.
        val obj: Any? = context?.getSystemService(Context.TEXT_SERVICES_MANAGER_SERVICE)
        return if (obj is TextServicesManager) {
            obj as TextServicesManager?
        } else null
    }

    @JvmStatic
    fun getDropBoxManager(context: Context?): DropBoxManager? {
        val obj: Any? = context?.getSystemService(Context.DROPBOX_SERVICE)
        return if (obj is DropBoxManager) obj as DropBoxManager? else null
    }

    @JvmStatic
    fun getDevicePolicyManager(context: Context?): DevicePolicyManager? {
        val obj: Any? = context?.getSystemService(Context.DEVICE_POLICY_SERVICE)
        return if (obj is DevicePolicyManager) {
            obj as DevicePolicyManager?
        } else null
    }

    @JvmStatic
    fun getUiModeManager(context: Context?): UiModeManager? {
        val obj: Any? = context?.getSystemService(Context.UI_MODE_SERVICE)
        return if (obj is UiModeManager) obj as UiModeManager? else null
    }

    @JvmStatic
    fun getDownloadManager(context: Context?): DownloadManager? {
        val obj: Any? = context?.getSystemService(Context.DOWNLOAD_SERVICE)
        return if (obj is DownloadManager) obj as DownloadManager? else null
    }

    @JvmStatic
    fun getNfcManager(context: Context?): NfcManager? {
        val obj: Any? = context?.getSystemService(Context.NFC_SERVICE)
        return if (obj is NfcManager) obj as NfcManager? else null
    }

    @JvmStatic
    fun getUsbManager(context: Context?): UsbManager? {
        val obj: Any? = context?.getSystemService(Context.USB_SERVICE)
        return if (obj is UsbManager) obj else null
    }

    @JvmStatic
    fun getInputManager(context: Context?): InputManager? {
        val obj: Any? = context?.getSystemService(Context.INPUT_SERVICE)
        return if (obj is InputManager) obj as InputManager? else null
    }

    @JvmStatic
    fun getDisplayManager(context: Context?): DisplayManager? {
        val obj: Any? = context?.getSystemService(Context.DISPLAY_SERVICE)
        return if (obj is DisplayManager) obj as DisplayManager? else null
    }

    @JvmStatic
    fun getUserManager(context: Context?): UserManager? {
        val obj: Any? = context?.getSystemService(Context.USER_SERVICE)
        return if (obj is UserManager) obj as UserManager? else null
    }

    @JvmStatic
    fun getBluetoothManager(context: Context?): BluetoothManager? {
        val obj: Any? = context?.getSystemService(Context.BLUETOOTH_SERVICE)
        return if (obj is BluetoothManager) obj as BluetoothManager? else null
    }

    @JvmStatic
    fun getCaptioningManager(context: Context?): CaptioningManager? {
        val obj: Any? = context?.getSystemService(Context.CAPTIONING_SERVICE)
        return if (obj is CaptioningManager) obj as CaptioningManager? else null
    }

    @JvmStatic
    fun getAppOpsManager(context: Context?): AppOpsManager? {
        val obj: Any? = context?.getSystemService(Context.APP_OPS_SERVICE)
        return if (obj is AppOpsManager) obj as AppOpsManager? else null
    }

    @JvmStatic
    fun getPrintManager(context: Context?): PrintManager? {
        val obj: Any? = context?.getSystemService(Context.PRINT_SERVICE)
        return if (obj is PrintManager) obj as PrintManager? else null
    }

    @JvmStatic
    fun getConsumerIrManager(context: Context?): ConsumerIrManager? {
        val obj: Any? = context?.getSystemService(Context.CONSUMER_IR_SERVICE)
        return if (obj is ConsumerIrManager) obj as ConsumerIrManager? else null
    }

    @JvmStatic
    fun getMediaSessionManager(context: Context?): MediaSessionManager? {
        val obj: Any? = context?.getSystemService(Context.MEDIA_SESSION_SERVICE)
        return if (obj is MediaSessionManager) {
            obj as MediaSessionManager?
        } else null
    }

    @JvmStatic
    fun getTelecomManager(context: Context?): TelecomManager? {
        val obj: Any? = context?.getSystemService(Context.TELECOM_SERVICE)
        return if (obj is TelecomManager) obj as TelecomManager? else null
    }

    @JvmStatic
    fun getAppWidgetManager(context: Context?): AppWidgetManager? {
        // AppWidgetManager comes from its static getInstance(ctx) rather than from
        // getSystemService, so there is no is check. The only null this function itself produces
        // is for a null context; otherwise it returns whatever getInstance returns. Inside let,
        // ctx is never null, because ?. runs the block only for a non-null context.
        return context?.let { ctx: Context? -> AppWidgetManager.getInstance(ctx) }
    }

    @JvmStatic
    fun getBatteryManager(context: Context?): BatteryManager? {
        val obj: Any? = context?.getSystemService(Context.BATTERY_SERVICE)
        return if (obj is BatteryManager) obj else null
    }

    @JvmStatic
    fun getLauncherApps(context: Context?): LauncherApps? {
        val obj: Any? = context?.getSystemService(Context.LAUNCHER_APPS_SERVICE)
        return if (obj is LauncherApps) obj as LauncherApps? else null
    }

    @JvmStatic
    fun getRestrictionsManager(context: Context?): RestrictionsManager? {
        val obj: Any? = context?.getSystemService(Context.RESTRICTIONS_SERVICE)
        return if (obj is RestrictionsManager) {
            obj as RestrictionsManager?
        } else null
    }

    @JvmStatic
    fun getCameraManager(context: Context?): CameraManager? {
        val obj: Any? = context?.getSystemService(Context.CAMERA_SERVICE)
        return if (obj is CameraManager) obj as CameraManager? else null
    }

    @JvmStatic
    fun getTvInputManager(context: Context?): TvInputManager? {
        val obj: Any? = context?.getSystemService(Context.TV_INPUT_SERVICE)
        return if (obj is TvInputManager) obj as TvInputManager? else null
    }

    @JvmStatic
    fun getJobScheduler(context: Context?): JobScheduler? {
        val obj: Any? = context?.getSystemService(Context.JOB_SCHEDULER_SERVICE)
        return if (obj is JobScheduler) obj as JobScheduler? else null
    }

    @JvmStatic
    fun getMediaProjectionManager(context: Context?): MediaProjectionManager? {
        val obj: Any? = context?.getSystemService(Context.MEDIA_PROJECTION_SERVICE)
        return if (obj is MediaProjectionManager) {
            obj as MediaProjectionManager?
        } else null
    }

    @JvmStatic
    fun getSubscriptionManager(context: Context?): SubscriptionManager? {
        // SubscriptionManager is registered under TELEPHONY_SUBSCRIPTION_SERVICE, a name that does
        // not match the type; the is check still guards the returned type.
        val obj: Any? = context?.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE)
        return if (obj is SubscriptionManager) {
            obj as SubscriptionManager?
        } else null
    }

    @JvmStatic
    fun getUsageStatsManager(context: Context?): UsageStatsManager? {
        val obj: Any? = context?.getSystemService(Context.USAGE_STATS_SERVICE)
        return if (obj is UsageStatsManager) {
            obj as UsageStatsManager?
        } else null
    }

    @JvmStatic
    fun getNetworkStatsManager(context: Context?): NetworkStatsManager? {
        val obj: Any? = context?.getSystemService(Context.NETWORK_STATS_SERVICE)
        return if (obj is NetworkStatsManager) {
            obj as NetworkStatsManager?
        } else null
    }

    @JvmStatic
    fun getFingerprintManager(context: Context?): FingerprintManager? {
        val obj: Any? = context?.getSystemService(Context.FINGERPRINT_SERVICE)
        return if (obj is FingerprintManager) {
            obj as FingerprintManager?
        } else null
    }

    @JvmStatic
    fun getCarrierConfigManager(context: Context?): CarrierConfigManager? {
        val obj: Any? = context?.getSystemService(Context.CARRIER_CONFIG_SERVICE)
        return if (obj is CarrierConfigManager) {
            obj as CarrierConfigManager?
        } else null
    }

    @JvmStatic
    fun getMidiManager(context: Context?): MidiManager? {
        val obj: Any? = context?.getSystemService(Context.MIDI_SERVICE)
        return if (obj is MidiManager) obj as MidiManager? else null
    }

    @JvmStatic
    fun getHardwarePropertiesManager(context: Context?): HardwarePropertiesManager? {
        val obj: Any? = context?.getSystemService(Context.HARDWARE_PROPERTIES_SERVICE)
        return if (obj is HardwarePropertiesManager) {
            obj as HardwarePropertiesManager?
        } else null
    }

    @JvmStatic
    fun getSystemHealthManager(context: Context?): SystemHealthManager? {
        val obj: Any? = context?.getSystemService(Context.SYSTEM_HEALTH_SERVICE)
        return if (obj is SystemHealthManager) obj as SystemHealthManager? else null
    }

    @JvmStatic
    fun getShortcutManager(context: Context?): ShortcutManager? {
        val obj: Any? = context?.getSystemService(Context.SHORTCUT_SERVICE)
        return if (obj is ShortcutManager) obj as ShortcutManager? else null
    }

    @JvmStatic
    fun getStorageStatsManager(context: Context?): StorageStatsManager? {
        val obj: Any? = context?.getSystemService(Context.STORAGE_STATS_SERVICE)
        return if (obj is StorageStatsManager) {
            obj as StorageStatsManager?
        } else null
    }

    @JvmStatic
    fun getWifiAwareManager(context: Context?): WifiAwareManager? {
        val obj: Any? = context?.getSystemService(Context.WIFI_AWARE_SERVICE)
        return if (obj is WifiAwareManager) {
            obj as WifiAwareManager?
        } else null
    }

    @JvmStatic
    fun getTextClassificationManager(context: Context?): TextClassificationManager? {
        val obj: Any? = context?.getSystemService(Context.TEXT_CLASSIFICATION_SERVICE)
        return if (obj is TextClassificationManager) {
            obj as TextClassificationManager?
        } else null
    }

    @JvmStatic
    fun getCompanionDeviceManager(context: Context?): CompanionDeviceManager? {
        val obj: Any? = context?.getSystemService(Context.COMPANION_DEVICE_SERVICE)
        return if (obj is CompanionDeviceManager) {
            obj as CompanionDeviceManager?
        } else null
    }

    @JvmStatic
    fun getAutoFillManager(context: Context?): AutofillManager? {
        // Uses the Class-based getSystemService overload, which already returns AutofillManager?,
        // so no is check or cast is needed. It is still null for a null context or when the
        // context has no such service.
        return context?.getSystemService(AutofillManager::class.java)
    }
}

/*
 * Kotlin からの呼び出し用。いずれも [Services] と同じく、取得できない場合は null を返す。
 * (下の拡張プロパティと JVM 上の名前が重ならないよう JvmName を付けている)
 */

@JvmName("inputMethodManagerOf")
fun Context.getInputMethodManager(): InputMethodManager? = Services.getInputMethodManager(this)

/**
 * Without its JvmName, this plain function would compile to a static
 * getInputMethodManager(Context) in the file class ServicesKt. The extension above and the getter
 * of the inputMethodManager property below would compile to that same JVM signature, and the
 * distinct names let all three exist together. From Kotlin, both ctx.getInputMethodManager() and
 * getInputMethodManager(ctx) reach Services.getInputMethodManager.
 */
@JvmName("inputMethodManagerOfContext")
fun getInputMethodManager(context: Context?): InputMethodManager? = Services.getInputMethodManager(context)

/**
 * The extension Context.getClipboardManager() would compile to static
 * getClipboardManager(Context), which clashes with the getter of the clipboardManager property
 * below, hence the JVM name clipboardManagerOf. Kotlin callers still write
 * ctx.getClipboardManager() and get a nullable result.
 */
@JvmName("clipboardManagerOf")
fun Context.getClipboardManager(): ClipboardManager? = Services.getClipboardManager(this)

/**
 * Takes a nullable Context, so a null argument yields null instead of failing. Its JVM name is set
 * because the downloadManager property's getter already compiles to getDownloadManager(Context).
 */
@JvmName("downloadManagerOfContext")
fun getDownloadManager(context: Context?): DownloadManager? = Services.getDownloadManager(context)

/**
 * Forwards to the class-based lookup in Services.getAutoFillManager. Where the service may be
 * absent, this nullable form avoids the exception that the autoFillManager property throws.
 */
@JvmName("autoFillManagerOf")
fun Context.getAutoFillManager(): AutofillManager? = Services.getAutoFillManager(this)

/**
 * Returns whatever AppWidgetManager.getInstance gives for this context; unlike most lookups here,
 * it never passes through an is check.
 */
@JvmName("appWidgetManagerOf")
fun Context.getAppWidgetManager(): AppWidgetManager? = Services.getAppWidgetManager(this)

/**
 * Android のもろもろの Service を Context 型の拡張プロパティとして取得する
 *
 * e.g.)
 *   val Context.alarmManager: AlarmManager get() = Services.getAlarmManager(this)
 */
val Context.powerManager: PowerManager get() = Services.getPowerManager(this)!!
/**
 * Kotlin resolves members before extensions, so on an Activity receiver windowManager means the
 * Activity's own getWindowManager(), and this property only applies to other Context types.
 */
val Context.windowManager: WindowManager get() = Services.getWindowManager(this)!!
/**
 * The same member-first rule applies here: on an Activity, layoutInflater resolves to
 * Activity.getLayoutInflater(), not to this extension.
 */
val Context.layoutInflater: LayoutInflater get() = Services.getLayoutInflater(this)!!
/**
 * Each property applies !! to the nullable helper, so a null result, whether from a missing
 * service or an object of another type, surfaces as a NullPointerException at the read rather than
 * as a null value.
 */
val Context.accountManager: AccountManager get() = Services.getAccountManager(this)!!
val Context.activityManager: ActivityManager get() = Services.getActivityManager(this)!!
/**
 * Each read repeats the whole lookup, because the property has only a getter and no backing field;
 * reading it inside a loop calls getSystemService on every pass.
 */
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
/**
 * Goes through getWifiManager, so the lookup happens on the application context and fails with !!
 * when that context is null.
 */
val Context.wifiManager: WifiManager get() = Services.getWifiManager(this)!!
val Context.nsdManager: NsdManager get() = Services.getNsdManager(this)!!
val Context.audioManager: AudioManager get() = Services.getAudioManager(this)!!
val Context.mediaRouter: MediaRouter get() = Services.getMediaRouter(this)!!
val Context.telephonyManager: TelephonyManager get() = Services.getTelephonyManager(this)!!
val Context.clipboardManager: ClipboardManager get() = Services.getClipboardManager(this)!!
val Context.inputMethodManager: InputMethodManager get() = Services.getInputMethodManager(this)!!
val Context.textServicesManager: TextServicesManager get() = Services.getTextServicesManager(this)!!
val Context.dropBoxManager: DropBoxManager get() = Services.getDropBoxManager(this)!!
val Context.devicePolicyManager: DevicePolicyManager get() = Services.getDevicePolicyManager(this)!!
val Context.uiModeManager: UiModeManager get() = Services.getUiModeManager(this)!!
/**
 * This getter compiles to static getDownloadManager(Context) in ServicesKt, the signature that the
 * plain getDownloadManager function above avoids through its JvmName.
 */
val Context.downloadManager: DownloadManager get() = Services.getDownloadManager(this)!!
val Context.nfcManager: NfcManager get() = Services.getNfcManager(this)!!
val Context.usbManager: UsbManager get() = Services.getUsbManager(this)!!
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
/**
 * The receiver here is a non-null Context, so the !! throws only if AppWidgetManager.getInstance
 * itself returns null.
 */
val Context.appWidgetManager: AppWidgetManager get() = Services.getAppWidgetManager(this)!!
val Context.batteryManager: BatteryManager get() = Services.getBatteryManager(this)!!
val Context.launcherApps: LauncherApps get() = Services.getLauncherApps(this)!!
val Context.restrictionsManager: RestrictionsManager get() = Services.getRestrictionsManager(this)!!
val Context.cameraManager: CameraManager get() = Services.getCameraManager(this)!!
val Context.tvInputManager: TvInputManager get() = Services.getTvInputManager(this)!!
val Context.jobScheduler: JobScheduler get() = Services.getJobScheduler(this)!!
val Context.mediaProjectionManager: MediaProjectionManager get() = Services.getMediaProjectionManager(this)!!
/**
 * Throws when TELEPHONY_SUBSCRIPTION_SERVICE gives nothing of the SubscriptionManager type for
 * this context.
 */
val Context.subscriptionManager: SubscriptionManager get() = Services.getSubscriptionManager(this)!!
val Context.usageStatsManager: UsageStatsManager get() = Services.getUsageStatsManager(this)!!
val Context.networkStatsManager: NetworkStatsManager get() = Services.getNetworkStatsManager(this)!!
val Context.fingerprintManager: FingerprintManager get() = Services.getFingerprintManager(this)!!
val Context.carrierConfigManager: CarrierConfigManager get() = Services.getCarrierConfigManager(this)!!
val Context.midiManager: MidiManager get() = Services.getMidiManager(this)!!
val Context.hardwarePropertiesManager: HardwarePropertiesManager get() = Services.getHardwarePropertiesManager(this)!!
val Context.systemHealthManager: SystemHealthManager get() = Services.getSystemHealthManager(this)!!
val Context.shortcutManager: ShortcutManager get() = Services.getShortcutManager(this)!!
val Context.storageStatsManager: StorageStatsManager get() = Services.getStorageStatsManager(this)!!
val Context.wifiAwareManager: WifiAwareManager get() = Services.getWifiAwareManager(this)!!
val Context.textClassificationManager: TextClassificationManager get() = Services.getTextClassificationManager(this)!!
val Context.companionDeviceManager: CompanionDeviceManager get() = Services.getCompanionDeviceManager(this)!!
/**
 * Reads through the class-based lookup. On a context without an AutofillManager the !! throws,
 * while Context.getAutoFillManager() above returns null for the same case.
 */
val Context.autoFillManager: AutofillManager get() = Services.getAutoFillManager(this)!!
