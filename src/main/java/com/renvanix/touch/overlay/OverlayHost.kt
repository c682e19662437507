package com.renvanix.touch.overlay

/**
 * [Overlay]の描画ホストが実装すべきインタフェースです。
 *
 */
interface OverlayHost {

	/**
	 * [Overlay]を管理する[OverlayManager]です。
	 */
	val overlayManager: OverlayManager
}
