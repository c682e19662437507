/*
 * Converts a point in a map's API coordinate space into the top-left pixel position of an image
 * centered on that point on the displayed map. calculateXY scales uniformly by the larger of the
 * width and height ratios and center-crops. It then subtracts half the overflow on the cropped
 * axis. calculateWeatherMapXY always scales by width and shifts only vertically.
 */
package com.renvanix.touch.util;

import android.graphics.Point;

public class MapPlotHelper {

    public static Point calculateXY(
            final int apiReportMapWidth,
            final int apiReportMapHeight,
            final int reportMapWidth,
            final int reportMapHeight,
            final int imageWidth,
            final int imageHeight,
            final int apiX,
            final int apiY
    ) {

        int x;
        int y;

        double vRatio = reportMapWidth / (double) apiReportMapWidth;// 横方向の描画サイズ変換比
        double hRatio = reportMapHeight / (double) apiReportMapHeight;// 縦方向の描画サイズ変換比

        // width/heightの比率を維持したまま比率の大きい方で拡縮して表示されているため
        // 比率の小さい方の辺ははみ出し、中央で切り抜かれる
        double ratio;             // 表示に使う拡縮比
        double calcMapOffsetH;    // 拡縮後のAPIマップの表示マップから見た左側のはみ出し
        double calcMapOffsetV;    // 拡縮後のAPIマップの表示マップから見た上側のはみ出し

        double posX;
        double posY;
        // Example: API 1000x500 shown at 500x500 gives vRatio 0.5 and hRatio 1.0, so the else
        // branch uses 1.0 with offset (1000-500)/2=250; apiX 600 becomes 350, and with imageWidth
        // 40 x is 330.
        if (hRatio <= vRatio) { //上下がはみ出す時。表示幅が基準
            ratio = vRatio;
            calcMapOffsetH = 0;
            calcMapOffsetV = (apiReportMapHeight * vRatio - reportMapHeight) / 2.0d;
        } else {//左右がはみ出す時。表示高さが基準
            ratio = hRatio;
            calcMapOffsetH = (apiReportMapWidth * hRatio - reportMapWidth) / 2.0d;
            calcMapOffsetV = 0;
        }
        posX = apiX * ratio;                  // 拡縮後のAPIマップでの位置X
        posX = posX - calcMapOffsetH;         // 実際の表示マップでの位置＝拡縮後のマップを切り抜いたときの位置
        posY = apiY * ratio;                  // 拡縮後のAPIマップでの位置Y
        posY = posY - calcMapOffsetV;         // 実際の表示マップでの位置＝拡縮後のマップを切り抜いたときの位置
        // Subtracting half the image size centers the image on the point; the int cast truncates
        // toward zero.
        x = (int) (posX - (imageWidth / 2.0d));
        y = (int) (posY - (imageHeight / 2.0d));
        return new Point(x, y);
    }

    public static Point calculateWeatherMapXY(
            final int apiWeatherMapWidth,
            final int apiWeatherMapHeight,
            final int weatherMapWidth,
            final int weatherMapHeight,
            final int imageWidth,
            final int imageHeight,
            final int apiX,
            final int apiY
    ) {

        int x;
        int y;

        // Example: API 400x300 shown at 800x800 gives ratio 2 and offsetV (600-800)/2=-100, so
        // apiY 0 lands at posY 100, centering a shorter map vertically.
        double ratio = weatherMapWidth / (double) apiWeatherMapWidth;
        double offsetV = (apiWeatherMapHeight * ratio - weatherMapHeight) / 2.0d;

        double posX = apiX * ratio;
        double posY = apiY * ratio - offsetV;

        x = (int) (posX - (imageWidth / 2.0d));
        y = (int) (posY - (imageHeight / 2.0d));

        return new Point(x, y);
    }
}
