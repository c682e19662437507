/*
 * Shows a today/tomorrow date choice and a weather/wind/temperature item choice, highlighting the
 * current pick of each. A tap on an unselected date or item first updates the stored selection and
 * its highlight through setSelectedDate or setSelectedItem, then notifies the matching listener.
 * Tapping the entry already selected does nothing. Calling those setters directly changes the
 * highlight without notifying anyone, so callers can sync the view from outside. The date labels
 * show fixed strings until setToday and setTomorrow give them formatted dates.
 */
package com.renvanix.touch.view.wnimap

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat

import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewWniMapForecastSelectionBinding
import com.renvanix.touch.view.wnimap.WniMapForecastIconLayer.Date

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class WniMapForecastSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : BindingCustomView<ViewWniMapForecastSelectionBinding>(context, attrs, defStyle) {

    fun interface OnSelectedDateChangedListener {

        fun onSelectedDateChanged(date: WniMapForecastIconLayer.Date)
    }

    fun interface OnSelectedItemChangedListener {

        fun onSelectedItemChanged(item: WniMapForecastIconLayer.Item)
    }

    /**
     * Last values passed to the setters; the click handlers compare against these so a repeated
     * tap fires no callback.
     */
    private var selectedDate: WniMapForecastIconLayer.Date? = null
    private var selectedItem: WniMapForecastIconLayer.Item? = null

    /**
     * Built once from a string resource and reused by setToday and setTomorrow.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern(resources.getString(R.string.weather_date_format))

    private var onSelectedDateChangedListener: OnSelectedDateChangedListener? = null
    private var onSelectedItemChangedListener: OnSelectedItemChangedListener? = null

    init {
        views.dateToday.setOnClickListener {
            // The selection and highlight are updated before the callback, so the listener already
            // sees the new state when it runs.
            if (selectedDate != Date.TODAY) {
                setSelectedDate(Date.TODAY)
                onSelectedDateChangedListener?.onSelectedDateChanged(Date.TODAY)
            }
        }

        views.dateTomorrow.setOnClickListener {
            if (selectedDate != Date.TOMORROW) {
                setSelectedDate(Date.TOMORROW)
                onSelectedDateChangedListener?.onSelectedDateChanged(Date.TOMORROW)
            }
        }

        views.itemWeather.setOnClickListener {
            if (selectedItem != WniMapForecastIconLayer.Item.WEATHER) {
                setSelectedItem(WniMapForecastIconLayer.Item.WEATHER)
                onSelectedItemChangedListener?.onSelectedItemChanged(WniMapForecastIconLayer.Item.WEATHER)
            }
        }

        views.itemWind.setOnClickListener {
            if (selectedItem != WniMapForecastIconLayer.Item.WIND) {
                setSelectedItem(WniMapForecastIconLayer.Item.WIND)
                onSelectedItemChangedListener?.onSelectedItemChanged(WniMapForecastIconLayer.Item.WIND)
            }
        }

        views.itemTemperature.setOnClickListener {
            if (selectedItem != WniMapForecastIconLayer.Item.TEMPERATURE) {
                setSelectedItem(WniMapForecastIconLayer.Item.TEMPERATURE)
                onSelectedItemChangedListener?.onSelectedItemChanged(WniMapForecastIconLayer.Item.TEMPERATURE)
            }
        }

        // Starts with today and weather highlighted; no listener can be set yet, so nothing is
        // notified.
        setSelectedDate(Date.TODAY)
        setSelectedItem(WniMapForecastIconLayer.Item.WEATHER)
    }

    /**
     * A null date restores the plain "today" label from resources instead of a formatted date;
     * setTomorrow does the same for the second label.
     */
    fun setToday(date: ZonedDateTime?) {
        if (date == null) {
            views.dateToday.setText(R.string.forecast_status_today)
        } else {
            views.dateToday.text = date.format(dateTimeFormatter)
        }
    }

    fun setTomorrow(date: ZonedDateTime?) {
        if (date == null) {
            views.dateTomorrow.setText(R.string.forecast_status_tomorrow)
        } else {
            views.dateTomorrow.text = date.format(dateTimeFormatter)
        }
    }

    /**
     * Exactly one of the two date labels gets the selected colour and the other the unselected
     * one; no listener is called here.
     */
    fun setSelectedDate(date: Date) {
        selectedDate = date

        when (date) {
            Date.TODAY -> {
                views.dateToday.setTextColor(ContextCompat.getColor(context, R.color.wni_map_date_selected_color))
                views.dateTomorrow.setTextColor(ContextCompat.getColor(context, R.color.wni_map_date_unselected_color))
            }
            Date.TOMORROW -> {
                views.dateToday.setTextColor(ContextCompat.getColor(context, R.color.wni_map_date_unselected_color))
                views.dateTomorrow.setTextColor(ContextCompat.getColor(context, R.color.wni_map_date_selected_color))
            }
        }
    }

    fun setSelectedItem(item: WniMapForecastIconLayer.Item) {
        selectedItem = item

        // All three backgrounds are cleared first so only the newly selected item keeps the border
        // drawable.
        views.itemWeather.background = null
        views.itemTemperature.background = null
        views.itemWind.background = null

        when (item) {
            WniMapForecastIconLayer.Item.WEATHER -> views.itemWeather.setBackgroundResource(R.drawable.forecast_status_border)
            WniMapForecastIconLayer.Item.TEMPERATURE -> views.itemTemperature.setBackgroundResource(R.drawable.forecast_status_border)
            WniMapForecastIconLayer.Item.WIND -> views.itemWind.setBackgroundResource(R.drawable.forecast_status_border)
        }
    }

    /**
     * Passing null removes the listener; only one listener of each kind is kept, and a later call
     * replaces the earlier one.
     */
    fun setOnSelectedDateChangedListener(listener: OnSelectedDateChangedListener?) {
        this.onSelectedDateChangedListener = listener
    }

    fun setOnSelectedItemChangedListener(listener: OnSelectedItemChangedListener?) {
        this.onSelectedItemChangedListener = listener
    }
}
