/*
 * Reads device details through system services: screen size, carrier, ringer mode, navigation bar
 * height and several identifiers. Most helpers return a fixed fallback instead of failing when the
 * context or service is missing: null, 0, ADUN or normal ringer mode. Identifiers pass through
 * Encrypts.md5, except the IMSI branch of getDeviceIdLegacy, which returns the IMSI as read.
 */
package com.renvanix.touch.util;

import android.content.Context;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.renvanix.android.util.Services;
import com.renvanix.touch.App;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.user.CarrierType;
import com.renvanix.util.Strings;

/**
 * 端末情報取得関連のutilクラスです。
 * 
 */
public class Devices {

    /**
     * 端末の画面サイズを取得します。
     * @param context コンテキスト
     * @return 画面サイズ
     */
    public static Point getScreenSize(Context context) {
        WindowManager windowManager = Services.getWindowManager(context);

        // Null means no size could be read; callers must handle it.
        if (windowManager == null) {
            return null;
        }

        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    /**
     * Returns ADUN for a null context or a missing TelephonyManager.
     */
    public static CarrierType getCarrier(Context context) {
        if (context == null) {
            return CarrierType.ADUN;
        }
        TelephonyManager telephonyManager = Services.getTelephonyManager(context);

        if (telephonyManager == null) {
            return CarrierType.ADUN;
        }

        // Tries the network and SIM operator names first. Only when those give ADUN does it fall
        // back to the numeric SIM operator code below.
        CarrierType type = CarrierType.of(telephonyManager.getNetworkOperatorName(), telephonyManager.getSimOperatorName());

        if (type != CarrierType.ADUN) {
            return type;
        }

        return CarrierType.of(telephonyManager.getSimOperator());
    }

    /**
     * Produces "sgtk_" followed by the MD5 hex of the stored id, or null when the app or the
     * stored id is absent.
     */
    public static String getSugotokuId(Context context) {
        App app = App.fromContext(context);

        if (app == null) {
            return null;
        }

        String sugotokuId = app.preferences().get(PreferenceKey.SUGOTOKU_ID, null);

        if (sugotokuId == null) {
            return null;
        }

        return "sgtk_" + Encrypts.md5(sugotokuId);
    }

    /**
     * Prefers the IMSI, unhashed, then the MD5 of the Android ID. It gives an empty string rather
     * than null when neither is available.
     */
    public static String getDeviceIdLegacy(Context context) {
        String deviceId = getImsi(context);

        if (!Strings.isEmpty(deviceId)) {
            return deviceId;
        }

        deviceId = getAndroidId(context);

        if (!Strings.isEmpty(deviceId)) {
            return Encrypts.md5(deviceId);
        }

        return "";
    }

    static String getOperatorName(Context context) {
        if (context == null) return null;

        TelephonyManager manager = Services.getTelephonyManager(context);

        if (manager == null) {
            return null;
        }

        return manager.getNetworkOperatorName();
    }

    /**
     * The context must be non-null, since getContentResolver is called on it directly.
     */
    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Unlike getDeviceIdLegacy, this returns null when the Android ID is empty.
     */
    public static String getDeviceId(Context context) {
        String deviceId = getAndroidId(context);

        if (Strings.isEmpty(deviceId)) {
            return null;
        }

        return Encrypts.md5(deviceId);
    }

    /**
     * Null when the context, the WifiManager or the connection info is missing.
     */
    private static String getWifiMacAddress(Context context) {
        if (context == null) return null;

        WifiManager manager = Services.getWifiManager(context);

        if (manager == null) {
            return null;
        }

        WifiInfo info = manager.getConnectionInfo();

        if (info == null) {
            return null;
        }

        return info.getMacAddress();
    }

    /** 端末のSIMカードのIMSI を取得します。 問題が発生した場合は null を返却します。 */
    private static String getImsi(Context context) {

        // On API 29 and above it always returns null, so getDeviceIdLegacy falls through to the
        // Android ID.
        if (Build.VERSION.SDK_INT >= 29) {
            // Android 10以降では取得しない
            return null;
        }

        if (context == null) return null;

        TelephonyManager manager = Services.getTelephonyManager(context);

        if (manager == null) {
            return null;
        }

        return manager.getSubscriberId();
    }

    /**
     * Falls back to normal ringer mode when the context or the AudioManager is missing.
     */
    public static int getRingerMode(Context context) {
        if (context == null) {
            return AudioManager.RINGER_MODE_NORMAL;
        }

        AudioManager manager = Services.getAudioManager(context);

        if (manager == null) {
            return AudioManager.RINGER_MODE_NORMAL;
        }

        return manager.getRingerMode();
    }

    /**
     * ナビゲーションバーの高さを取得します（ナビゲーションバーがない場合は0を返却します）
     * @param context コンテキスト
     * @return ナビゲーションバーの高さ
     */
    public static int getNavigationBarHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = Services.getWindowManager(context);

        if (wm == null) {
            return 0;
        }

        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        // Height the app sees, which excludes system decorations.
        int heightWxouchApp = metrics.heightPixels;
        display.getRealMetrics(metrics);
        int heightRealDevice = metrics.heightPixels;
        // The height difference is taken as the bar height: for example, a real height of 2400 and
        // an app height of 2274 give 126, and no difference gives 0.
        if (heightRealDevice > heightWxouchApp) {
            return heightRealDevice - heightWxouchApp;
        } else {
            return 0;
        }
    }

    /**
     * ライトタイプのNavigationBarが使えるかを返却します
     * @return ライトタイプのNavigationBarが使えるか
     */
    public static boolean isLightNavigationSupported() {
        // Fixed to true; no API level is checked.
        return true;
    }
}
