/*
 * Callback told that a load is starting, given the FragmentBase passed as original.
 */
package com.renvanix.touch.model.pattern;

import com.renvanix.touch.base.FragmentBase;

public interface OnLoadStartListener {
    void onLoadStart(FragmentBase original);
}
