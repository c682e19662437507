/*
 * Shows a heat-stroke index card. The init block inflates the layout once and caches its four
 * child views, and onDataUpdated fills them from the HeatStroke data: icon, title and comment come
 * from the data's icon, and the date from its date string.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.HeatStroke

/**
 * ピンポイント天気の熱中症指数 View
 */

class HeatStrokeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PinpointContentView<HeatStroke>(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val dateView: TextView
    private val titleView: TextView
    private val commentView: TextView

    /**
     * The layout must contain the ids icon, date_text, title_text and comment_text, because the
     * non-null fields make init throw if any lookup returns null.
     */
    init {
        inflate(context, R.layout.widget_pinpoint_heatstroke, this)
        iconView = findViewById(R.id.icon)
        dateView = findViewById(R.id.date_text)
        titleView = findViewById(R.id.title_text)
        commentView = findViewById(R.id.comment_text)
    }

    /**
     * A null or invalid value hides the whole card and turns impression tracking off. A valid
     * value shows the card again and re-enables impressions.
     */
    override fun onDataUpdated(data: HeatStroke?) {
        if (data == null || !data.isValid) {
            visibility = View.GONE
            setImpressionEnabled(false)
            return
        }

        // The image, title and comment are all chosen by the same icon value, so only the date
        // text varies on its own.
        iconView.setImageResource(data.icon.iconRes)
        dateView.setText(data.dateString)
        titleView.setText(data.icon.titleRes)
        commentView.setText(data.icon.commentRes)
        // Visibility is restored explicitly because an earlier null or invalid value may have left
        // the card GONE.
        visibility = View.VISIBLE
        setImpressionEnabled(true)
    }
}
