package com.renvanix.touch.navi

/**
 * [Navigator] のホストとなる [Activity] 等に実装されるインターフェースです.
 *
 */
interface NavigatorHost {

    /**
     * この画面が保持する [Navigator] を取得します.
     * @return この画面が保持する [Navigator]
     */
    val navigator: Navigator?
}
