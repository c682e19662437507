/*
 * Holds one web content entry read by Gson. The validation error names title when it is null or
 * empty, and url when it is missing. icon is exposed only when Uris.isWeb accepts it.
 */
package com.renvanix.touch.satellite.content

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.android.util.Uris
import com.renvanix.model.pattern.Validatable2
import com.renvanix.model.pattern.validate

internal class WebContent(
    @SerializedName("title" ) private val _title: String?,
    @SerializedName("url"   ) private val _url  : Uri?,
    @SerializedName("icon"  ) private val _icon : Uri?,
): Validatable2 {

    override val error: Throwable?
        get() = validate("title") { _title.isNullOrEmpty().not() }
            ?: validate("url") { _url != null }

    /**
     * The non-null assertion throws if read on an entry whose title is null.
     */
    val title get() = _title!!

    val url get() = _url!!

    val icon get() = _icon?.takeIf { Uris.isWeb(_icon) }
}
