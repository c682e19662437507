/*
 * Shows a dialog with a title and comment taken from its arguments. When an akey preference exists
 * and location permission is granted, it also shows a report area that loads a question selection
 * for the current location and lets the user post answers. onDialogCreated drives the setup: it
 * reads preferences, requests the current location, then fetches the selection and wires the
 * view's button listener, while sendReport posts the answers and updates the view. isGotenReported
 * is set once a report completes and is read in onDismiss to emit an "InAppReviewRequest" fragment
 * result. Instances are meant to come from showDialog, because the dialog dismisses itself when it
 * has no arguments.
 */
package com.renvanix.touch.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.model.LatLon
import com.renvanix.model.LocationMode
import com.renvanix.model.toLatLon
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.PinpointCommentDialogBinding
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.fragment.radar.ZoomRadarArgs
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.SuperZoomTelop
import com.renvanix.touch.model.goten.ReportGotenRequest
import com.renvanix.touch.model.radar.ReportModeQuestion
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.view.report.Report5tenView
import com.renvanix.util.Dates
import com.renvanix.util.Logger

class PinpointCommentDialog : DialogFragmentBase() {
    /**
     * Set to true after a valid post, or after an unknown-weather report is recorded locally;
     * onDismiss reads it to decide whether to send the review request result.
     */
    private var isGotenReported = false
    private lateinit var binding: PinpointCommentDialogBinding

    /**
     * binding is assigned here, and every later use of binding relies on this running before
     * onDialogCreated.
     */
    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = PinpointCommentDialogBinding.inflate(layoutInflater)

        return super.onCreateDialogBuilder(savedInstanceState)
                .setPositiveButton(R.string.close) { _, _ -> dismiss() }
                .setView(binding.root)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // With no arguments the dialog closes at once and the rest of the setup is skipped.
        val data = arguments ?: run {
            dismiss()
            return
        }
        var arg_from = data.getString(ARG_FROM)

        data.run {
            binding.title.text = getString(ARG_TITLE)
            binding.comment.text = getString(ARG_COMMENT)

            // With no stored akey the report area stays hidden, since sendReport needs the akey to
            // build its request.
            val akey = preferences().get(PreferenceKey.AKEY, null)

            if (akey == null) {
                binding.send5tenArea.visibility = View.GONE
            } else {
                val context = requireContext()

                if (!PermissionRequestType.isLocationPermissionEnabled(context)) {
                    binding.send5tenArea.visibility = View.GONE
                } else {
                    // The timestamp defaults to 0 when no report has been stored; these saved
                    // values let the view show the previous report state before the new selection
                    // arrives.
                    val current_ts = preferences().get(PreferenceKey.LAST_REPORT_SUPERZOOM, 0L)
                    val current_uri = preferences().get(PreferenceKey.LAST_REPORT_GOTEN_MAP_URL, null)?.let { Uri.parse(it) }
                    binding.send5tenArea.applyBeforeReportStatus(akey, current_ts, current_uri)
                    // The progress mask covers the area until the location and selection calls
                    // return; each branch below dismisses it.
                    binding.send5tenArea.progressMask.show()
                    binding.send5tenArea.visibility = View.VISIBLE

                    action().onLocation(LocationMode.REQUIRE_CURRENT_LOCATION).subscribe { location, err ->
                        if (location != null && err == null) {
                            // The dialog cannot be cancelled while the selection request is in
                            // flight; it becomes cancelable again when the request returns,
                            // whether it succeeded or failed.
                            setCancelable(false)

                            action().onApi(SendReportApi::class.java)
                                .getGotenSelection(location.latitude, location.longitude).subscribe { selection, err ->
                                    setCancelable(true)

                                        binding.send5tenArea.progressMask.dismiss()
                                        // A null selection from an error, or an invalid one, falls
                                        // through to the load-error message, shown with the second
                                        // flag set to true.
                                        if (selection != null && selection.isValid) {
                                            Analytics.logLoadedDataGoten(arg_from, selection.questionCount())
                                            track("goten_data_loaded", Params().put("from", arg_from).put("number_of_question", selection.questionCount()))

                                            binding.send5tenArea.createSelection(selection)
                                            binding.send5tenArea.setOnButtonClickListener(object: Report5tenView.OnButtonClickListener {
                                                override fun onClickReportButton(
                                                    answerList: List<ReportGotenRequest.Data>,
                                                    answeredCount: Int
                                                ) {
                                                    // The location captured by the outer callback is
                                                    // converted to LatLon and used as the report
                                                    // position.
                                                    sendReport(location.toLatLon(), answerList, answeredCount)
                                                }

                                                override fun onClickPresentLink(url: Uri) {
                                                    Analytics.logGotenCampaignOpen(arg_from)
                                                    track("goten_action", Params().put("from", arg_from).put("action", "open_campaign"))

                                                    BrowserDialog.withUri(url)
                                                        .withTitle(getString(R.string.reporter_incentive))
                                                        .show(this@PinpointCommentDialog)
                                                }

                                                override fun onClickMapButton(url: Uri) {
                                                    Analytics.logGotenMapOpen(arg_from)
                                                    track("goten_action", Params().put("from", arg_from).put("action", "open_map"))

                                                    // The map button opens the radar fragment in report
                                                    // mode with the weather question type and then
                                                    // closes this dialog.
                                                    val args = ZoomRadarArgs.Builder()
                                                        .setMode("report")
                                                        .setReportModeButtonType(ReportModeQuestion.Type.WEATHER.code)
                                                        .build()
                                                    showFragment(ZoomRadarFragment.newInstance(args))

                                                    dismiss()
                                                }
                                            })
                                        } else {
                                            binding.send5tenArea.showErrorMessage(getString(R.string.report_superzoom_data_load_error), true)
                                        }
                                }
                        } else {
                            // If the location fails or errors, the mask is dismissed and the
                            // location error is shown; no selection request is made.
                            binding.send5tenArea.progressMask.dismiss()
                            binding.send5tenArea.showErrorMessage(getString(R.string.report_superzoom_location_error))
                        }
                    }
                }
            }
        }
    }

    /**
     * The fragment result is set before super.onDismiss, so the parent receives it as part of this
     * dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (isGotenReported) {
            parentFragmentManager.setFragmentResult("InAppReviewRequest", Bundle())
        }

        super.onDismiss(dialog)
    }

    fun sendReport(latLng: LatLon, answerList: List<ReportGotenRequest.Data>, answeredCount: Int) {
        val arg_from = arguments?.getString(ARG_FROM)
        // Takes the value of the first answer whose mode is "wx" and maps it through
        // SuperZoomTelop.of; when no such answer exists, telop becomes CODE_999.
        val wx = answerList.find { it.mode == "wx" }?.value
        val telop = wx?.let { SuperZoomTelop.of(it.toInt()) }?: SuperZoomTelop.CODE_999

        Analytics.logSendingSuperZoom(telop.code, latLng.latitude, latLng.longitude, arg_from, answeredCount)
        track("goten_send", Params().put("telop", telop.code).put("lat", latLng.latitude).put("lon", latLng.longitude)
            .put("from", arg_from).put("number_of_question", answeredCount))

        // The button is disabled up front so repeated taps cannot send twice while a post is
        // running; it is re-enabled only on the failure paths below.
        binding.send5tenArea.isReportButtonEnabled = false
        val akey = preferences().get(PreferenceKey.AKEY, null)

        // A post is made only when telop is not CODE_999 and the akey is still stored; otherwise
        // the else branch records the report locally.
        if (telop != SuperZoomTelop.CODE_999 && akey != null) {
            binding.send5tenArea.isSendingProgressVisible = true
            action().onApi(SendReportApi::class.java)
                .postGoten(ReportGotenRequest.create(akey, latLng, arg_from, answerList))
                .subscribe({
                        binding.send5tenArea.isSendingProgressVisible = false

                        if (it.isValid) {
                            // On a valid response the time and map URL are stored, so the next
                            // time the dialog opens it passes them to applyBeforeReportStatus.
                            preferences().set(PreferenceKey.LAST_REPORT_SUPERZOOM, Dates.currentTimeMillis())
                            preferences().set(PreferenceKey.LAST_REPORT_GOTEN_MAP_URL, it.mapUrl?.toString())

                            binding.send5tenArea.applyReportedStatus(it.addedPoints, it.mapUrl, preferences().get(PreferenceKey.MY_PROFILE, null))
                            isGotenReported = true
                        } else {
                            // On an invalid response the button is re-enabled for a retry and a
                            // short error toast is shown.
                            binding.send5tenArea.isReportButtonEnabled = true
                            Toast.makeText(context, R.string.message_send_error, Toast.LENGTH_SHORT).show()
                        }
                }, {
                    // The error path logs the throwable, then restores the same view state as the
                    // invalid-response path.
                    Logger.e(tag, it.message, it)

                    binding.send5tenArea.isSendingProgressVisible = false
                    binding.send5tenArea.isReportButtonEnabled = true
                    Toast.makeText(context, R.string.message_send_error, Toast.LENGTH_SHORT).show()
                })
        } else {
            // With an unknown weather value or a missing akey nothing is posted. The view is still
            // marked as reported with -1 points, and isGotenReported is set, so dismissing still
            // emits the review request.
            Toast.makeText(requireContext(), R.string.report_superzoom_message_unknown, Toast.LENGTH_LONG).show()

            binding.send5tenArea.isReportButtonEnabled = false
            binding.send5tenArea.applyReportedStatus(-1, null, null)
            isGotenReported = true
        }
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_COMMENT = "comment"
        private const val ARG_FROM = "arg_from"

        @JvmStatic
        fun showDialog(
            fragment: Fragment,
            title: String,
            comment: String,
            from: String?
        ): PinpointCommentDialog {
            // from may be null; in that case onDialogCreated and sendReport pass null as "from" to
            // analytics and to the request.
            val arg = Bundle()
            arg.putString(ARG_TITLE, title)
            arg.putString(ARG_COMMENT, comment)
            arg.putString(ARG_FROM, from)

            // Arguments are set before show so onDialogCreated can find them; the dialog is shown
            // in the fragment's child manager under the tag "dialog".
            return PinpointCommentDialog().apply {
                setArguments(arg)
                show(fragment.childFragmentManager, "dialog")
            }
        }
    }
}
