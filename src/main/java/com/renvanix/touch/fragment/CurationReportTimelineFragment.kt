/*
 * Shows one curation's header (title, comment, optional link, date) above a paged report timeline
 * held by a child ReportTimelineFragment. newInstance writes the arguments, and onStart reads them
 * back. When no title was passed, onStart gets the device location, and loadCuration then fetches
 * the curation list and copies the matching entry into the fields. setCuration then renders the
 * header and loads page 1. getReportList is the one loader used by the first load, pull-down
 * refresh and pull-up paging, and it keeps the child's isLoading and hasNext current. setCuration
 * and every loader read reportTimelineFragment, which is assigned only once the child attaches.
 */
package com.renvanix.touch.fragment

import android.graphics.Paint
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.renvanix.android.ex.showToast
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentCurationReportTimelineBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.util.Devices
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

class CurationReportTimelineFragment : FragmentBase(R.string.title_sky_photo, 0), ReportTimelineFragment.ReportTimelineFragmentListener, TimelineHeader {
    companion object {
        private const val TAG = "CurationReportTimelineFragment"

        /**
         * Bundle keys shared by both newInstance overloads and onStart; each value must be written
         * and read under the same key.
         */
        private val CURATION_ID = Ids.create(CurationReportTimelineFragment::class.java, "curation_id")
        private val CURATION_TITLE = Ids.create(CurationReportTimelineFragment::class.java, "curation_title")
        private val CURATION_COMMENT = Ids.create(CurationReportTimelineFragment::class.java, "curation_comment")
        private val CURATION_LINK_TEXT = Ids.create(CurationReportTimelineFragment::class.java, "curation_link_text")
        private val CURATION_LINK_URL = Ids.create(CurationReportTimelineFragment::class.java, "curation_link_url")
        private val CURATION_TIME = Ids.create(CurationReportTimelineFragment::class.java, "curation_time")
        private val SORAMISSION_ID = Ids.create(CurationReportTimelineFragment::class.java, "soramission_id")
        private val SORAMISSION_CATEGORY_ID = Ids.create(CurationReportTimelineFragment::class.java, "soramission_category_id")
        private val LOCATION = Ids.create(CurationReportTimelineFragment::class.java, "location")
        private val IS_MISSION_AREA = Ids.create(CurationReportTimelineFragment::class.java, "is_soramission_area")
        /**
         * Number of reports requested per call to getCurationReportList.
         */
        private const val PER_PAGE = 10

        /**
         * Stores all header data, so onStart can render straight away without fetching the
         * curation list. The soramission arguments default to null or false, which leaves
         * canSendSoramission false.
         */
        @JvmStatic
        fun newInstance(
            curationId: String,
            curationTitle: String,
            curationComment: String,
            curationLinkText: String,
            curationLinkUrl: Uri?,
            curationTime: ZonedDateTime?,
            soramissionId: String? = null,
            soramissionCategoryId: String? = null,
            location: Location? = null,
            isSoramissionArea: Boolean? = false
        ): CurationReportTimelineFragment {
            val fragment = CurationReportTimelineFragment()

            val args = Bundle()
            args.putString(CURATION_ID, curationId)
            args.putString(CURATION_TITLE, curationTitle)
            args.putString(CURATION_COMMENT, curationComment)
            args.putString(CURATION_LINK_TEXT, curationLinkText)
            args.putParcelable(CURATION_LINK_URL, curationLinkUrl)
            args.putSerializable(CURATION_TIME, curationTime)
            args.putString(SORAMISSION_ID, soramissionId)
            args.putString(SORAMISSION_CATEGORY_ID, soramissionCategoryId)
            args.putParcelable(LOCATION, location)
            args.putSerializable(IS_MISSION_AREA, isSoramissionArea)
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets only the id, so curationTitle stays empty and onStart takes the location lookup
         * path through loadCuration to fill in everything else.
         */
        @JvmStatic
        fun newInstance(curationId: String): CurationReportTimelineFragment {
            val fragment = CurationReportTimelineFragment()

            val args = Bundle()
            args.putString(CURATION_ID, curationId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Filled in onStart from the arguments, or overwritten by loadCuration; an empty string means
     * the value is absent.
     */
    private var curationId: String = ""
    private var curationTitle: String = ""
    private var curationComment: String = ""
    private var curationTime: ZonedDateTime? = null
    private var soramissionId: String? = null
    private var soramissionCategoryId: String? = null
    private var location: Location? = null
    private var isSoramissionArea : Boolean? = false
    private var curationLinkText: String = ""
    private var curationLinkUrl: Uri? = null
    private lateinit var dateTimeFormatter: DateTimeFormatter
    /**
     * Kept across view recreation, because onCreateContentView inflates only while it is
     * uninitialized.
     */
    private lateinit var binding: FragmentCurationReportTimelineBinding
    /**
     * Assigned by listener when the child attaches; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var reportTimelineFragment: ReportTimelineFragment

    /**
     * True only when the id and category are both non-empty, the location is non-null and
     * isSoramissionArea is not false. A null isSoramissionArea passes, because null == false is
     * false: id "a", category "b", a location and null give true.
     */
    private val canSendSoramission: Boolean
        get() {
            if (soramissionId.isNullOrEmpty()) return false
            if (soramissionCategoryId.isNullOrEmpty()) return false
            if (location == null) return false
            if (isSoramissionArea == false) return false
            return true
        }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the same root view if this runs again for a recreated view.
        if (!::binding.isInitialized) {
            binding = FragmentCurationReportTimelineBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    /**
     * Captures the child timeline whenever this fragment's childFragmentManager attaches a
     * ReportTimelineFragment.
     */
    private val listener = FragmentOnAttachListener { _, fragment ->
        if (fragment is ReportTimelineFragment) reportTimelineFragment = fragment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isRestartedInstance is true, the child is not replaced and the click handlers are
        // not subscribed again.
        if (isRestartedInstance) return

        // The listener is registered before the commit, so the attach of this child is not missed;
        // replace leaves only one fragment in timelineContainer.
        val fragment = ReportTimelineFragment.newInstance("curation", null, null, true, true, true, true, true)
        with(childFragmentManager) {
            addFragmentOnAttachListener(listener)
            beginTransaction()
                .replace(R.id.timelineContainer, fragment, null)
                .setTransition(FragmentTransaction.TRANSIT_NONE)
                .commit()
        }

        action().onClick(binding.soramissionDetailButton).subscribe { event -> onClickSoramissionDetail(event.view) }
        action().onClick(binding.cameraButton).subscribe { event -> onClickCamera(event.view) }

        // Nothing happens when there is no link URL. A URL the navigator can handle goes there;
        // any other opens in the in-app browser with an empty title.
        action().onClick(binding.curationLinkTextView).subscribe {
            curationLinkUrl?.let { url ->
                val handler = navigator.findHandler(this, url)
                if (handler != null) { handler.proceed() }
                else { showFragment(BrowserFragment.withUri(url).withTitle("").newInstance()) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (isRestartedInstance) return

        // A missing bundle yields the defaults: empty strings, null optionals, and false from
        // getBoolean for the absent area flag (as with the id-only overload).
        val args = arguments ?: Bundle.EMPTY
        curationId = args.getString(CURATION_ID) ?: ""
        curationTitle = args.getString(CURATION_TITLE) ?: ""
        curationComment = args.getString(CURATION_COMMENT) ?: ""
        curationLinkText = args.getString(CURATION_LINK_TEXT) ?: ""
        curationLinkUrl = Bundles.optParcelable(args, CURATION_LINK_URL, Uri::class.java)
        curationTime = Bundles.optSerializable(args, CURATION_TIME, ZonedDateTime::class.java)
        soramissionId = args.getString(SORAMISSION_ID)
        soramissionCategoryId = args.getString(SORAMISSION_CATEGORY_ID)
        location = Bundles.optParcelable(args, LOCATION, Location::class.java)
        isSoramissionArea = args.getBoolean(IS_MISSION_AREA)

        // Header scrolling stays locked until a non-empty first page arrives.
        binding.headerView.apply { lockHeaderScroll(this) }

        // Hidden again by setCuration's onFinally, or by loadCuration's error path.
        showContentMask()

        // An empty title means only the id was passed. loadCuration runs whether or not cause is
        // set, and it accepts a null location, sending null coordinates.
        if (curationTitle.isEmpty()) {
            action().onLocation().subscribe { location, cause ->
                this.location = location
                loadCuration(location)
                if (cause != null) {
                    Logger.e(this, "位置情報取得失敗: %s", cause)
                }
            }
        } else {
            setCuration()
        }
    }

    /**
     * Fills the header from the fields, then requests page 1. An empty first page hides the whole
     * header and shows the no-report message; otherwise scrolling is unlocked and the timeline is
     * filled from position 0. The mask is hidden in onFinally whatever the outcome.
     */
    private fun setCuration() {
        binding.headerView.apply {
            isVisible = true
        }

        binding.curationTitleTextView.text = curationTitle
        binding.curationComentTextView.text = curationComment

        // The link is shown only when it has both text and a URL; OR-ing in UNDERLINE_TEXT_FLAG
        // keeps the paint flags already set.
        if (curationLinkText.isNotEmpty() && curationLinkUrl != null) {
            binding.curationLinkTextView.text = curationLinkText
            binding.curationLinkTextView.apply {
                setPaintFlags(paintFlags or Paint.UNDERLINE_TEXT_FLAG)
            }
            binding.curationLinkTextView.isVisible = true
        }

        dateTimeFormatter = DateTimeFormatter.ofPattern(requireContext().getString(R.string.curation_date_format))
        // A null curationTime leaves the date text empty.
        binding.curationTimeTextView.text = curationTime?.let { dateTimeFormatter.format(it) }

        binding.soramissionDetailButton.isVisible = canSendSoramission

        getReportList(1, { reportListInfo ->
            val reports = reportTimelineFragment.validateReportList(reportListInfo?.reportList)
            if (reports.isEmpty()) {
                reportTimelineFragment.showMessage(getString(R.string.noreport))
                binding.headerView.apply {
                    visibility = View.GONE
                }
            } else {
                binding.headerView.apply { unlockHeaderScroll(this) }
                reportTimelineFragment.updateTimeline(reports, 0)
                reportTimelineFragment.hideMessage()
            }
        }, { reportTimelineFragment.showMessage(getString(R.string.noreport)) }, { hideContentMask() })

        // The camera button switches to the mission icon and green ring only for sendable
        // soramissions, matching the request that onClickCamera builds.
        if (canSendSoramission) {
            binding.cameraButton.setIconDrawable(R.drawable.icon_sendreport_mission)
            binding.cameraButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.bg_circular_button_green_stroke)
        }
    }

    /**
     * Falls back to "undefined" when no akey is stored; pref is null when no profile is saved.
     */
    private fun loadCuration(location: Location?) {
        val akey = preferences()[PreferenceKey.AKEY, "undefined"]
        val pref = preferences()[PreferenceKey.MY_PROFILE, null]?.pref
        val latitude = location?.latitude
        val longitude = location?.longitude
        val carrier = Devices.getCarrier(requireContext()).toString()
        val version = "6.4.3"
        // Rx.retryWithDelay(3, 1, TimeUnit.SECONDS) is applied before any error reaches the
        // subscriber.
        val curationListInfo = action().onApi(WxReportApi::class).getCurationListInfo(akey, pref, latitude, longitude, carrier, version)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
        curationListInfo.subscribe({ result ->
            val curation = result.curationList.find { curation -> curationId == curation.curationId }
            // Matched only by curationId; if no entry matches, the screen goes to
            // ReportTopFragment.
            if (curation == null) {
                // 該当するキュレーションがなければTOP画面へ遷移します。
                showFragment(ReportTopFragment.newInstance())
            } else {
                // Nullable text fields fall back to "", so setCuration's isNotEmpty checks treat
                // them as absent.
                curationTitle = curation.title ?: ""
                curationComment = curation.comment ?: ""
                curationTime = curation.updateTime
                soramissionId = curation.missionId
                soramissionCategoryId = curation.categoryId
                this.location = location
                isSoramissionArea = curation.isMissionArea
                curationLinkText = curation.linkText ?: ""
                curationLinkUrl = curation.linkUrl
                setCuration()
            }
        }, { error ->
            Logger.e(this, error)
            // The mask must be hidden here, because setCuration, whose onFinally normally hides
            // it, is never reached on this path.
            showToast(R.string.message_load_error)
            hideContentMask()
        })
    }

    /**
     * The old timeline stays visible until the response arrives and is cleared only then. Unlike
     * setCuration, an empty result keeps the header visible. onError is null, but getReportList
     * still shows the error toast.
     */
    override fun onPullDownToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        binding.headerView.apply { lockHeaderScroll(this) }

        showContentMask()

        getReportList(1, { reportListInfo ->
            reportTimelineFragment.clearTimeline()
            val reports = reportTimelineFragment.validateReportList(reportListInfo?.reportList)
            if (reports.isEmpty()) {
                reportTimelineFragment.showMessage(getString(R.string.noreport))
            } else {
                binding.headerView.apply { unlockHeaderScroll(this) }
                reportTimelineFragment.updateTimeline(reports, 0)
                reportTimelineFragment.hideMessage()
            }
        }, null, { swipeRefreshLayout.isRefreshing = false; hideContentMask() })
    }

    /**
     * Passes the 1-based position after the last loaded report as pageIndex: with 10 reports
     * shown, 11 is sent, matching the 1 used for the first load. New reports are appended at
     * position count; an empty result changes nothing.
     */
    override fun onPullUpToFetch() {
        val count = reportTimelineFragment.reportCount

        getReportList(count + 1, { reportListInfo ->
            val reports = reportTimelineFragment.validateReportList(reportListInfo?.reportList)
            if (reports.isNotEmpty()) {
                reportTimelineFragment.updateTimeline(reports, count)
                reportTimelineFragment.hideMessage()
            }
        }, null, null)
    }

    /**
     * Sets isLoading before the request and clears it in doFinally, after onFinally has run. On
     * success, onSuccess runs before hasNext is updated, and a null response counts as no next
     * page. Any error stops paging by setting hasNext to false, and the toast appears even when
     * onError is null.
     */
    override fun getReportList(
            pageIndex: Int,
            onSuccess: ((WxReportListInfo?) -> Unit)?,
            onError: ((Throwable) -> Unit)?,
            onFinally: (() -> Unit)?) {
        val akey = preferences()[PreferenceKey.AKEY, getString(R.string.undefined)]
        val carrier = Devices.getCarrier(requireContext()).toString()
        reportTimelineFragment.isLoading = true
        action().onApi(WxReportApi::class).getCurationReportList(
            curationId,
            pageIndex,
            PER_PAGE,
            akey,
            carrier,
            "6.4.3"
        )
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .doFinally { onFinally?.invoke(); reportTimelineFragment.isLoading = false }
                .subscribe({
                    onSuccess?.invoke(it)
                    reportTimelineFragment.hasNext = it?.hasNext ?: false
                }, {
                    onError?.invoke(it)
                    showToast(R.string.message_load_error)
                    reportTimelineFragment.hasNext = false
                })
    }

    private fun onClickSoramissionDetail(view: View) {
        Logger.d(TAG, "onClickSoramissionDetail")

        // A null id or location becomes an empty query value rather than being left out.
        val id = soramissionId ?: ""
        val lat = location?.latitude?.toString() ?: ""
        val lon = location?.longitude?.toString() ?: ""
        val akey = preferences()[PreferenceKey.AKEY, getString(R.string.undefined)]
        val pref = preferences()[PreferenceKey.MY_PROFILE, null]?.pref

        // The URL is built from the url_sora_mission template with the id, then the query
        // parameters are appended; fm marks the curation screen as the origin.
        val uri = Uri.parse(getString(R.string.url_sora_mission, id)).buildUpon()
            .appendQueryParameter("akey", akey)
            .appendQueryParameter("lat", lat)
            .appendQueryParameter("lon", lon)
            .appendQueryParameter("pref", pref)
            .appendQueryParameter("fm", "curation") // from curation
            .build()
        showFragment(BrowserFragment.withUri(uri).withTitle(getString(R.string.sora_mission)).withWniDefaultParams(false).newInstance())
    }

    private fun onClickCamera(view: View) {
        Logger.d(TAG, "onClickCamera")
        if (canSendSoramission) {
            // canSendSoramission has just confirmed that the category is non-empty, so !! does not
            // throw here.
            sendReport(SendReportActivity.Request("curation", soramissionCategoryId!!))
        } else {
            sendReport(SendReportActivity.Request("curation"))
        }
    }
}
