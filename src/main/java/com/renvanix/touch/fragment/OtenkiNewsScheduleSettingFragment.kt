/*
 * Lets the user pick a receive schedule in hours for Chokan or Yukan news, with the news type
 * chosen by the ARG_MODE integer set in the factory. onCreateSelection builds the labels from that
 * mode's AVAILABLE_SCHEDULES. onResume preselects the stored schedule and records its index as the
 * baseline. Back or home-up compares the current selection with that baseline. If the selection
 * changed, the schedule is written into the stored setting and, when the setting is enabled,
 * subscribed through the manager, then saved and logged before the screen closes. A failure shows
 * an alert and keeps the screen open.
 */
package com.renvanix.touch.fragment

import android.os.Bundle

import com.renvanix.touch.R
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.base.SelectionFragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.OtenkiChokanSetting
import com.renvanix.touch.model.settings.OtenkiNewsSetting
import com.renvanix.touch.model.settings.OtenkiYukanSetting
import com.renvanix.touch.service.OtenkiChokanManager
import com.renvanix.touch.service.OtenkiNewsManager
import com.renvanix.touch.service.OtenkiYukanManager
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

class OtenkiNewsScheduleSettingFragment : SelectionFragmentBase(R.string.receive_schedule), AlertDialogFragment.OnDialogClickListener {
    /**
     * This stays -1 until onResume finds the stored schedule, and remains -1 when the stored value
     * is not in AVAILABLE_SCHEDULES.
     */
    private var initialIndex: Int = -1

    override fun onCreateSelection(): MutableList<String> {
        // A null arguments bundle makes mode null and throws; a missing key reads as 0, which is
        // MODE_CHOKAN.
        val mode = arguments?.getInt(ARG_MODE)

        val values = when (mode) {
            MODE_CHOKAN -> OtenkiChokanSetting.AVAILABLE_SCHEDULES
            MODE_YUKAN -> OtenkiYukanSetting.AVAILABLE_SCHEDULES

            else -> throw IllegalStateException()
        }

        // The labels follow the order of AVAILABLE_SCHEDULES, so a selected index maps straight
        // back to a schedule value.
        return values.map {
            getString(R.string.format_value_and_unit, it, getString(R.string.unit_hour))
        }.toMutableList()
    }

    override fun onResume() {
        super.onResume()

        val mode = arguments?.getInt(ARG_MODE)
        // The baseline is recomputed from the stored preference on every resume, so it always
        // reflects the saved value rather than the last selection.
        initialIndex = when (mode) {
            MODE_CHOKAN -> {
                val setting = preferences().get(PreferenceKey.OTENKI_CHOKAN, null) ?: OtenkiChokanSetting()
                OtenkiChokanSetting.AVAILABLE_SCHEDULES.indexOfFirst {
                    it == setting.schedule
                }
            }

            MODE_YUKAN -> {
                val setting = preferences().get(PreferenceKey.OTENKI_YUKAN, null) ?: OtenkiYukanSetting()
                OtenkiYukanSetting.AVAILABLE_SCHEDULES.indexOfFirst {
                    it == setting.schedule
                }
            }

            else -> throw IllegalStateException()
        }

        // When nothing matches, selectedIndex is left as the base class set it. For example, if
        // the stored schedule equals AVAILABLE_SCHEDULES[2], both initialIndex and selectedIndex
        // become 2.
        if (initialIndex >= 0) {
            selectedIndex = initialIndex
        }
    }

    /**
     * Dialog clicks are ignored; the error alerts shown here offer only a close button.
     */
    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType?, params: Bundle?) {
        // nop
    }

    override fun onHomeUpPressed() = updateSettingAndDismiss()

    /**
     * Returns true so the back press is consumed here, and the screen closes only through
     * updateSettingAndDismiss.
     */
    override fun onBackPressed() = true.also {
        updateSettingAndDismiss()
    }

    private fun updateSettingAndDismiss() {
        // An unchanged selection closes without saving or contacting the server. A baseline of -1
        // never equals a real index, so any selection then counts as a change.
        if (initialIndex == selectedIndex) {
            return dismiss()
        }

        val mode = arguments?.getInt(ARG_MODE)
        // There is no else branch, so an unknown mode does nothing and the screen stays open.
        when (mode) {
            MODE_CHOKAN -> {
                val setting = preferences().get(PreferenceKey.OTENKI_CHOKAN, null) ?: OtenkiChokanSetting()
                // selectedIndex indexes the same list the labels were built from, so it picks the
                // schedule value the user saw.
                setting.schedule = OtenkiChokanSetting.AVAILABLE_SCHEDULES[selectedIndex]
                apply(setting,
                    OtenkiChokanManager.from(this),
                    {
                        // The setting is stored only after a successful subscribe. On failure the
                        // screen stays open with the new selection, so leaving again tries the
                        // update once more.
                        preferences().set(PreferenceKey.OTENKI_CHOKAN, setting)
                        if (setting.isEnabled) {
                            Analytics.logChokanSubscribe("setting")
                            track("chokan_subscribe", Params("from", "setting"))
                        }
                        Analytics.setOtenkiNews()
                        dismiss()
                    },
                    { e ->
                        AlertDialogFragment.Builder(this)
                            .message(getString(R.string.message_unable_to_update_otenki_chokan, Logger.toErrorCode(e)))
                            .negative(R.string.close)
                            .show()
                    })
            }

            MODE_YUKAN -> {
                val setting = preferences().get(PreferenceKey.OTENKI_YUKAN, null) ?: OtenkiYukanSetting()
                setting.schedule = OtenkiYukanSetting.AVAILABLE_SCHEDULES[selectedIndex]
                apply(setting,
                    OtenkiYukanManager.from(this),
                    {
                        preferences().set(PreferenceKey.OTENKI_YUKAN, setting)
                        if (setting.isEnabled) {
                            Analytics.logYukanSubscribe("setting")
                            track("yukan_subscribe", Params("from", "setting"))
                        }
                        Analytics.setOtenkiNews()
                        dismiss()
                    },
                    { e ->
                        AlertDialogFragment.Builder(this)
                            .message(getString(R.string.message_unable_to_update_otenki_yukan, Logger.toErrorCode(e)))
                            .negative(R.string.close)
                            .show()
                    })
            }
        }
    }

    private fun <T : OtenkiNewsSetting> apply(
        setting: T,
        manager: OtenkiNewsManager<T>,
        onSuccessCallback: () -> Unit,
        onErrorCallback: (Exception) -> Unit) {

        // A disabled setting skips the server, and the success callback only stores it locally.
        if (setting.isEnabled) {
            val fragment = ProgressDialogFragment.showDialog(this)
            // The progress dialog is dismissed before either callback runs, so the error alert is
            // not hidden behind it.
            manager.subscribe(setting) { e ->
                fragment.dismiss()
                if (e != null) {
                    onErrorCallback(e)
                } else {
                    onSuccessCallback()
                }
            }
        } else {
            onSuccessCallback()
        }
    }

    companion object {
        private const val ARG_MODE = "OtenkiNewsScheduleSettingFragment:mode"
        /**
         * MODE_CHOKAN's value 0 is also what getInt returns when the key is missing.
         */
        private const val MODE_CHOKAN = 0
        private const val MODE_YUKAN = 1

        fun newOtenkiChokanInstance(): OtenkiNewsScheduleSettingFragment {
            return newInstance(MODE_CHOKAN)
        }

        fun newOtenkiYukanInstance(): OtenkiNewsScheduleSettingFragment {
            return newInstance(MODE_YUKAN)
        }

        private fun newInstance(mode: Int): OtenkiNewsScheduleSettingFragment {
            val fragment = OtenkiNewsScheduleSettingFragment()
            val arguments = Bundle()

            arguments.putInt(ARG_MODE, mode)
            fragment.arguments = arguments

            return fragment
        }
    }
}
