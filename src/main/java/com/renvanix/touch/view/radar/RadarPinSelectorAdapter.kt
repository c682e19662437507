/*
 * Holds one item per PinColor entry, at most one of them flagged selected, starting with DEFAULT.
 * Each item is bound to a button whose selected state mirrors the flag. A tap moves the selection
 * and then reports the colour to the listener passed in by the owner. Every selection change goes
 * through setSelectedItemPosition, which notifies only the rows whose state changed.
 */
package com.renvanix.touch.view.radar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.databinding.WidgetZoomRadarPinSelectorButtonBinding
import com.renvanix.touch.model.radar.PinColor
import com.renvanix.touch.view.RecyclerViewAdapterBase
import com.renvanix.touch.view.RecyclerViewHolder
import java.util.function.Consumer

internal class RadarPinSelectorAdapter(
    private val layoutInflater: LayoutInflater,
    private val itemClickListener: Consumer<PinColor>
) : RecyclerViewAdapterBase() {
    private class Item(
        var selected: Boolean,
        val pinColor: PinColor
    )

    /**
     * Items follow PinColor.entries order, so list positions match declaration order.
     */
    private var itemList: List<Item> = PinColor.entries.map {
        Item(
            selected = it == PinColor.DEFAULT,
            pinColor = it
        )
    }

    override fun onCreateView(parent: ViewGroup): View {
        val binding = WidgetZoomRadarPinSelectorButtonBinding.inflate(
            layoutInflater,
            parent,
            false
        )
        return binding.root
    }

    override fun onBindView(holder: RecyclerViewHolder, position: Int) {
        val item = itemList[position]
        // The binding is rebuilt from the recycled itemView on every bind instead of being stored
        // in the holder.
        val binding = WidgetZoomRadarPinSelectorButtonBinding.bind(holder.itemView)

        binding.imagePin.setImageResource(item.pinColor.resId)
        binding.root.isSelected = item.selected

        binding.root.setOnClickListener {
            // The selection is updated before the listener runs, so a listener reading
            // selectedPinColor already sees the tapped colour.
            setSelectedItemPosition(position)
            itemClickListener.accept(item.pinColor)
        }
    }

    override fun getDataCount(): Int {
        return itemList.size
    }

    //
    // Interfaces
    //

    /**
     * 選択中のピンの色を取得または設定します。
     *
     * 未選択の場合、リスト先頭の値を取得します。
     * 本クラスのAPIを用いて値を設定している場合、未選択状態にはなり得ません。
     */
    var selectedPinColor: PinColor
        get() {
            val selectedItem = itemList.firstOrNull { it.selected }
            return selectedItem?.pinColor ?: itemList[0].pinColor
        }
        set(value) {
            // Every PinColor has an item, so the lookup finds a position; a -1 would only clear
            // the current selection.
            val position = itemList.indexOfFirst { it.pinColor == value }
            setSelectedItemPosition(position)
        }

    /**
     * 選択中のピンの色リスト上の位置を取得します。
     */
    val selectedPinColorPosition: Int get() {
        return itemList.indexOfFirst { it.selected }
    }

    private fun setSelectedItemPosition(position: Int) {
        val selectedPosition = itemList.indexOfFirst { it.selected }

        if (selectedPosition != -1) {
            // Selecting the row that is already selected returns early, so no rows are rebound.
            if (selectedPosition == position) return
            itemList[selectedPosition].selected = false
            notifyItemChanged(selectedPosition)
        }

        // For position -1 the old row has been cleared and nothing new is selected.
        if (position != -1) {
            itemList[position].selected = true
            notifyItemChanged(position)
        }
    }
}
