/*
 * Immutable graph point that pairs x and y coordinates with an optional payload of any type; both
 * factory overloads just forward to the constructor.
 */
package com.renvanix.touch.model.sensor;

import java.text.DecimalFormat;

/**
 * グラフのデータ点を表します。
 */
public class DataPoint<T> {

    private static final DecimalFormat NATURAL_FORMAT = new DecimalFormat("#");

    public final double x;
    public final double y;
    public final T data;

    public DataPoint(double x, double y, T data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    @Override
    public String toString() {
        // The "#" pattern prints whole numbers only, rounding half-even, so an x of 1.5 prints as
        // 2 and a y of 2.5 also prints as 2; a non-null payload adds only its simple class name.
        return "{ " + NATURAL_FORMAT.format(x) + ", " + NATURAL_FORMAT.format(y) + " }" +
            (data == null ? "" : "<" + data.getClass().getSimpleName() + ">");
    }

    public static <T> DataPoint<T> of(double x, double y, T data) {
        return new DataPoint<>(x, y, data);
    }

    /**
     * The long and float arguments widen to double, so longs beyond 2^53 can lose their low
     * digits.
     */
    public static <T> DataPoint<T> of(long x, float y, T data) {
        return new DataPoint<>(x, y, data);
    }

}
