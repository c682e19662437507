/*
 * Shows a laundry forecast card. It displays a progress spinner while data loads, then either
 * fills in the date, icon and text or, for missing or invalid details, hides itself and detaches
 * from its parent. onDataUpdated puts the card into the loading state and setLaundryDetail ends
 * it. Impression tracking is switched on only when content is shown.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.util.getParentView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.Laundry
import com.renvanix.touch.model.pinpoint.LaundryDetail

class PinpointLaundryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PinpointContentView<Laundry>(context, attrs, defStyleAttr) {

    private val cardView: CardView
    private val dateText: TextView
    private val telopIcon: ImageView
    private val telopText: TextView
    private val progressBar: ProgressBar
    private val cardContent: RelativeLayout

    init {
        inflate(context, R.layout.widget_pinpoint_laundry, this)
        cardView = findViewById(R.id.card_view)
        dateText = findViewById(R.id.date_text)
        telopIcon = findViewById(R.id.telop_icon)
        telopText = findViewById(R.id.telop_text)
        progressBar = findViewById(R.id.progress_bar)
        cardContent = findViewById(R.id.card_content)
    }

    constructor(context: LifecycleContext) : this(context.context())

    override fun onDataUpdated(data: Laundry) {
        progressBar.visibility = View.VISIBLE
        // INVISIBLE keeps the content's space reserved while the spinner shows.
        cardContent.visibility = View.INVISIBLE
    }

    // テキストセット
    fun setLaundryDetail(data: LaundryDetail?) {
        if (data == null || !data.isValid) {
            cardView.visibility = View.GONE
            // 親ビューから自身を削除する
            getParentView(this)?.removeView(this)
            // Impressions are disabled so a card that has been removed is not counted.
            setImpressionEnabled(false)

        } else {
            cardView.visibility = View.VISIBLE
            cardContent.visibility = View.VISIBLE
            // Hides the spinner that onDataUpdated showed.
            progressBar.visibility = View.GONE
            dateText.text = data.showDate
            telopIcon.setImageResource(data.getIconRes())
            telopText.setText(data.getTextRes())
            setImpressionEnabled(true)
        }
    }

}
