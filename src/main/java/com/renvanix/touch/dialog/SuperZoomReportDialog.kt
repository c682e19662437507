/*
 * Shows a dialog where the user reports the current weather at a location. It fetches the weather
 * options for the coordinates, builds a horizontal row of selection views, and preselects the
 * option matching the first forecast entry. When the report button is pressed, a CODE_999 choice
 * closes the dialog locally, and any other choice is submitted to the server. showDialog passes
 * the location in the arguments, and a parent fragment that implements OnDialogCloseListener is
 * told why the dialog closed.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentManager
import com.renvanix.android.util.getUri
import com.renvanix.model.LatLon
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogReportSuperzoomBinding
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PinpointForecast5Min
import com.renvanix.touch.model.SuperZoomSelection
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.HorizontalSpinner
import com.renvanix.touch.view.SuperZoomSelectionView
import com.renvanix.touch.view.ViewListAdapter
import com.renvanix.util.Logger
import wni.RenvanixTouch.jp.R

/**
 * スーパーズーム報告ダイアログ
 */
class SuperZoomReportDialog: DialogFragmentBase(), HorizontalSpinner.OnItemSelectedListener {
    private lateinit var viewListAdapter: ViewListAdapter
    private var onDialogCloseListener: OnDialogCloseListener? = null
    /**
     * The weather taken from the first forecast entry; createSelection compares each option with
     * it, so it must be set before createSelection runs, as the fetch callback does.
     */
    private var nowTelop: SuperZoomTelop = SuperZoomTelop.UNKNOWN
    private var selectedTelop: SuperZoomTelop? = null

    /**
     * Inflated in onCreateDialogBuilder, so it can only be used from onDialogCreated onward;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    public lateinit var binding: DialogReportSuperzoomBinding

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogReportSuperzoomBinding.inflate(layoutInflater)

        return super.onCreateDialogBuilder(savedInstanceState).setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // If no location was passed, this returns before any request is made or any click handler
        // is attached.
        val arguments = arguments ?: return
        val latLng = arguments.getParcelable<LatLon>(KEY_LAT_LNG) ?: return

        viewListAdapter = ViewListAdapter()
        binding.selectWeatherScrollview.adapter = viewListAdapter

        // Only the parent fragment is checked; if it doesn't implement the interface, close events
        // are dropped because every call site uses ?.
        parentFragment?.let {
            if (it is OnDialogCloseListener) {
                onDialogCloseListener = it
            }
        }
        binding.selectWeatherScrollview.setOnItemSelectedListener(this)

        binding.progressMask.show()
        action()
            .onApi(SendReportApi::class.java)
            .getSuperZoomSelection(latLng.latitude, latLng.longitude)
            .subscribe { it, throwable ->
                binding.progressMask.dismiss()
                // A null result or an error both lead to a toast, then an ERROR event and
                // dismissal.
                if (it == null || throwable != null) {
                    Toast.makeText(context, R.string.message_load_error, Toast.LENGTH_SHORT).show()
                    errorDismiss()
                    return@subscribe
                }

                // 現在の天気は先頭の予報から判定する
                nowTelop = if (it.forecastList.isEmpty() || it.forecastList[0] == null) {
                    SuperZoomTelop.CODE_999
                } else {
                    SuperZoomTelop.of((it.forecastList[0] as PinpointForecast5Min.Data).id)
                }

                binding.pointName.text = if (it.pointName.isNullOrEmpty()) {
                    getString(R.string.blank)
                } else {
                    getString(R.string.format_superzoom_locname, it.pointName)
                }

                createSelection(it)
            }

        action()
            .onClick(binding.reportButton)
            .subscribe {
                val index = binding.selectWeatherScrollview.selectedIndex

                Logger.i(this, "selectIndex = $index")

                // Ignores a missing selection such as -1, or an index past the adapter's items.
                if (index < 0 || index >= viewListAdapter.count) return@subscribe

                // The cast holds because createSelection adds only SuperZoomSelectionView items to
                // the adapter.
                val view = viewListAdapter.getItem(index) as SuperZoomSelectionView
                val telop = view.telop
                selectedTelop = telop

                // Logging happens before the CODE_999 branch, so CODE_999 choices are tracked even
                // though they are never submitted.
                Analytics.logSendingSuperZoom(telop.code, latLng.latitude, latLng.longitude)
                track(
                    "pinpoint_5ten_send",
                    Params().put("telop", telop.code)
                        .put("lat", latLng.latitude)
                        .put("lon", latLng.longitude)
                )

                // CODE_999 closes with REPORTED_999 and makes no network call.
                if (telop == SuperZoomTelop.CODE_999) {
                    onDialogCloseListener?.onDialogClose(EventType.REPORTED_999)
                    this.dismiss()
                    Toast.makeText(requireContext(), R.string.report_superzoom_message_unknown, Toast.LENGTH_LONG).show()
                    return@subscribe
                }

                // Falls back to "undefined" when no key is stored, and that value is sent as is.
                val akey: String = preferences().get(PreferenceKey.AKEY, "undefined")

                binding.progressMask.show()
                action()
                    .onApi(SendReportApi::class.java)
                    .submitSuperZoom("wntouch", latLng.latitude, latLng.longitude, akey, telop.code)
                    .subscribe({
                        // On success, sends REPORTED, dismisses and shows a toast; on failure,
                        // sends ERROR through errorDismiss and then shows a toast.
                        binding.progressMask.dismiss()
                        onDialogCloseListener?.onDialogClose(EventType.REPORTED)
                        this.dismiss()
                        Toast.makeText(requireContext(), R.string.report_superzoom_message, Toast.LENGTH_LONG).show()
                    }, {
                        errorDismiss()
                        Toast.makeText(context, R.string.message_send_error, Toast.LENGTH_SHORT).show()
                    })
            }

        action()
            .onClick(binding.detailLink)
            .subscribe {
                // Opens the legend page in a browser fragment, tagged as coming from "dotop".
                showFragment(
                    BrowserFragment.withUri(getUri(R.string.url_superzoom_legend))
                        .withTitle(getString(R.string.title_webview_default))
                        .withFrom("dotop")
                        .newInstance()
                )
            }
    }

    /**
     * Marks only the view at index as selected and clears every other one, so a single option
     * stays highlighted; items that aren't selection views are skipped.
     */
    override fun onItemSelected(index: Int) {
        for (i in 0 until viewListAdapter.count) {
            if (viewListAdapter.getItem(i) !is SuperZoomSelectionView) continue

            (viewListAdapter.getItem(i) as SuperZoomSelectionView).isSelected = i == index
        }
    }

    /**
     * Fires on back press or an outside tap; the dismiss() calls on the other paths don't go
     * through onCancel, so each way of closing sends one event.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        onDialogCloseListener?.onDialogClose(EventType.CANCEL)
    }

    /**
     * Sends ERROR before dismissing so the listener hears of the failure.
     */
    private fun errorDismiss() {
        onDialogCloseListener?.onDialogClose(EventType.ERROR)
        this.dismiss()
    }

    /**
     * Indices are positions in the filtered list, so they match adapter positions. Example:
     * options [A valid, B invalid, C valid] give A index 0 and C index 1. If no option matches
     * nowTelop, selectedIndex stays 0; if several match, the last one wins.
     */
    private fun createSelection(response: SuperZoomSelection) {
        var selectedIndex = 0

        response.selectionList.filter {
            it.isValid && SuperZoomTelop.of(it.code) != SuperZoomTelop.UNKNOWN
        }.forEachIndexed { index, data ->
            val telop = SuperZoomTelop.of(data.code)
            val view = SuperZoomSelectionView(context())

            view.layoutParams = LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.dp90), resources.getDimensionPixelSize(R.dimen.dp100)
            )

            view.inflate()
            view.setIcon(telop.iconRes)
            view.setText(data.displayText)
            view.telop = telop
            view.index = index

            if (telop == nowTelop) {
                view.isSelected = true
                selectedIndex = index
            } else {
                view.isSelected = false
            }

            // Tapping a view moves the spinner's selection to that view's index.
            view.setOnClickListener { selected ->
                binding.selectWeatherScrollview.selectedIndex = (selected as SuperZoomSelectionView).index
            }
            viewListAdapter.addItem(index, view)
        }
        viewListAdapter.notifyDataSetChanged()

        // Posted to the main looper, so the initial selection is applied on a later pass, after
        // notifyDataSetChanged has returned.
        Handler(requireContext().mainLooper).post {
            binding.selectWeatherScrollview.selectedIndex = selectedIndex
        }
    }

    /**
     * ダイアログを閉じる理由
     */
    enum class EventType {
        /** ユーザーが報告 */
        REPORTED,

        /** ユーザーが報告（９９９） */
        REPORTED_999,

        /** ユーザーがキャンセル */
        CANCEL,

        /** 通信など、エラー */
        ERROR
    }

    /**
     * イベントリスナ
     */
    public interface OnDialogCloseListener {
        /**
         * ダイアログが終了ときに呼ばれる
         * @param eventType ユーザー操作の種類
         */
        fun onDialogClose(eventType: EventType)
    }

    companion object {
        /**
         * Argument key for the location, read in onDialogCreated.
         */
        private const val KEY_LAT_LNG: String = "key_lat_lng"

        /**
         * スーパーズーム報告ダイアログの表示。
         *
         * @param manager FragmentManager
         * @param latLng マーカーの位置
         */
        @JvmStatic
        fun showDialog(manager: FragmentManager, latLng: LatLon) {
            // Puts the location into the arguments and shows the dialog with the tag "dialog".
            val fragment = SuperZoomReportDialog()

            val bundle = Bundle()
            bundle.putParcelable(KEY_LAT_LNG, latLng)
            fragment.arguments = bundle

            fragment.show(manager, "dialog")
        }
    }
}
