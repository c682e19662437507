/*
 * Gson adapter that lets org.json JSONObject values pass through Gson in both directions. Reading
 * re-parses the Gson tree's text with org.json. Writing walks the JSONObject key by key and builds
 * an equivalent Gson tree, recursing through the two copy overloads for nested objects and arrays.
 */
package com.renvanix.io.json

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

import org.json.JSONArray
import org.json.JSONObject

class JSONObjectTypeAdapter : JsonDeserializer<JSONObject>, JsonSerializer<JSONObject> {

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): JSONObject? {
        return when {
            // A JSON null maps to null; arrays and primitives at this level throw rather than
            // convert.
            json.isJsonNull -> null
            json.isJsonObject -> JSONObject(json.toString())
            else -> throw UnsupportedOperationException("JSONObjectに変換できません")
        }
    }

    override fun serialize(src: JSONObject, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val json = JsonObject()
        copy(src, json)
        return json
    }

    private fun copy(src: JSONObject, dest: JsonObject) {
        val names = src.keys()
        while (names.hasNext()) {
            val name = names.next()
            val value = src[name]
            // Only String, Int, Long, Double and Boolean leaves are accepted; other number types
            // such as Float or BigDecimal reach the else branch and throw.
            val json = when (value) {
                is String -> JsonPrimitive(value)
                is Int -> JsonPrimitive(value)
                is Long -> JsonPrimitive(value)
                is Double -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                is JSONObject -> JsonObject().apply { copy(value, this) }
                is JSONArray -> JsonArray().apply { copy(value, this) }
                // Both a Kotlin null and the JSONObject.NULL sentinel become JsonNull, so an
                // explicit null member survives as null.
                null, JSONObject.NULL -> JsonNull.INSTANCE
                else -> throw UnsupportedOperationException("JSONではサポートしていない未知の型です")
            }
            dest.add(name, json)
        }
    }

    private fun copy(src: JSONArray, dest: JsonArray) {
        // Walks by index, so element order and positions, including null slots, carry over
        // unchanged.
        for (index in 0 until src.length()) {
            val value = src[index]
            val json = when (value) {
                is String -> JsonPrimitive(value)
                is Int -> JsonPrimitive(value)
                is Long -> JsonPrimitive(value)
                is Double -> JsonPrimitive(value)
                is Boolean -> JsonPrimitive(value)
                is JSONObject -> JsonObject().apply { copy(value, this) }
                is JSONArray -> JsonArray().apply { copy(value, this) }
                null, JSONObject.NULL -> JsonNull.INSTANCE
                else -> throw UnsupportedOperationException("JSONではサポートしていない未知の型です")
            }
            dest.add(json)
        }
    }
}
