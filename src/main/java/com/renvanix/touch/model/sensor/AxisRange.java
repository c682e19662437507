package com.renvanix.touch.model.sensor;

import java.text.DecimalFormat;

/**
 * グラフの軸の表示範囲と目盛り幅を表します。
 */
public class AxisRange {

    private static final DecimalFormat FORMAT = new DecimalFormat("0.###");

    public final double min;
    public final double max;
    public final double step;

    public AxisRange(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    @Override
    public String toString() {
        return "[" + FORMAT.format(min) + " - " + FORMAT.format(max) + "] step: " + FORMAT.format(step);
    }
}
