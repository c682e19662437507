/*
 * Binds a list of curations to a grid of cards, loading each thumbnail, title and formatted update
 * time. A click is turned into an adapter position through the RecyclerView captured while
 * attached, then passed to the given ItemClickListener. When the layout's item count is odd, the
 * first card gets the large style.
 */
package com.renvanix.touch.fragment

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.touch.R
import com.renvanix.touch.model.report.CurationListInfo
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class RecyclerAdapter(
    private val context: LifecycleContext,
    private val itemClickListener: RecyclerViewHolder.ItemClickListener,
    private val itemList: List<CurationListInfo.Curation>,
) : RecyclerView.Adapter<RecyclerViewHolder>() {
    
    /**
     * Set only between attach and detach; while it is null, clicks are dropped.
     */
    private var mRecyclerView: RecyclerView? = null
    
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }
    
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView = LayoutInflater.from(context.context()).inflate(R.layout.curation_item_view, parent, false)
        itemView.setOnClickListener { view ->
            mRecyclerView?.also { recyclerView ->
                itemClickListener.onItemClick(view, recyclerView.getChildAdapterPosition(view))
            }
        }
        return RecyclerViewHolder(itemView, context)
    }
    
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        val curation = itemList[position]
        holder.thumbnail.load(curation.image, R.drawable.bg_curation_empty)
        holder.title.text = curation.title
        // The pattern comes from a string resource and is formatted with Locale.JAPAN; a missing
        // updateTime gives an empty string.
        holder.time.text = curation.updateTime?.let { time ->
            DateTimeFormatter.ofPattern(context.context().getString(R.string.curation_date_format), Locale.JAPAN).format(time)
        } ?: ""
        
        // With an odd item count, the first item is shown large
        if (mRecyclerView?.layoutManager?.itemCount?.rem(2) == 1 && position == 0) {
            // Reached only for position 0 with an odd count. For example, 5 items gives 5 rem 2 =
            // 1 and a large first card, while 4 items gives none; with no layout manager the check
            // is false.
            if (curation.canSendSoramission) {
                holder.soramissionIcon.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.soramission_label)
                }
            } else {
                holder.soramissionIcon.visibility = View.GONE
            }
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
        } else {
            if (curation.canSendSoramission) {
                holder.soramissionIcon.apply {
                    visibility = View.VISIBLE
                    setImageResource(R.drawable.soramission_icon)
                }
            } else {
                holder.soramissionIcon.visibility = View.GONE
            }
            // Both branches set icon visibility, image and both text sizes. Holders are recycled,
            // so a card would otherwise keep the style of the position it showed before.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }
    }
    
    override fun getItemCount(): Int {
        return itemList.size
    }
    
}
