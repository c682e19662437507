/*
 * A RecyclerView that lists radar pins between a header and an add footer, and passes item,
 * settings, remove and add taps to whatever OnPinListListener is set. setUp runs once after
 * inflation and builds the adapter, header and footer. update then refreshes the footer, turns its
 * add tap on or off depending on isMax, and hands the list to the adapter.
 */
package com.renvanix.touch.view.radar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvanix.touch.model.radar.RadarPinList
import wni.RenvanixTouch.jp.R

/**
 * 位置IDリスト用ListView
 */
class RadarShortcutPinListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    var listener: OnPinListListener? = null
    private var footer: RadarShortcutMenuFooter? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUp()
    }

    private fun setUp() {
        setHasFixedSize(false)
        layoutManager = LinearLayoutManager(context)

        // The lambdas read listener at tap time, so a listener set after setup still receives the
        // events.
        val adapter = RadarShortcutMenuAdapter(
            {
                listener?.onClickItem(it)
            },
            {
                listener?.onClickSettingButton(it)
            },
            {
                listener?.onClickRemoveButton(it)
            }
        )
        // Goes through _adapter, which just sets RecyclerView.adapter; reading _adapter back
        // casts, and gives null for any other adapter type.
        _adapter = adapter

        val inflater = LayoutInflater.from(context).also { inflater ->
            val header = inflater.inflate(R.layout.radar_shortcut_menu_header, this, false).also { header ->
                // ヘッダーのタップを消費する
                header.setOnClickListener { }
                adapter.setHeaderView(header)
                setUpSpinner(header.findViewById(R.id.spinnerZoomLevel))
            }

            footer = (inflater.inflate(R.layout.radar_shortcut_menu_footer, this, false) as RadarShortcutMenuFooter).also { footer ->
                adapter.setFooterView(footer)
            }
        }
    }

    private fun setUpSpinner(spinner: Spinner) {
        // The zoom level spinner in the header is always hidden here.
        spinner.visibility = View.GONE
    }

    private var _adapter: RadarShortcutMenuAdapter?
        get() {
            return adapter as? RadarShortcutMenuAdapter
        }
        set(value) {
            adapter = value
        }

    fun update(pinList: RadarPinList) {
        footer?.changeFooter(pinList)

        // Footerの追加ボタン
        if (pinList.isMax) {
            // With the list full, clearing the listener leaves the add footer without any tap
            // action.
            footer?.setOnClickListener(null)
        } else {
            footer?.setOnClickListener {
                listener?.onClickAddButton()
            }
        }

        // Adapterに登録されたデータ
        _adapter?.apply {
            update(pinList)
            notifyDataSetChanged()
        }
    }
}
