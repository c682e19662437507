/*
 * Lists the crop targets, each pairing a request code with an aspect ratio and a maximum output
 * size, and maps request codes back to their constants.
 */
package com.renvanix.touch.view.crop

import com.renvanix.model.Size

/**
 * トリミングにより生成する画像の種類を表す列挙型クラスです。
 */
enum class CropType(
    val requestCode: Int,
    val aspectRatioX: Int,
    val aspectRatioY: Int,
    val max: Size
) {
    /** カバー画像 : アスペクト比 16:9 最大サイズ 1280x720 */
    COVER(1000, 16, 9, Size(1280, 720)),

    /** サムネイル画像 : アスペクト比 1:1 最大サイズ 400x400 */
    THUMBNAIL(2000, 1, 1, Size(400, 400));

    companion object {
        const val REQUEST_CODE_ERROR = -1

        /**
         * Returns null for any unmatched code, such as REQUEST_CODE_ERROR; for example, 2000 gives
         * THUMBNAIL.
         */
        fun of(requestCode: Int): CropType? {
            return values().indexOfFirst { it.requestCode == requestCode }
                .let { index -> if (index >= 0) values()[index] else null }
        }
    }
}
