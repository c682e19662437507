/*
 * Range checks for weather readings, each returning true only when the value lies inside closed
 * bounds. The int and float overloads of a check share the same bounds. INVALID_VALUE fails every
 * check, because no lower bound is below -150. A float NaN also fails every check, since each
 * comparison with it is false.
 */
package com.renvanix.touch.util;

/**
 * 気象データの正常表示範囲を保持するクラス
 */

public class Thresholds {
    /**
     * Marker values for missing data. 999.99 lies inside the pressure range and passes it, as
     * 999.99 hPa is also a real reading that a user may enter; the snow depth check refuses it.
     */
    public static final int INVALID_VALUE = -99999;
    public static final float INVALID_VALUE_FLOAT = 999.99f;

    /**
     * Accepts 0 through 16 inclusive, 17 values, the same range as isValidWindDir.
     */
    public static boolean isValidDirection(int value) {
        return (0 <= value && value <= 16);
    }
    public static boolean isValidHumidity(float value) {
        return (0 <= value && value <= 100);
    }
    public static boolean isValidHumidity(int value) {
        return (0 <= value && value <= 100);
    }
    public static boolean isValidPercentage(float value) {
        return (0 <= value && value <= 100);
    }
    public static boolean isValidPercentage(int value) {
        return (0 <= value && value <= 100);
    }
    /**
     * Only an int form exists, with the same 0 to 100 bounds as humidity.
     */
    public static boolean isValidPrec10min(int value) {
        return (0 <= value && value <= 100);
    }
    /**
     * Hourly precipitation allows up to 500, five times the 10-minute limit.
     */
    public static boolean isValidPrec1Hour(float value) {
        return (0 <= value && value <= 500);
    }
    public static boolean isValidPrec1Hour(int value) {
        return (0 <= value && value <= 500);
    }
    public static boolean isValidPressure(float value) {
        return (300 <= value && value <= 1500);
    }
    public static boolean isValidPressure(int value) {
        return (300 <= value && value <= 1500);
    }
    public static boolean isValidSnowDepth(float value) {
        // The marker is compared exactly, so 999.99f is refused while 999.98 passes, and so does
        // any other value up to 2000.
        return  (0 <= value && value <= 2000 && value != INVALID_VALUE_FLOAT);
    }
    public static boolean isValidTempC(float value) {
        return (-99 <= value && value <= 99);
    }
    public static boolean isValidTempC(int value) {
        return (-99 <= value && value <= 99);
    }
    /**
     * Uses the same -99 to 99 bounds as the Celsius temperature check.
     */
    public static boolean isValidTempDiff(float value) {
        return (-99 <= value && value <= 99);
    }
    public static boolean isValidTempDiff(int value) {
        return (-99 <= value && value <= 99);
    }
    /**
     * A wider range than Celsius; for example, -120 passes here but fails isValidTempC.
     */
    public static boolean isValidTempF(float value) {
        return (-150 <= value && value <= 210);
    }
    public static boolean isValidTempF(int value) {
        return (-150 <= value && value <= 210);
    }
    public static boolean isValidWindDir(int value) {
        return (0 <= value && value <= 16);
    }
    public static boolean isValidWindSpd(float value) {
        return (0 <= value && value <= 100);
    }
    public static boolean isValidWindSpd(int value) {
        return (0 <= value && value <= 100);
    }

}
