/*
 * Holds the views of one comment row and declares the callbacks a row can raise. Each view is
 * looked up once when the holder is built, and the thumbnail is bound to the given lifecycle
 * context at that point.
 */
package com.renvanix.touch.dialog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.wxreport.WxCommentListInfo

internal class CommentViewHolder(view: View, context: LifecycleContext) : RecyclerView.ViewHolder(view) {
  val thumbnail: WebImageView = view.findViewById<WebImageView>(R.id.thumbnail).also { it.setLifecycle(context) }
  val name: TextView = view.findViewById(R.id.name)
  val comment: TextView = view.findViewById(R.id.comment_text)
  val time: TextView = view.findViewById(R.id.time)
  val menuButton = view.findViewById<View>(R.id.menu_button)

  /**
   * Row taps and long presses report only the position, so the receiver looks the comment up
   * itself; the menu callback is handed the comment directly.
   */
  interface ItemClickListener {
    fun onClickListComment(view: View, position: Int)
    fun onLongClickListComment(view: View, position: Int)
    fun onClickCommentMenu(view: View, wxComment: WxCommentListInfo.WxComment)
  }
}
