package com.renvanix.touch.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * [RecyclerViewAdapterBase] が生成する ViewHolder。項目の View をそのまま保持する。
 */
class RecyclerViewHolder(view: View) : RecyclerView.ViewHolder(view)
