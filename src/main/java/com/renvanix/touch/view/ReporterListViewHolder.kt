package com.renvanix.touch.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 実際の UI 要素をラップする RecyclerView 用のクラスです。
 */
class ReporterListViewHolder(view: View) : RecyclerView.ViewHolder(view)
