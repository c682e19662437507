/*
 * Holds the views of one comment row, looked up by id once when the row is created, and declares
 * the callbacks that row clicks and the menu button report to.
 */
package com.renvanix.touch.view.report

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.wxreport.WxCommentListInfo

class CommentViewHolder(view: View, context: LifecycleContext) : RecyclerView.ViewHolder(view) {
    /**
     * The thumbnail is tied to the given lifecycle context right after lookup, before any image is
     * set on it.
     */
    val thumbnail: WebImageView = view.findViewById<WebImageView>(R.id.thumbnail).apply {
        setLifecycle(context)
    }
    val name: TextView = view.findViewById(R.id.name)
    val comment: TextView = view.findViewById(R.id.comment_text)
    val time: TextView = view.findViewById(R.id.time)
    /**
     * Nullable because findViewById returns null when the inflated layout has no such view, so
     * callers must use a safe call.
     */
    val menuButton: View? = view.findViewById(R.id.menu_button)

    interface ItemClickListener {
        fun onLongClickListComment(view: View, position: Int)
        fun onClickListComment(view: View, position: Int)
        fun onClickCommentMenu(view: View, wxComment: WxCommentListInfo.WxComment)
    }
}
