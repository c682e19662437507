package com.renvanix.io.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.renvanix.android.io.json.LocationTypeAdapter;
import com.renvanix.android.io.json.UriTypeAdapter;

import java.time.ZonedDateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * アプリの Gson に登録する TypeAdapter の読み書きの規則
 */
@RunWith(RobolectricTestRunner.class)
public class JsonAdaptersTest {
    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Location.class, new LocationTypeAdapter())
            .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeAdapter())
            .registerTypeAdapter(Uri.class, new UriTypeAdapter())
            .registerTypeAdapter(Integer.class, new LazyIntegerTypeAdapter())
            .registerTypeAdapter(int.class, new LazyIntegerTypeAdapter())
            .create();

    static class Numbers {
        int count;
        Integer boxed;
    }

    static class Page {
        Uri url;
        ZonedDateTime time;
        Location location;
    }

    @Test
    public void lenientIntegersTruncateAndFallBack() {
        Numbers n = gson.fromJson("{\"count\":\"12.9\",\"boxed\":\"-12.9\"}", Numbers.class);
        assertEquals(12, n.count);
        assertEquals(Integer.valueOf(-12), n.boxed);

        n = gson.fromJson("{\"count\":\"abc\",\"boxed\":\"1e3\"}", Numbers.class);
        assertEquals(0, n.count);
        assertNull(n.boxed);
    }

    @Test
    public void zonedDateTimeReadsOffsetTextEpochAndRoundTrips() {
        Page page = gson.fromJson("{\"time\":\"2020-01-01T09:00:00+09:00\"}", Page.class);
        assertEquals(1577836800L, page.time.toEpochSecond());

        page = gson.fromJson("{\"time\":1577836800}", Page.class);
        assertEquals(1577836800L, page.time.toEpochSecond());

        final Page back = gson.fromJson(gson.toJson(page), Page.class);
        assertEquals(page.time.toInstant(), back.time.toInstant());
    }

    @Test
    public void zonedDateTimeReadsSlashedTextAndSkipsObjects() {
        Page page = gson.fromJson("{\"time\":\"2020/01/01 09:00:00+09:00\"}", Page.class);
        assertEquals(1577836800L, page.time.toEpochSecond());

        assertNull(gson.fromJson("{\"time\":{\"epoch\":1577836800}}", Page.class).time);
    }

    @Test
    public void uriIsWrittenAsTextAndEmptyTextReadsAsNull() {
        final Page page = new Page();
        page.url = Uri.parse("https://app.example/path?q=1");
        final String json = gson.toJson(page);
        assertEquals("https://app.example/path?q=1", gson.fromJson(json, Page.class).url.toString());

        assertNull(gson.fromJson("{\"url\":\"\"}", Page.class).url);
        assertNull(gson.fromJson("{\"url\":12}", Page.class).url);
    }

    @Test
    public void locationKeysMatchLooselyAndBothCoordinatesAreRequired() {
        Page page = gson.fromJson("{\"location\":{\"latitude\":35.5,\"Lon\":139.25,\"time\":1000}}", Page.class);
        assertEquals(35.5, page.location.getLatitude(), 0.0);
        assertEquals(139.25, page.location.getLongitude(), 0.0);
        assertEquals(1000L, page.location.getTime());

        page = gson.fromJson("{\"location\":{\"lat\":35.5}}", Page.class);
        assertNull(page.location);
    }
}
