/*
 * Presents LocationData entries in a vertical list and relays taps through onItemClick. The
 * adapter exists only after onFinishInflate, so addItems called before that, or on a view built in
 * code, does nothing.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LocationListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var onItemClick: ((LocationData) -> Unit)? = null

    private val listAdapter: LocationListAdapter?
        get() = adapter as? LocationListAdapter

    override fun onFinishInflate() {
        super.onFinishInflate()
        setHasFixedSize(false)
        layoutManager = LinearLayoutManager(context)

        // onItemClick is read on each tap, so it may be assigned after inflation.
        val adapter = LocationListAdapter {
            onItemClick?.invoke(it)
        }
        this.adapter = adapter
    }

    fun addItems(list: List<LocationData>) {
        listAdapter?.update(list)
    }
}
