package com.renvanix.io.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class LazyBooleanTypeAdapter implements JsonDeserializer<Boolean> {

    @Override
    public Boolean deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        Boolean result;
        result = JsonPrimitives.getLazyBoolean(json.getAsJsonPrimitive());
        // A primitive boolean target gets false when the value is unreadable. A Boolean target
        // gets null.
        if(result == null && typeOfT == boolean.class) {
            result = false;
        }
        return result;
    }

}
