package com.renvanix.touch.view

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ヘッダーとフッターを1つずつ持てる RecyclerView のアダプター。
 *
 * 位置はヘッダー (あれば 0)、データ、フッター (あれば最後) の順に並ぶ。
 * サブクラスにはヘッダーを除いたデータの位置が渡される。
 */
abstract class RecyclerViewAdapterBase : RecyclerView.Adapter<RecyclerViewHolder>() {

    private var headerView: View? = null
    private var footerView: View? = null

    /** データの件数 (ヘッダーとフッターを含まない) */
    abstract fun getDataCount(): Int

    /** データ項目の View を生成する */
    abstract fun onCreateView(parent: ViewGroup): View

    /** データ項目の View にデータを設定する。position はデータの位置 */
    abstract fun onBindView(holder: RecyclerViewHolder, position: Int)

    fun getHeaderView(): View? = headerView

    fun setHeaderView(view: View?) {
        headerView = view
        notifyDataSetChanged()
    }

    fun getFooterView(): View? = footerView

    fun setFooterView(view: View?) {
        footerView = view
        notifyDataSetChanged()
    }

    private val headerCount: Int
        get() = if (headerView != null) 1 else 0

    override fun getItemCount(): Int = headerCount + getDataCount() + if (footerView != null) 1 else 0

    override fun getItemViewType(position: Int): Int = when {
        headerView != null && position == 0 -> TYPE_HEADER
        footerView != null && position == headerCount + getDataCount() -> TYPE_FOOTER
        else -> TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder = when (viewType) {
        TYPE_HEADER -> RecyclerViewHolder(headerView!!)
        TYPE_FOOTER -> RecyclerViewHolder(footerView!!)
        else -> RecyclerViewHolder(onCreateView(parent))
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // ヘッダーとフッターは設定されたまま表示する
        if (getItemViewType(position) == TYPE_ITEM) {
            onBindView(holder, position - headerCount)
        }
    }

    private companion object {
        const val TYPE_ITEM = 0
        const val TYPE_HEADER = 1
        const val TYPE_FOOTER = 2
    }
}
