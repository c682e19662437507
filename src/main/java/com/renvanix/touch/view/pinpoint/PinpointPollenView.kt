/*
 * Shows a level icon, a date string and a level description from Pollen data, and hides itself
 * when there is no valid data. Impression tracking is switched on and off together with
 * visibility.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.Pollen

/**
 * 花粉表示のウィジェット
 */
class PinpointPollenView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinpointContentView<Pollen>(context, attrs, defStyle) {
    private val iconView: ImageView
    private val dateView: TextView
    private val titleView: TextView

    init {
        inflate(context, R.layout.widget_pinpoint_pollen, this)

        iconView = findViewById(R.id.icon)
        dateView = findViewById(R.id.date_text)
        titleView = findViewById(R.id.title_text)
    }

    override fun onDataUpdated(data: Pollen?) {
        // Null and invalid data both hide the view and turn off impression tracking, and the three
        // child views keep their earlier content.
        if (data == null || !data.isValid) {
            visibility = GONE
            setImpressionEnabled(false)
            return
        }

        // 花粉レベルアイコン
        iconView.setImageResource(data.level.iconRes)
        // 日時記載
        dateView.text = data.dateString
        // 花粉レベル説明文
        titleView.setText(data.level.titleRes)
        // The view is shown and counted for impressions only after all three child views are
        // filled.
        visibility = VISIBLE
        setImpressionEnabled(true)
    }
}
