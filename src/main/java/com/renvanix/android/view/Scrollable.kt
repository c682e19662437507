/*
 * Lets a scrolling view register one listener that receives its offsets and their maximum values.
 */
package com.renvanix.android.view

import android.view.View

interface Scrollable {

    fun interface Listener {
        fun onScrollChange(scroll : View, top : Int, left : Int, maxTop : Int, maxLeft : Int)
    }

    fun setOnScrollChangedListener(l : Listener?)

}
