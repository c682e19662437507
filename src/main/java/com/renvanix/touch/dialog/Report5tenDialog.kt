/*
 * Shows a dialog in which the user answers a question set fetched for their current location and
 * then sends those answers as a report. When the dialog is created, it checks for the stored akey,
 * shows the before-report state and requests the location. It then calls getGotenSelection and
 * builds the selection view. The view's button listener routes taps to sendReport, to the campaign
 * browser, or to the zoom radar map. sendReport posts the answers and switches the view to its
 * reported state. It also sets isGotenReported, which onDismiss reads to decide whether to post an
 * "InAppReviewRequest" fragment result.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.renvanix.model.LatLon
import com.renvanix.model.LocationMode
import com.renvanix.model.toLatLon
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogReport5tenBinding
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.goten.ReportGotenRequest
import com.renvanix.touch.model.goten.ReportGotenResponse
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.report.Report5tenView
import com.renvanix.util.Dates

/**
 * 5天レポーターレポートを行う
 *
 */
class Report5tenDialog : DialogFragmentBase(R.style.TransparentBackgroundDialog, false) {

    private lateinit var binding: DialogReport5tenBinding

    /**
     * Becomes true after a valid postGoten response, and also in the branch that shows the
     * reported state without sending. It is never reset, so once set, any later dismissal posts
     * the review request.
     */
    private var isGotenReported = false

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogReport5tenBinding.inflate(layoutInflater)

        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // Nothing can be loaded or sent without the akey, so a missing value ends setup here. The
        // early return also skips attaching the close-button listener at the end of this method.
        val akey = preferences().get(PreferenceKey.AKEY, null)
        if (akey == null) {
            Toast.makeText(context, R.string.load_failed, Toast.LENGTH_LONG).show()
            dismiss()
            return
        }

        // 連携元
        val from = arguments?.getString(KEY_FROM) ?: DEFAULT_FROM
        // Only callers that pass exactly SCHEMA_FROM get the map button, both in the before-report
        // state and after sending.
        val isSchema = from == SCHEMA_FROM

        // lastReportedTime falls back to 0L when no report has been saved, and the map URI is
        // parsed only when a URL string was stored by an earlier successful send.
        binding.send5tenArea.applyBeforeReportStatus(
            akey = akey,
            lastReportedTime = preferences().get(PreferenceKey.LAST_REPORT_SUPERZOOM, 0L),
            savedMapUri = preferences().get(PreferenceKey.LAST_REPORT_GOTEN_MAP_URL, null)?.let(Uri::parse),
            showMapButton = isSchema
        )

        // プログレスを表示
        binding.progressMask.show()

        // 現在地を取得
        action().onLocation(LocationMode.REQUIRE_CURRENT_LOCATION).subscribe { location, _ ->
            if (location == null) {
                // 現在地が取れなかったら中止
                binding.progressMask.dismiss()
                binding.send5tenArea.showErrorMessage(getString(R.string.report_superzoom_location_error))
                return@subscribe
            }

            // 親画面に応じて表示ログを送る
            parentFragment.let { parent ->
                if (parent is WeatherPinpointFragment) {
                    Analytics.logReportSuperZoomDialogOpen(parent)
                    track("pinpoint_5ten_dialog", parent.pinpointParams())
                } else {
                    Analytics.logReportSuperZoomDialogOpen(null)
                    track("pinpoint_5ten_dialog")
                }
            }

            // データの取得が終わるまではダイアログを閉じない
            isCancelable = false

            // データ取得
            action().onApi(SendReportApi::class.java).getGotenSelection(
                lat = location.latitude,
                lon = location.longitude,
            ).subscribe { data, _ ->
                isCancelable = true
                // The mask is hidden before the validity check, so both the error path and the
                // success path leave it dismissed.
                binding.progressMask.dismiss()

                if (data == null || !data.isValid()) {
                    // 取得失敗したら中止
                    binding.send5tenArea.showErrorMessage(getString(R.string.report_superzoom_data_load_error), true)
                    return@subscribe
                }

                // The question count of the loaded data goes to both analytics and the track
                // event, tagged with the caller's from value.
                Analytics.logLoadedDataGoten(from, data.questionCount())
                track(
                    "goten_data_loaded", Params()
                    .put("from", from)
                    .put("number_of_question", data.questionCount())
                )

                // 選択画面の設定
                binding.send5tenArea.createSelection(data)

                // The listener captures location and from from this callback, so every report and
                // link tap uses the location fetched when the dialog opened.
                binding.send5tenArea.setOnButtonClickListener(object : Report5tenView.OnButtonClickListener {
                    override fun onClickReportButton(answerList: List<ReportGotenRequest.Data>, answeredCount: Int) {
                        // 送信開始
                        sendReport(location.toLatLon(), answerList, answeredCount)
                    }

                    override fun onClickPresentLink(url: Uri) {
                        // キャンペーンのURLを開く
                        Analytics.logGotenCampaignOpen(from)
                        track(
                            "goten_action", Params()
                                .put("from", from)
                                .put("action", "open_campaign")
                        )
                        // The browser dialog is shown over this dialog, which stays open
                        // underneath.
                        BrowserDialog.withUri(url).withTitle(getString(R.string.reporter_incentive)).show(this@Report5tenDialog)
                    }

                    override fun onClickMapButton(url: Uri) {
                        // レポートマップ
                        Analytics.logGotenMapOpen(from)
                        track(
                            "goten_action", Params()
                                .put("from", from)
                                .put("action", "open_map")
                        )
                        val args = ZoomRadarArgs.Builder()
                            .setMode("report")
                            .setReportModeButtonType(ReportModeQuestion.Type.WEATHER.code)
                            .build()
                        // The radar fragment opens in report mode with the WEATHER button type,
                        // and this dialog closes right after handing over.
                        showFragment(ZoomRadarFragment.newInstance(args))
                        dismiss()
                    }
                })
            }
        }

        action().onClick(binding.closeButton).subscribe { dismiss() }
    }

    /**
     * Posts an empty Bundle under "InAppReviewRequest" to the parent fragment manager, but only
     * after a report reached the reported state in this dialog.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (isGotenReported) {
            parentFragmentManager.setFragmentResult("InAppReviewRequest", Bundle())
        }
    }

    /**
     * Gets its from value again from the arguments instead of sharing the one in onDialogCreated,
     * with the same DEFAULT_FROM fallback.
     */
    private fun sendReport(latLng: LatLon, answerList: List<ReportGotenRequest.Data>, answeredCount: Int) {
        // レポートの処理を行う
        val from = arguments?.getString(KEY_FROM) ?: DEFAULT_FROM
        // The first answer whose mode is "wx" supplies the weather code: its value is converted to
        // Int and mapped by SuperZoomTelop.of. When there is no such answer, or of yields null,
        // the result is CODE_999.
        val telop = answerList.find { it.mode == "wx" }
            ?.value
            ?.toInt()
            ?.let(SuperZoomTelop::of)
            ?: SuperZoomTelop.CODE_999

        // 送信
        Analytics.logSendingSuperZoom(telop.code, latLng.latitude, latLng.longitude, from, answeredCount)
        track(
            "goten_send",
            Params().put("telop", telop.code).put("lat", latLng.latitude).put("lon", latLng.longitude).put("from", from)
                .put("number_of_question", answeredCount)
        )
        // The button is disabled before any network work so that it cannot be tapped twice. Only
        // the two failure paths of postGoten turn it back on.
        binding.send5tenArea.isReportButtonEnabled = false

        // 天気とakeyが揃っている場合のみ送信する
        val akey = preferences().get(PreferenceKey.AKEY, null)
        // A report is sent only when a known weather code and an akey are both present. Otherwise
        // the else branch shows the unknown-weather toast and the reported state without any
        // request.
        if (telop != SuperZoomTelop.CODE_999 && akey != null) {
            binding.send5tenArea.isSendingProgressVisible = true

            action().onApi(SendReportApi::class.java).postGoten(
                body = ReportGotenRequest.create(akey, latLng, from, answerList)
            ).subscribe({ response: ReportGotenResponse ->
                binding.send5tenArea.isSendingProgressVisible = false

                // If the response is not valid, the user can try again: the button is re-enabled
                // and nothing is saved.
                if (!response.isValid()) {
                    binding.send5tenArea.isReportButtonEnabled = true
                    Toast.makeText(context, R.string.message_send_error, Toast.LENGTH_SHORT).show()
                    return@subscribe
                }

                // ちゃんと送れたので情報を保存する
                preferences().set(PreferenceKey.LAST_REPORT_SUPERZOOM, Dates.currentTimeMillis())
                // Stores the map URL as a string, or null when the response has none. The next
                // opening of the dialog parses it back into savedMapUri.
                preferences().set(PreferenceKey.LAST_REPORT_GOTEN_MAP_URL, response.mapUrl?.toString())

                binding.send5tenArea.applyReportedStatus(
                    addedPoints = response.addedPoints,
                    mapUri = response.mapUrl,
                    profile = preferences().get(PreferenceKey.MY_PROFILE, null),
                    showMapButton = from == SCHEMA_FROM
                )

                // Set only after the reported state is applied, so a dismissal during the request
                // does not post the review result.
                isGotenReported = true
            }, { _ ->
                binding.send5tenArea.isSendingProgressVisible = false
                binding.send5tenArea.isReportButtonEnabled = true
                Toast.makeText(context, R.string.message_send_error, Toast.LENGTH_SHORT).show()
            })
        } else {
            // 情報が無いか未定義の天気のため送信しない
            Toast.makeText(requireContext(), R.string.report_superzoom_message_unknown, Toast.LENGTH_LONG).show()
            binding.send5tenArea.isReportButtonEnabled = false
            // Uses -1 as the added-points value and null for both the map and the profile, because
            // no request was made.
            binding.send5tenArea.applyReportedStatus(-1, null, null, showMapButton = from == SCHEMA_FROM)

            // This path also counts as reported, so dismissing the dialog still posts the review
            // request.
            isGotenReported = true
        }
    }

    companion object {
        private const val KEY_FROM = "from"

        /**
         * Used as the from value whenever the arguments lack KEY_FROM.
         */
        private const val DEFAULT_FROM = "wntouch"

        /**
         * Public so that callers can pass it. Comparing from against it decides whether the map
         * button is shown.
         */
        const val SCHEMA_FROM = "schema"

        @JvmStatic
        fun showDialog(fragmentManager: FragmentManager, from: String) {
            // Shows the dialog on the given manager under the tag "dialog", with only the from
            // value as its argument.
            Report5tenDialog().apply {
                arguments = bundleOf(KEY_FROM to from)
            }.show(fragmentManager, "dialog")
        }

        @JvmStatic
        fun showDialog(fragment: Fragment, from: String) {
            // Same as the other overload, except that it uses the fragment's child fragment
            // manager, which makes this dialog a child of that fragment.
            Report5tenDialog().apply {
                arguments = bundleOf(KEY_FROM to from)
            }.show(fragment.childFragmentManager, "dialog")
        }
    }
}
