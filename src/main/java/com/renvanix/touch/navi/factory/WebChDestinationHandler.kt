/*
 * Opens the browser fragment for a web channel code as a FRAGMENT-type handler.
 */
package com.renvanix.touch.navi.factory

import android.net.Uri

import com.renvanix.touch.base.FragmentCaller
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.navi.DestinationHandler
import com.renvanix.util.Logger

/**
 * ch の Web ページを表示するためのハンドラー。
 */
internal class WebChDestinationHandler(
    private val fragmentCaller: FragmentCaller,
    private val webChCode: String
) : DestinationHandler<Uri>(DestinationHandler.Type.FRAGMENT) {

  /**
   * Passes the code, such as "W12", to BrowserFragment.newInstance and always reports success.
   */
  override fun onProceed(): Boolean {
    Logger.i("RenvanixScheme", "WebChを開きます: ch = %s", webChCode)
    fragmentCaller.showFragment(BrowserFragment.newInstance(webChCode))
    return true
  }
}
