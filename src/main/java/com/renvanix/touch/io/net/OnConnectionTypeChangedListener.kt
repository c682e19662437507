/*
 * Callback interface through which ConnectionTypeDetector delivers each change of the reduced
 * connection type.
 */
package com.renvanix.touch.io.net

import com.renvanix.touch.model.ConnectionType

/**
 * [ConnectionTypeDetector]の利用者が接続状態の変化をトラップするためのリスナ。
 */
interface OnConnectionTypeChangedListener {
    fun onConnectionTypeChanged(type: ConnectionType)
}
