/*
 * Holds the super-zoom API response; it is valid only when auth reports OK.
 */
package com.renvanix.touch.model.superzoom

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.Auth

/**
 * スーパーズームのAPIレスポンスを表すクラス
 *
 */
class SuperZoomResponse(@SerializedName("auth") private val _auth: Auth,
                        @SerializedName("addPoint") private val _addPoint: Boolean?) : Validatable {

    override fun isValid(): Boolean {
        return _auth.isOK
    }

    /**
     * A missing or null addPoint reads as false.
     */
    val isAddPoint: Boolean
        get() = _addPoint ?: false
}
