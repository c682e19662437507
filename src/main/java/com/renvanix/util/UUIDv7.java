/*
 * Builds version-7 UUIDs from a millisecond timestamp, a 12-bit sequence and 62 random bits drawn
 * from a shared SecureRandom. The convenience overloads fill in the current time from Dates or a
 * random sequence, and all of them end in the two-argument form.
 */
package com.renvanix.util;

import androidx.annotation.NonNull;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * UUID v7 は、時刻ベースのエントロピーを含む UUID です。
 */
public final class UUIDv7 {
    private static final Random GENERATOR = new SecureRandom();
    /**
     * This value is not all-zero: the version and variant bits are still set, giving msb 0x7000
     * and an lsb with only the top bit set.
     */
    public static final UUID ZERO = create(0, 0, 0);

    @NonNull
    public static UUID randomUUID() {
        return randomUUID(Dates.currentTimeMillis());
    }

    /**
     * 指定された時刻に基づいた UUIDv7 を作成します。
     * @param timeMillis UNIX 時刻 (ミリ秒)
     */
    @NonNull
    public static UUID randomUUID(final long timeMillis) {
        return randomUUID(timeMillis, GENERATOR.nextInt(1 << 12));
    }

    /**
     * 指定されたシーケンス番号に基づいた UUIDv7 を作成します。
     */
    @NonNull
    public static UUID randomUUID(final int sequence) {
        // Only an int argument selects this overload; a long argument goes to the time overload
        // instead.
        return randomUUID(Dates.currentTimeMillis(), sequence);
    }

    /**
     * 時刻とシーケンス番号に基づいて UUIDv7 を作成する。
     * @param timeMillis UNIX 時刻 (ミリ秒)
     * @param sequence  シーケンス番号。下位 12bit のみが使用されます。
     */
    @NonNull
    public static UUID randomUUID(final long timeMillis, final int sequence) {
        // The top 48 bits hold the time, then version 7, then the sequence's low 12 bits, so a
        // sequence of 0x1234 contributes 0x234. A time needing more than 48 bits loses its high
        // bits to the shift.
        final long lsb_shifted_nano = (timeMillis << 16) + 0x7000L + (sequence & 0xfff);
        final long msb = GENERATOR.nextLong();
        // Setting bit 63 and clearing bit 62 writes the variant bits "10", leaving 62 random bits.
        final long lsb = ((msb | 0x8000000000000000L) & 0xBFFFFFFFFFFFFFFFL);
        return new UUID(lsb_shifted_nano, lsb);
    }

    private static UUID create(final long timestamp, final int sequence, final long rand) {
        final long msb = (timestamp << 16) + 0x7000L + (sequence & 0xfff);
        final long lsb = ((rand | 0x8000000000000000L) & 0xBFFFFFFFFFFFFFFFL);
        return new UUID(msb, lsb);
    }
}
