/*
 * Shows a live-video card in one of two forms, a list of video item views inside the main card or
 * a fallback default card, and forwards clicks and impressions to listeners the caller sets.
 * setData picks the form from the data's video list, while the onDataUpdated override always shows
 * the default card. Each shown card or item gets its own ViewableImpressionMeasurement, attached
 * while its view is attached to a window, whose callbacks pass on the data or item with its index.
 * Listener fields are read only when an event fires, so the setters may be called before or after
 * data arrives.
 */
package com.renvanix.touch.view.pinpoint

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.getChildren
import com.renvanix.touch.databinding.WidgetRenvanixLiveBinding
import com.renvanix.touch.model.pinpoint.WniLive
import com.renvanix.touch.model.pinpoint.WniLive.VideoItem
import com.renvanix.touch.util.ViewableImpressionMeasurement
import com.renvanix.util.Logger

class PinpointLiveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PinpointContentView<WniLive>(context, attrs, defStyleAttr), LifecycleDependent {

    /**
     * Set only by the LifecycleContext constructor and handed to every item view that setData
     * builds.
     */
    private var lifecycleContext: LifecycleContext? = null
    private var onDefaultCardClickListener: OnDefaultCardClickListener? = null
    private var onDefaultItemImpressionListener: OnDefaultItemImpressionListener? = null
    private var onShowMoreClickListener: OnShowMoreClickListener? = null
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemImpressionListener: OnItemImpressionListener? = null
    /**
     * Together with defaultMeasurement, records the default card's current measurement so
     * measureDefaultView can unhook it before wiring a new one.
     */
    private var defaultAttachListener: View.OnAttachStateChangeListener? = null
    private var defaultMeasurement: ViewableImpressionMeasurement? = null

    private val binding: WidgetRenvanixLiveBinding

    interface OnDefaultCardClickListener {
        fun onDefaultCardClick(data: WniLive)
    }

    /**
     * Both callbacks from the default card always pass index 0.
     */
    interface OnDefaultItemImpressionListener {
        fun onImpression(item: WniLive, index: Int)
        fun onViewableImpression(item: WniLive, index: Int)
    }

    interface OnShowMoreClickListener {
        fun onShowMoreClick(data: WniLive)
    }

    interface OnItemClickListener {
        fun onItemClick(item: VideoItem, index: Int)
    }

    /**
     * The index is the item's position in the data's videoItems list.
     */
    interface OnItemImpressionListener {
        fun onImpression(item: VideoItem, index: Int)
        fun onViewableImpression(item: VideoItem, index: Int)
    }

    init {
        Logger.d(this, "init")
        // The layout is attached to this view, so binding fields are ready before any data or
        // lifecycle call.
        binding = WidgetRenvanixLiveBinding.inflate(LayoutInflater.from(context), this, true)
        setContent(null)
    }

    /**
     * setLifecycle only reaches item views that already exist, and none exist yet, so storing the
     * context is what gives it to items built later.
     */
    constructor(context: LifecycleContext) : this(context.context()) {
        setLifecycle(context)
        this.lifecycleContext = context
    }

    /**
     * Null or invalid data leaves the current content and listeners untouched.
     */
    override fun onDataUpdated(data: WniLive?) {
        if (data == null || !data.isValid) {
            return
        }

        // Clears item views from any earlier setData, so the two entry points can follow each
        // other.
        binding.wniliveViewArea.removeAllViews()
        binding.defaultView.visibility = View.GONE
        binding.showMoreWnilive.setOnClickListener {
            onShowMoreClickListener?.onShowMoreClick(data)
        }

        // Always shows the default card; the video item list is built by setData()
        binding.mainContent.visibility = View.GONE
        val defaultView = binding.defaultView

        defaultView.visibility = View.VISIBLE
        binding.defaultCard.setOnClickListener {
            onDefaultCardClickListener?.onDefaultCardClick(data)
        }
        binding.defaultShowMoreWnilive.setOnClickListener {
            onShowMoreClickListener?.onShowMoreClick(data)
        }

        // Each data update makes a new measurement; measureDefaultView detaches the old one so
        // impressions are not counted twice.
        val measurement = ViewableImpressionMeasurement(true)
        measureDefaultView(measurement)
        measurement.enabled = true
        measurement.onImpressionListener = object : ViewableImpressionMeasurement.OnImpressionListener {
            override fun onImpression(view: View) {
                onDefaultItemImpressionListener?.onImpression(data, 0)
            }

            override fun onViewableImpression(view: View) {
                onDefaultItemImpressionListener?.onViewableImpression(data, 0)
            }
        }
    }

    /**
     * Unlike onDataUpdated, null data is accepted here and clears the list; only non-null invalid
     * data is ignored.
     */
    fun setData(data: WniLive?) {
        if (data != null && !data.isValid) {
            return
        }

        val message = String.format("onDataUpdated() videoID=%s", id)
        Logger.d(this, message)

        binding.wniliveViewArea.removeAllViews()
        binding.defaultView.visibility = View.GONE
        // Data is captured at this call, so a later click reports the data from the most recent
        // call.
        binding.showMoreWnilive.setOnClickListener {
            data?.let { onShowMoreClickListener?.onShowMoreClick(it) }
        }

        val videoItems = data?.videoItems
        // Only a non-null but empty list shows the default card. Null data falls through and shows
        // the empty main card with no items, and the show-more listener above then does nothing
        // on click.
        if (videoItems != null && videoItems.isEmpty()) {
            binding.mainContent.visibility = View.GONE
            val defaultView = binding.defaultView

            defaultView.visibility = View.VISIBLE
            binding.defaultCard.setOnClickListener {
                onDefaultCardClickListener?.onDefaultCardClick(data!!)
            }
            binding.defaultShowMoreWnilive.setOnClickListener {
                onShowMoreClickListener?.onShowMoreClick(data!!)
            }

            val measurement = ViewableImpressionMeasurement(true)
            measureDefaultView(measurement)
            measurement.enabled = true
            measurement.onImpressionListener = object : ViewableImpressionMeasurement.OnImpressionListener {
                override fun onImpression(view: View) {
                    onDefaultItemImpressionListener?.onImpression(data!!, 0)
                }

                override fun onViewableImpression(view: View) {
                    onDefaultItemImpressionListener?.onViewableImpression(data!!, 0)
                }
            }
            return
        }

        // For a non-empty list the main card is shown and getContentCard returns it.
        binding.mainContent.visibility = View.VISIBLE

        // Example: a list of three items adds three item views in order, with indices 0, 1 and 2
        // used for both click and impression reports.
        data?.videoItems?.forEachIndexed { index, item ->
            val itemView = PinpointLiveItemView(context)
            // Uses the stored constructor context, not one passed to a later setLifecycle call.
            itemView.setLifecycle(lifecycleContext)
            itemView.setVideoItem(item)
            itemView.setOnClickListener {
                onItemClickListener?.onItemClick(item, index)
            }

            // Each item owns its measurement; it is attached and detached by the item's own attach
            // events, which fire when the view area is on screen.
            val measurement = ViewableImpressionMeasurement(true)
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = measurement.attach(itemView)
                override fun onViewDetachedFromWindow(v: View) = measurement.detach()
            })
            measurement.enabled = true
            measurement.onImpressionListener = object : ViewableImpressionMeasurement.OnImpressionListener {
                override fun onImpression(view: View) {
                    onItemImpressionListener?.onImpression(item, index)
                }

                override fun onViewableImpression(view: View) {
                    onItemImpressionListener?.onViewableImpression(item, index)
                }
            }
            // Adding the view last means attach events, if the area is already attached, find the
            // listeners already in place.
            binding.wniliveViewArea.addView(itemView)
        }
    }

    /**
     * Passes the context on to existing item views only; it does not change the stored
     * lifecycleContext.
     */
    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        // Returns early when there are no item views, for example during the LifecycleContext
        // constructor or after the default card was shown.
        if (binding.wniliveViewArea.childCount == 0) {
            return
        }

        binding.wniliveViewArea.getChildren()
                .filterIsInstance<PinpointLiveItemView>()
                .forEach { it.setLifecycle(lifecycleContext) }
    }

    /**
     * Example: after an empty video list mainContent is GONE, so the default card is returned.
     */
    override fun getContentCard(): CardView {
        return if (binding.mainContent.visibility == View.VISIBLE) {
            binding.mainContent
        } else {
            binding.defaultView
        }
    }

    /**
     * Has [measurement] count the default card's impressions in place of the one set before.
     */
    private fun measureDefaultView(measurement: ViewableImpressionMeasurement) {
        // Drops the previous listener and measurement so only the newest measurement tracks the
        // default card.
        defaultAttachListener?.let { binding.defaultView.removeOnAttachStateChangeListener(it) }
        defaultMeasurement?.detach()
        val attachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = measurement.attach(binding.defaultView)
            override fun onViewDetachedFromWindow(v: View) = measurement.detach()
        }
        binding.defaultView.addOnAttachStateChangeListener(attachListener)
        defaultAttachListener = attachListener
        defaultMeasurement = measurement
        // The attach event has already fired for a card on screen, so the measurement is attached
        // at once; otherwise the listener attaches it later.
        if (binding.defaultView.isAttachedToWindow) measurement.attach(binding.defaultView)
    }

    /**
     * Used by both the default card tap handlers; a null field at click time means the tap is
     * ignored.
     */
    fun setOnDefaultCardClickListener(onDefaultCardClickListener: OnDefaultCardClickListener) {
        this.onDefaultCardClickListener = onDefaultCardClickListener
    }

    fun setOnDefaultItemImpressionListener(listener: OnDefaultItemImpressionListener) {
        onDefaultItemImpressionListener = listener
    }

    /**
     * Shared by the main card's and the default card's show-more buttons.
     */
    fun setOnShowMoreClickListener(onShowMoreClickListener: OnShowMoreClickListener) {
        this.onShowMoreClickListener = onShowMoreClickListener
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setOnItemImpressionListener(listener: OnItemImpressionListener) {
        onItemImpressionListener = listener
    }

}
