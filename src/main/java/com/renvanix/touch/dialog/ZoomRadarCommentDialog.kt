/*
 * Shows a dialog for a zoom radar location comment: place name, title, comment text, recommended
 * topic entries and, when allowed, an area for sending a weather report. showDialog stores the
 * comment, position and flag in the arguments, onCreateDialogBuilder inflates the binding, and
 * onDialogCreated reads the arguments back and fills the views. A report button press reaches
 * onClickReportButton, which submits through SendReportApi and updates the report area from the
 * response. Analytics events are logged only when the parent is a ZoomRadarFragment.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.ZoomRadarCommentDialogBinding
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.model.pinpoint.AreaRecommend
import com.renvanix.touch.model.radar.ZoomRadarLocationComment
import com.renvanix.touch.model.superzoom.SuperZoomRequest
import com.renvanix.touch.view.pinpoint.PinpointAreaRecommendDtlView
import com.renvanix.touch.view.report.Report5tenView
import com.renvanix.util.Dates
import com.renvanix.util.Logger

class ZoomRadarCommentDialog: DialogFragmentBase() {
    private lateinit var binding: ZoomRadarCommentDialogBinding
    /**
     * The safe cast yields null for any other parent, and each analytics call below is then
     * skipped.
     */
    private val parentZoomRadarFragment get() =
        parentFragment as? ZoomRadarFragment
    private var onItemClickListener: OnItemClickListener? = null
    /**
     * Replaced in onDialogCreated by the comment's current forecast telop before createSelection
     * receives it.
     */
    private var nowTelop: SuperZoomTelop? = SuperZoomTelop.UNKNOWN

    interface OnItemClickListener {
        fun onItemClick(itemArea: AreaRecommend.AreaRecommendList)
    }

    companion object {
        private const val ARG_DATA = "data"
        private const val ARG_LAT_LON = "lat_lon"
        private const val ARG_SHOW_SUPERZOOM_SEND_AREA = "show_superzoom_send_area"

        /**
         * ダイアログの表示
         * @param parent 親
         * @param data 詳細データ
         * @param showSuperZoomSendArea 天気報告を表示するか
         */
        @JvmStatic
        fun showDialog(
            parent: Fragment,
            data: ZoomRadarLocationComment,
            latLng: LatLng,
            showSuperZoomSendArea: Boolean
        ): ZoomRadarCommentDialog {

            val dialog = ZoomRadarCommentDialog()

            val args = Bundle()
            args.putParcelable(ARG_DATA, data)
            args.putParcelable(ARG_LAT_LON, latLng)
            args.putBoolean(ARG_SHOW_SUPERZOOM_SEND_AREA, showSuperZoomSendArea)
            // The arguments Bundle is kept by the fragment across recreation, so onDialogCreated
            // can still read these values afterwards.
            dialog.setArguments(args)
            // The dialog is shown in the parent's child fragment manager. The instance is returned
            // so the caller can still attach a listener with setOnItemClickListener.
            dialog.show(parent.childFragmentManager, "dialog")
            return dialog
        }
    }

    override fun onDialogCreated(dialog: Dialog, savedState: Bundle?) {
        super.onDialogCreated(dialog, savedState)

        val args = arguments
        // Missing arguments, a missing comment or a missing position closes the dialog at once,
        // since nothing below can be filled without them.
        if (args == null) {
            dismiss()
            return
        }

        val data = args.getParcelable<ZoomRadarLocationComment>(ARG_DATA)
        if (data == null) {
            dismiss()
            return
        }

        val latLng = args.getParcelable<LatLng>(ARG_LAT_LON)
        if (latLng == null) {
            dismiss()
            return
        }

        val showSuperZoomSendArea = args.getBoolean(ARG_SHOW_SUPERZOOM_SEND_AREA, false)

        binding.placeName.text = getString(R.string.format_superzoom_locname, data.areaName)
        binding.commentTitle.text = data.title
        binding.commentBody.text = data.comment
        createRecommendView(data.recommendList)

        binding.send5tenArea.pointNameVisibility = View.GONE
        binding.send5tenArea.progressMask.visibility = View.GONE

        // The report area appears only with the caller's flag, a stored AKEY and location
        // permission together. The last report time defaults to 0L when none was saved.
        val akey = preferences().get(PreferenceKey.AKEY, null)
        if (showSuperZoomSendArea && akey != null) {
            if (PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                binding.send5tenArea.applyBeforeReportStatus(akey, preferences().get(PreferenceKey.LAST_REPORT_SUPERZOOM, 0L))
                binding.send5tenArea.visibility = View.VISIBLE
            } else binding.send5tenArea.visibility = View.GONE
        } else binding.send5tenArea.visibility = View.GONE

        // The listener is attached even while the area is hidden. The latLng it captures is the
        // position passed to showDialog.
        binding.send5tenArea.setOnButtonClickListener(object : Report5tenView.OnButtonClickListener {
            override fun onClickReportButton(telop: SuperZoomTelop) = this@ZoomRadarCommentDialog.onClickReportButton(latLng, telop)

            override fun onClickPresentLink(url: Uri) {
                BrowserDialog.showDialog(this@ZoomRadarCommentDialog,
                    url,
                    getString(R.string.reporter_incentive)
                )
            }
        })

        nowTelop = data.nowForecast.superZoomTelop

        binding.send5tenArea.createSelection(data.weatherSelection, nowTelop)
        parentZoomRadarFragment?.also { Analytics.logShowSuperZoom(it) }
    }

    /**
     * 天気報告ボタンを押したことを通知
     * @param telop 送信テロップ
     */
    private fun onClickReportButton(latLng: LatLng, telop: SuperZoomTelop) {
        // The button is disabled first so repeated taps cannot submit twice. Only the failure
        // paths enable it again, so it stays off after a successful report.
        binding.send5tenArea.setReportButtonEnabled(false)
        val akey = preferences().get(PreferenceKey.AKEY, null)
        // A CODE_999 telop or a missing AKEY skips the request and shows a message instead,
        // leaving the button disabled. The send analytics event is still logged on that path.
        if (telop !=  SuperZoomTelop.CODE_999 && akey != null) {
            binding.send5tenArea.sendingProgressVisible = true
            val request = SuperZoomRequest.create(
                akey = akey,
                location = latLng.toLatLon(),
                spot = "airadar",
                telop = telop.code
            )
            // Both callbacks hide the progress indicator. A response whose isValid is false is
            // treated like an error.
            action().onApi(SendReportApi::class.java).submitSuperZoom(request).subscribe({ response ->
                binding.send5tenArea.sendingProgressVisible = false
                if (response.isValid) {
                    binding.send5tenArea.applyReportedStatus(response.isAddPoint, preferences().get(PreferenceKey.MY_PROFILE, null))
                    // This saved time is what applyBeforeReportStatus receives the next time the
                    // dialog opens.
                    preferences().set(PreferenceKey.LAST_REPORT_SUPERZOOM, Dates.currentTimeMillis())

                    // 成功したときのアナリティクス情報
                    parentZoomRadarFragment?.also { Analytics.logSendSuperZoom(it) }
                } else {
                    Toast.makeText(context(), R.string.message_send_error, Toast.LENGTH_SHORT).show()
                    binding.send5tenArea.setReportButtonEnabled(true)
                }
            }, { e ->
                Logger.e(this, e)
                Toast.makeText(context(), R.string.message_send_error, Toast.LENGTH_SHORT).show()
                binding.send5tenArea.sendingProgressVisible = false
                binding.send5tenArea.setReportButtonEnabled(true)
            })
        } else {
            Toast.makeText(context(), R.string.report_superzoom_message_unknown, Toast.LENGTH_LONG).show()
            // 送信できないときのアナリティクス情報
            parentZoomRadarFragment?.also { Analytics.logSendSuperZoom(it) }
        }
    }

    //-------------------------------------------------------------------------
    // おすすめの内容を表示.
    //-------------------------------------------------------------------------
    private fun createRecommendView(recommendList: List<AreaRecommend.AreaRecommendList>) {
        // An empty list hides the topics area. A non-empty list keeps it visible and logs the
        // analytics event even when no entry passes isValid.
        if (recommendList.isEmpty()) {
            binding.topicsViewArea.visibility = View.GONE
            return
        }

        for (itemArea in recommendList) {
            if (itemArea.isValid()) { //おすすめトピックの情報がある場合のみ表示する
                PinpointAreaRecommendDtlView(this).apply {
                    setLifecycle(this@ZoomRadarCommentDialog)
                    setContent(itemArea)
                    setPremiumUser(preferences().get(PreferenceKey.IS_PREMIUM, false))
                    // The listener field is read at click time, so a listener set after showDialog
                    // still receives the click.
                    setOnClickListener {
                        onItemClickListener?.onItemClick(itemArea)
                    }
                    binding.topicsViewArea.addView(this)
                }
            }
        }

        parentZoomRadarFragment?.also { Analytics.logShowRecommendList(it) }
    }

    override fun onCreateDialogBuilder(savedState: Bundle?): AlertDialog.Builder {
        // The binding is inflated here because the lateinit binding must exist before
        // onDialogCreated reads it.
        binding = ZoomRadarCommentDialogBinding.inflate(layoutInflater)

        return super.onCreateDialogBuilder(savedState)
                .setView(binding.root)
                .setPositiveButton(R.string.close) { _, _ -> dismiss() }
    }

    /**
     * The listener is held only in this field and not in the arguments, so a recreated dialog has
     * no listener until one is set again.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
}
