/*
 * Classifies a sequence number as the first, last or middle page; the last page is the one whose
 * number equals the list size.
 */
package com.renvanix.touch.view.radar

enum class PagePosition {
    FIRST,
    LAST,
    MIDDLE;

    companion object {
        fun of(currentSequence: Int, divideIndexList: List<Int>?): PagePosition {
            if (divideIndexList != null) {
                val maxCount = divideIndexList.size
                return when (currentSequence) {
                    0 -> FIRST
                    // With a list of size 3, sequence 3 gives LAST; with an empty list, sequence 0
                    // gives FIRST because that branch is checked first.
                    maxCount -> LAST
                    else -> MIDDLE
                }
            } else {
                return MIDDLE
            }
        }
    }
}
