/*
 * Maps each alarm history category to a button label resource and a factory that builds the
 * Fragment opened from an AlarmHistory entry. Callers pick an entry and invoke its fragment
 * function with the history. Radar categories build a ZoomRadarFragment from a mode string,
 * usually with the history's location. The others return a fixed screen or the history's browser
 * fragment. The factory's type is nullable, so callers must handle getting no fragment.
 */
package com.renvanix.touch.fragment.setting.alarm

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.renvanix.touch.R
import com.renvanix.touch.fragment.GensaiFragment
import com.renvanix.touch.fragment.QuakeFragment
import com.renvanix.touch.fragment.TsunamiFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.model.alarm.AlarmHistory

/**
 * 種類毎の一覧から開くときの動作を返す
 */
enum class OpenChannelRules(
    @StringRes val buttonLabelId: Int,
    val fragment: (AlarmHistory) -> Fragment?
) {
    /**
     * RAIN, HAIL and TORNADO share the same label and the same "ame" radar mode at the history's
     * location.
     */
    RAIN(R.string.alarm_history_open_radar, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("ame").setLocation(it.getLocation()).build()) }),
    /**
     * The quake screen is opened with null, so nothing from the history entry is passed to it.
     */
    QUAKE(R.string.alarm_history_open_quake, { QuakeFragment.newInstance(null) }),
    THUNDER(R.string.alarm_history_open_thunder, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("thunder").setLocation(it.getLocation()).build()) }),
    WARNING(R.string.alarm_history_open_warning, { it.createBrowserFragment() }),
    TSUNAMI(R.string.alarm_history_open_tsunami, { TsunamiFragment() }),
    /**
     * Typhoon skips setLocation, so the radar is not positioned by the history's location.
     */
    TYPHOON(R.string.alarm_history_open_typhoon, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("typhoon").build()) }),
    GENSAI(R.string.alarm_history_open_gensai, { GensaiFragment() }),
    /**
     * River is the only category that also passes the history's args as the selected point and
     * fixes the zoom at 10.
     */
    RIVER(R.string.alarm_history_open_river, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("river").setLocation(it.getLocation()).setSelectedPoint(it.args).setZoom(10).build()) }),
    GUERRILLA(R.string.alarm_history_open_guerrilla, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("grisk").setLocation(it.getLocation()).build()) }),
    HAIL(R.string.alarm_history_open_radar, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("ame").setLocation(it.getLocation()).build()) }),
    TORNADO(R.string.alarm_history_open_radar, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("ame").setLocation(it.getLocation()).build()) }),
    SNOW(R.string.alarm_history_open_snow, { ZoomRadarFragment.newInstance(ZoomRadarArgs.Builder().setMode("snowdepth").setLocation(it.getLocation()).build()) }),
    HEAT_STROKE(R.string.alarm_history_open_heatstroke, { it.createBrowserFragment() }),
    SAKURA(R.string.alarm_history_open_sakura, { it.createBrowserFragment() }),
    POLLEN(R.string.alarm_history_open_pollen, { it.createBrowserFragment() }),

    /**
     * UNKNOWN uses the generic detail label and opens the history's browser fragment, as WARNING
     * and the seasonal categories do.
     */
    UNKNOWN(R.string.alarm_history_open_detail, { it.createBrowserFragment() }),
}
