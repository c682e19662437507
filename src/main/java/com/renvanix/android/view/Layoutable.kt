/*
 * Lets a view notify a single-method listener with the bounds produced once its layout pass has
 * finished.
 */
package com.renvanix.android.view

import android.view.View

/**
 * レイアウトが終了したことを検知できる [View]。
 */
interface Layoutable {

	/**
	 * [onLayoutFinished] を実装したオブジェクト。
	 */
	fun interface Listener {

		/**
		 * [Layoutable] のレイアウト計算が終わったタイミングで呼び出されます。
		 */
		fun onLayoutFinished(layout: View, left: Int, top: Int, right: Int, bottom: Int)

	}

	fun setOnLayoutFinishedListener(listener: Listener)

}
