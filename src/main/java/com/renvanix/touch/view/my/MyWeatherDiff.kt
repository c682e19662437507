/*
 * Compares two page layouts of the my-weather screen for DiffUtil and pushes the result into an
 * AdapterImpl. Each list is the one or two fixed leading pages followed by one comparison string
 * per MyWeather item, taken from toId. apply opens the adapter update with the new data and
 * computes the diff with move detection. It then sends each change through a logging wrapper to
 * the adapter's notify methods and closes the update.
 */
package com.renvanix.touch.view.my

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.util.Logger

/**
 * マイ天気リストの差分
 */
internal class MyWeatherDiff : DiffUtil.Callback {

    private val oldStart: Int
    private val oldIds: List<String>

    private val newStart: Int
    private val newOmsKey: String
    private val newMyWeather: MyWeather
    private val newIds: List<String>

    /**
     * コンストラクタ
     */
    constructor(oldOmsKey: String, oldMyWeather: MyWeather, newOmsKey: String, newMyWeather: MyWeather) {
        // One leading page without an OMS key and two with one, matching getTotalPageCount.
        oldStart = if (oldOmsKey.isEmpty()) 1 else 2
        oldIds = oldMyWeather.map(::toId)

        newStart = if (newOmsKey.isEmpty()) 1 else 2
        this.newOmsKey = newOmsKey
        this.newMyWeather = newMyWeather
        newIds = newMyWeather.map(::toId)
    }

    override fun getOldListSize(): Int = oldStart + oldIds.size

    override fun getNewListSize(): Int = newStart + newIds.size

    /**
     * Identity and content use the same test. An item whose comparison string changes is therefore
     * reported as a removal plus an insertion, never as a change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = areContentsTheSame(oldItemPosition, newItemPosition)

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldIndex = oldItemPosition - oldStart
        val newIndex = newItemPosition - newStart
        // Any two fixed pages count as equal, and a fixed page never equals an item. Old
        // [pinpoint, A, B] against new [pinpoint, B] matches the pinpoint pages and B, giving one
        // removal at position 1.
        return when {
            // 両方ともマイ天気以外のページの場合
            oldIndex < 0 && newIndex < 0 -> true
            // 一方だけマイ天気以外のページの場合
            oldIndex < 0 || newIndex < 0 -> false
            // 中身を比べる
            else -> oldIds[oldIndex] == newIds[newIndex]
        }
    }

    /**
     * 更新に適応する
     */
    fun apply(adapter: AdapterImpl) {
        adapter.beginUpdate(newMyWeather, newOmsKey)
        // The true argument makes DiffUtil detect moves as well.
        val diff = DiffUtil.calculateDiff(this, true)
        diff.dispatchUpdatesTo(DebugWrapper(adapter))
        adapter.endUpdate()
    }

    /**
     * 更新イベントのログ出力ラッパー
     */
    private class DebugWrapper(
            private val adapter: FragmentStateAdapter
    ) : ListUpdateCallback {
        /**
         * Each callback logs at verbose level and forwards to the notify call for the same range,
         * so AdapterImpl's update observer sees every change.
         */
        override fun onInserted(position: Int, count: Int) {
            Logger.v(TAG, "ページが挿入されました: position = %d, count = %d", position, count)
            adapter.notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            Logger.v(TAG, "ページが削除されました: position = %d, count = %d", position, count)
            adapter.notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            Logger.v(TAG, "ページが移動されました: from = %d, to = %d", fromPosition, toPosition)
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            Logger.v(TAG, "ページが変更されました: position = %d, count = %d", position, count)
            adapter.notifyItemRangeChanged(position, count, payload)
        }
    }
}
