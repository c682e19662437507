/*
 * Shared helpers for the minute and hour forecast views. They convert dp to pixels, drop forecast
 * entries that are past relative to a given time and the list's data interval, build table rows of
 * unpadded text views, and sort telop codes into inclusive numeric ranges. Grayed telop images are
 * written once per drawable and screen density as PNGs under the cache directory
 * past_telop_images. getTelopBitmap and getPastTelopImageUri read those files and fall back to the
 * drawable when a file cannot be made, and clearPastTelopCache deletes them.
 */
package com.renvanix.touch.view.pinpoint;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TableRow;

import androidx.annotation.ArrayRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.appcompat.widget.AppCompatTextView;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.android.util.ViewsKt;
import com.renvanix.touch.model.Telop;
import com.renvanix.touch.model.pinpoint.Weather;
import com.renvanix.touch.model.pinpoint.WeatherList;
import com.renvanix.util.Closeables;
import com.renvanix.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 分単位天気予報、時単位天気予報共通のロジック
 */
public class WeatherViews {

    private static final float PAST_IMAGE_COLOR_RATIO = 0.3333f;
    private static final float PAST_IMAGE_COLOR_ALPHA = 0.3333f;
    private static final float PAST_IMAGE_MINUTE_WEATHER_DARK_COLOR_RATIO = 0.15f;
    private static final float PAST_IMAGE_MINUTE_WEATHER_LIGHT_COLOR_RATIO = 0.4f;

    /**
     * Pairs a weather list with the time its entries are judged against.
     */
    static class Queue<T extends Weather> {

        private final WeatherList<T> weathers;
        private final ZonedDateTime now;

        Queue(WeatherList<T> weathers, ZonedDateTime now) {
            this.weathers = weathers;
            this.now = now;
        }

        WeatherList<T> getWeathers() {
            return weathers;
        }

        ZonedDateTime getNow() {
            return now;
        }
    }

    /**
     * 指定したArrayResourceに定義されている数値の配列をpx単位でもつint[]を取得する。
     *
     * @param resources {@link Resources}
     * @param resId     Arrayを指定するResourceのResourceId
     * @return 指定したArrayに定義された各要素の値をpx単位に変換したもの
     */
    static int[] getPixelSizeArray(Resources resources, @ArrayRes int resId) {
        // Each integer in the array is converted with the same rounding as dpToPixelSize, and the
        // result has the same length as the array.
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int[] dps = resources.getIntArray(resId);
        int[] sizes = new int[dps.length];
        for (int i = 0; i < dps.length; i++) {
            sizes[i] = dpToPixelSize(metrics, dps[i]);
        }
        return sizes;
    }

    /**
     * @param resources {@link Resources}
     * @param dp dp単位の値
     * @return DisplayMetrics のdensity値を使ってデバイスピクセルに変換された整数値
     */
    static int dpToPixelSize(Resources resources, int dp) {
        return dpToPixelSize(resources.getDisplayMetrics(), dp);
    }

    /**
     * @param metrics {@link DisplayMetrics}
     * @param dp dp単位の値
     * @return DisplayMetrics のdensity値を使ってデバイスピクセルに変換された整数値
     */
    private static int dpToPixelSize(DisplayMetrics metrics, int dp) {
        // The value rounds half away from zero. At density 2.625, 5dp gives 13.125 + 0.5, which
        // truncates to 13. At density 1.5, -3dp gives -4.5 - 0.5 = -5.0, which gives -5.
        if (dp == 0) return 0;
        float value = (dp * metrics.density);
        return (int) (value >= 0 ? (value + 0.5f) : (value - 0.5f));
    }

    /**
     * 過去分の天気予報を省いたリストを返す
     *
     * @param weathers     天気予報
     * @param now          現在時刻
     * @param fromForecast 過去の天気を含む
     */
    static <T extends Weather> List<T> filterPast(WeatherList<T> weathers, ZonedDateTime now, boolean fromForecast) {
        // When fromForecast is true, the same list object comes back with every entry, past ones
        // included.
        if (fromForecast) {
            return weathers;
        }

        // Otherwise a new list keeps, in their original order, the entries that isPast rejects for
        // the list's own duration.
        List<T> filtered = new ArrayList<>();
        Duration dataDuration = weathers.getDuration();
        for (T t : weathers) {
            if (t.isPast(now, dataDuration)) continue;
            filtered.add(t);
        }
        return filtered;
    }

    /**
     * 過去データを省いた新しい天気リストの先頭要素の位置を返す
     * @param weathers 天気予報のリスト
     * @param now 現在の時刻
     * @param dataDuration リストのデータ間隔
     */
    static <T extends Weather> int findFirstForecastIndex(List<T> weathers, ZonedDateTime now, Duration dataDuration) {
        // Only leading past entries are counted. The first non-past entry stops the scan, so
        // [past, past, future, past] gives 2, and a list that is all past gives its size.
        int i = 0;
        for (T w : weathers) {
            if (w.isPast(now, dataDuration)) {
                i++;
                continue;
            }
            return i;
        }
        return weathers.size();
    }

    /**
     * パディングがない TextViewを作成するメソッド
     * @param context Context
     * @return AppCompatTextView
     */
    static AppCompatTextView newTextView(Context context) {
        return newTextView(context, 0);
    }

    /**
     * パディングがない TextViewを作成するメソッド
     * gravity を指定することができる
     * @param context Context
     * @param gravity int 
     * @return AppCompatTextView
     */
    static AppCompatTextView newTextView(Context context, int gravity) {
        AppCompatTextView appCompatTextView = new AppCompatTextView(context);
        appCompatTextView.setIncludeFontPadding(false);
        // A gravity of 0 keeps the view's default gravity.
        if (gravity != 0) {
            appCompatTextView.setGravity(gravity);
        }
        return appCompatTextView;
    }

    /**
     * @see #addToRow(TableRow, View, int, int, int)
     */
    static void addToRow(TableRow row, View view, int width, int height) {
        addToRow(row, view, width, height, 0);
    }

    /**
     * @param row {@link TableRow}
     * @param view {@link View}
     * @param width  追加するViewの幅
     * @param height 追加するViewの高さ
     * @param span   このViewが複数のセルを跨ぐように指定
     */
    static void addToRow(TableRow row, View view, int width, int height, int span) {
        TableRow.LayoutParams lp = new TableRow.LayoutParams(width, height);
        // Only a positive span is applied; 0 or less leaves the LayoutParams default.
        if (span > 0) {
            lp.span = span;
        }
        row.addView(view, lp);
    }

    /**
     * 雨判定
     * @param telop   {@link Telop}
     * @return 雨の場合 true; その他 false
     */
    static boolean isRain(Telop telop) {
        // Every range is inclusive at both ends. A code can satisfy both this and isSevere; 560
        // does.
        return (102 <= telop.code && telop.code <= 122) ||
                (125 <= telop.code && telop.code <= 129) ||
                (140 <= telop.code && telop.code <= 181) ||
                (202 <= telop.code && telop.code <= 208) ||
                (212 <= telop.code && telop.code <= 222) ||
                (224 <= telop.code && telop.code <= 230) ||
                (240 <= telop.code && telop.code <= 450) ||
                (553 <= telop.code && telop.code <= 568) ||
                (telop.code == 573 || telop.code == 583) ||
                (telop.code == 650) ||
                (850 <= telop.code && telop.code <= 984);
    }

    /**
     * "小雨"判定
     * @param telop   {@link Telop}
     * @return 小雨の場合 true; その他 false
     */
    static boolean isLightRain(Telop telop) {
        return telop.code == 150;
    }

    /**
     * "荒天"判定
     * @param telop   {@link Telop}
     * @return "荒天"の場合 true; その他 false
     */
    static boolean isSevere(Telop telop) {
        return 550 <= telop.code && telop.code <= 948;
    }

    /**
     *  指定されたリソースに対応するドローアブル<code>Bitmap</code>を返す。
     * 「過去」の場合はキャッシュされたグレーフィルター済みのBitmapを使う。
     * @see #getPastTelopCache(Context, int, boolean)
     */
    static Bitmap getTelopBitmap(Context context, @DrawableRes int resId, boolean fromForecast) {
        // When fromForecast is false, the bitmap comes straight from the resource with no gray
        // filter.
        if (!fromForecast) {
            return Bitmaps.getBitmap(context.getResources(), resId);
        }

        // This reads the pastForecast=false variant: fully opaque, with a gray ratio that depends
        // on dark mode.
        File file = getPastTelopCache(context, resId, false);
        if (file == null) {
            return Bitmaps.getBitmap(context.getResources(), resId);
        }

        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.e("WeatherViews", "過去天気テロップキャッシュの読み込みに失敗しました", e);
            // When the cached file cannot be read, the method still returns the drawable rather
            // than failing.
            return Bitmaps.getBitmap(context.getResources(), resId);
        } finally {
            // The stream closes here on both the success path and the failure path.
            Closeables.close(in);
        }
    }

    /**
     * 過去天気のテロップに対応するグレーフィルターかけたBitmapを保存するキャッシュを生成する
     * @param context Context
     * @param resId Drawable ResourceId
     * @param pastForecast 半透明にする場合 true
     * @return キャッシュファイル。生成できなかった場合 null
     */
    private static File getPastTelopCache(Context context, @DrawableRes int resId, boolean pastForecast) {
        File dir = new File(context.getCacheDir(), "past_telop_images");
        if (!dir.isDirectory()) {
            try {
                // If the directory cannot be created, the method returns null so callers use the
                // drawable instead.
                if (!dir.mkdirs()) {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        Resources resource = context.getResources();
        String resName = resource.getResourceEntryName(resId);
        int dpi = resource.getDisplayMetrics().densityDpi;

        // Drawable "sun" at 480 dpi maps to "sun.dpi480.png". Keying by density keeps bitmaps
        // decoded at one density from being reused at another.
        File f = new File(dir, resName + ".dpi" + dpi + ".png");
        // An existing file is returned as is, without being rebuilt.
        if (f.isFile()) {
            return f;
        }

        FileOutputStream out = null;
        Bitmap bm = null;
        try {
            out = new FileOutputStream(f);
            float ratio = PAST_IMAGE_COLOR_RATIO;
            float alpha = PAST_IMAGE_COLOR_ALPHA;
            // pastForecast=true keeps ratio and alpha at 0.3333, giving a translucent gray.
            // Otherwise alpha is 1 and the ratio is 0.15 in dark mode or 0.4 in light mode.
            if (!pastForecast) {
                if (ViewsKt.isDarkMode(context)) {
                    ratio = PAST_IMAGE_MINUTE_WEATHER_DARK_COLOR_RATIO;
                } else {
                    ratio = PAST_IMAGE_MINUTE_WEATHER_LIGHT_COLOR_RATIO;
                }
                alpha = 1.0f;
            }
            ColorMatrixColorFilter filter = getPastColorMatrixColorFilter(ratio, ratio, ratio, 0f);

            // The filtered bitmap is written as PNG. A failed compress throws, so the catch below
            // removes the incomplete file.
            bm = Bitmaps.applyColorFilter(Bitmaps.getBitmap(resource, resId, true), filter, true, alpha);
            if (!bm.compress(Bitmap.CompressFormat.PNG,  100, out)) {
                throw new IllegalStateException("PNG圧縮に失敗しました");
            }

            return f;

        } catch (Exception e) {
            Logger.e("WeatherViews", "過去天気テロップキャッシュの生成に失敗しました", e);
            // The stream closes before the delete so the delete can succeed. Setting out to null
            // keeps the finally block from closing it a second time.
            Closeables.close(out);
            out = null;
            // Without this delete, the isFile check above would return a broken file on the next
            // call.
            f.delete();
            return null;

        } finally {
            Closeables.close(out);
            // The bitmap is recycled because only the PNG file is kept.
            Bitmaps.recycle(bm);
        }
    }

    /**
     * 過去天気のテロップ用にカスタマイズされた{@link ColorMatrixColorFilter}を生成する
     * @param red 赤要素の比率
     * @param green 緑要素の比率
     * @param blue 青要素の比率
     * @param brightness 加算する明るさ
     * @return {@link ColorMatrixColorFilter}
     */
    private static ColorMatrixColorFilter getPastColorMatrixColorFilter(@FloatRange(from=0.0, to=1.0) Float red,
                                                                        @FloatRange(from=0.0, to=1.0) Float green,
                                                                        @FloatRange(from=0.0, to=1.0) Float blue,
                                                                        @FloatRange(from=0.0, to=1.0 ) Float brightness) {
        // 「過去」はグレーのバリエーションで表現するため、ALPHA値は変化させない
        float[] mat = {
                red, green, blue, 0, brightness,
                red, green, blue, 0, brightness,
                red, green, blue, 0, brightness,
                0,   0,     0,    1,         0,
        };
        // Each RGB output is red*R + green*G + blue*B + brightness, so all three channels come out
        // equal. A pixel (90, 150, 210) with ratio 0.3333 becomes about 150 gray, with 0.15 about
        // 67, and with 0.4 about 180. Alpha passes through unchanged.
        return new ColorMatrixColorFilter(mat);
    }

    /**
     * PNGキャッシュの削除
     * @param context Context
     */
    public static void clearPastTelopCache(Context context) {
        File dir = new File(context.getCacheDir(), "past_telop_images");
        if (dir.isDirectory()) {
            // Files are deleted one at a time, and the directory itself is kept. requireNonNull
            // throws if the listing returns null.
            for (File f : Objects.requireNonNull(dir.listFiles())) {
                String fileName = f.getName();
                boolean result = false;
                try {
                    // A SecurityException leaves result false, so the log line below reports that
                    // deletion as failed.
                    result = f.delete();

                } catch (SecurityException e) {
                    Logger.e("WeatherViews", "%s を削除できませんでした: %s", fileName, e);
                }
                Logger.i("WeatherViews", "%s を削除  結果-> %s", fileName, result ? "成功" : "失敗");
            }
        }
    }

    /**
     * @see #getPastTelopCache(Context, int, boolean)
     */
    static Uri getPastTelopImageUri(Context context, @DrawableRes int resId) {
        // This reads the pastForecast=true variant, which is translucent.
        File file = getPastTelopCache(context, resId, true);

        if (file == null) {
            // If no cache file is available, the URI points at the drawable itself.
            return getOriginalImageUri(context, resId);
        }

        return Uri.fromFile(file);
    }

    private static Uri getOriginalImageUri(Context context, @DrawableRes int resId) {
        Resources resource = context.getResources();
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority("wni.RenvanixTouch.jp")
                .appendPath(resource.getResourceTypeName(resId))
                .appendPath(resource.getResourceEntryName(resId))
                .build();
    }
}
