/*
 * Shows one news topic as a row with a thumbnail, a title, a "new" icon and a last-updated time.
 * The init block inflates the layout, keeps its child views in fields and then calls
 * setContent(null). onDataUpdated fills those children from a News.Item. The LifecycleContext
 * constructor passes the lifecycle on to the thumbnail image only.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.News
import com.renvanix.util.Dates
import java.time.format.DateTimeFormatter

/**
 * ピンポイント画面の「トピック」部品
 */
class PinpointTopicView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : PinpointContentView<News.Item>(context, attrs, defStyleAttr), LifecycleDependent {
    private val topicTextView: TextView
    private val thumbnailImage: WebImageView
    private val newIconView: View
    private val lastUpdatedTextView: TextView

    init {
        inflate(context, R.layout.widget_pinpoint_topic, this)

        topicTextView = findViewById(R.id.text)
        thumbnailImage = findViewById(R.id.thumbnail)
        newIconView = findViewById(R.id.new_icon)
        lastUpdatedTextView = findViewById(R.id.last_updated)

        setContent(null)
    }

    /**
     * Runs the primary constructor and its init block first, so thumbnailImage already exists when
     * the lifecycle is forwarded.
     */
    constructor(context: LifecycleContext) : this(context.context()) {
        setLifecycle(context)
    }

    /**
     * ライフサイクルを設定します。
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        thumbnailImage.setLifecycle(lifecycleContext)
    }

    /**
     * データを設定します。
     */
    override fun onDataUpdated(data: News.Item?) {
        // Null data returns early and leaves whatever the views already show.
        if (data == null) return

        val thumbnailUrl = data.getThumbnailUrl()
        if (thumbnailUrl == null) {
            // A missing URL shows the placeholder colour resource instead of loading a web image.
            thumbnailImage.setImageResource(R.color.placeholder)
        } else {
            thumbnailImage.setImageDrawable(WebDrawable(thumbnailUrl))
        }
        // A missing title falls back to the blank string resource.
        topicTextView.text = data.getTitle() ?: resources.getString(R.string.blank)

        val lastUpdated = data.getLastUpdated()
        if (lastUpdated == null) {
            setVisible(newIconView, false)
            setVisible(lastUpdatedTextView, false)
        } else {
            // The icon shows when the update is at or after now minus 120 minutes. For example, at
            // 12:00 the boundary is 10:00, so an update at 10:00 shows the icon and one at 09:59
            // hides it.
            val boundary = Dates.now().minusMinutes(120)
            setVisible(newIconView, boundary <= lastUpdated)
            // The date pattern comes from a resource on each update, so the time follows the
            // localized short format.
            lastUpdatedTextView.text = lastUpdated.format(DateTimeFormatter.ofPattern(resources.getString(R.string.format_date_time_short_localized)))
            setVisible(lastUpdatedTextView, true)
        }
    }

}
