/*
 * Gson deserializer that gives Integer from JSON numbers or numeric strings, reading them as a
 * double first.
 */
package com.renvanix.io.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LazyIntegerTypeAdapter implements JsonDeserializer<Integer> {

    @Override
    public Integer deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Integer result;
        Double d;
        d = json.isJsonPrimitive() ? JsonPrimitives.getLazyDouble(json.getAsJsonPrimitive()) : null;
        if(d == null) {
            // Unreadable input gives 0 for a primitive int target, which cannot hold null, and
            // null for Integer.
            result = (typeOfT == int.class) ? 0 : null;
        }
        else {
            // The double-to-int conversion truncates toward zero and clamps to the int range:
            // "2.9" gives 2, "-2.9" gives -2, and "3000000000" gives 2147483647.
            result = d.intValue();
        }
        return result;
    }

}
