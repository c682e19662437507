/*
 * Callback told that a load has finished, given the FragmentBase passed as original.
 */
package com.renvanix.touch.model.pattern;

import com.renvanix.touch.base.FragmentBase;

public interface OnLoadFinishedListener {
    void onLoadFinished(FragmentBase original);
}
