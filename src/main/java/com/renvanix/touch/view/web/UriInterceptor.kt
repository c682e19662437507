package com.renvanix.touch.view.web

import android.net.Uri

/**
 * URI を差し替える処理。
 *
 * Browser インスタンスを介した読み込みの場合に干渉可能。
 */
fun interface UriInterceptor
{
	/**
	 * URI の傍受。
	 *
	 * @param uri URI
	 * @return 変換した URI
	 */
	fun intercept(uri: Uri): Uri
}
