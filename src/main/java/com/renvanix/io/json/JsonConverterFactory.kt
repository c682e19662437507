/*
 * Retrofit converter factory that moves request and response bodies through Gson, with org.json
 * JSONObject as a special case. JSONObject responses are parsed by org.json, and all other
 * response types are parsed by Gson. Requests are taken only when the declared class is JSONObject
 * or carries JsonSerializable. Both deserializers log the raw body text before passing a failure
 * on.
 */
package com.renvanix.io.json

import com.google.gson.Gson
import com.renvanix.android.io.MediaTypes
import com.renvanix.util.Logger

import java.io.IOException
import java.lang.reflect.Type

import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Converter
import retrofit2.Retrofit

class JsonConverterFactory(private val gson: Gson) : Converter.Factory() {
    private val gsonSerializer = GsonSerializer()
    /**
     * Built on first use, since only JSONObject request bodies need it.
     */
    private val jsonObjectSerializer by lazy { JSONObjectSerializer() }

    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        // Never returns null, so any response type not claimed by an earlier factory ends up with
        // Gson.
        return if (type == JSONObject::class.java) {
            JSONObjectDeserializer()
        } else {
            GsonDeserializer(type)
        }
    }

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit): Converter<*, RequestBody>? {
        // Parameterized types such as List<Foo> are not Class objects and fall through to null.
        // Because JsonSerializable is not marked inherited, getAnnotation does not match a
        // subclass of an annotated class.
        if (type is Class<*>) {
            if (type.getAnnotation(JsonSerializable::class.java) != null) {
                return gsonSerializer
            }
            if (type == JSONObject::class.java) {
                return jsonObjectSerializer
            }
        }
        return null
    }

    private inner class GsonDeserializer(private val type: Type) : Converter<ResponseBody, Any> {
        override fun convert(value: ResponseBody): Any {
            val json = value.bytes().toString(Charsets.UTF_8)
            try {
                return gson.fromJson<Any>(json, type)
            } catch (e: Exception) {
                Logger.e("HttpResponse", "%s", json, e)
                throw e
            }
        }
    }

    private inner class JSONObjectDeserializer : Converter<ResponseBody, JSONObject> {
        override fun convert(value: ResponseBody): JSONObject {
            val json = value.string()
            try {
                return JSONObject(json)
            } catch (e: Exception) {
                Logger.e("HttpResponse", "%s", json, e)
                throw IOException(e)
            }
        }
    }

    private inner class GsonSerializer : Converter<Any, RequestBody> {
        override fun convert(value: Any): RequestBody {
            val json = gson.toJson(value)
            return json.toRequestBody(MediaTypes.JSON)
        }
    }

    private inner class JSONObjectSerializer : Converter<JSONObject, RequestBody> {
        override fun convert(value: JSONObject): RequestBody {
            val json = value.toString()
            return json.toRequestBody(MediaTypes.JSON)
        }
    }
}
