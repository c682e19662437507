/*
 * Adds a divider decoration drawn with a given drawable to a RecyclerView, vertically or
 * horizontally, through one shared private helper.
 */
package com.renvanix.android.ex

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setVerticalDivider(@DrawableRes id: Int) =
  setDivider(id, LinearLayoutManager.VERTICAL)

fun RecyclerView.setHorizontalDivider(@DrawableRes id: Int) =
  setDivider(id, LinearLayoutManager.HORIZONTAL)

private fun RecyclerView.setDivider(@DrawableRes id: Int, orientation: Int) {
  val decoration = DividerItemDecoration(context, orientation)
  // If the drawable resolves to null, no decoration is added; each successful call adds another
  // decoration, so repeated calls stack dividers.
  ContextCompat.getDrawable(context, id)?.let {
    decoration.setDrawable(it)
    addItemDecoration(decoration)
  }
}
