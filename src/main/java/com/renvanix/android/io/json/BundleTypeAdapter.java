/*
 * Converts a Bundle to and from a single JSON string for Gson. serialize Base64-encodes the bytes
 * from Bundles.serialize with no padding and no line wraps, and deserialize decodes with the same
 * flags, rebuilds the Bundle and attaches the application's class loader.
 */
package com.renvanix.android.io.json;

import android.app.Application;
import android.os.Bundle;
import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renvanix.android.util.Bundles;

import java.lang.reflect.Type;

/**
 * {@link Bundle} クラス用の {@link com.google.gson.TypeAdapter}
 *
 */
public class BundleTypeAdapter implements JsonSerializer<Bundle>, JsonDeserializer<Bundle> {

    /**
     * Taken once from the Application so that every Bundle this adapter restores can load the
     * app's own classes.
     */
    private ClassLoader mAppClassLoader;

    public BundleTypeAdapter(Application application) {
        mAppClassLoader = application.getClassLoader();
    }

    @Override
    public JsonElement serialize(Bundle src, Type typeOfSrc, JsonSerializationContext context) {
        if (src == null) {
            return JsonNull.INSTANCE;
        }
        return new JsonPrimitive(
            Base64.encodeToString(Bundles.serialize(src), Base64.NO_PADDING | Base64.NO_WRAP));
    }

    @Override
    public Bundle deserialize(JsonElement json, Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
        // Any element that is not a JSON string, including a JSON null, yields null instead of
        // throwing.
        if (!json.isJsonPrimitive()) {
            return null;
        }
        if (!json.getAsJsonPrimitive().isString()) {
            return null;
        }
        Bundle bundle = Bundles.deserialize(Base64.decode(json.getAsString(), Base64.NO_PADDING | Base64.NO_WRAP));
        // Set before returning so that values of app-defined classes can be resolved when the
        // Bundle's contents are later read.
        bundle.setClassLoader(mAppClassLoader);
        return bundle;
    }
}
