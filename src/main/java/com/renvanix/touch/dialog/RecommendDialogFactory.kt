/*
 * Chooses which recommendation dialog, if any, to show by running three checks in a fixed order:
 * the two Otenki news checks, then the smart alarm check. isRequired is true when any check
 * passes, and createDialog returns the dialog of the first check that passes. A check may also
 * store a recommended timestamp when the feature is already in use, which makes that check return
 * false from then on.
 */
package com.renvanix.touch.dialog

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Dates

internal class RecommendDialogFactory(context: GlobalContext) {

    private val preferences = context.preferences()
    /**
     * Order sets priority, and any stops at the first check that passes, so later checks and their
     * preference writes are skipped.
     */
    private val factoryList = listOf(
        OtenkiChokanRecommendDialogFactory(),
        OtenkiYukanRecommendDialogFactory(),
        SmartAlarmRecommendDialogFactory()
    )

    fun isRequired(): Boolean {
        return factoryList.any { it.required() }
    }

    fun createDialog(): DialogFragmentBase {
        // first throws NoSuchElementException when no check passes, so a caller should get true
        // from isRequired before calling this.
        return factoryList.first { it.required() }.createDialog()
    }

    private interface Factory {

        fun required(): Boolean

        fun createDialog(): DialogFragmentBase
    }

    private inner class OtenkiChokanRecommendDialogFactory : Factory {

        /**
         * True only when neither the recommended mark nor a news setting is stored; a stored
         * setting makes this store the current time as the mark, so later calls return false at
         * the first test.
         */
        override fun required(): Boolean {
            if (preferences.contains(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED)) {
                return false
            }
            if (preferences.get(PreferenceKey.OTENKI_CHOKAN, null) != null) {
                if (!preferences.contains(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED)) {
                    preferences.set(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED, Dates.now())
                }
                return false
            }
            return true
        }

        override fun createDialog(): DialogFragmentBase {
            return OtenkiNewsRecommendDialog.newChokanRecommendInstance()
        }
    }

    private inner class OtenkiYukanRecommendDialogFactory : Factory {

        /**
         * Same steps as OtenkiChokanRecommendDialogFactory.required, with the OTENKI_YUKAN keys.
         */
        override fun required(): Boolean {
            if (preferences.contains(PreferenceKey.OTENKI_YUKAN_RECOMMENDED)) {
                return false
            }
            if (preferences.get(PreferenceKey.OTENKI_YUKAN, null) != null) {
                if (!preferences.contains(PreferenceKey.OTENKI_YUKAN_RECOMMENDED)) {
                    preferences.set(PreferenceKey.OTENKI_YUKAN_RECOMMENDED, Dates.now())
                }
                return false
            }
            return true
        }

        override fun createDialog(): DialogFragmentBase {
            return OtenkiNewsRecommendDialog.newYukanRecommendInstance()
        }
    }

    private inner class SmartAlarmRecommendDialogFactory : Factory {

        /**
         * True only for a premium user whose smart alarm key is stored as false and who has no
         * recommended mark; a stored true records the mark, and an unset key returns false without
         * writing.
         */
        override fun required(): Boolean {
            val isPremium = preferences.get(PreferenceKey.IS_PREMIUM, false)
            if (!isPremium) {
                return false
            }
            if (preferences.contains(PreferenceKey.SMART_ALARM_RECOMMENDED)) {
                return false
            }
            if (!preferences.contains(PreferenceKey.SMARTALARM)) {
                return false
            }
            val activated = preferences.get(PreferenceKey.SMARTALARM, false)
            if (activated) {
                if (!preferences.contains(PreferenceKey.SMART_ALARM_RECOMMENDED)) {
                    preferences.set(PreferenceKey.SMART_ALARM_RECOMMENDED, Dates.now())
                }
                return false
            } else {
                return true
            }
        }

        override fun createDialog(): DialogFragmentBase {
            return SmartAlarmRecommendDialog()
        }
    }
}
