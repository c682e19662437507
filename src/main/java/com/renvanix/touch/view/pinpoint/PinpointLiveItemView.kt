/*
 * Fills one live video list item from a WniLive.VideoItem: thumbnail, title, on-air badge, time
 * since publishing and playback length. A null item resets the views to defaults: the default
 * thumbnail and title, with the badge and both time labels hidden. A non-null invalid item leaves
 * the views unchanged. The thumbnail image follows the lifecycle passed to the constructor or to
 * setLifecycle.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetRenvanixLiveItemBinding
import com.renvanix.touch.model.pinpoint.WniLive
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit

class PinpointLiveItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    LifecycleDependent {

    private val binding = WidgetRenvanixLiveItemBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: LifecycleContext) : this(context.context()) {
        setLifecycle(context)
    }

    // 動画アイテムを表示する
    fun setVideoItem(data: WniLive.VideoItem?) {
        if (data != null) {
            if (!data.isValid) return
        }
        // let is called without ?., so the block also runs for a null item and sets the default
        // image.
        data?.contentThumbnail.let { thumbnail ->
            if (thumbnail == null) {
                binding.thumbnail.setImageResource(R.drawable.wnilive_default)
            } else {
                binding.thumbnail.setImageDrawable(WebDrawable(thumbnail))
            }
        }

        data?.contentTitle.let { title ->
            binding.videoTitle.text = if (title.isNullOrEmpty()) resources.getString(R.string.live) else title
        }

        // Null and false both count as not live here.
        val isLive = data?.isLive
        if (isLive == true) {
            binding.nowOnAir.visibility = View.VISIBLE
            binding.duration.visibility = View.GONE
        } else {
            binding.nowOnAir.visibility = View.GONE
        }

        // 最終更新 + 生放送じゃない場合
        data?.contentPublishedAt.let { publishedAt ->
            if (publishedAt == null || isLive == true) {
                binding.lastUpdated.visibility = View.GONE
            } else {
                // Whole minutes since publishing, truncated. For example, 45 gives the minute
                // text, 150 gives hour 2 and the hour text, and 1500 gives hour 25 and so a day
                // count of 1.
                val diff = ChronoUnit.MINUTES.between(publishedAt, ZonedDateTime.now()).toInt()
                val hour = diff / 60
                binding.lastUpdated.text = when {
                    diff < 60 -> {
                        resources.getString(R.string.pinpoint_wnilive_min, diff)
                    }
                    hour < 24 -> {
                        resources.getString(R.string.pinpoint_wnilive_hour, hour)
                    }
                    else -> {
                        resources.getString(
                            R.string.pinpoint_wnilive_days,
                            ChronoUnit.DAYS.between(publishedAt, ZonedDateTime.now()).toInt()
                        )
                    }
                }
                binding.lastUpdated.visibility = View.VISIBLE
            }

            // 再生時間
            data?.contentDuration.let { duration ->
                binding.duration.apply {
                    // This block only hides the label or sets its text; it does not make the label
                    // visible, so one hidden for a live item stays hidden.
                    if (duration == null || duration == 0) {
                        binding.duration.visibility = View.GONE
                    } else {
                        // The duration is treated as seconds: 3725 gives h 1, m 2, s 5 and the
                        // hour format, while 125 gives h 0, m 2, s 5 and the minute-second format.
                        val h = duration / 3600
                        val m = duration % 3600 / 60
                        val s = duration % 60
                        text = if (h == 0) {
                            resources.getString(R.string.format_pinpoint_wnilive_duration_ms, m, s)
                        } else {
                            resources.getString(R.string.format_pinpoint_wnilive_duration_hms, h, m, s)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the thumbnail loads web images, so it alone receives the lifecycle.
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        binding.thumbnail.setLifecycle(lifecycleContext)
    }
}
