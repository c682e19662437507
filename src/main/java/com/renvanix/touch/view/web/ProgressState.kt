/*
 * Turns successive page progress values into load-start and load-finish callbacks, keeping the
 * last value to detect transitions.
 */
package com.renvanix.touch.view.web

import android.net.Uri

/**
 * 進捗値の監視。
 *
 */
internal class ProgressState
{
	// 初期値は読み込み完了の状態
	var progress = 100

	var onLoadStartListener: OnLoadStartListener? = null
	var onLoadFinishedListener: OnLoadFinishedListener? = null

	fun notify(uri: Uri, progress: Int) {
		if (this.progress == progress) {
			return
		}

		// For example, 100 to 10 fires start, but 100 to 0 does not.
		if ((this.progress == 100) && (progress > 0)) {
			onLoadStartListener?.onLoadStart(uri)
		}
		// Finish also fires after a jump such as 0 to 100, even when start never fired.
		if (progress == 100) {
			onLoadFinishedListener?.onLoadFinished(uri)
		}
		this.progress = progress
	}
}
