/*
 * Gson deserializer that gives Float from JSON numbers or numeric strings, reading a double first
 * and then narrowing it.
 */
package com.renvanix.io.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LazyFloatTypeAdapter implements JsonDeserializer<Float> {

    @Override
    public Float deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Float result;
        Double d;
        d = json.isJsonPrimitive() ? JsonPrimitives.getLazyDouble(json.getAsJsonPrimitive()) : null;
        if(d == null) {
            // Unreadable input gives 0 for a primitive float target, which cannot hold null, and
            // null for Float.
            result = (typeOfT == float.class) ? 0F : null;
        }
        else {
            // Narrowing rounds to float precision, and values beyond the float range become
            // infinity.
            result = d.floatValue();
        }
        return result;
    }

}
