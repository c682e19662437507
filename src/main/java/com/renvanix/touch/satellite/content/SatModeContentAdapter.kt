/*
 * RecyclerView adapter for the satellite-mode pager that also configures its tabs. Each content
 * owns one prebuilt view, so view types map one-to-one to contents and holders wrap that view
 * rather than inflating one. Adding or removing a content also adds it to or removes it from the
 * activity lifecycle's observers. Location events go to every content in list order.
 */
package com.renvanix.touch.satellite.content

import android.location.Location
import android.view.ViewGroup
import java.util.IdentityHashMap
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.renvanix.touch.databinding.WidgetHorizontalIconTabInverseBinding
import com.renvanix.touch.satellite.SatModeActivity

class SatModeContentAdapter(private val activity: SatModeActivity) : RecyclerView.Adapter<SatModeContentAdapter.ViewHolder>(),
    TabLayoutMediator.TabConfigurationStrategy {
    companion object {
        private const val TAG = "SatModeContentAdapter"
    }

    /**
     * Makes the view fill the page, replacing any layout params it already had.
     */
    class ViewHolder(val content: SatModeContent) : RecyclerView.ViewHolder(content.contentView) {
        init {
            content.contentView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    private val contents = mutableListOf<SatModeContent>()
    /**
     * Keyed by identity, so contents that are equal still get separate view types; entries are
     * never removed.
     */
    private val viewTypes = IdentityHashMap<SatModeContent, Int>()
    private var nextViewType = 0

    fun add(content: SatModeContent, position: Int = -1) {
        // -1 appends: with 3 contents, add(c) inserts at index 3. Any other position must lie in
        // 0..size, or add throws IndexOutOfBoundsException.
        val actualPosition = if (position == -1) contents.size else position
        contents.add(actualPosition, content)
        notifyItemInserted(actualPosition)
        activity.lifecycle.addObserver(content)
    }

    fun remove(content: SatModeContent) {
        val contentPosition = contents.indexOf(content)
        if (contentPosition >= 0) {
            contents.removeAt(contentPosition)
            notifyItemRemoved(contentPosition)
            activity.lifecycle.removeObserver(content)
        }
    }

    operator fun get(position: Int): SatModeContent = contents[position]

    override fun getItemCount(): Int = contents.size
    /**
     * Each content has its own view type, so onCreateViewHolder maps it back to the content's
     * single view and binding has nothing to do.
     */
    override fun getItemViewType(position: Int): Int =
        viewTypes.getOrPut(contents[position]) { nextViewType++ }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(contents.first { viewTypes[it] == viewType })
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {}

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Inflated with the tab view as parent for its layout params but not attached here; the
        // result becomes the tab's custom view.
        tab.customView = WidgetHorizontalIconTabInverseBinding.inflate(
            activity.layoutInflater, tab.view as ViewGroup, false
        ).let {
            it.icon.setLifecycle(activity)
            it.root
        }

        // Title and icon are read only when the tab is configured.
        tab.text = contents[position].title
        tab.icon = contents[position].icon

    }

    fun notifyLocationUpdated(location: Location) {
        contents.forEach { it.onLocationUpdated(location) }
    }

    fun notifyLocationUpdateError() {
        contents.forEach { it.onLocationUpdateError() }
    }
}
