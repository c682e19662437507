/*
 * Keeps the smart alarm and content alarm switches in preferences and decides from them whether
 * the periodic worker runs. save and the two applySmartAlarmStatus overloads write the smart alarm
 * switch, and the first overload and save also write its area code and name. The
 * applyContentAlarmStatus overloads write the content alarm switch. startOrStop reads these keys
 * with other feature flags, so it only reflects a change when called after the preferences are
 * written.
 */
package com.renvanix.touch.util;

import android.content.Context;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Auth;
import com.renvanix.touch.model.AwsUpdateLocationResult;
import com.renvanix.touch.model.SwitchStatus;
import com.renvanix.touch.model.UpdatePositionData;
import com.renvanix.touch.model.settings.StatusBarWeatherMode;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.work.SmartAlarmWorker;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

public class SmartAlarmUtil {
    private static final String TAG = "SmartAlarmUtil";

    /**
     * A zero prefCode or empty city means no value, so the key is removed rather than stored; for
     * example save(gctx, true, 13, "") stores code 13 and removes the name. When smartAlarm is
     * false, both area keys are cleared whatever the other arguments are.
     */
    public static void save(final GlobalContext gctx, final boolean smartAlarm, final int prefCode, final String city) {

        gctx.preferences().set(PreferenceKey.SMARTALARM, smartAlarm);

        if (smartAlarm) {
            if (prefCode == 0) {
                gctx.preferences().remove(PreferenceKey.SMARTALARM_AREA_CODE);
            } else {
                gctx.preferences().set(PreferenceKey.SMARTALARM_AREA_CODE, prefCode);
            }
            if (Strings.isEmpty(city)) {
                gctx.preferences().remove(PreferenceKey.SMARTALARM_AREA_NAME);
            } else {
                gctx.preferences().set(PreferenceKey.SMARTALARM_AREA_NAME, city);
            }
        } else {
            gctx.preferences().remove(PreferenceKey.SMARTALARM_AREA_CODE);
            gctx.preferences().remove(PreferenceKey.SMARTALARM_AREA_NAME);
        }
    }

    /**
     * ファミリー位置送信があるならtrue
     */
    private static boolean isFamilyLocation(final GlobalContext gctx) {
        WxMyProfileData myProfileData = gctx.preferences().get(PreferenceKey.MY_PROFILE, null);
        // With no saved profile, family location counts as off, so it alone never keeps the worker
        // running.
        if (myProfileData == null) {
            return false;
        }
        else {
            return myProfileData.getFamilyLocation();
        }
    }

    /**
     * Same as the three-argument form with force set to false.
     */
    public static void startOrStop(final Context context, final GlobalContext gctx) {
        startOrStop(context, gctx, false);
    }

    public static void startOrStop(final Context context, final GlobalContext gctx, final boolean force) {
        // 定期起動の開始/終了
        final boolean smartAlarm = gctx.preferences().get(PreferenceKey.SMARTALARM, false);
        final boolean open     = gctx.preferences().get(PreferenceKey.MISSION, false);
        final boolean familyLocation = isFamilyLocation(gctx);
        final StatusBarWeatherMode statusbarWeatherMode = gctx.preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF);
        final boolean contentAlarm = gctx.preferences().get(PreferenceKey.CONTENT_ALARM, false);
        final boolean awsMission     = gctx.preferences().get(PreferenceKey.AWS_MISSION, false);
        final boolean quakeLocationAlarm     = gctx.preferences().get(PreferenceKey.QUAKE_LOCATION_ALARM, false);

        Logger.i(TAG, "オートGPS: %s, ソラミッション: %s, ファミリー位置情報: %s, 常駐天気: %s, コンテンツアラーム: %s, AWSソラミッション: %s, 無料地震アラーム: %s",
                smartAlarm ? "on" : "off",
                open ? "on" : "off",
                familyLocation ? "on" : "off",
                context.getString(statusbarWeatherMode.getStringResId()),
                contentAlarm ? "on" : "off",
                awsMission ? "on" : "off",
                quakeLocationAlarm ? "on" : "off");

        // The worker stops only when all seven flags are off; the status bar mode counts through
        // isEnabled. For example, with only quakeLocationAlarm on, the worker is started.
        if (!smartAlarm && !open && !statusbarWeatherMode.isEnabled() && !familyLocation && !contentAlarm && !awsMission && !quakeLocationAlarm) {
            Logger.i(TAG, "定期起動終了");
            SmartAlarmWorker.stopWork(context);
            return;
        }

        Logger.i(TAG, "定期起動開始");
        // force is passed through unchanged to the worker.
        SmartAlarmWorker.startWork(gctx, context, force);
    }

    public static void applySmartAlarmStatus(final GlobalContext context, final UpdatePositionData updatePositionData) {
        // A null context or null data returns without touching any preference.
        if (context == null || updatePositionData == null) {
            return;
        }
        // Both isValid and isEnabled must hold; an invalid response is treated like a disabled
        // one, saving the switch off and clearing both area keys.
        if (updatePositionData.isValid() && updatePositionData.isEnabled()) {
            Logger.i(TAG, "スマートアラーム設定ON");
            SmartAlarmUtil.save(context, true, updatePositionData.getPrefCode(), updatePositionData.getCityName());
            context.preferences().get(PreferenceKey.SMARTALARM, true);
        } else {
            Logger.i(TAG, "スマートアラーム設定OFF");
            SmartAlarmUtil.save(context, false, 0, null);
            context.preferences().get(PreferenceKey.SMARTALARM, false);
        }
    }

    public static void applySmartAlarmStatus(final GlobalContext context, final SwitchStatus resultSwitchStatus) {
        if (context == null) {
            return;
        }
        // Only SwitchStatus.ON enables; null or any other value stores false. Unlike the other
        // overload, the area keys are left as they are.
        boolean enabled = resultSwitchStatus == SwitchStatus.ON;
        Logger.i(TAG, "スマートアラーム設定" + (enabled ? "ON" : "OFF"));
        context.preferences().set(PreferenceKey.SMARTALARM, enabled);
    }

    public static void applyContentAlarmStatus(final GlobalContext context, final AwsUpdateLocationResult updatePositionData) {
        if (context == null || updatePositionData == null) {
            return;
        }
        // Any result other than Auth.OK, including null, leaves the preference unchanged, whereas
        // the SwitchStatus overload would store false.
        if (updatePositionData.getResult() == null || updatePositionData.getResult() != Auth.OK) {
            return;
        }
        applyContentAlarmStatus(context, updatePositionData.getLocationStatus());
    }

    public static void applyContentAlarmStatus(final GlobalContext context, final SwitchStatus resultSwitchStatus) {
        if (context == null) {
            return;
        }
        // A null status stores false, the same as any value other than ON.
        boolean enabled = resultSwitchStatus == SwitchStatus.ON;
        Logger.i(TAG, "コンテンツアラーム設定" + (enabled ? "ON" : "OFF"));
        context.preferences().set(PreferenceKey.CONTENT_ALARM, enabled);
    }
}
