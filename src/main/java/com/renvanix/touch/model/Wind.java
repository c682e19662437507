/*
 * Holds a wind direction and speed, replacing any value that Thresholds rejects with -99999 when
 * constructed. Speed picks one of five colored arrow drawables, and direction becomes either a
 * localized direction name or "-", plus an icon rotation of 22.5 degrees per step.
 */
package com.renvanix.touch.model;

import android.content.Context;

import com.renvanix.touch.App;
import com.renvanix.touch.util.Thresholds;

import wni.RenvanixTouch.jp.R;

public class Wind {

    private int direction;
    private int speed;

    /** 無効な風向・風速を表す文字列 */
    private static final String INVALID_STRING = "-";

    /**
     * 風の向き・風速を扱う構造体
     * @param direction 風向
     * @param speed     風速
     */
    public Wind(int direction, int speed) {
        if (Thresholds.isValidWindDir(direction)) {
            this.direction = direction;
        } else {
            // The -99999 sentinel is later rejected by the validity check in getDirectionText and
            // falls outside 0..16 in getIconOrientation.
            this.direction = -99999;
        }

        if (Thresholds.isValidWindSpd(speed)) {
            this.speed = speed;
        } else {
            this.speed = -99999;
        }
    }

    /**
     * 風速から構成する矢印画像のリソースを返す
     * @return 色付きアイコンのリソースID
     */
    public int getWindResourceId() {
        int resource;
        // Ranges are inclusive, so speed 9 gives color 3; zero, the -99999 sentinel and anything
        // above 100 fall back to color 1.
        if (1 <= speed && speed <= 4) {
            resource = R.drawable.ic_wind_color_1;
        } else if (5 <= speed && speed <= 7) {
            resource = R.drawable.ic_wind_color_2;
        } else if (8 <= speed && speed <= 11) {
            resource = R.drawable.ic_wind_color_3;
        } else if (12 <= speed && speed <= 17) {
            resource = R.drawable.ic_wind_color_4;
        } else if (18 <= speed && speed <= 100) {
            resource = R.drawable.ic_wind_color_5;
        } else {
            resource = R.drawable.ic_wind_color_1;
        }
        return resource;
    }

    public int getDirection() {
        return this.direction;
    }

    public int getSpeed() {
        return this.speed;
    }

    /**
     * 風向を表す文字のリソースを返す
     * @return 16方位の文字、もしくは無効な値の場合は "-"
     */
    public String getDirectionText() {
        final String text;
        if (Thresholds.isValidWindDir(this.direction)) {
            // Needs the App singleton to be available, because it supplies the context used to
            // resolve the string resource.
            Context context = App.getInstance().getApplicationContext();
            text = context.getString(Direction16.of(direction).textRes); // 16方位の名前に変換
        } else {
            text = INVALID_STRING;
        }
        return text;
    }

    public float getIconOrientation() {
        final float result;
        if (0 <= direction && direction <= 16) {
            // For example, direction 4 gives 90f and 16 gives 360f, while the sentinel gives 0f.
            result = direction * 22.5f;
        } else {
            result = 0f;
        }
        return result;
    }
}
