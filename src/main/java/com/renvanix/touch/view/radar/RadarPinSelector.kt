/*
 * Shows the pin colours as a horizontal list whose adapter is built here and cannot be replaced.
 * Taps go from the adapter through a fixed internal consumer to whichever listener is currently
 * registered. The selected colour and its list position are read and written through the adapter.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.android.ex.setHorizontalDivider
import com.renvanix.touch.R
import com.renvanix.touch.model.radar.PinColor
import java.util.function.Consumer

/**
 * ピンの色選択可能なリストを表示します。
 */
class RadarPinSelector @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    private val selectorAdapter: RadarPinSelectorAdapter

    private var pinColorSelectedListener: Consumer<PinColor>? = null

    init {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        setHorizontalDivider(R.drawable.radar_pin_selector_divider)

        val layoutInflater = LayoutInflater.from(context)
        // Going through this lambda lets the listener be replaced or cleared later without
        // rebuilding the adapter.
        val itemClickListener = Consumer<PinColor> {
            pinColorSelectedListener?.accept(it)
        }

        selectorAdapter = RadarPinSelectorAdapter(layoutInflater, itemClickListener)
        // This calls the superclass directly because the overridden setAdapter below ignores every
        // call.
        super.setAdapter(selectorAdapter)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // 外部から変更不可とします
    }

    //
    // Interfaces
    //

    fun setOnPinColorSelectedListener(listener: Consumer<PinColor>?) {
        pinColorSelectedListener = listener
    }

    var selectedPinColor: PinColor
        get() = selectorAdapter.selectedPinColor
        set(value) {
            selectorAdapter.selectedPinColor = value
        }

    fun scrollToSelectedPinColor() {
        // The position is -1 when the adapter has no selected item.
        val position = selectorAdapter.selectedPinColorPosition
        scrollToPosition(position)
    }
}
