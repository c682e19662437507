package com.criteo.publisher.advancednative

import androidx.annotation.Keep
import com.criteo.publisher.annotation.Internal
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.net.URL

/**
 * Kept from shrinking and renaming because Moshi's generated adapter creates this class from the
 * imageUrl JSON field.
 */
@Keep
@JsonClass(generateAdapter = true)
data class CriteoMedia(

    /**
     * Read by Moshi
     */
    @field:Internal("AdMob Adapter")
    @Json(name = "imageUrl")
    val imageUrl: URL
) {
    companion object {

        /**
         * Creates a [CriteoMedia] for the given image URL
         */
        @JvmStatic
        fun create(url: URL): CriteoMedia = CriteoMedia(url)

    }
}
