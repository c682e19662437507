/*
 * Shows one map forecast point as an icon, drawn either as the weather telop icon, a temperature
 * bitmap or a wind bitmap, for today or tomorrow. setPoint and setDate run applyForecast, which
 * picks that day's forecast, rebuilds both bitmaps and releases the old ones, then calls applyItem
 * to choose which image to show. setItem runs only applyItem, because the bitmaps already exist. A
 * click first plays a blink animation, and the caller's listener runs when it ends. Touches are
 * dropped while the view is disabled.
 */
package com.renvanix.touch.view.wnimap;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.renvanix.android.util.Bitmaps;
import com.renvanix.android.view.BindingCustomView;
import com.renvanix.touch.R;
import com.renvanix.touch.databinding.ViewWniMapForecastIconBinding;
import com.renvanix.touch.model.Telop;
import com.renvanix.touch.model.WniMapForecast;
import com.renvanix.touch.util.Thresholds;

class WniMapForecastIconView extends BindingCustomView<ViewWniMapForecastIconBinding> {
    /**
     * While this is null, applyForecast does nothing and the icon keeps whatever it showed before.
     */
    private WniMapForecast.Point point;

    private WniMapForecastIconLayer.Date date = WniMapForecastIconLayer.Date.TODAY;
    private WniMapForecastIconLayer.Item item = WniMapForecastIconLayer.Item.WEATHER;

    private Telop telop;

    // 気温アイテム
    private Bitmap temperatureBitmap;
    /**
     * Held only so callers can store and read back a TextView; nothing else in this class uses it.
     */
    private TextView TextView = null;

    // 風アイテム
    private Bitmap windBitmap;

    /**
     * The caller's listener, kept here instead of on the View so it runs only after the blink
     * animation.
     */
    private OnClickListener onClickListener = null;

    public WniMapForecastIconView(Context context) {
        this(context, null);
    }

    public WniMapForecastIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        setClipToPadding(false);
        // The super call is needed because setOnClickListener is overridden below to store the
        // caller's listener instead.
        super.setOnClickListener(this::onClick);
    }

    public WniMapForecast.Point getPoint() {
        return point;
    }

    public void setPoint(WniMapForecast.Point point) {
        this.point = point;
        applyForecast();
    }

    public WniMapForecastIconLayer.Date getDate() {
        return date;
    }

    public void setDate(final WniMapForecastIconLayer.Date date) {
        // An unchanged date skips rebuilding the bitmaps.
        if (this.date == date) return;
        this.date = date;
        applyForecast();
    }

    private void applyForecast() {
        if (point == null) return;

        WniMapForecast.Forecast forecast;
        switch (date) {
            case TODAY:
                forecast = point.getToday();
                break;
            case TOMORROW:
                forecast = point.getTomorrow();
                break;
            // Any other date returns and leaves the previous telop, bitmaps and icon in place.
            default:
                return;
        }

        // 天気
        telop = forecast.getTelop();

        // 気温
        Bitmaps.recycle(temperatureBitmap);
        temperatureBitmap = makeTempBmp(forecast.getMaxTemperature(), forecast.getMinTemperature());

        // 風
        Bitmaps.recycle(windBitmap);
        windBitmap = makeWindBmp(forecast.getWindSpeed(), forecast.getWindDirection());

        applyItem();
    }

    public WniMapForecastIconLayer.Item getItem() {
        return item;
    }

    public void setItem(final WniMapForecastIconLayer.Item item) {
        if (this.item == item) return;
        this.item = item;
        applyItem();
    }

    private void applyItem() {
        // Does nothing until applyForecast has produced the telop and both bitmaps, so calling
        // setItem before setPoint changes nothing on screen.
        if (telop == null || temperatureBitmap == null || windBitmap == null) return;
        switch (item) {
            case WEATHER:
                views.icon.setImageResource(telop.dailyIcon);
                break;
            case TEMPERATURE:
                views.icon.setImageBitmap(temperatureBitmap);
                break;
            case WIND:
                views.icon.setImageBitmap(windBitmap);
                break;
        }
    }

    public TextView getTextView() {
        return TextView;
    }

    public void setTextView(TextView TextView) {
        this.TextView = TextView;
    }

    private Bitmap makeTempBmp(int maxTemp, int minTemp) {
        // Converts dp to pixels, e.g. 480 dpi gives 3.0, so the text is 48px, the max baseline is
        // at 48px and the min baseline at 111px.
        float density = getResources().getDisplayMetrics().densityDpi / 160f;

        float textSize = 16 * density;
        float textTopY = 16 * density;
        float textBottomYFinish = 37 * density;

        String maxTempString;
        // A temperature outside the valid range shows the blank placeholder string.
        if (com.renvanix.touch.util.Thresholds.isValidTempC(maxTemp)) {
            maxTempString = getContext().getString(R.string.formater_degrees_celsius3, maxTemp);
        } else {
            maxTempString = getContext().getString(R.string.blank_temp);
        }

        String minTempString;
        if (com.renvanix.touch.util.Thresholds.isValidTempC(minTemp)) {
            minTempString = getContext().getString(R.string.formater_degrees_celsius3, minTemp);
        } else {
            minTempString = getContext().getString(R.string.blank_temp);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The bitmap must be mutable so the Canvas can draw into it; RGB_565 stores no alpha
        // channel.
        opts.inMutable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_base_temp, opts);

        float maxTempWidth;
        float minTempWidth;
        float maxTempLeft;
        float minTempLeft;

        // 文字列取得
        Canvas canvas = new Canvas(backBitmap);
        Paint mLabelPaint = new Paint();
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setTextSize(textSize);

        // 中央寄せ（MAXのx）
        maxTempWidth = mLabelPaint.measureText(maxTempString);
        // 中央寄せ（MINのx）
        minTempWidth = mLabelPaint.measureText(minTempString);

        //中央寄せ（MAXのx）
        maxTempLeft = (canvas.getWidth() - maxTempWidth) / 2.0f;
        //中央寄せ（MINのx）
        minTempLeft = (canvas.getWidth() - minTempWidth) / 2.0f;

        // drawText takes y as the text baseline, so max is the upper line and min the lower one.
        canvas.drawText(maxTempString, maxTempLeft, textTopY, mLabelPaint);
        canvas.drawText(minTempString, minTempLeft, textBottomYFinish, mLabelPaint);

        return backBitmap;
    }

    private float drawTextWindSpeed(final Canvas canvas, final String windSpeedString) {
        float density = getResources().getDisplayMetrics().densityDpi / 160f;
        float textSize = 16 * density;

        Paint mLabelPaint = new Paint();
        mLabelPaint.setTextSize(textSize);
        mLabelPaint.setAntiAlias(true);
        mLabelPaint.setColor(Color.BLACK);

        // Centers the text horizontally, the same way as makeTempBmp.
        float left = (canvas.getWidth() - mLabelPaint.measureText(windSpeedString)) / 2;

        // テキストは下側に固定する
        float bottom = canvas.getHeight() / 25f;
        canvas.drawText(windSpeedString, left, canvas.getHeight() - bottom, mLabelPaint);

        // テキストの高さから下側の余白を引いた値を返す
        Paint.FontMetrics metrics = mLabelPaint.getFontMetrics();

        // The caller subtracts this from the canvas height to get the area left for the arrow
        // above the text.
        return metrics.descent - metrics.ascent - bottom;
    }

    /**
     * Decodes resId, rotates it by dirSn steps of 22.5 degrees (16 steps per turn), then scales
     * it. For example, an image 60 high with maxHeight 80 gives scale 1.2.
     */
    private Bitmap createBitmapWindDir(int resId, int dirSn, float maxHeight) {
        // 元画像からBitmapを生成
        Bitmap near_dir = BitmapFactory.decodeResource(getResources(), resId);

        float height = near_dir.getHeight();
        // The 0.9 factor leaves a tenth of the area as margin.
        float scale = maxHeight * 0.9f / height;

        Matrix matrix = new Matrix();
        // One step is 22.5 degrees, so dirSn 4 turns the image a quarter turn; rotation comes
        // before scaling.
        matrix.postRotate(dirSn * 22.5f);
        matrix.postScale(scale, scale);

        Bitmap createBitmap = Bitmap.createBitmap(near_dir, 0, 0, near_dir.getWidth(), near_dir.getHeight(), matrix, true);
        Bitmaps.recycle(near_dir);

        return createBitmap;
    }

    private Bitmap makeWindBmp(int windSpeed, int windDirSn) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inMutable = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap backBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_base_wind, opts);
        Canvas canvas = new Canvas(backBitmap);

        String windSpdString;
        if (Thresholds.isValidWindSpd(windSpeed)) {
            // The speed is formatted as a value first, and that text is then put into the unit
            // string.
            windSpdString = getContext().getString(R.string.formater_meter_per_sec2, getContext().getString(R.string.format_value, windSpeed));
        } else {
            windSpdString = getContext().getString(R.string.blank_wind_speed);
        }

        // The text is drawn first because the arrow's area depends on how tall the text is.
        float textRect = drawTextWindSpeed(canvas, windSpdString);
        int resId = getWindIconRes(windSpeed);

        // 風向が無効値(-99999)または0の場合は矢印を描画しない
        if (resId != 0 && windDirSn != -99999 && windDirSn != 0) {
            Bitmap winddirBitmap = createBitmapWindDir(resId, windDirSn, canvas.getHeight() - textRect);
            if (winddirBitmap != null) {
                // Centers the arrow in the area above the text band, e.g. canvas height 100, text
                // band 53 and arrow 40 give y 3.5.
                float xCenter = (canvas.getWidth() - winddirBitmap.getWidth()) / 2f;
                float yCenter = (canvas.getHeight() - textRect - winddirBitmap.getHeight()) / 2f;
                canvas.drawBitmap(winddirBitmap, xCenter, yCenter, null);
                Bitmaps.recycle(winddirBitmap);
            }
        }

        return backBitmap;
    }

    /**
     * Each threshold is an exclusive upper bound, so 7 gives level 2 and 18 gives level 5.
     */
    private static int getWindIconRes(final int windSpeed) {
        if (!Thresholds.isValidWindSpd(windSpeed)) return 0;
        if (windSpeed < 1) return R.drawable.ic_wni_map_icon_wind_speed_level_0; // 0 - 1m
        if (windSpeed < 5) return R.drawable.ic_wni_map_icon_wind_speed_level_1; // 1 - 5m
        if (windSpeed < 8) return R.drawable.ic_wni_map_icon_wind_speed_level_2; // 5 - 8m
        if (windSpeed < 12) return R.drawable.ic_wni_map_icon_wind_speed_level_3; // 8 - 12m
        if (windSpeed < 18) return R.drawable.ic_wni_map_icon_wind_speed_level_4; // 12 - 18m
        return R.drawable.ic_wni_map_icon_wind_speed_level_5; // 18m -
    }

    @Override
    public void setOnClickListener(final OnClickListener listener) {
        // Stores the listener without passing it to super, so the View itself keeps calling
        // onClick.
        onClickListener = listener;
    }

    private void onClick(final View v) {
        // A local copy makes sure the listener seen at click time is the one called when the
        // animation ends.
        final OnClickListener listener = onClickListener;
        if (!isEnabled() || listener == null) return;

        Animator animator = AnimatorInflater.loadAnimator(getContext(), R.animator.wni_map_icon_blink);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                views.iconFlash.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                views.iconFlash.setVisibility(View.GONE);
                // The listener runs only when the blink ends normally; a cancelled animation hides
                // the flash without calling it.
                listener.onClick(WniMapForecastIconView.this);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                views.iconFlash.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        animator.setTarget(views.iconFlash);
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        // When disabled, false is returned without dispatching, so neither children nor the click
        // handler see the event.
        return isEnabled() && super.dispatchTouchEvent(ev);
    }
}
