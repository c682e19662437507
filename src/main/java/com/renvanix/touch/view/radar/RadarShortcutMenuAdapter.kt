/*
 * Feeds a pin list into rows inflated from radar_shortcut_pin_list_button and sends each row's
 * tap, settings button and remove button to the three callbacks given at construction, passing the
 * RadarPin at that row's position. The list is held by reference and replaced as a whole through
 * update, while the base class asks for the count and for row views and bindings.
 */
package com.renvanix.touch.view.radar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.location.RadarPin
import com.renvanix.touch.model.radar.RadarPinList
import com.renvanix.touch.view.RecyclerViewAdapterBase
import com.renvanix.touch.view.RecyclerViewHolder
import wni.RenvanixTouch.jp.R

class RadarShortcutMenuAdapter(
    private val itemClicked: (RadarPin) -> Unit,
    private val settingsButtonClicked: (RadarPin) -> Unit,
    private val removeButtonClicked: (RadarPin) -> Unit
) : RecyclerViewAdapterBase() {
    private var pinList: RadarPinList? = null

    /**
     * Zero rows until update has been called.
     */
    override fun getDataCount(): Int = pinList?.size ?: 0

    override fun onCreateView(parent: ViewGroup): View {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.radar_shortcut_pin_list_button, parent, false)
        return view
    }

    override fun onBindView(holder: RecyclerViewHolder, position: Int) {
        holder.itemView.let { itemView ->
            if (itemView is RadarShortcutPinListButton) {
                pinList?.let { pinList ->
                    itemView.setData(pinList[position])
                }
                itemView.setOnClickListener {
                    getItem(position)?.let { itemClicked(it) }
                }
                itemView.buttonSettings.setOnClickListener {
                    getItem(position)?.let { settingsButtonClicked(it) }
                }
                itemView.buttonRemove.setOnClickListener {
                    getItem(position)?.let { removeButtonClicked(it) }
                }
            }
        }
    }

    fun getItem(position: Int): RadarPin? = pinList?.get(position)

    /**
     * Only stores the list; the caller has to trigger a redraw, as RadarShortcutPinListView does
     * with notifyDataSetChanged right after.
     */
    fun update(pinList: RadarPinList) {
        this.pinList = pinList
    }
}
