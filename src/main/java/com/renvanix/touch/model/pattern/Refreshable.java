/*
 * Marks a type as swipe-refreshable and adds nothing beyond the OnRefreshListener callback of
 * SwipeRefreshLayout.
 */
package com.renvanix.touch.model.pattern;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public interface Refreshable extends SwipeRefreshLayout.OnRefreshListener {

}
