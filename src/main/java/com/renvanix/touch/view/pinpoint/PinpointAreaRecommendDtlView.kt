/*
 * Shows one recommended-spot entry: a thumbnail loaded from a URL through WebDrawable, its comment
 * text and a premium badge. The badge depends on two flags: content premium, taken from the data,
 * and user premium, set from outside. Both flags recompute the badge through applyPremium, so they
 * can be set in either order. The lifecycle is forwarded only to the thumbnail.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.WebDrawable
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.pinpoint.AreaRecommend

/**
 * ピンポイント天気のおススメスポットのコメント View
 */

class PinpointAreaRecommendDtlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : PinpointContentView<AreaRecommend.AreaRecommendList>(context, attrs, defStyleAttr), LifecycleDependent {

    private val thumbnail: WebImageView
    private val text: TextView
    private val premiumIcon: TextView

    init {
        inflate(context, R.layout.widget_pinpoint_area_recommend_dtl, this)

        thumbnail = findViewById(R.id.thumbnail)
        text = findViewById(R.id.text)
        premiumIcon = findViewById(R.id.premium_icon)
    }

    /**
     * This constructor runs after init, so the thumbnail already exists when the lifecycle is
     * attached.
     */
    constructor(lifecycleContext: LifecycleContext) : this(lifecycleContext.context()) {
        setLifecycle(lifecycleContext)
    }

    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        thumbnail.setLifecycle(lifecycleContext)
    }

    override fun onDataUpdated(data: AreaRecommend.AreaRecommendList?) {
        // Null or invalid data changes nothing, so the previous content and visibility remain as
        // they were.
        if (data?.isValid == true) {
            val url = data.contentImageUrl
            thumbnail.setImageDrawable(WebDrawable(url))
            text.setText(data.contentTxt)
            isPremiumContent = data.isPremium()
            applyPremium()
        }
    }

    var isPremiumUser: Boolean = false
        set(value) {
            field = value
            applyPremium()
        }
    private var isPremiumContent: Boolean = false

    /**
     * The badge shows only for premium content viewed by a non-premium user, so premium content
     * with a premium user hides it.
     */
    private fun applyPremium() {
        if (isPremiumContent && !isPremiumUser) {
            premiumIcon.visibility = VISIBLE
        } else {
            premiumIcon.visibility = GONE
        }
    }
}
