/*
 * Backs the location picker list: it holds the latest list of LocationData, shows each entry's
 * city name in a SimpleListItemView with a fixed height from resources, and passes the tapped
 * entry to the callback. update swaps the list and redraws every row.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.R
import com.renvanix.touch.view.RecyclerViewAdapterBase
import com.renvanix.touch.view.RecyclerViewHolder
import com.renvanix.touch.view.SimpleListItemView

internal class LocationListAdapter(val callback: (LocationData) -> Unit) : RecyclerViewAdapterBase() {
    private var list: List<LocationData>? = null

    override fun getDataCount(): Int {
        // A list that was never set counts as empty, so no rows exist before the first update.
        return list?.size ?: 0
    }

    override fun onCreateView(viewGroup: ViewGroup): View {
        val view = SimpleListItemView(viewGroup.context)
        val params = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.resources.getDimensionPixelSize(R.dimen.list_item_height))
        view.layoutParams = params
        return view
    }

    fun getItem(position: Int): LocationData? {
        // The position must lie within the current list. The result is null only when no list is
        // set.
        return list?.get(position)
    }

    override fun onBindView(viewHolder: RecyclerViewHolder, position: Int) {
        val view = viewHolder.itemView
        if (view is SimpleListItemView) {
            // The item is looked up again when the row is tapped, rather than captured at bind
            // time.
            view.setOnClickListener {
                val item = getItem(position)
                item?.let {
                    callback(it)
                }
            }

            if (getItem(position) != null) {
                val cityName = list?.get(position)?.cityName
                view.setLabel(cityName)
            }
        }
    }

    fun update(list: List<LocationData>) {
        this.list = list
        // The whole data set is refreshed, since no diff against the old list is made.
        notifyDataSetChanged()
    }
}
