/*
 * Location row of the alarm editor: it offers no options and applies no default. Its label is the
 * fixed country string for QUAKE_ZENKOKU and TYPHOON, and otherwise comes from the alarm's stored
 * location name.
 */
package com.renvanix.touch.model.alarm.setting

import android.content.Context
import com.renvanix.touch.R
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmLocationSettingType

/**
 * 地域を設定する [AlarmSettingItem] の実装。
 */
class AlarmLocationSetting(
    editable: Boolean,
    val type: AlarmLocationSettingType
) : AlarmSettingItem(editable) {
    override val titleResId get() = R.string.notify_location
    override val iconResId get() = R.drawable.ic_reportmap

    override fun applyDefaultCondition(alarm: Alarm) {
        // 「地域」に関してデフォルト値をセットする処理はない
    }

    override val conditions: Map<String, Int>? get() = null

    override fun getLabel(context: Context, alarm: Alarm): String {
        return when(type) {
            AlarmLocationSettingType.QUAKE_ZENKOKU,
            AlarmLocationSettingType.TYPHOON -> {
                // 地震速報（全国）・台風進路予想は「日本」固定
                context.getString(R.string.japan)
            }

            else -> {
                // それ以外は地域名を表示し、未設定なら「選択してください」を表示
                val regionName = alarm.locationName?.takeIf { it.isNotEmpty() }
                // takeIf turns an empty name into null, so "" and null both fall back to the
                // please-select string. Because conditions is null, the base getSelectedIndex
                // returns null for this row.
                regionName ?: context.getString(R.string.please_select)
            }
        }
    }
}
