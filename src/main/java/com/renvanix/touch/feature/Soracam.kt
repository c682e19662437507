/*
 * Names the "soracam" on-demand module, its argument keys and the fully qualified names of its
 * fragments. Factory methods pass these to DynamicFeatures.createFragment together with an
 * argument Bundle. Fragment classes are given as strings, so this file holds no direct reference
 * to the module's classes.
 */
package com.renvanix.touch.feature

import android.content.Context
import android.os.Bundle
import com.renvanix.touch.base.FragmentBase

object Soracam {
    private const val TAG = "Soracam"
    const val MODULE_NAME = "soracam"

    const val ARG_DEVICE_INDEX = "device_index"
    const val ARG_FOR_BIZ = "soracam:arg_for_biz"

    // Fragment
    const val SORACAM_TOP_FRAGMENT =
        "com.renvanix.touch.feature.soracam.SoracamTopFragment"
    /**
     * Each constant must match a real class name in the module exactly, because it is resolved by
     * name at run time.
     */
    const val SORACAM_INTRO_FRAGMENT =
        "com.renvanix.touch.feature.soracam.SoracamIntroFragment"
    const val SORACAM_SETUP_FORM_FRAGMENT =
        "com.renvanix.touch.feature.soracam.setup.SoracamSetupFormFragment"
    const val SORACAM_SETUP_POWER_FRAGMENT =
        "com.renvanix.touch.feature.soracam.setup.SoracamSetupPowerFragment"
    const val SORACAM_SETUP_WIFI_INPUT_FRAGMENT =
        "com.renvanix.touch.feature.soracam.setup.SoracamSetupWifiInputFragment"
    const val SORACAM_SETUP_WIFI_SELECT_FRAGMENT =
        "com.renvanix.touch.feature.soracam.setup.SoracamSetupWifiSelectFragment"
    const val SORACAM_SETUP_CONNECT_FRAGMENT =
        "com.renvanix.touch.feature.soracam.setup.SoracamSetupConnectFragment"

    const val STATUS_CODE_NOT_REGISTERED = 0

    /**
     * The caller's `from` is stored under the "from" key and may be null.
     */
    fun newSoracamTopFragment(context: Context, from: String?): FragmentBase {
        return DynamicFeatures.createFragment(context, MODULE_NAME, SORACAM_TOP_FRAGMENT, Bundle().apply {
            putString("from", from)
        })
    }

    /**
     * isForBiz defaults to false and is stored under ARG_FOR_BIZ for the setup fragment to read.
     */
    fun newSoracamSetupPowerFragment(context: Context, isForBiz: Boolean = false): FragmentBase {
        return DynamicFeatures.createFragment(context, MODULE_NAME, SORACAM_SETUP_POWER_FRAGMENT, Bundle().apply {
            putBoolean(ARG_FOR_BIZ, isForBiz)
        })
    }
}
