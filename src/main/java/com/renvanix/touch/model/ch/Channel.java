/*
 * Defines a navigable channel that can be parcelled, plus two shared helpers: an icon-tinting
 * routine and a Gson adapter that picks the concrete channel class from the JSON shape. The
 * adapter writes an AppCh as its bare id and reads any primitive back as an AppCh. Object forms
 * are told apart by their keys, which lets MergedChannel and WebCh nest inside each other's JSON.
 */
package com.renvanix.touch.model.ch;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.model.IconType;

import java.lang.reflect.Type;

public interface Channel extends Parcelable {
    public String getId();
    public String getTitle(Context context);
    public Drawable getImage(LifecycleContext context, IconType type);
    public Uri getUrl();
    public boolean isWebContent();
    public boolean matches(Uri url);
    public FragmentBase createFragment(Context context, Uri url);

    /**
     * Only the two mono types are tinted. Any other type returns the icon unchanged.
     */
    static Drawable applyIconType(final Drawable icon, final IconType type) {
        switch (type) {
            case MONO_WHITE: {
                // mutate() is called before tinting so the tint does not spread to other drawables
                // that share this one's constant state.
                final Drawable mutate = icon.mutate();
                mutate.setTint(Color.WHITE);
                return mutate;
            }
            case MONO_GRAY: {
                final Drawable mutate = icon.mutate();
                mutate.setTint(Color.GRAY);
                return mutate;
            }
            default: {
                return icon;
            }
        }
    }

    static class Adapter implements JsonSerializer<Channel>, JsonDeserializer<Channel> {
        @Override
        public Channel deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) throws JsonParseException {
            if (json.isJsonPrimitive()) {
                return context.deserialize(json, AppCh.class);
            }
            if (json.isJsonObject()) {
                final JsonObject object = json.getAsJsonObject();
                // The type key is checked before url, so an object carrying both keys is read as a
                // MergedChannel. WebCh JSON is recognized by url alone.
                if (object.has("type")) {
                    return context.deserialize(json, MergedChannel.class);
                }
                if (object.has("url")) {
                    return context.deserialize(json, WebCh.class);
                }
            }
            // Arrays, and objects that have neither a type nor a url key, end here with an
            // exception.
            throw new IllegalStateException();
        }

        @Override
        public JsonElement serialize(final Channel src, final Type type, final JsonSerializationContext context) {
            // Only an AppCh collapses to its id. Every other channel goes through the context,
            // serialized as its runtime class.
            if (src instanceof AppCh) {
                return new JsonPrimitive(src.getId());
            } else {
                return context.serialize(src);
            }
        }
    }
}
