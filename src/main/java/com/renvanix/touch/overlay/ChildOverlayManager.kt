/*
 * Forwards every overlay call from a Fragment to the RootOverlayManager of its Activity, passing
 * itself so the root can keep track of which sources belong to which fragment. When no root can be
 * found, the register, unregister and show calls only log a warning, and the queries return null
 * or false.
 */
package com.renvanix.touch.overlay

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renvanix.touch.overlay.model.Overlay
import com.renvanix.touch.overlay.model.OverlaySource
import com.renvanix.util.Logger

/**
 * [androidx.fragment.app.Fragment] で使用される[OverlayManager]の実装です。
 *
 * 本インスタンスはActivity単位で管理されるオーバレイを[Activity]に委譲して管理します。
 *
 */
internal class ChildOverlayManager(
	private val fragment: Fragment
) : HostedOverlayManager, DefaultLifecycleObserver {

	/**
	 * Observing from construction onward lets onDestroy remove this fragment's sources from the
	 * root.
	 */
	init {
		fragment.lifecycle.addObserver(this)
	}

	override val host: Fragment = fragment

	/**
	 * Resolved again on each access, so it is null whenever the Activity is missing, is not an
	 * OverlayHost or holds another manager type.
	 */
	private val rootManager: RootOverlayManager?
		get() = (fragment.activity as? OverlayHost)?.overlayManager as? RootOverlayManager

	override val lifecycle: Lifecycle.State get() = fragment.lifecycle.currentState

	override fun onDestroy(owner: LifecycleOwner) {
		fragment.lifecycle.removeObserver(this)
		rootManager?.clearOverlaySource(this)
	}

	override fun getCurrentOverlay(): Overlay? = rootManager?.getCurrentOverlay()

	override fun registerOverlaySource(source: OverlaySource) = rootManager?.registerOverlaySource(this, source)
		?: Logger.w("OverlayManager", "ActivityからデタッチされているためaddOverlaySourceは無視されました")

	override fun unregisterOverlaySource(source: OverlaySource) = rootManager?.removeOverlaySource(this, source)
		?: Logger.w("OverlayManager", "ActivityからデタッチされているためremoveOverlaySourceは無視されました")

	override fun showOverlay() = rootManager?.showOverlay(this)
		?: Logger.w("OverlayManager", "ActivityからデタッチされているためshowOverlayは無視されました")

	/**
	 * A null root gives null, which is not equal to true, so false is returned.
	 */
	override fun onBackPressed(): Boolean = rootManager?.onBackPressed(this) == true

	override fun toString(): String = "ChildOverlayManager { host = ${Logger.dump(host)} }"
}
