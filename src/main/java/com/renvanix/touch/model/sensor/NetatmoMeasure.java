/*
 * Groups time-stamped measurement values by DataType in a mutable HashMap that starts empty.
 * WindData extends a plain value with an integer angle and keeps the strength in value.
 */
package com.renvanix.touch.model.sensor;

import java.time.ZonedDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetatmoMeasure {

    public final Map<DataType, List<Data>> datas;

    public NetatmoMeasure() {
        super();

        datas = new HashMap<>();
    }

    public static class Data {
        public final ZonedDateTime time;
        public final double value;

        public Data(final ZonedDateTime time, final double value) {
            this.time = time;
            this.value = value;
        }
    }

    public static class WindData extends Data {
        public final int angle;

        /**
         * Strength goes into the inherited value field, so wind entries can sit in the same
         * List<Data> as other measurements.
         */
        public WindData(final ZonedDateTime time, final double strength, final int angle) {
            super(time, strength);
            this.angle = angle;
        }
    }

}
