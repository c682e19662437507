/*
 * Lets Retrofit return org.json JSONObject results. The factory offers its converter only when a
 * call's declared response type is exactly JSONObject, and the converter reads the whole body as
 * text and parses it.
 */
package com.renvanix.io;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JSONObjectConverterFactory extends Converter.Factory {

    private static class JSONObjectConverter implements Converter<ResponseBody, JSONObject> {
        @Override
        public JSONObject convert(ResponseBody value) throws IOException {
            try {
                return new JSONObject(value.string());
            } catch (JSONException e) {
                // Parse failures are rethrown as IOException, so Retrofit reports them as ordinary
                // I/O failures.
                throw new IOException(e);
            }
        }

    }

    private final JSONObjectConverter converter;

    public JSONObjectConverterFactory() {
        this.converter = new JSONObjectConverter();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != JSONObject.class) {
            return null;
        } else {
            return converter;
        }
    }
}
