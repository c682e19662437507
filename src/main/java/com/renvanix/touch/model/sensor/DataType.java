/*
 * Lists each measured quantity with its numeric id, the bounds its values can logically take, the
 * default range shown, and a list of step sizes. Each constant gives its steps in ascending order,
 * with at least one entry.
 */
package com.renvanix.touch.model.sensor;

public enum DataType {
    /**
     * The id is set explicitly and differs from ordinal(): DISCOMFORT (11) is declared before WBGT
     * (10). Integer.MAX_VALUE here is widened to double.
     */
    TEMPERATURE (0, -273, Integer.MAX_VALUE, 0, 50, 5),
    HUMIDITY    (1, 0, 100, 0, 100, 25),
    PRESSURE    (2, 0, Double.MAX_VALUE, 993, 1043, 5, 10),
    CO2         (3, 0, Double.MAX_VALUE, 200, 500, 5, 10, 25, 50, 100, 150, 200, 250, 300, 500),
    NOISE       (4, 0, Double.MAX_VALUE, 0, 100, 5, 10, 25, 50),
    RAINFALL    (5, 0, Double.MAX_VALUE, 0, 300, 5, 10, 25, 50),
    WIND_STRENGTH (6, 0, 299_792_458, 0, 20, 0.5, 1, 2.5, 5, 10, 25, 50),
    WIND_ANGLE  (7, 0, 360, 0, 360, 15, 45),
    ILLUMINANCE (8, 0, Double.MAX_VALUE, 0, 100_000, 1, 10, 100, 1000, 10_000),

    /**
     * 紫外線指数
     */
    UV_INDEX    (9, 0, 14, 0, 14, 1, 2),

    /**
     * 不快指数
     */
    DISCOMFORT  (11, 0, 100, 0, 100, 1, 5, 10),
    /**
     * WBGT 湿球黒球温度
     */
    WBGT  (10, 0, 50, 0, 31, 1, 5),

    ;

    public final int id;
    public final double logicalMin;
    public final double logicalMax;
    public final double defaultMin;
    public final double defaultMax;
    /**
     * The varargs array is stored as is, so every reader of steps shares one array per constant.
     */
    public final double[] steps;

    DataType(final int id, final double min, final double max, final double defaultMin, final double defaultMax, final double... steps) {
        this.id = id;
        this.logicalMin = min;
        this.logicalMax = max;
        this.defaultMin = defaultMin;
        this.defaultMax = defaultMax;
        this.steps = steps;
    }
}
