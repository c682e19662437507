/*
 * Gson adapter for ZonedDateTime. Deserializing accepts either a number or numeric string, treated
 * as a UTC epoch value by Dates and placed in the zone Dates.inHere gives, or a date-time string
 * with dashes or slashes and a T or space, which is normalized and parsed as ISO text. Anything
 * unreadable yields null instead of an exception. Serializing writes ISO_ZONED_DATE_TIME text.
 */
package com.renvanix.io.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.renvanix.util.Dates;

import java.lang.reflect.Type;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Pattern;

public class ZonedDateTimeAdapter implements JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    // フィールド

    private static final Pattern DATETIME_ZONE_PATTERN = Pattern.compile("\\d{4}[/\\-]\\d{2}[/\\-]\\d{2}[T ]\\d{2}:\\d{2}:\\d{2}(Z|[+\\-]\\d{2}:\\d{2})?.+");

    /**
     * Matches the date and seconds with an optional offset and nothing after.
     * DATETIME_ZONE_PATTERN above needs at least one more character, such as fractional seconds or
     * a bracketed zone ID. Text ending right after the seconds matches here, but its parse then
     * fails for lack of an offset.
     */
    private static final Pattern DATETIME_OFFSET_PATTERN = Pattern.compile("\\d{4}[/\\-]\\d{2}[/\\-]\\d{2}[T ]\\d{2}:\\d{2}:\\d{2}(Z|[+\\-]\\d{2}:\\d{2})?");

    // メソッド

    @Override
    public ZonedDateTime deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
        ZonedDateTime result;
        JsonPrimitive primitive;
        String text;
        Double d;
        if(!json.isJsonPrimitive()) {
            // Objects and arrays cannot be read as a date and time, so they give null.
            return null;
        }
        primitive = json.getAsJsonPrimitive();
        // Numeric strings land here too, so "1234" is read as an epoch value, not as date text.
        d = JsonPrimitives.getLazyDouble(primitive);
        if(d == null) {
            result = null;
            if(primitive.isString()) {
                text = primitive.getAsString();
                // Only the first 19 characters, the date and time, are normalized. A "yyyy/MM/dd
                // HH:mm:ss" prefix becomes "yyyy-MM-ddTHH:mm:ss", while any slash or space in a
                // trailing zone ID is left alone.
                if(text.length() >= 19) {
                    text = text.substring(0, 19).replace('/', '-').replace(' ', 'T') + text.substring(19);
                }
                try {
                    // The zone pattern is tried first because its trailing part covers fractional
                    // seconds and bracketed zone IDs that the offset pattern cannot match. Text
                    // that matches neither pattern stays null without any parse.
                    if(DATETIME_ZONE_PATTERN.matcher(text).matches()) {
                        result = ZonedDateTime.from(DateTimeFormatter.ISO_ZONED_DATE_TIME.parse(text));
                    }
                    else if(DATETIME_OFFSET_PATTERN.matcher(text).matches()) {
                        result = ZonedDateTime.from(DateTimeFormatter.ISO_OFFSET_DATE_TIME.parse(text));
                    }
                }
                catch(DateTimeParseException e) {
                    // Text without an offset, or otherwise unreadable, gives null.
                    result = null;
                }
            }
        }
        else {
            long utcEpoch;
            // Any fraction is truncated toward zero before the range check.
            utcEpoch = d.longValue();
            // Values outside this range give null instead of being passed to Dates.
            if((utcEpoch >= -31557014167219200L) && (31556889864403199L >= utcEpoch)) {
                result = Dates.inHere(Dates.fromUtcEpoch(utcEpoch));
            }
            else {
                result = null;
            }
        }
        return result;
    }

    @Override
    public JsonElement serialize(final ZonedDateTime src, final Type typeOfSrc, final JsonSerializationContext context) {
        JsonElement result;
        // A null value is serialized as null.
        result = (src == null) ? null : new JsonPrimitive(DateTimeFormatter.ISO_ZONED_DATE_TIME.format(src));
        return result;
    }

}
