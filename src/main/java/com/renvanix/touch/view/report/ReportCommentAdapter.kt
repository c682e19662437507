/*
 * Shows a fixed list of comments in two row layouts, picked by whether a comment's reporter id
 * matches the stored profile. onCreateViewHolder inflates a layout and wires its listeners, and
 * onBindViewHolder fills in the text, avatar, time and alpha. Click listeners turn views into
 * positions through the RecyclerView kept between attach and detach. The context menu adds delete
 * only under certain conditions and always adds copy.
 */
package com.renvanix.touch.view.report

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.model.wxreport.WxCommentListInfo
import com.renvanix.touch.model.wxreport.WxSoratomoStatus
import com.renvanix.util.Dates

import java.time.format.DateTimeFormatter

class ReportCommentAdapter(private val context: LifecycleContext,
                           private val itemClickListener: CommentViewHolder.ItemClickListener,
                           private val itemList: List<WxCommentListInfo.WxComment>,
                           private val soratomoStatus: WxSoratomoStatus?) : RecyclerView.Adapter<CommentViewHolder>() {

    companion object {
        /**
         * Item ids given to the context menu entries built in onCreateViewHolder.
         */
        const val MENU_ITEM_DELETE = 0
        const val MENU_ITEM_COPY = 1
        /**
         * A comment id marking a placeholder row, which is drawn at half alpha and offered no
         * delete entry.
         */
        const val DUMMY_COMMENT = "dummy"
        const val DUMMY_STATUS_ALPHA = 0.5f
    }
    /**
     * Set only while attached; while it is null, the click listeners report nothing.
     */
    private var mRecyclerView: RecyclerView? = null
    var position: Int = 0
    /**
     * onCreateViewHolder compares viewType only against MYSELF.id and treats every other value as
     * OTHER.
     */
    enum class CommentType(val id: Int) {
        MYSELF(111),
        OTHER(222)
    }
    /**
     * Read once when the adapter is built, then compared against each comment time's year.
     */
    private val currentYear = Dates.now().year
    /**
     * Both patterns come from string resources, so the output follows the app's localization.
     */
    private val dateTimeFormatterCurrentYear = DateTimeFormatter.ofPattern(context.context().getString(R.string.format_date_time_localized))
    private val dateTimeFormatterPastYear = DateTimeFormatter.ofPattern(context.context().getString(R.string.format_date_time_with_week))

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        mRecyclerView = null
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        itemList.getOrNull(position)?.let { item ->
            item.reporterPhoto?.let {
                // With a photo, a web drawable is set together with the placeholder avatar as its
                // error resource. Without a photo, the placeholder is set directly.
                holder.thumbnail.setImageDrawable(WebDrawable(it))
                holder.thumbnail.setErrorResource(R.drawable.avatar_undefined)
            } ?: holder.thumbnail.setImageResource(R.drawable.avatar_undefined)
            holder.comment.text = item.comment
            holder.name.text = item.reporterName
            item.time?.let {
                // A time from an earlier year uses the pattern with the weekday. A time in the
                // current year or later uses the localized pattern.
                holder.time.text = if (it.year < currentYear) {
                    dateTimeFormatterPastYear.format(it)
                } else {
                    dateTimeFormatterCurrentYear.format(it)
                }
            } ?: holder.time.setText(context.context().getString(R.string.blank))
            // Alpha is set in both branches because holders are recycled; otherwise a
            // placeholder's half alpha would stay on a real comment.
            if (item.commentId == DUMMY_COMMENT) {
                holder.thumbnail.alpha = DUMMY_STATUS_ALPHA
                holder.name.alpha = DUMMY_STATUS_ALPHA
                holder.comment.alpha = DUMMY_STATUS_ALPHA
            } else {
                holder.thumbnail.alpha = 1f
                holder.name.alpha = 1f
                holder.comment.alpha = 1f
            }
            // Only layouts with a menu button get this listener, and it passes the bound item
            // rather than a position.
            holder.menuButton?.setOnClickListener { clickView ->
                itemClickListener.onClickCommentMenu(clickView, item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Read on every call. With no stored profile, or an out-of-range position, the comparison
        // can be null == null, which picks MYSELF.
        val myProfile: WxMyProfileData? = App.fromContext(context.context()).preferences().get(PreferenceKey.MY_PROFILE, null)
        val myReporterId = myProfile?.reporterId
        val item = itemList.getOrNull(position)
        return if (item?.reporterId == myReporterId) { CommentType.MYSELF.id } else { CommentType.OTHER.id }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val layoutInflater = LayoutInflater.from(context.context())
        val itemView = (if (viewType == CommentType.MYSELF.id) {
            layoutInflater.inflate(R.layout.comment_item_myself, parent, false)
        } else {
            layoutInflater.inflate(R.layout.comment_item_other, parent, false)
        }).apply {
            // Returns true, so the long press counts as consumed even when nothing is reported.
            setOnLongClickListener { view ->
                mRecyclerView?.let { itemClickListener.onLongClickListComment(view, it.getChildAdapterPosition(view))
                }
                true
            }
            setOnClickListener { view ->
                mRecyclerView?.let { itemClickListener.onClickListComment(view, it.getChildAdapterPosition(view)) }
            }
            // Built on each press, looking up the pressed view's current adapter position to get
            // the reporter and comment id.
            setOnCreateContextMenuListener { contextMenu, mView, _ ->
                val lifecycleContext = this@ReportCommentAdapter.context
                val myProfile: WxMyProfileData? = App.fromContext(lifecycleContext.context()).preferences().get(PreferenceKey.MY_PROFILE, null)
                val myReporterId = myProfile?.reporterId
                val reporterId = mRecyclerView?.let { itemList.getOrNull(it.getChildAdapterPosition(mView))?.reporterId }
                val commentId = mRecyclerView?.let{ itemList.getOrNull(it.getChildAdapterPosition(mView))?.commentId }

                if (commentId != DUMMY_COMMENT) {
                    // Delete needs the MYSELF status or a reporter id equal to the stored one; two
                    // null ids also count as equal.
                    if (soratomoStatus == WxSoratomoStatus.MYSELF || reporterId == myReporterId) {
                        contextMenu.add(0, MENU_ITEM_DELETE, 0, lifecycleContext.context().getString(R.string.delete))
                    }
                }
                // Copy is added for every row, placeholders included.
                contextMenu.add(0, MENU_ITEM_COPY, 0, lifecycleContext.context().getString(R.string.copy))
            }
        }
        return CommentViewHolder(itemView, context)
    }
}
