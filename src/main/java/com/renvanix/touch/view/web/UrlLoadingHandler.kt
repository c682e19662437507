package com.renvanix.touch.view.web

import android.net.Uri

/**
 * Browser インスタンスを介したページの読み込み/遷移に対して干渉するための手段。
 *
 */
fun interface UrlLoadingHandler
{
	/**
	 * 指定された URL での読み込み/遷移を上書き可能とする。
	 *
	 * @param uri 読み込み先の URL
	 * @return 上で制御する場合は `true`
	 */
	fun onShouldOverrideUrlLoading(uri: Uri): Boolean
}
