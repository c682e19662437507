/*
 * Plain ViewHolder that only wraps the row view for GroupedRecyclerViewAdapter.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GroupedRecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view)
