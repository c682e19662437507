/*
 * Opens the camera setup power page in the business variant the log message describes, by passing
 * true to the fragment factory and handing the fragment to FragmentCaller. It returns true
 * whatever happens there.
 */
package com.renvanix.touch.navi.factory

import android.content.Context
import android.net.Uri

import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.feature.Soracam
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

internal class SoracamForBusinessDestinationHandler(
    private val context: Context,
    private val fragmentCaller: FragmentCaller,
) : DestinationHandler<Uri>(DestinationHandler.Type.FRAGMENT) {

    override fun onProceed(): Boolean {
        Logger.i("RenvanixScheme", "企業向けにソラカメのセットアップページを開きます")
        val fragment = Soracam.newSoracamSetupPowerFragment(context, true)
        fragmentCaller.showFragment(fragment)
        return true
    }
}
