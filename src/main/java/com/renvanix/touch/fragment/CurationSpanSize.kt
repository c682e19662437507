/*
 * Sizes grid items: with an odd item count the first item spans 4, and every other item spans 2.
 */
package com.renvanix.touch.fragment

import androidx.recyclerview.widget.GridLayoutManager

internal class CurationSpanSize(private val itemSize: Int) : GridLayoutManager.SpanSizeLookup() {
  override fun getSpanSize(position: Int): Int {
    return if(itemSize % 2 == 0) {
      2
    } else if (position <= 0) {
      4
    } else {
      2
    }
  }
}
