/*
 * Picks the most recent sensor reading from the last ten minutes, preferring WxBeacon2 data over
 * the built-in pressure sensor. Beacon data is looked up first in a stored preference and then in
 * WxBeacon2InfoDb. Only when neither yields a recent entry does it query
 * EmbeddedSensorInfoProvider for pressure readings. Both public methods compute the ten-minute
 * cutoff from Dates.now() at call time and share the private beacon lookup.
 */
package com.renvanix.touch.io;

import android.content.Context;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.sensor.EmbeddedSensorInfo;
import com.renvanix.touch.model.sensor.EmbeddedSensorType;
import com.renvanix.touch.model.sensor.SensorInfoBase;
import com.renvanix.touch.model.sensor.WxBeacon2Info;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * 直近のセンサー情報の取得を補助するクラスです。
 */
public class SensorInfoHelper {
    private static final String TAG	= "SensorInfoHelper";
    /**
     * Window size; with now at 12:00 the cutoff is 11:50, and only readings after it count.
     */
    private static final Duration RECENT_DURATION = Duration.of(10, ChronoUnit.MINUTES);

    /**
     * 直近10分以内に計測されたセンサー値を返します（WxBeacon2 を優先し、なければ内蔵気圧計）
     *
     * @return recent sensor value if exists, null otherwise.
     */
    public static <C extends LifecycleContext & GlobalContext> SensorInfoBase getRecentSensorInfo(final C c) {
        // A null context, or an application without a ContentResolver, yields null before any
        // lookup.
        if (c == null) {
            return null;
        }

        if (c.application().getContentResolver() == null) {
            return null;
        }

        final ZonedDateTime recentAfter = Dates.now().minus(RECENT_DURATION);

        final WxBeacon2Info wxBeacon2Info = getRecentWxBeacon2Info(c, c.context(), recentAfter);
        if (wxBeacon2Info != null) {
            return wxBeacon2Info;
        }

        // 直近10分以内に計測された内臓気圧計がある場合はそれを返す
        final List<EmbeddedSensorInfo> embeddedSensorInfos = EmbeddedSensorInfoProvider.select(c.context(), EmbeddedSensorType.PRESSURE, recentAfter);
        // The provider returns readings in ascending received order, so the last element is the
        // newest pressure reading after the cutoff.
        if (!embeddedSensorInfos.isEmpty()) {
            Logger.d(TAG, "記録済みの内蔵気圧センサー値を使用します");
            return embeddedSensorInfos.get(embeddedSensorInfos.size() - 1);
        }
        return null;
    }


    /**
     * Returns only beacon data, never an embedded reading; c must not be null here, since it is
     * dereferenced at once.
     */
    public static <C extends LifecycleContext & GlobalContext> WxBeacon2Info getRecentWxBeacon2Info(final C c) {
        if (c.application().getContentResolver() == null) {
            return null;
        }
        final ZonedDateTime recentAfter = Dates.now().minus(RECENT_DURATION);
        return getRecentWxBeacon2Info(c, c.context(), recentAfter);
    }



    private static WxBeacon2Info getRecentWxBeacon2Info(final GlobalContext c, final Context context, final ZonedDateTime recentAfter) {
        // The last measured beacon reading from preferences is checked first and used only if its
        // created time is strictly after the cutoff.
        final WxBeacon2Info lastWxBeacon2Info = c.preferences().get(PreferenceKey.WXBEACON2_LAST_MEASURED, null);
        if(lastWxBeacon2Info != null && lastWxBeacon2Info.getCreated() != null && lastWxBeacon2Info.getCreated().isAfter(recentAfter)) {
            Logger.d(TAG, "最新のWxBeacon2Infoを使用します");
            return lastWxBeacon2Info;
        }

        // Without a Context the database lookup is skipped, so only the preference value can be
        // returned.
        if (context == null) {
            return null;
        }

        // 直近10分の間に取得できたWxBeacon2Infoがある場合
        final WxBeacon2InfoDb wxBeacon2InfoDb = new WxBeacon2InfoDb(context);
        // Falls back to beacon readings stored after the cutoff and returns the last element of
        // that list; an empty list gives null.
        final List<WxBeacon2Info> wxBeacon2Infos = wxBeacon2InfoDb.after(recentAfter);
        if (!wxBeacon2Infos.isEmpty()) {
            Logger.d(TAG, "記録済みのWxBeacon2Infoを使用します");
            return wxBeacon2Infos.get(wxBeacon2Infos.size() - 1);
        }
        return null;
    }
}
