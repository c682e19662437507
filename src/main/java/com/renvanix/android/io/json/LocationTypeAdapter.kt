/*
 * Lets Gson write an android Location as a small JSON object and read one back. Serializing writes
 * lat, lon and time, adding alt and acc only when the Location has them, and a null Location
 * becomes JSON null. Deserializing matches keys loosely and yields a Location only when both
 * latitude and longitude are found, otherwise null.
 */
package com.renvanix.android.io.json

import android.location.Location
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.renvanix.android.util.Locations
import com.renvanix.util.optDouble
import com.renvanix.util.optFloat
import com.renvanix.util.optLong
import java.lang.reflect.Type

/**
 * 位置情報を JSON 形式にシリアライズ/デシリアライズするための TypeAdapter
 */
class LocationTypeAdapter: JsonSerializer<Location?>, JsonDeserializer<Location> {
    override fun serialize(src: Location?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        if (src == null) {
            return JsonNull.INSTANCE
        }
        return JsonObject().apply {
            add("lat", JsonPrimitive(src.latitude))
            add("lon", JsonPrimitive(src.longitude))
            add("time", JsonPrimitive(src.time))
            if (src.hasAltitude()) {
                add("alt", JsonPrimitive(src.altitude))
            }
            if (src.hasAccuracy()) {
                add("acc", JsonPrimitive(src.accuracy))
            }
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Location? {
        if (json is JsonObject) {
            // Takes the first key containing the fragment, ignoring case, so "Latitude" or "lat"
            // both match; when several keys match, entry order decides.
            val lat = json.entrySet().firstOrNull { it.key.contains("lat", true) }?.value?.let {
                it.optDouble()
            }
            val lon = json.entrySet().firstOrNull { it.key.contains("lon", true) }?.value?.let {
                it.optDouble()
            }
            val time = json.entrySet().firstOrNull { it.key.contains("time", true) }?.value?.let {
                it.optLong()
            }
            val alt = json.entrySet().firstOrNull { it.key.contains("alt", true) }?.value?.let {
                it.optDouble()
            }
            val acc = json.entrySet().firstOrNull { it.key.contains("acc", true) }?.value?.let {
                it.optFloat()
            }

            // Time, altitude and accuracy are set only if present, so a missing "alt" leaves the
            // Location without altitude.
            if (lat != null && lon != null) {
                return Locations.create(lat, lon).also {
                    time?.let { t -> it.time = t }
                    alt?.let { a -> it.altitude = a }
                    acc?.let { a -> it.accuracy = a }
                }
            }
        }
        // Reached for non-object JSON or an object lacking lat or lon.
        return null
    }
}
