/*
 * Models sixteen compass directions plus NONE. Each direction has an id that serves as its JSON
 * form, a band of degrees, and string resources for plain text and wind text. from maps a bearing
 * in degrees to the band that contains it, and of looks a direction up by id. toDegree turns the
 * id back into a bearing in steps of 22.5 degrees.
 */
package com.renvanix.touch.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.renvanix.touch.R;

public enum Direction16 {
    /**
     * NONE has a band of -1 to -1, so from never selects it, and it uses a separate no-wind text
     * for wind display.
     */
    @SerializedName("0") NONE(0, -1, -1, R.string.direction_none, R.string.no_wind) ,
    /**
     * N has the id 16 rather than 0, and its band wraps past 360 to 12.
     */
    @SerializedName("16") N(16, 349, 12, R.string.direction_n),
    @SerializedName("1") NNE(1, 12, 34, R.string.direction_nne),
    @SerializedName("2") NE(2, 34, 57, R.string.direction_ne),
    @SerializedName("3") ENE(3, 57, 79, R.string.direction_ene),
    @SerializedName("4") E(4, 79, 102, R.string.direction_e),
    @SerializedName("5") ESE(5, 102, 124, R.string.direction_ese),
    @SerializedName("6") SE(6, 124, 147, R.string.direction_se),
    @SerializedName("7") SSE(7, 147, 169, R.string.direction_sse),
    @SerializedName("8") S(8, 169, 192, R.string.direction_s),
    @SerializedName("9") SSW(9, 192, 214, R.string.direction_ssw),
    @SerializedName("10") SW(10, 214, 237, R.string.direction_sw),
    @SerializedName("11") WSW(11, 237, 259, R.string.direction_wsw),
    @SerializedName("12") W(12, 259, 282, R.string.direction_w),
    @SerializedName("13") WNW(13, 282, 304, R.string.direction_wnw),
    @SerializedName("14") NW(14, 304, 327, R.string.direction_nw),
    @SerializedName("15") NNW(15, 327, 349, R.string.direction_nnw),
    ;

    public final int id;
    private final int degreeMin;
    private final int degreeMax;

    public final int textRes;
    public final int windTextRes;

    Direction16(int id, int degreeMin, int degreeMax, int textRes) {
        this(id, degreeMin, degreeMax, textRes, textRes);
    }

    Direction16(int id, int degreeMin, int degreeMax, int textRes, int textResForWind) {
        this.id = id;
        this.degreeMin = degreeMin;
        this.degreeMax = degreeMax;
        this.textRes = textRes;
        this.windTextRes = textResForWind;
    }

    public float toDegree() {
        // The modulo folds N's id 16 to 0, so N gives 0 degrees and NE with id 2 gives 45; NONE
        // with id 0 also gives 0.
        return 22.5f * (id % 16);
    }

    @Override
    public String toString() {
        return name();
    }

    @Nullable
    public static Direction16 from(int value) {
        // Because N's band wraps around 0, values from 349 to 360 are caught first. Lower values
        // scan in declaration order and take the first band whose exclusive upper bound exceeds
        // the value. Example: 30 passes NONE (-1) and N (12) and stops at NNE (34), 5 stops at N,
        // and 12 goes to NNE.
        if (value < 0 || 360 < value) return null;
        if (N.degreeMin <= value) return N;
        for (final Direction16 it : values()) {
            if (value < it.degreeMax) return it;
        }
        return null;
    }

    @Nullable
    public static Direction16 of(final int id) {
        for (final Direction16 it : values()) {
            if (id == it.id) return it;
        }
        return null;
    }
}
