/*
 * Renders a timeline's comparison data into a chart bitmap. It sets up colors and both axes, adds
 * the Srf and Obs data sets, then draws the chart at the setting's size; a null list gives null.
 */
package com.renvanix.touch.widget

import android.content.Context
import android.graphics.Bitmap

import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.PinpointWidgetTimeline

import kotlin.jvm.JvmStatic

object PinpointWidgetChartUtil {
    @JvmStatic
    fun createBitmap(
        context: Context,
        dataList: List<PinpointWidgetTimeline.ComparisonData>?,
        setting: ForecastWidgetSetting
    ): Bitmap? {
        dataList ?: return null

        val chart = PinpointWidgetChart(context)
        chart.initColorType(setting.colorType)
        chart.prepareBottomAxis(dataList, setting.colorType)
        chart.prepareLeftAxis(dataList)

        val dataSets: ArrayList<ILineDataSet?> = ArrayList()
        dataSets.addAll(chart.createSrfDataSet(dataList, setting.colorType))
        dataSets.addAll(chart.createObsDataSet(dataList, setting.colorType))

        // Only the first data set's entry count is checked. For example, if it has zero entries,
        // null is returned even when later sets have points. setData must come before toBitmap.
        LineData(dataSets)
            .takeIf { it.dataSetCount != 0 && it.getDataSets().get(0).entryCount != 0 }
            ?.let {
                chart.setData(it)
                return chart.toBitmap(dataList, setting.size, setting.colorType)
            }

        return null
    }
}
