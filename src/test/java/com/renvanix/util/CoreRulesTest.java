package com.renvanix.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.UUID;

import org.junit.Test;

/**
 * 文字列・日時・UUIDv7 の規則
 */
public class CoreRulesTest {

    @Test
    public void caseConversionFollowsDocumentedSegments() {
        assertEquals("v_2_api", Strings.camelToSnake("v2Api", false));
        assertEquals("urltext", Strings.camelToSnake("URLText", false));
        assertEquals("SOME_TEXT", Strings.camelToSnake("someText", true));
        assertEquals("SomeText", Strings.snakeToCamel("_some_text"));
    }

    @Test
    public void numberParsingAcceptsOnlyPlainDecimals() {
        assertEquals(12, Strings.toInt("12", -1));
        assertEquals(-3, Strings.toInt("-3", -1));
        assertEquals(-1, Strings.toInt("1.5", -1));
        assertEquals(-1, Strings.toInt("+1", -1));
        assertEquals(-1, Strings.toInt(null, -1));
        assertEquals(0.0, Strings.toDouble("1e3", 0.0), 0.0);
        assertEquals(2.5, Strings.toDouble("2.5", 0.0), 0.0);
    }

    @Test
    public void emailMaskKeepsFirstAndLastCharacter() {
        assertEquals("a***e@example.com", Strings.maskEmail("alice@example.com"));
        assertEquals("**@x.jp", Strings.maskEmail("ab@x.jp"));
        assertEquals("no-at-mark", Strings.maskEmail("no-at-mark"));
        assertNull(Strings.maskEmail(null));
    }

    @Test
    public void epochConversionsRoundTripAndUseWallClockSeconds() {
        final ZonedDateTime origin = ZonedDateTime.of(1970, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC);
        assertEquals(32400L, Dates.toJstEpoch(origin));
        assertEquals(0L, Dates.toUtcEpoch(origin));
        assertEquals(origin.toInstant(), Dates.fromJstEpoch(32400L).toInstant());

        final ZonedDateTime time = ZonedDateTime.of(2024, 3, 10, 12, 34, 56, 0, Dates.JST);
        assertEquals(Dates.toUtcEpoch(time), DatesKt.unixEpochOfTime(time));
        assertEquals(time.toInstant(), Dates.fromUtcEpoch(Dates.toUtcEpoch(time)).toInstant());
    }

    @Test
    public void uuidV7CarriesTimeVersionVariantAndMaskedSequence() {
        final long time = 1_700_000_000_123L;
        final UUID uuid = UUIDv7.randomUUID(time, 0x1abc);
        assertEquals(7, uuid.version());
        assertEquals(2, uuid.variant());
        assertEquals(time, uuid.getMostSignificantBits() >>> 16);
        // 12 bit より上のシーケンスは捨てられる
        assertEquals(0xabc, uuid.getMostSignificantBits() & 0xfff);
        assertEquals("00000000-0000-7000-8000-000000000000", UUIDv7.ZERO.toString());
    }

    @Test
    public void comparablesResolveTiesAsDocumented() {
        final String a = new String("x");
        final String b = new String("x");
        assertSame(a, Comparables.max(a, b));
        assertSame(b, Comparables.min(a, b));
        assertEquals(3, (int) Comparables.max(3, 2));
    }

    @Test
    public void writingShorterBytesLeavesOnlyTheNewContent() throws IOException {
        final File file = File.createTempFile("core-rules", ".dat");
        file.deleteOnExit();
        assertTrue(Files.writeBytes(file, "ten messages".getBytes(StandardCharsets.UTF_8)));
        assertTrue(Files.writeBytes(file, "one".getBytes(StandardCharsets.UTF_8)));
        assertArrayEquals("one".getBytes(StandardCharsets.UTF_8), java.nio.file.Files.readAllBytes(file.toPath()));
    }
}
