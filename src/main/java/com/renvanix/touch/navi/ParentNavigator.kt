package com.renvanix.touch.navi

/**
 * 上位のナビゲーター機能を供給します
 */
fun interface ParentNavigator {

    /**
     * ナビゲーターのインスタンスを取得します
     *
     * @return ナビゲーター
     */
    fun get(): Navigator?

    companion object {

        /**
         * ナビゲーターのインスタンスを指定して、`ParentNavigator` を作成します。
         *
         * @param navigator ナビゲーターのインスタンス
         * @return 作成された `ParentNavigator`
         */
        fun of(navigator: Navigator?): ParentNavigator {
            // The returned instance hands back this same navigator on every get() call.
            return StaticParentNavigator(navigator)
        }
    }
}
