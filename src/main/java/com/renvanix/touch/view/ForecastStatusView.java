/*
 * Shows the forecast screen's selection bar: two date labels (today, tomorrow) and three data
 * labels (weather, temperature, wind). The selected date is marked by text color and the selected
 * data kind by a border background. init must be called once the child labels exist, because it
 * looks them up by id and wires their taps; until then the fields are null and the change methods
 * cannot run. Each tap updates the highlight in this view and reports the choice to the single
 * registered listener, which the caller can also drive directly through changeDateStatus and
 * changeDataStatus.
 */
package com.renvanix.touch.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvanix.touch.R;
import com.renvanix.touch.fragment.WeatherFragment;

/**
 * 予報画面での選択状態を示すStatusView
 */

public class ForecastStatusView extends FrameLayout {
    /**
     * Receives taps from the bar. The data labels report WEATHER, TEMPERATURE or WIND through
     * onStatusDataTap, and the date labels report TODAY or TOMORROW through onStatusDateTap; both
     * use the same DataStatus enum.
     */
    public interface OnStatusViewTapListener {
        void onStatusDataTap(WeatherFragment.DataStatus dataStatus);
        void onStatusDateTap(WeatherFragment.DataStatus dateStatus);
    }

    private TextView fcstStatusToday, fcstStatusTomorrow;
    private TextView fcstStatusWx, fcstStatusTemp, fcstStatusWind;
    private OnStatusViewTapListener onStatusViewTapListener;
    /**
     * Kept from the constructor and used only to resolve the fcst_label_color resource for the
     * selected date.
     */
    private Context context;

    public ForecastStatusView(Context context) {
        super(context);
        this.context = context;
    }

    public ForecastStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Run this after inflation. The five findViewById calls need the child labels to be attached
     * already, and setListener needs those labels to be non-null.
     */
    public void init(OnStatusViewTapListener listener) {
        this.fcstStatusToday = findViewById(R.id.fcst_status_today);
        this.fcstStatusTomorrow = findViewById(R.id.fcst_status_tomorrow);
        this.fcstStatusWx = findViewById(R.id.fcst_status_wx);
        this.fcstStatusTemp = findViewById(R.id.fcst_status_temp);
        this.fcstStatusWind = findViewById(R.id.fcst_status_wind);

        setListener(listener);
    }

    /**
     * The chosen date gets fcst_label_color and the other gets white. Any value other than TODAY
     * or TOMORROW leaves both colors as they were.
     */
    public void changeDateStatus(WeatherFragment.DataStatus dateStatus) {
        if (dateStatus == WeatherFragment.DataStatus.TODAY) {
            this.fcstStatusToday.setTextColor(this.context.getResources().getColor(R.color.fcst_label_color));
            this.fcstStatusTomorrow.setTextColor(Color.WHITE);
        } else if (dateStatus == WeatherFragment.DataStatus.TOMORROW) {
            this.fcstStatusTomorrow.setTextColor(this.context.getResources().getColor(R.color.fcst_label_color));
            this.fcstStatusToday.setTextColor(Color.WHITE);
        }
    }

    /**
     * All three backgrounds are cleared first, so at most one label keeps the border. For example,
     * after WEATHER then WIND, the weather label is cleared and the wind label gets the border. A
     * value outside the three cases leaves every label transparent.
     */
    public void changeDataStatus(WeatherFragment.DataStatus dataStatus) {
        fcstStatusWx.setBackgroundColor(Color.TRANSPARENT);
        fcstStatusTemp.setBackgroundColor(Color.TRANSPARENT);
        fcstStatusWind.setBackgroundColor(Color.TRANSPARENT);

        switch (dataStatus) {
            case WEATHER:
                fcstStatusWx.setBackgroundResource(R.drawable.forecast_status_border);
                break;
            case TEMPERATURE:
                fcstStatusTemp.setBackgroundResource(R.drawable.forecast_status_border);
                break;
            case WIND:
                fcstStatusWind.setBackgroundResource(R.drawable.forecast_status_border);
                break;
        }
    }
    /**
     * The handlers read the field when a tap happens, not when they are registered, so the
     * listener must be non-null before the user can tap.
     */
    private void setListener(OnStatusViewTapListener onStatusViewTapListener) {
        this.onStatusViewTapListener = onStatusViewTapListener;

        this.fcstStatusWx.setOnClickListener(view -> {
            changeDataStatus(WeatherFragment.DataStatus.WEATHER);
            this.onStatusViewTapListener.onStatusDataTap(WeatherFragment.DataStatus.WEATHER);
        });

        this.fcstStatusWind.setOnClickListener(view -> {
            changeDataStatus(WeatherFragment.DataStatus.WIND);
            this.onStatusViewTapListener.onStatusDataTap(WeatherFragment.DataStatus.WIND);
        });

        this.fcstStatusTemp.setOnClickListener(view -> {
            this.onStatusViewTapListener.onStatusDataTap(WeatherFragment.DataStatus.TEMPERATURE);
            changeDataStatus(WeatherFragment.DataStatus.TEMPERATURE);
        });

        this.fcstStatusToday.setOnClickListener(view -> {
            this.onStatusViewTapListener.onStatusDateTap(WeatherFragment.DataStatus.TODAY);
            changeDateStatus(WeatherFragment.DataStatus.TODAY);
        });

        this.fcstStatusTomorrow.setOnClickListener(view -> {
            this.onStatusViewTapListener.onStatusDateTap(WeatherFragment.DataStatus.TOMORROW);
            changeDateStatus(WeatherFragment.DataStatus.TOMORROW);
        });
    }
}
