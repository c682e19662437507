/*
 * Holds one weather chart entry for display: an image, its time, a holiday flag and the chart
 * type. One constructor builds a placeholder from the bundled thumbnail with no time. The other
 * takes all four values as given.
 */
package com.renvanix.touch.model.user

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.renvanix.touch.R
import com.renvanix.touch.model.WxChartData
import java.time.ZonedDateTime

/**
 * @constructor
 * @param wxChartImage  画像
 * @param wxChartTime   時間
 * @param isHoliday     祝日か否か
 * @param wxChartType   気象予報図の種類
 */
class WxChartItem {
    val wxChartImage: Drawable?
    val wxChartTime: ZonedDateTime?
    var isHoliday = false
    var wxChartType: WxChartData.WeatherChartType? = null

    /**
     * 気象予報図画像なし用のコンストラクタ
     *
     * @param context context
     */
    constructor(context: Context) {
        // The placeholder keeps isHoliday false and wxChartType null, so only the image is set.
        wxChartImage = ContextCompat.getDrawable(context, R.drawable.wxchart_thumb)
        wxChartTime = null
    }

    constructor(wxChartImage: Drawable?, wxChartTime: ZonedDateTime?, isHoliday: Boolean,
                wxChartType: WxChartData.WeatherChartType?) {
        this.wxChartImage = wxChartImage
        this.wxChartTime = wxChartTime
        this.isHoliday = isHoliday
        this.wxChartType = wxChartType
    }
}
