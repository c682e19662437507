package com.renvanix.touch.model.pinpoint

import android.net.Uri
import com.renvanix.touch.model.RecommendColor

/**
 * ピンポイントレコメンドモデル
 */
abstract class PinpointRecommend : OrderedContent {
    abstract val card: String
    abstract val imgUrl: Uri?
    abstract val title: String
    abstract val txt: String
    abstract val url: Uri
    /**
     * Every subclass must supply all six values; only the image and the banner color may be null.
     */
    abstract val bannerColor: RecommendColor?
}
