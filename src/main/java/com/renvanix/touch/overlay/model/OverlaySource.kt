package com.renvanix.touch.overlay.model

import com.renvanix.touch.overlay.OverlayManager

/**
 * [Overlay] を提供するソースのインターフェース。
 */
interface OverlaySource {
    /**
     * Overlay 状態を表す列挙型。
     *
     * @property WAIT
     *   待機中。
     * @property READY
     *   Overlay が利用可能な状態。
     * @property DISABLED
     *   Overlay が利用不可な状態。
     */
    enum class State {
        /**
         * WAIT means the overlay is neither usable as in READY nor unusable as in DISABLED.
         */
        WAIT,
        READY,
        DISABLED
    }

    /** オーバーレイが利用可能かどうかを表す状態を取得する。 */
    val state: State
    /** 提供する [Overlay] を取得する。 */
    val overlay: Overlay?

    /**
     * [OverlayManager] にアタッチされたときに呼ばれる。
     */
    fun onAttach(manager: OverlayManager)

    /**
     * [OverlayManager] からデタッチされたときに呼ばれる。
     */
    fun onDetach(manager: OverlayManager)
}
