/*
 * Parses a JSON object into a string-keyed map whose values Gson builds as the reified type T.
 */
package com.renvanix.android.ex

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String?): Map<String, T>? =
  fromJson(json, object : TypeToken<Map<String, T>>(){}.type)
