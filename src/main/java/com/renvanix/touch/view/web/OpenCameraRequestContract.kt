/*
 * Wraps DocumentRequestContract so that an OPEN request for images shows a chooser that also
 * offers the in-app camera activity, while SAVE and non-image requests pass through unchanged. On
 * return, a Uri set by the camera activity under "INPUT_PICTURE_URL" wins; otherwise parsing falls
 * back to the wrapped contract.
 */
package com.renvanix.touch.view.web

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract
import com.renvanix.android.util.Bundles
import com.renvanix.touch.CallCameraAppActivity
import com.renvanix.touch.R
import com.renvanix.touch.view.web.BrowserNavigator.DocumentRequest
import com.renvanix.touch.view.web.BrowserNavigator.DocumentRequestContract
import com.renvanix.touch.view.web.BrowserNavigator.DocumentRequestMode.OPEN
import com.renvanix.touch.view.web.BrowserNavigator.DocumentRequestMode.SAVE

/**
 * 独自カメラでカメラアプリを開くためのコントラクト。
 *
 */
class OpenCameraRequestContract
	: ActivityResultContract<DocumentRequest, Array<Uri>?>()
{
	private val defaultContract = DocumentRequestContract()

	/**
	 * カメラアプリを開くためのインテントを生成する。
	 *
	 * ### 独自カメラの選択肢を出すインテントについて
	 *
	 * - ドキュメント選択で画像(`"image/"` で始まる MIME タイプ)を扱う場合は独自カメラを選択肢に含める
	 * - ドキュメント保存では含めない
	 */
	override fun createIntent(context: Context, input: DocumentRequest): Intent {
		return when (input.mode) {
			OPEN -> {
				val defaultIntent = defaultContract.createIntent(context, input)
				// For example, mimes ["image/png", "application/pdf"] get the chooser, while
				// ["text/plain"] or an empty list get the plain intent.
				if (input.mimes.any { it.startsWith("image/") }) {
					Intent.createChooser(
						defaultContract.createIntent(context, input),
						context.getString(R.string.title_select_image)
					).apply {
						// 独自カメラをリストに含める
						val camera = Intent(context, CallCameraAppActivity::class.java)
						// EXTRA_INITIAL_INTENTS adds the camera activity as an extra chooser entry
						// beside the apps that match the document intent.
						putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(camera))
					}
				} else {
					defaultIntent
				}
			}
			SAVE -> defaultContract.createIntent(context, input)
		}
	}

	/**
	 * 独自カメラからの返り値のデータでコールバックを行う。
	 *
	 * 独自カメラから返された場合は `"INPUT_PICTURE_URL"` にアプリ内ファイルの Uri が入っている。
	 * 入っていなければ通常のドキュメント選択の結果を返す。
	 */
	override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri>? {
		// A cancelled result or a missing intent returns null before either source is checked.
		if (resultCode != RESULT_OK || (intent == null)) {
			return null
		}

		val picture = Bundles.optParcelable(intent.extras, "INPUT_PICTURE_URL", Uri::class)
		// A camera result becomes a one-element array.
		return picture?.let { arrayOf(it) } ?: defaultContract.parseResult(resultCode, intent)
	}
}
