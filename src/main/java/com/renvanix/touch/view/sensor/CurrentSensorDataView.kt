/*
 * Shows one sensor record as formatted text rows inside a view whose binding root is a
 * SwipeRefreshLayout. The date formatter, the number formatters and the placeholder text are built
 * once from string resources when the view is constructed. They are then reused on each call to
 * setWxBeacon2Info, which fills every row either from the record or, for null, with the
 * placeholder. The refresh methods only forward to the root layout, so the caller wires its
 * listener and later clears the spinner itself.
 */
package com.renvanix.touch.view.sensor

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renvanix.android.view.BindingCustomView
import com.renvanix.touch.R
import com.renvanix.touch.databinding.CurrentSensorDataViewBinding
import com.renvanix.touch.model.sensor.WxBeacon2Info
import java.text.DecimalFormat
import java.time.format.DateTimeFormatter

class CurrentSensorDataView(context: Context, attrs: AttributeSet?) : BindingCustomView<CurrentSensorDataViewBinding>(context, attrs) {

    /**
     * Each pattern is read from a string resource through the constructor context, so the date
     * layout and digit counts come from the app's resources rather than from this class.
     */
    private val lastObservedFormat = DateTimeFormatter.ofPattern(context.getString(R.string.format_date_time_full))
    private val temperatureFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    private val humidityFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    /**
     * Illuminance is the only value formatted with the no-fraction pattern; the other seven
     * numeric rows use the one-decimal pattern.
     */
    private val illuminanceFormat = DecimalFormat(context.getString(R.string.format_number_no_frac))
    private val uvIndexFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    private val pressureFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    private val noiseFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    private val discomfortIndexFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    private val wbgtFormat = DecimalFormat(context.getString(R.string.format_number_frac_1))
    private val noDataText = context.getString(R.string.format_no_data_3)

    /**
     * A null record resets all nine rows to the placeholder, so values from an earlier record
     * never linger. A non-null record overwrites all nine rows, so every field of it is formatted
     * on each call.
     */
    fun setWxBeacon2Info(info: WxBeacon2Info?) {
        when (info) {
            null -> {
                views.lastObservedValue.text = noDataText
                views.temperatureValue.text = noDataText
                views.humidityValue.text = noDataText
                views.illuminanceValue.text = noDataText
                views.uvIndexValue.text = noDataText
                views.pressureValue.text = noDataText
                views.noiseValue.text = noDataText
                views.discomfortIndexValue.text = noDataText
                views.wbgtValue.text = noDataText
            }
            else -> {
                // The creation time goes straight to the DateTimeFormatter, which throws if the
                // value lacks a field the pattern needs.
                views.lastObservedValue.text = lastObservedFormat.format(info.created) ?: noDataText
                views.temperatureValue.text = temperatureFormat.format(info.temperature) ?: noDataText
                views.humidityValue.text = humidityFormat.format(info.humidity) ?: noDataText
                views.illuminanceValue.text = illuminanceFormat.format(info.illuminance) ?: noDataText
                views.uvIndexValue.text = uvIndexFormat.format(info.uvIndex) ?: noDataText
                views.pressureValue.text = pressureFormat.format(info.pressure) ?: noDataText
                views.noiseValue.text = noiseFormat.format(info.noise) ?: noDataText
                views.discomfortIndexValue.text = discomfortIndexFormat.format(info.discomfort) ?: noDataText
                views.wbgtValue.text = wbgtFormat.format(info.wbgt) ?: noDataText
            }
        }
    }

    /**
     * Passing null removes the listener. The view never stops the spinner itself, so after the
     * refresh work the caller must call setRefreshing(false).
     */
    fun setOnRefreshListener(listener: SwipeRefreshLayout.OnRefreshListener?) {
        views.root.setOnRefreshListener(listener)
    }

    fun isRefreshing(): Boolean {
        return views.root.isRefreshing
    }

    fun setRefreshing(value: Boolean) {
        views.root.isRefreshing = value
    }
}
