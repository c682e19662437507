/*
 * Caches the thumbnail, name, comment text, time and menu views of a comment row, and defines how
 * row and menu clicks are reported; it matches the holder in the dialog package.
 */
package com.renvanix.touch.fragment

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.wxreport.WxCommentListInfo

internal class CommentViewHolder(view: View, context: LifecycleContext) : RecyclerView.ViewHolder(view) {
  /**
   * setLifecycle runs inside construction through also, so the thumbnail is already tied to the
   * context when the holder is returned.
   */
  val thumbnail: WebImageView = view.findViewById<WebImageView>(R.id.thumbnail).also { it.setLifecycle(context) }
  val name: TextView = view.findViewById(R.id.name)
  val comment: TextView = view.findViewById(R.id.comment_text)
  val time: TextView = view.findViewById(R.id.time)
  val menuButton = view.findViewById<View>(R.id.menu_button)

  interface ItemClickListener {
    fun onClickListComment(view: View, position: Int)
    fun onLongClickListComment(view: View, position: Int)
    fun onClickCommentMenu(view: View, wxComment: WxCommentListInfo.WxComment)
  }
}
