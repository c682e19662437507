/*
 * Models one push notification as a read-only value that only the nested Builder creates. Callers
 * chain the with* setters, may check isValid, then call build. build throws
 * IllegalArgumentException when the body or type is null, checking the body first, while isValid
 * also rejects an empty body.
 */
package com.renvanix.touch.model.push

import android.net.Uri
import android.os.Bundle
import com.google.gson.annotations.Expose
import com.renvanix.model.pattern.Validatable
import com.renvanix.util.Strings

/**
 * Private, so Builder.build is the only way to create an instance. analyticParams and isSample
 * carry Expose with both directions off, so a Gson set up to honour Expose leaves them out.
 */
class WniPushMessage private constructor(
        val title: String?,
        val body: String,
        val type: WniPushType,
        val uri: Uri?,
        @Expose(deserialize = false, serialize = false) val analyticParams: Bundle,
        val sent: Long,
        val overrideKey: String?,
        @get:JvmName("isCritical") val isCritical: Boolean,
        val image: Uri?,
        val icon: Uri?,
        @get:JvmName("isSample")
        @Expose(deserialize = false, serialize = false)
        val isSample: Boolean
) {

    class Builder : Validatable {

        private var title: String? = null
        private var body: String? = null
        private var type: WniPushType? = null
        private var uri: Uri? = null
        private val analyticParams: Bundle
        /**
         * sent stays 0 when withSent is never called.
         */
        private var sent: Long = 0
        private var overrideKey: String? = null
        private var isCritical: Boolean = false
        private var image: Uri? = null
        private var icon: Uri? = null
        private var isSample: Boolean = false

        /**
         * Each builder creates one Bundle here, which withAnalyticParams clears and refills rather
         * than replaces.
         */
        init {
            this.analyticParams = Bundle()
        }
        fun withTitle(value: String?): Builder {
            this.title = value
            return this
        }
        fun withBody(value: String?): Builder {
            this.body = value
            return this
        }
        fun withType(value: WniPushType?): Builder {

            this.type = value
            return this
        }
        /**
         * Null and empty strings both leave uri null; any other text goes through Uri.parse.
         */
        fun withUri(value: String?): Builder {
            if (value.isNullOrEmpty()) {
                this.uri = null
            } else {
                this.uri = Uri.parse(value)
            }
            return this
        }
        /**
         * Replaces all previous analytics entries. Entries whose key Strings.isEmpty rejects are
         * skipped, and values of any type other than String, Int, Long, Double, Float or Boolean
         * are dropped. For example, {"id": 5, "ts": 9L, "tags": listOf("a")} yields id as an int
         * and ts as a long, with tags absent.
         */
        fun withAnalyticParams(values: Map<String, Any>?): Builder {
            this.analyticParams.clear()

            if (values != null) {

                for ((key, value1) in values) {

                    if (!Strings.isEmpty(key) && value1 != null) {

                        if (value1 is String) {

                            this.analyticParams.putString(key, value1 as String?)

                        } else if (value1 is Int) {

                            this.analyticParams.putInt(key, value1 as Int)

                        } else if (value1 is Long) {

                            this.analyticParams.putLong(key, value1 as Long)

                        } else if (value1 is Double) {

                            this.analyticParams.putDouble(key, value1 as Double)

                        } else if (value1 is Float) {

                            this.analyticParams.putFloat(key, value1 as Float)

                        } else if (value1 is Boolean) {

                            this.analyticParams.putBoolean(key, value1 as Boolean)
                        }
                    }
                }
            }
            return this
        }
        fun withSent(value: Long): Builder {
            this.sent = value
            return this
        }
        fun withOverrideKey(value: String?): Builder {
            this.overrideKey = value
            return this
        }
        fun withCritical(value: Boolean): Builder {
            this.isCritical = value
            return this
        }
        fun withImage(value: Uri?): Builder {
            this.image = value
            return this
        }
        fun withIcon(value: Uri?): Builder {
            this.icon = value
            return this
        }
        fun withSample(value: Boolean): Builder {
            this.isSample = value
            return this
        }
        /**
         * Stricter than build: an empty body passes build but fails here.
         */
        override fun isValid(): Boolean {
            return !this.body.isNullOrEmpty() && null != this.type
        }

        /**
         * The message receives this builder's own Bundle, so a later withAnalyticParams on the
         * same builder also changes the analytics of messages already built.
         */
        fun build(): WniPushMessage {
            return this.body?.let { body ->
                type?.let { type ->
                    WniPushMessage(
                        title,
                        body,
                        type,
                        uri,
                        analyticParams,
                        sent,
                        overrideKey,
                        isCritical,
                        image,
                        icon,
                        isSample
                    )
                }?: throw IllegalArgumentException("プッシュ通知の種別が不明です")
            }?: throw IllegalArgumentException("本文が未指定です")
        }
    }
}
