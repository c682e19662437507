/*
 * Gson deserializer that gives Long from JSON numbers or numeric strings, reading them as a double
 * first.
 */
package com.renvanix.io.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LazyLongTypeAdapter implements JsonDeserializer<Long> {

    @Override
    public Long deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Long result;
        Double d;
        d = json.isJsonPrimitive() ? JsonPrimitives.getLazyDouble(json.getAsJsonPrimitive()) : null;
        if(d == null) {
            // Unreadable input gives 0 for a primitive long target and null for Long.
            result = (typeOfT == long.class) ? 0L : null;
        }
        else {
            // Passing through a double loses precision above 2^53, so "9007199254740993" becomes
            // 9007199254740992; fractions are truncated toward zero.
            result = d.longValue();
        }
        return result;
    }

}
