/*
 * Looks up a curation card's views once per holder for RecyclerAdapter to fill, and declares the
 * click callback that cards report to.
 */
package com.renvanix.touch.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.touch.R
import com.renvanix.touch.view.DynamicHeightWebImageView

internal class RecyclerViewHolder(view: View, context: LifecycleContext) : RecyclerView.ViewHolder(view) {
    
    /**
     * The thumbnail is bound to the given lifecycle context as soon as the holder is built.
     */
    val thumbnail: DynamicHeightWebImageView = view.findViewById<DynamicHeightWebImageView>(R.id.thumbnail).apply {
        setLifecycle(context)
    }
    
    val title: TextView = view.findViewById(R.id.title)
    val time: TextView = view.findViewById(R.id.time)
    val soramissionIcon: ImageView = view.findViewById(R.id.icon_soramission)
    
    /**
     * Implemented by ReportTopFragment, which receives the adapter position of the tapped card.
     */
    internal interface ItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
    
}
