/*
 * Reads JSON primitives leniently. getLazyDouble accepts JSON numbers and plain decimal strings,
 * and getLazyBoolean builds on it, trying a JSON boolean, then a number, then a true/false word in
 * any case. Both return null when nothing fits instead of throwing.
 */
package com.renvanix.io.json;

import com.google.gson.JsonPrimitive;
import com.renvanix.model.Bool;

import java.util.regex.Pattern;

class JsonPrimitives {

    // フィールド

    private static final Pattern NUMERIC_PATTERN = Pattern.compile("-?\\d+(\\.\\d+)?");

    private static final Pattern BOOLEAN_PATTERN = Pattern.compile("(true|false)", Pattern.CASE_INSENSITIVE);

    // メソッド

    static Double getLazyDouble(JsonPrimitive primitive) {
        Double result = null;

        if(primitive.isNumber()) {
            return primitive.getAsBigDecimal().doubleValue();
        }
        if(primitive.isString()) {
            String text = primitive.getAsString();
            // Only an optional minus, digits and an optional fraction match: "12.5" gives 12.5,
            // while "1e3", "+3" and ".5" give null.
            if(NUMERIC_PATTERN.matcher(text).matches()) {
                return Double.valueOf(text);
            }
        }

        return result;
    }

    static Boolean getLazyBoolean(JsonPrimitive primitive) {
        Double d;
        String text;

        if(primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        d = getLazyDouble(primitive);
        // Numbers are tried before the word check, so the string "1" goes through Bool.of(double),
        // not Bool.of(String).
        if(d != null) {
            return Bool.of(d.doubleValue()).toBoolean();
        }
        if(primitive.isString()) {
            text = primitive.getAsString();
            // "TRUE" and "False" match, while "yes" or "" fall through to null.
            if(BOOLEAN_PATTERN.matcher(text).matches()) {
                return Bool.of(text).toBoolean();
            }
        }
        return null;
    }

}
