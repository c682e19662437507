/*
 * Converts the JSON object in a send_info push field into a flat map of its primitive values, for
 * use as analytic parameters.
 */
package com.renvanix.touch.service.push

import org.json.JSONObject

object SendInfos {

    /**
     * A null input or malformed JSON gives null. Empty keys, nested objects, arrays and JSON null
     * values are skipped, so {"a":1,"b":{"c":2},"":"x"} gives {a=1}.
     */
    fun parse(sendInfo: String?): Map<String, Any>? {
        if (sendInfo == null) {
            return null
        } else {
            val map = mutableMapOf<String, Any>()
            val json = try {
                JSONObject(sendInfo)
            } catch (e: Exception) {
                return null
            }

            json.keys().forEach { key ->
                if (key.isEmpty()) {
                    return@forEach
                }

                when (val value = json.get(key)) {
                    is String -> map[key] = value
                    is Int -> map[key] = value
                    is Long -> map[key] = value
                    is Double -> map[key] = value
                    is Float -> map[key] = value
                    is Boolean -> map[key] = value
                }
            }
            return map
        }
    }
}
