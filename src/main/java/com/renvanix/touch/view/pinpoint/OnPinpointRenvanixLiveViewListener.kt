/*
 * Callback through which the live video view reports a tap on its fullscreen button.
 */
package com.renvanix.touch.view.pinpoint

interface OnPinpointRenvanixLiveViewListener {
    fun onClickFullscreen()
}
