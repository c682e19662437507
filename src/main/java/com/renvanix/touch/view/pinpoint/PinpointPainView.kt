/*
 * Shows a level icon, a date string and a level description from Pain data, and hides itself when
 * there is no valid data. Impression tracking is switched on and off together with visibility.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.Pain

/**
 * 頭痛表示のウィジェット
 */
class PinpointPainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : PinpointContentView<Pain>(context, attrs, defStyle) {
    private val iconView: ImageView
    private val dateView: TextView
    private val titleView: TextView

    init {
        inflate(context, R.layout.widget_pinpoint_pain, this)

        iconView = findViewById(R.id.icon)
        dateView = findViewById(R.id.date_text)
        titleView = findViewById(R.id.title_text)
    }

    override fun onDataUpdated(data: Pain?) {
        // Null and invalid data both hide the view and turn off impression tracking, and the three
        // child views keep their earlier content.
        if (data == null || !data.isValid) {
            visibility = GONE
            setImpressionEnabled(false)
            return
        }

        // お天気痛レベルアイコン
        iconView.setImageResource(data.getLevel().iconRes)
        // 日時記載
        dateView.text = data.getDateString()
        // お天気痛レベル説明文
        titleView.setText(data.getLevel().titleRes)
        // The view is shown and counted for impressions only after all three child views are
        // filled.
        visibility = VISIBLE
        setImpressionEnabled(true)
    }
}
