/*
 * Callbacks for showing, hiding and updating a progress bar.
 */
package com.renvanix.touch.model.radar

interface OnProgressBarListener {
    fun onChangeProgressBarVisibility(visible: Boolean, progress: Int = 0)

    fun onProgressChange(progress: Int)
}
