/*
 * Null-tolerant readers that pull a typed value out of a Gson JsonElement, returning null instead
 * of throwing when the element is missing, JSON null, or of the wrong kind. Each type has a
 * one-argument form that inspects the element itself and a keyed form that first requires a JSON
 * object, looks up the key and hands the result to the one-argument form. The extension functions
 * at the end forward to these so they can be chained on an element that may be null.
 */
package com.renvanix.util

import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.math.BigDecimal

object Gsons {
  @JvmStatic
  fun optString(json: JsonElement?): String? {
    // A JsonNull, object or array is not a primitive, so each of these falls to null.
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          // Only a JSON string is returned: a number such as 5 or a boolean gives null rather than
          // being turned into text.
          primitive.isString -> primitive.asString
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optString(json: JsonElement?, key: String): String? {
    return when {
      // A missing key makes the lookup return null, which the one-argument form maps to null, so
      // absent and mistyped fields look the same to the caller.
      json != null && json.isJsonObject -> optString(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optInt(json: JsonElement?): Int? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          // A quoted number such as "12" is a string primitive and gives null; a real number is
          // converted with no range or fraction check in this code.
          primitive.isNumber -> primitive.asInt
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optInt(json: JsonElement?, key: String): Int? {
    return when {
      json != null && json.isJsonObject -> optInt(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optLong(json: JsonElement?): Long? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          primitive.isNumber -> primitive.asLong
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optLong(json: JsonElement?, key: String): Long? {
    return when {
      json != null && json.isJsonObject -> optLong(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optDouble(json: JsonElement?): Double? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          primitive.isNumber -> primitive.asDouble
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optDouble(json: JsonElement?, key: String): Double? {
    return when {
      json != null && json.isJsonObject -> optDouble(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optFloat(json: JsonElement?): Float? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          // The same isNumber test guards every numeric reader, so they differ only in the
          // conversion applied to the number.
          primitive.isNumber -> primitive.asFloat
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optFloat(json: JsonElement?, key: String): Float? {
    return when {
      json != null && json.isJsonObject -> optFloat(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optShort(json: JsonElement?): Short? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          primitive.isNumber -> primitive.asShort
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optShort(json: JsonElement?, key: String): Short? {
    return when {
      json != null && json.isJsonObject -> optShort(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optByte(json: JsonElement?): Byte? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          primitive.isNumber -> primitive.asByte
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optByte(json: JsonElement?, key: String): Byte? {
    return when {
      json != null && json.isJsonObject -> optByte(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optBigDecimal(json: JsonElement?): BigDecimal? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          // asBigDecimal keeps the number's decimal digits, so this reader avoids a pass through
          // binary floating point.
          primitive.isNumber -> primitive.asBigDecimal
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optBigDecimal(json: JsonElement?, key: String): BigDecimal? {
    return when {
      json != null && json.isJsonObject -> optBigDecimal(json.asJsonObject[key])
      else -> null
    }
  }

  @JvmStatic
  fun optBoolean(json: JsonElement?): Boolean? {
    return when {
      json != null && json.isJsonPrimitive -> {
        val primitive = json.asJsonPrimitive
        when {
          // Only a real JSON true or false counts; the string "true" or the number 1 gives null.
          primitive.isBoolean -> primitive.asBoolean
          else -> null
        }
      }
      else -> null
    }
  }

  @JvmStatic
  fun optBoolean(json: JsonElement?, key: String): Boolean? {
    return when {
      json != null && json.isJsonObject -> optBoolean(json.asJsonObject[key])
      else -> null
    }
  }
}

/**
 * The receiver is nullable, so a chain such as root.optString("a") works even when root came from
 * a lookup that found nothing.
 */
inline fun JsonElement?.optString(key: String) = Gsons.optString(this, key)

inline fun JsonElement?.optString() = Gsons.optString(this)

inline fun JsonElement?.optInt(key: String) = Gsons.optInt(this, key)

inline fun JsonElement?.optInt() = Gsons.optInt(this)

inline fun JsonElement?.optLong(key: String) = Gsons.optLong(this, key)

inline fun JsonElement?.optLong() = Gsons.optLong(this)

inline fun JsonElement?.optDouble(key: String) = Gsons.optDouble(this, key)

inline fun JsonElement?.optDouble() = Gsons.optDouble(this)

inline fun JsonElement?.optFloat(key: String) = Gsons.optFloat(this, key)

inline fun JsonElement?.optFloat() = Gsons.optFloat(this)

inline fun JsonElement?.optShort(key: String) = Gsons.optShort(this, key)

inline fun JsonElement?.optShort() = Gsons.optShort(this)

inline fun JsonElement?.optByte(key: String) = Gsons.optByte(this, key)

inline fun JsonElement?.optByte() = Gsons.optByte(this)

inline fun JsonElement?.optBigDecimal(key: String) = Gsons.optBigDecimal(this, key)

inline fun JsonElement?.optBigDecimal() = Gsons.optBigDecimal(this)

inline fun JsonElement?.optBoolean(key: String) = Gsons.optBoolean(this, key)

inline fun JsonElement?.optBoolean() = Gsons.optBoolean(this)
