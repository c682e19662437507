/*
 * Chooses the radar overlay test case, and so its JSON path: premium users by stored flags, others
 * by a remote config id, with CASE_A as fallback.
 */
package com.renvanix.touch.model.radar

import android.net.Uri
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey

enum class TestCaseOverlayMode(val id: String, private val url: String) {
    CASE_A("A", "/ip/radar/overlay_mode_5241A.json"),
    CASE_B("B", "/ip/radar/overlay_mode_5241B.json"),
    CASE_C("C", "/ip/radar/overlay_mode_5241C.json"),
    /**
     * Reuses CASE_C's path, which is already set because CASE_C is declared earlier.
     */
    CASE_PREMIUM_C("premiumC", CASE_C.url);

    val uri: Uri
        get() = Uri.parse(url)

    /**
     * Only modeCode "ame" gets the id appended: CASE_B gives "hiresradar_ame_directB", while "x"
     * gives "hiresradar_x_direct" for any case.
     */
    fun createCountKey(modeCode: String) = "hiresradar_${modeCode}_direct" + if (modeCode in arrayOf("ame")) "$id" else ""

    companion object {
        @JvmStatic
        fun get(context: GlobalContext) = get(context.preferences())

        @JvmStatic
        fun get(preference: Preferences): TestCaseOverlayMode {
            val isPremium = preference[PreferenceKey.IS_PREMIUM, false]
            val isPremiumC = preference[PreferenceKey.AI_RADAR_PREMIUM_C, false]

            if (isPremium) {
                return if (isPremiumC) CASE_PREMIUM_C else CASE_A
            }

            val id = RemoteConfigs.get(Config.AIRADAR_OVERLAY_MODE)
            val value = values().find { it.id == id } ?: CASE_A

            // Remembering a CASE_C assignment makes a later call, once IS_PREMIUM is true, return
            // CASE_PREMIUM_C with the same path.
            if (value == CASE_C) {
                preference[PreferenceKey.AI_RADAR_PREMIUM_C] = true
            }
            return value
        }
    }
}
