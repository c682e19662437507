/*
 * Gson deserializer that turns JSON numbers and numeric strings into Double through the lenient
 * read in JsonPrimitives.
 */
package com.renvanix.io.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LazyDoubleTypeAdapter implements JsonDeserializer<Double> {

    @Override
    public Double deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Double result;
        result = json.isJsonPrimitive() ? JsonPrimitives.getLazyDouble(json.getAsJsonPrimitive()) : null;
        // When nothing could be read, a primitive double target gets 0.0 because it cannot hold
        // null, and a Double target keeps null. Example: "abc" gives 0.0 for double and null for
        // Double.
        if(result == null) {
            result = (typeOfT == double.class) ? 0.0 : result;
        }
        return result;
    }

}
