/*
 * Shows the result page of a submitted report in an embedded browser and may ask the user for a
 * store review afterwards. The view and browser behaviour are created once and kept for the
 * fragment's lifetime. onStart loads the original URI, filling in the saved location when the URI
 * carries no coordinates. The first onResume of a new instance counts the report toward the review
 * prompt.
 */
package com.renvanix.touch.fragment.report

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.CommonBrowserBinding
import com.renvanix.touch.dialog.ReviewRequestDialog
import com.renvanix.touch.io.firebase.config.Config
import com.renvanix.touch.io.firebase.config.RemoteConfigs
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.ReviewState
import com.renvanix.touch.model.pattern.WebContent
import com.renvanix.touch.util.WebUtils
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Ids

class ReportResultFragment :
    FragmentBase(R.string.edit_report_status_complete),
    WebContent,
    ReviewRequestDialog.OnDialogClickListener {

    companion object {

        /**
         * The result URI travels in the arguments so it survives fragment recreation and is read
         * back by getOriginalUri.
         */
        fun newInstance(resultUri: Uri) = ReportResultFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_URI, resultUri)
            }
        }


        private val ARG_URI = Ids.create(ReportResultFragment::class, "result_uri")
    }


    private lateinit var binding: CommonBrowserBinding
    private lateinit var behaviour: BrowserBehaviour
    /**
     * Set on the first counted onResume so that later resumes of the same instance do not count
     * the report again.
     */
    private var isReportCounted = false


    override fun getOriginalUri(): Uri? {
        return Bundles.optParcelable(arguments, ARG_URI, Uri::class)
    }

    override fun getCurrentUri(): Uri {
        return binding.browser.uri
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reuses the existing binding when the view is recreated, keeping the same browser view
        // and behaviour.
        if (!this::binding.isInitialized) {
            binding = CommonBrowserBinding.inflate(inflater, container, false)
            behaviour = BrowserBehaviour(this, binding.browser)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        var uri = requireOriginalUri()
        // Coordinates are added only when both lat and lon are missing or empty; a URI with just
        // one of them is loaded unchanged.
        if (uri.getQueryParameter("lat").isNullOrEmpty() && uri.getQueryParameter("lon").isNullOrEmpty()) {
            // 緯度経度が付与されていないようなので現在地を設定する
            // ※ 無駄に待たせないように非同期を使わず直接取得
            uri = WebUtils.appendLatLon(uri, preferences().get(PreferenceKey.LOCATION, null))
        }

        behaviour.autoStart(uri)
    }

    override fun onResume() {
        super.onResume()

        if (isRestoredInstance || isReportCounted) {
            // 画面回転時は除外する
            return
        }
        isReportCounted = true

        if (RemoteConfigs.get(Config.SHOW_REVIEW_REQUEST)) {
            // When no state has been stored, counting starts from a fresh ReviewState.
            val reviewState = preferences().get(PreferenceKey.REVIEW_STATE, null) ?: ReviewState()
            // The count is saved before the threshold check, so every qualifying report counts.
            // With a minimum of 3, the third and every later report shows the dialog until the
            // state is marked reviewed.
            if (!reviewState.isReviewed) {
                reviewState.incrementReportCount()
                preferences().set(PreferenceKey.REVIEW_STATE, reviewState)

                val minReportCount = RemoteConfigs.get(Config.SHOW_REVIEW_REQUEST_MIN_REPORT_COUNT)
                if (minReportCount <= reviewState.reportCount) {
                    ReviewRequestDialog.showDialog(this, ReviewRequestDialog.ReviewRequestTarget.REPORT)
                    track("review_request")
                }
            }
        }
    }

    override fun onDialogFinished() {}

    override fun onBackPressed(): Boolean {
        // The browser handles back first, and the fragment's default handling runs only when the
        // browser reports that it did not.
        return behaviour.onBackPressed() || super.onBackPressed()
    }
}
