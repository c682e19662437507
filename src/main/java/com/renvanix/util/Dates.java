/*
 * Supplies the current time and converts between epoch seconds and ZonedDateTime or LocalDate
 * values. Every current-time method first checks the shared DEBUG_TIME value and, when it is set,
 * derives its result from it rather than from the system clock, so setting it once fixes "now"
 * everywhere. The JST/UTC epoch helpers come in pairs: the from* methods take a zone-shifted
 * second count back to an instant, and the to* methods shift an instant's seconds by a zone
 * offset.
 */
package com.renvanix.util;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Locale;

public class Dates {

    static private final String TAG = "Dates";

    public static final long MIN_EPOCH_SECOND = -31557014167219200L;
    public static final long MAX_EPOCH_SECOND = 31556889864403199L;

    public static final ZoneId JST = ZoneId.of("Asia/Tokyo");
    public static final ZoneId UTC = ZoneId.of("UTC");
    /**
     * Set in the static block to the Asia/Tokyo offset in force at Instant.EPOCH, so later rule
     * changes do not affect it.
     */
    public static final ZoneOffset JST_OFFSET;

    public static final DateTimeFormatter LOG_FILE_NAME_DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss", Locale.US);
    public static final DateTimeFormatter LOG_FILE_NAME_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    public static final DateTimeFormatter EXIF_DATE_TIME = DateTimeFormatter.ofPattern("yyyy:MM:dd HH:mm:ss", Locale.US);

    /**
     * 指定することで自由に時間を変更可能にする
     */
    public static long DEBUG_TIME = -1L;

    static {
        JST_OFFSET = JST.getRules().getOffset(Instant.EPOCH);
    }

    /**
     * Any value of zero or below clears the override back to -1, the value every time method
     * treats as "use the real clock".
     */
    public static void setDebugTime(final long debugTime) {
        if (debugTime <= 0) {
            DEBUG_TIME = -1L;
        } else {
            DEBUG_TIME = debugTime;
        }
    }

    public static long currentTimeMillis() {
        if (DEBUG_TIME != -1L) {
            return DEBUG_TIME;
        }
        return Instant.now().toEpochMilli();
    }

    public static long currentUnixTime() {
        return (currentTimeMillis() / 1000L);
    }

    /**
     * With the override set, there is no sub-millisecond part, so the result is the override times
     * 1000.
     */
    public static long currentTimeMicros() {
        if (DEBUG_TIME != -1L) {
            return currentTimeMillis() * 1000L;
        }
        final Instant now = Instant.now();
        return now.getEpochSecond() * 1000000L + now.getNano() / 1000;
    }

    /**
     * The override is cut to whole seconds before conversion, so a debug value of 1999 ms gives
     * the same result as 1000 ms.
     */
    public static ZonedDateTime now() {
        if (DEBUG_TIME != -1L) {
            return fromUtcEpoch(DEBUG_TIME / 1000L);
        }
        return ZonedDateTime.now();
    }

    public static ZonedDateTime now(final ZoneId zoneId) {
        if (DEBUG_TIME != -1L) {
            return fromUtcEpoch(DEBUG_TIME / 1000L, zoneId);
        }
        return ZonedDateTime.now(zoneId);
    }

    public static LocalDate today() {
        if (DEBUG_TIME != -1L) {
            return LocalDate.from(fromUtcEpoch(DEBUG_TIME / 1000L));
        }
        return LocalDate.now();
    }

    public static LocalDate today(final ZoneId zoneId) {
        if (DEBUG_TIME != -1L) {
            return LocalDate.from(fromUtcEpoch(DEBUG_TIME / 1000L, zoneId));
        }
        return LocalDate.now(zoneId);
    }

    public static ZonedDateTime fromJstEpoch(final long unixTime) {
        return fromJstEpoch(unixTime, ZoneId.systemDefault());
    }

    /**
     * Reads unixTime as seconds counted on the JST wall clock and subtracts the JST offset at the
     * epoch to get the real instant; a value equal to that offset's total seconds maps to
     * Instant.EPOCH.
     */
    public static ZonedDateTime fromJstEpoch(final long unixTime, final ZoneId zoneId) {
        return ZonedDateTime.ofInstant(Instant.ofEpochSecond(unixTime - JST.getRules().getOffset(Instant.EPOCH).getTotalSeconds()), zoneId);
    }

    public static ZonedDateTime fromUtcEpoch(final long unixTime) {
        return fromUtcEpoch(unixTime, ZoneId.systemDefault());
    }

    public static ZonedDateTime fromUtcEpoch(final long unixTime, final ZoneId zoneId) {
        return ZonedDateTime.ofInstant(Instant.ofEpochSecond(unixTime), zoneId);
    }

    @Deprecated
    public static ZonedDateTime fromEpoch(long epoch, ZoneId zone) {
        return ZonedDateTime.ofInstant(Instant.ofEpochSecond(epoch - zone.getRules().getOffset(Instant.EPOCH).getTotalSeconds()), zone);
    }

    public static long toJstEpoch(final ZonedDateTime at) {
        return toEpoch(at, JST);
    }

    public static long toUtcEpoch(final ZonedDateTime at) {
        return toEpoch(at, UTC);
    }

    /**
     * Adds the target zone's offset at that instant to the true epoch seconds, giving a wall-clock
     * second count. fromJstEpoch undoes toJstEpoch only while the offset matches the one at the
     * epoch.
     */
    public static long toEpoch(final ZonedDateTime at, final ZoneId zoneId) {
        final ZonedDateTime inZone = at.withZoneSameInstant(zoneId);
        return inZone.toEpochSecond() + inZone.getOffset().getTotalSeconds();
    }

    public static long toUtcEpoch(final LocalDate at) {
        return toEpoch(at, UTC);
    }

    /**
     * The date is taken as midnight in the system default zone, not in zoneId, and only then
     * shifted by zoneId's offset.
     */
    public static long toEpoch(final LocalDate at, final ZoneId zoneId) {
        return toEpoch(ZonedDateTime.of(at, LocalTime.MIN, ZoneId.systemDefault()), zoneId);}

    public static ZonedDateTime inJst(final ZonedDateTime dateTime) {
        return dateTime.withZoneSameInstant(JST);
    }

    public static ZonedDateTime inUtc(final ZonedDateTime dateTime) {
        return dateTime.withZoneSameInstant(UTC);
    }

    public static ZonedDateTime inHere(final ZonedDateTime dateTime) {
        return dateTime.withZoneSameInstant(ZoneId.systemDefault());
    }

    /**
     * Returns null on an empty date or format and on a parse failure; the failure is logged under
     * TAG.
     */
    public static LocalDate parse(String dateStr, String format) {
        if (Strings.isEmpty(dateStr) || Strings.isEmpty(format)) return null;
        try {
            return LocalDate.parse(dateStr, DateTimeFormatter.ofPattern(format));
        } catch (DateTimeParseException e) {
            Logger.e(TAG, e);
            return null;
        }
    }

    public static ZonedDateTime dayStartOf(final ZonedDateTime time) {
        return ZonedDateTime.of(time.toLocalDate(), LocalTime.MIN, time.getZone());
    }

    /**
     * LocalTime.MAX puts the result at the last nanosecond of the day, 23:59:59.999999999.
     */
    public static ZonedDateTime dayEndOf(final ZonedDateTime time) {
        return ZonedDateTime.of(time.toLocalDate(), LocalTime.MAX, time.getZone());
    }
}
