/*
 * Adds the host object and its current lifecycle state to OverlayManager, for managers that hand
 * their work on to a host.
 */
package com.renvanix.touch.overlay

import androidx.lifecycle.Lifecycle

/**
 * [OverlayManager]のうち、いずれかのホスト[android.app.Activity]/[androidx.fragment.app.Fragment]で
 * 動作を委譲するためのインタフェースです。
 *
 */
internal interface HostedOverlayManager : OverlayManager {

	val host: Any?

	val lifecycle: Lifecycle.State
}
