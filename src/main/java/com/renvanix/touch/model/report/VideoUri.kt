/*
 * Holds a Gson-parsed reply that carries either an upload address under "upload_url" or an error
 * text under "Message". Callers should check isValid before toURL.
 */
package com.renvanix.touch.model.report

import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import java.net.URL

class VideoUri : Validatable {

    @SerializedName("Message")
    private var errorMessage: String? = null

    @SerializedName("upload_url")
    private var uri: String? = null

    /**
     * Throws when uri is null, so call it only after isValid has returned true.
     */
    fun toURL(): URL {
        return URL(uri!!)
    }

    fun getError(): String {
        return errorMessage ?: ""
    }

    override fun isValid(): Boolean {
        return errorMessage == null && uri != null
    }

    override fun toString(): String {
        return "VideoUri(errorMessage=$errorMessage, uri=$uri)"
    }
}
