/*
 * Receives taps on tile-mode plot markers and their info windows, forwarded from TileLayer.
 */
package com.renvanix.touch.fragment.radar

import android.net.Uri

interface TilePlotListener {
    /** マーカーがクリックされた時に呼び出される */
    fun onClickMarker()

    /** 情報ウィンドウがクリックされた時に呼び出される */
    fun onClickInfoWindow(uri: Uri)
}
