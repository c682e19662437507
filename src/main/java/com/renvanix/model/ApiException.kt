package com.renvanix.model

import java.io.IOException

/** API の呼び出しに失敗した時、または応答が不正だった時に発生する例外 **/
class ApiException @JvmOverloads constructor(message: String?, cause: Throwable? = null)
    : IOException(message, cause) {
    /** 応答の HTTP ステータスコード */
    var responseCode: Int = 0
    /** 応答の本文 */
    var responseText: String = ""
}
