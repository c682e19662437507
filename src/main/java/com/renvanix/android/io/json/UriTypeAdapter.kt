package com.renvanix.android.io.json

import android.net.Uri
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * [Uri] を文字列として JSON にシリアライズ/デシリアライズするための TypeAdapter
 */
class UriTypeAdapter : JsonSerializer<Uri?>, JsonDeserializer<Uri?> {
    /**
     * null は JSON の null になる。
     */
    override fun serialize(src: Uri?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        return src?.let { JsonPrimitive(it.toString()) } ?: JsonNull.INSTANCE
    }

    /**
     * 文字列以外と空文字は null とする。
     */
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Uri? {
        val text = json?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }?.asString
        return if (text.isNullOrEmpty()) null else Uri.parse(text)
    }
}
