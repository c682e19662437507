/*
 * Shows a timeline of reports for one category, hosting a child ReportTimelineFragment under an
 * area-change button, a tab strip that picks the timeline display type, and a camera button.
 * onStart reads the arguments. When no title was given, it first resolves the category from the
 * server, then constructCategoryTimeLine turns a location into a district and calls onAreaChanged.
 * onAreaChanged stores the area, clears the child list and loads page 1 through getReportList;
 * pull-down reloads page 1 and pull-up appends the next batch. The child fragment reference is
 * filled by an attach listener, so it must be attached before any of these paths touch it.
 */
package com.renvanix.touch.fragment

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentOnAttachListener
import androidx.fragment.app.FragmentTransaction
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout
import com.renvanix.android.ex.showToast
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.api.GeoApi
import com.renvanix.touch.api.SendReportApi
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentCategoryReportTimelineBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.pinpoint.PinpointInfo
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.util.Devices
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

class CategoryReportTimelineFragment : FragmentBase(R.string.title_report, 0),
    ReportTimelineFragment.ReportTimelineFragmentListener, TimelineHeader {

    /**
     * Kept across view re-creation so the same view hierarchy is handed back.
     */
    private lateinit var binding: FragmentCategoryReportTimelineBinding

    // エリア変更ボタン押下時、マイ天気選択フローに遷移するので、選択後の処理は選地したエリアで対象エリア取得するまで実行を遅延させる。
    private var lazyOnAreaChanged: (() -> Unit)? = null
    /**
     * When set, the first non-empty load in onAreaChanged opens the timeline at this report, and
     * the value is then cleared so later loads use the plain update.
     */
    private var reportId: String? = null
    private var pinpointInfo: PinpointInfo? = null
    private var pinpointParam: Bundle? = null
    /**
     * Assigned by the attach listener when the child ReportTimelineFragment attaches; any read
     * before that throws UninitializedPropertyAccessException.
     */
    override lateinit var reportTimelineFragment: ReportTimelineFragment

    /**
     * May be replaced with DEFAULT_CATEGORY_ID by getCategory when the server list has no matching
     * id.
     */
    private var categoryId: String = ""
    private var categoryTitle: String = ""

    /**
     * areaName, areaLocation and areaCode together form the current area: onAreaChanged compares
     * against them to skip repeats, and getReportList picks its request form from them.
     */
    private var areaName: String = ""
    private var areaLocation: Location? = null
    private var areaCode: String = ""

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Returning the existing root keeps the child fragment and listeners attached to it in
        // place.
        if (this::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentCategoryReportTimelineBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When isRestartedInstance is true, the child fragment and click/tab listeners are not set
        // up again.
        if (isRestartedInstance) {
            return
        }


        val from = arguments?.getString(FROM) ?: "report_list"

        val fragment = ReportTimelineFragment.newInstance(from, null, null, true, true, true, true, true)

        // Registered before the commit so the attach callback can fill reportTimelineFragment when
        // the child attaches.
        childFragmentManager.addFragmentOnAttachListener(listener)

        childFragmentManager.beginTransaction()
            .replace(R.id.timelineContainer, fragment, null)
            .setTransition(FragmentTransaction.TRANSIT_NONE)
            .commit()

        action().onClick(binding.areaChangeButton).subscribe { onClickChangeArea(it.view) }
        binding.timelineTypeSelection.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab gives -1, which matches no ordinal, so the type falls back to LIST;
                // position 1 selects the entry whose ordinal is 1.
                val type = tab?.position ?: -1
                val type2 = TimelineType.entries.firstOrNull { it.ordinal == type } ?: TimelineType.LIST
                reportTimelineFragment.type = type2
                // Persisted so constructCategoryTimeLine can restore the same tab on the next
                // build.
                preferences().set(PreferenceKey.REPORT_TIMELINE_TYPE, type2)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })


        action().onClick(binding.cameraButton).subscribe { onClickCamera(it.view) }
    }

    override fun onStart() {
        super.onStart()
        // A deferred area change from the selection flow runs once here and is cleared so a later
        // restart does not repeat it; arguments are not re-read in this case.
        if (isRestartedInstance) {
            lazyOnAreaChanged?.invoke()
            lazyOnAreaChanged = null
            return
        }

        // Hidden again by constructCategoryTimeLine on every path, including after getCategory's
        // lookup.
        showContentMask()

        val args = arguments ?: Bundle.EMPTY
        categoryId = args.getString(CATEGORY_ID) ?: ""
        categoryTitle = args.getString(CATEGORY_TITLE) ?: ""
        reportId = args.getString(REPORT_ID)
        pinpointInfo = args.getParcelable(ARG_PINPOINT_INFO)
        pinpointParam = args.getBundle(PINPOINT_PARAM)
        val location = args.getParcelable<Location>(ARG_LOCATION)
        // An empty title means the category label must come from the server, using the argument
        // location or, failing that, the device location.
        if (categoryTitle.isEmpty()) {
            if (location == null) {
                // getCategory runs even when the location request fails; result may then be null,
                // and the category request is sent without coordinates.
                action().onLocation().subscribe { result, error ->
                    getCategory(categoryId, result)
                    if (error != null) {
                        Logger.e(this, "位置情報取得失敗: %s", error)
                    }
                }
            } else {
                getCategory(categoryId, location)
            }
        } else {
            // Title supplied by the caller, so the category lookup is skipped.
            constructCategoryTimeLine(location)
        }
    }

    private fun constructCategoryTimeLine(location: Location?) {
        // タイトルを設定する。
        title = categoryTitle

        // タイムラインの表示タイプを復元する。
        val type = preferences().get(PreferenceKey.REPORT_TIMELINE_TYPE, TimelineType.LIST)

        // If the stored tab isn't already selected, this fires onTabSelected, which pushes the
        // type to the child fragment and writes the preference back.
        binding.timelineTypeSelection.getTabAt(type.ordinal)?.select()
        // Without a location the area becomes the nationwide name with no location and no code, so
        // getReportList uses its third request form.
        if (location == null) {
            // 位置情報無し
            hideContentMask()
            val area = getString(Area.JAPAN.shortNameRes)
            onAreaChanged(area, null, "")
        } else {
            // Only the first district returned is used; doFinally hides the mask on both success
            // and error.
            action().onApi(GeoApi::class).getDistrictList(location.latitude, location.longitude)
                .doFinally { hideContentMask() }
                .subscribe { locations, error ->
                    val l = locations?.firstOrNull()
                    // Null both when the lookup returns an empty list and when it fails (locations
                    // is then null).
                    if (l == null) {
                        // 位置情報解析失敗
                        val area = getString(Area.JAPAN.shortNameRes)
                        onAreaChanged(area, null, "")
                    } else {
                        // エリア表示を更新
                        onAreaChanged(l.name, location, l.code)
                    }
                }
        }
    }

    private fun getCategory(categoryId: String, location: Location?) {
        // Falls back to DEFAULT_AKEY when no key is stored.
        val akey = preferences().get(PreferenceKey.AKEY, DEFAULT_AKEY)
        // The request is retried 3 times, 1 second apart. If the last attempt fails, the error is
        // logged and the timeline is built with the title left empty.
        action().onApi(SendReportApi::class).getCategoryInfo(akey, location?.latitude, location?.longitude)
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe(
                { res ->
                    val cat = res.viewCategories.firstOrNull { it.id == categoryId }
                    // An unknown id switches to the default category and a generic title instead
                    // of leaving the title empty.
                    if (cat == null) {
                        this@CategoryReportTimelineFragment.categoryId = DEFAULT_CATEGORY_ID
                        categoryTitle = getString(R.string.around_sky)
                    } else {
                        categoryTitle = cat.label
                    }
                    constructCategoryTimeLine(location)
                },
                { e ->
                    Logger.e(this, e)
                    constructCategoryTimeLine(location)
                }
            )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code handled here for the area change.
        when (requestCode) {
            // エリア変更
            1000 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras give an empty name, a null location and an empty code, which
                    // onAreaChanged still applies if they differ from the current area.
                    lazyOnAreaChanged = {
                        val area = data?.extras?.getString("select_point_from_my_weather_fragment_name") ?: ""
                        val location: Location? = data?.extras?.getParcelable("select_point_from_my_weather_fragment_location")
                        val areaCode = data?.extras?.getString("select_point_from_my_weather_fragment_area_code") ?: ""
                        onAreaChanged(area, location, areaCode)
                    }
                }
            }
        }
    }

    override fun getReportList(
        pageIndex: Int,
        onSuccess: ((WxReportListInfo?) -> Unit)?,
        onError: ((Throwable) -> Unit)?,
        onFinally: (() -> Unit)?
    ) {
        // Here the fallback key is the undefined string resource, not DEFAULT_AKEY.
        val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))
        val carrier = Devices.getCarrier(requireContext()).toString()

        val areaLocation = this.areaLocation
        // Request form is chosen by priority: coordinates first, then area code with name, then
        // neither; e.g. after the nationwide fallback (null location, empty code) the third form
        // is sent.
        val api = when {
            areaLocation != null -> action().onApi(WxReportApi::class).getCategoryReportList(categoryId, pageIndex, PER_PAGE, areaLocation.latitude, areaLocation.longitude, akey!!, carrier, "6.4.3")
            areaCode.isNotEmpty() -> action().onApi(WxReportApi::class).getCategoryReportList(categoryId, pageIndex, PER_PAGE, areaCode, areaName, akey!!, carrier, "6.4.3")
            else -> action().onApi(WxReportApi::class).getCategoryReportList(categoryId, pageIndex, PER_PAGE, akey!!, carrier, "6.4.3")
        }

        // Set before the request and cleared in doFinally, which runs only once the retries have
        // ended, together with the caller's onFinally.
        reportTimelineFragment.isLoading = true
        api.retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .doFinally {
                onFinally?.invoke()
                reportTimelineFragment.isLoading = false
            }
            .subscribe(
                { res ->
                    onSuccess?.invoke(res)
                    // A null response counts as having no next page.
                    reportTimelineFragment.hasNext = res?.hasNext ?: false
                },
                { error ->
                    onError?.invoke(error)
                    // After the final failed retry the user sees a toast and hasNext is set false,
                    // after the caller's onError has run.
                    showToast(R.string.message_load_error)
                    reportTimelineFragment.hasNext = false
                }
            )
    }

    private fun onClickChangeArea(view: View) {
        Logger.d(TAG, "onClickChangeArea.")

        val title = getString(R.string.select_area)
        // Opens the area selection fragment, passing this fragment to it.
        showFragment(SelectPointFromMyWeatherFragment.newInstance(title, this), "select_point_from_my_weather_fragment_flow")
    }

    private fun onAreaChanged(area: String, location: Location?, areaCode: String) {
        // Location is compared by latitude and longitude, and two null locations compare equal;
        // e.g. two nationwide fallbacks with empty codes leave the second call with nothing to do.
        if (area == areaName && location?.latitude == areaLocation?.latitude && location?.longitude == areaLocation?.longitude && areaCode == this.areaCode) {
            // エリアが前回値と同じ場合は更新しない
            return
        }
        // The near label is hidden only when the area is the nationwide name.
        binding.nearTextView.setVisible(area != getString(Area.JAPAN.shortNameRes))

        areaName = area
        areaLocation = location
        this.areaCode = areaCode
        binding.areaChangeButton.text = area

        // リストをクリア
        reportTimelineFragment.clearTimeline()

        // Header scroll stays locked unless a non-empty first page arrives, so an empty result or
        // an error leaves it locked.
        lockHeaderScroll(binding.headerView)

        getReportList(
            pageIndex = 1,
            onSuccess = { result ->
                val reportList = reportTimelineFragment.validateReportList(result?.reportList)
                if (reportList.isEmpty()) {
                    // empty
                    reportTimelineFragment.showMessage(getString(R.string.noreport))
                } else {
                    unlockHeaderScroll(binding.headerView)
                    // リストを更新
                    reportId?.let {
                        // Jumps to the requested report with its pinpoint data; reportId is then
                        // nulled below so this happens once.
                        reportTimelineFragment.updateTimeLineWithReportId(reportList, it, pinpointInfo, pinpointParam)
                    } ?: reportTimelineFragment.updateTimeline(reportList, 0)
                    // メッセージを閉じる
                    reportTimelineFragment.hideMessage()
                    reportId = null
                }
            },
            onError = { e ->
                reportTimelineFragment.showMessage(getString(R.string.noreport))
            },
            onFinally = null
        )
    }

    /**
     * The list is cleared only inside onSuccess, so a failed refresh keeps the current items;
     * onFinally stops the spinner and hides the mask in every case.
     */
    override fun onPullDownToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
        lockHeaderScroll(binding.headerView)
        showContentMask()

        getReportList(1, onSuccess = { result ->
            reportTimelineFragment.clearTimeline()
            val reportList = reportTimelineFragment.validateReportList(result?.reportList)
            if (reportList.isEmpty()) {
                // empty
                reportTimelineFragment.showMessage(getString(R.string.noreport))
            } else {
                unlockHeaderScroll(binding.headerView)
                // リストを更新
                reportTimelineFragment.updateTimeline(reportList, 0)
                // メッセージを閉じる
                reportTimelineFragment.hideMessage()
            }
        },
            onError = null,
            onFinally = {
                swipeRefreshLayout.isRefreshing = false
                hideContentMask()
            })
    }

    override fun onPullUpToFetch() {
        // The next request index is the current count plus one, e.g. 30 loaded reports give
        // pageIndex 31; an empty result leaves the list and message untouched.
        val offset = reportTimelineFragment.reportCount
        getReportList(
            pageIndex = offset + 1,
            onSuccess = { result ->
                // 追加データを抽出
                val list = reportTimelineFragment.validateReportList(result?.reportList)
                if (list.isNotEmpty()) {
                    // リストを更新
                    reportTimelineFragment.updateTimeline(list, offset)
                    // メッセージを閉じる
                    reportTimelineFragment.hideMessage()
                }
            },
            onError = null,
            onFinally = null
        )
    }

    /**
     * Captures the child ReportTimelineFragment on attach; other child fragments are ignored.
     */
    private val listener = FragmentOnAttachListener { _: FragmentManager, fragment: Fragment ->
        if (fragment is ReportTimelineFragment) {
            reportTimelineFragment = fragment
        }
    }

    private fun onClickCamera(view: View) {
        Logger.d(TAG, "onClickCamera")
        // Starts the report-sending flow with the "curation" request.
        sendReport(SendReportActivity.Request("curation"))
    }

    companion object {
        private const val TAG = "CategoryReportTimelineFragment"

        private val CATEGORY_ID = Ids.create(CategoryReportTimelineFragment::class, "category_id")
        private val CATEGORY_TITLE = Ids.create(CategoryReportTimelineFragment::class, "category_title")
        private val ARG_LOCATION = Ids.create(CategoryReportTimelineFragment::class, "location")
        private val ARG_PINPOINT_INFO = Ids.create(CategoryReportTimelineFragment::class, "pinpoint_info")
        private val REPORT_ID = Ids.create(CategoryReportTimelineFragment::class, "report_id")
        private val PINPOINT_PARAM = Ids.create(CategoryReportTimelineFragment::class, "pinpointParam")
        /**
         * Category used when the server list lacks the requested id.
         */
        private const val DEFAULT_CATEGORY_ID = "1000"
        private const val DEFAULT_AKEY = "undefined"
        private val FROM = Ids.create(CategoryReportTimelineFragment::class.java, "from")

        // 一度に取得する件数
        private const val PER_PAGE = 30

        @JvmStatic
        fun newInstance(categoryId: String, categoryTitle: String, location: Location?, from: String): CategoryReportTimelineFragment {
            return CategoryReportTimelineFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY_ID, categoryId)
                    putString(CATEGORY_TITLE, categoryTitle)
                    putParcelable(ARG_LOCATION, location)
                    putString(FROM, from)
                }
            }
        }

        @JvmStatic
        fun newInstance(categoryId: String, categoryTitle: String, location: Location?, pinpointInfo: PinpointInfo?, reportId: String?, pinpointParam: Bundle, from: String): CategoryReportTimelineFragment {
            return CategoryReportTimelineFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY_ID, categoryId)
                    putString(CATEGORY_TITLE, categoryTitle)
                    putParcelable(ARG_LOCATION, location)
                    putParcelable(ARG_PINPOINT_INFO, pinpointInfo)
                    putString(REPORT_ID, reportId)
                    putBundle(PINPOINT_PARAM, pinpointParam)
                    putString(FROM, from)
                }
            }
        }

        @JvmStatic
        fun newInstance(categoryId: String, location: Location?, from: String): CategoryReportTimelineFragment {
            return CategoryReportTimelineFragment().apply {
                arguments = Bundle().apply {
                    putString(CATEGORY_ID, categoryId)
                    putParcelable(ARG_LOCATION, location)
                    putString(FROM, from)
                }
            }
        }
    }
}
