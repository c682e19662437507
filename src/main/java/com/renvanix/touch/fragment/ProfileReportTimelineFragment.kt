/*
 * Shows a paged report timeline for one profile, either the user's own or the profile identified
 * by an id. The paging list UI is a child ReportTimelineFragment; this class fetches the pages
 * through its listener callbacks. onStart reads id and isMyself from the arguments and loads page
 * 1. Pull-to-refresh and pull-up later reuse those fields through getReportList, which picks the
 * API call, sets isLoading and hasNext on the child, and calls the caller's success, error and
 * finally callbacks.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentTransaction.TRANSIT_NONE
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.renvanix.android.ex.showToast
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.WxReportApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentProfileReportTimelineBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.touch.util.Devices
import com.renvanix.util.Ids

import java.util.concurrent.TimeUnit

class ProfileReportTimelineFragment :
  FragmentBase(R.string.title_report, 0),
  ReportTimelineFragment.ReportTimelineFragmentListener {
  private var binding: FragmentProfileReportTimelineBinding? = null

  private var isMyself = false
  /**
   * Empty until onStart reads the arguments; getReportList sends this value when isMyself is
   * false.
   */
  private var id = ""
  override lateinit var reportTimelineFragment: ReportTimelineFragment

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentProfileReportTimelineBinding.inflate(inflater, container, false)
    (childFragmentManager.findFragmentByTag(TIMELINE_FRAGMENT_TAG) as? ReportTimelineFragment)
      ?.let { reportTimelineFragment = it } ?: run {
      val from = arguments?.getString(FROM)
        ?: "report_list"
      // newInstance can store a null type; getString then returns null and this falls back to
      // "LIST".
      val type: String = arguments?.getString(TYPE) ?: "LIST"
      reportTimelineFragment = ReportTimelineFragment.newInstance(
        from,
        canSendThanks = true,
        canComment = true,
        displayShowMore = true,
        canPullDownToRefresh = true,
        canPullUpToFetch = true,
        type = type
      )
      childFragmentManager.beginTransaction()
        .replace(R.id.timelineContainer, reportTimelineFragment, TIMELINE_FRAGMENT_TAG)
        .setTransition(TRANSIT_NONE)
        .commit()
    }
    return binding!!.root
  }

  override fun onStart() {
    super.onStart()

    // On a restarted instance the arguments are not read again, so id and isMyself keep their
    // current field values.
    if (isRestartedInstance) {
      return
    }

    val arguments = arguments ?: Bundle.EMPTY
    id = arguments.getString(INTENT_KEY_ID) ?: ""
    isMyself = arguments.getBoolean(INTENT_KEY_IS_MYSELF)

    showContentMask()

    // Must run after id and isMyself are assigned above, because getReportList uses both fields.
    getReportList(1,
                  { info ->
                    val reports: List<WxReportListInfo.WxReport> =
                      reportTimelineFragment.validateReportList(info?.reportList)
                    // An empty page 1 shows not_yet_report, while a failed request shows noreport
                    // through the error callback instead.
                    if (reports.isEmpty()) {
                      reportTimelineFragment.showMessage(getString(R.string.not_yet_report))
                    } else {
                      reportTimelineFragment.updateTimeline(reports, 0)
                      reportTimelineFragment.hideMessage()
                    }
                  },
                  { reportTimelineFragment.showMessage(getString(R.string.noreport)) },
                  { hideContentMask() })
  }

  override fun getReportList(
    pageIndex: Int,
    onSuccess: ((WxReportListInfo?) -> Unit)?,
    onError: ((Throwable) -> Unit)?,
    onFinally: (() -> Unit)?
  ) {
    // The !! throws if preferences().get returns null even with the fallback given.
    val akey = preferences().get(PreferenceKey.AKEY, getString(R.string.undefined))!!
    val carrier = Devices.getCarrier(requireContext()).toString()
    val observable = if (isMyself) {
      action().onApi(WxReportApi::class)
        .getMyReportList(pageIndex, PER_PAGE, akey, carrier, "6.4.3")
    } else {
      action().onApi(WxReportApi::class)
        .getReportList(id, pageIndex, PER_PAGE, akey, carrier, "6.4.3")
    }

    // Set before subscribing and cleared in doFinally together with onFinally, so it stays true
    // until the request has either succeeded or failed.
    reportTimelineFragment.isLoading = true

    // Errors reach the error handler only after retryWhen stops resubscribing.
    observable.retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
      .doFinally {
        onFinally?.invoke()
        reportTimelineFragment.isLoading = false
      }
      .subscribe({ info ->
                   onSuccess?.invoke(info)
                   // A missing info or flag is treated as no further page.
                   reportTimelineFragment.hasNext = info?.hasNext ?: false
                 },
                 {
                   onError?.invoke(it)
                   // The toast is shown even when the caller passed no onError, as the refresh and
                   // fetch calls do.
                   showToast(R.string.message_load_error)
                   reportTimelineFragment.hasNext = false
                 })
  }

  override fun onPullDownToRefresh(swipeRefreshLayout: SwipeRefreshLayout) {
    showContentMask()

    getReportList(1,
                  { info ->
                    reportTimelineFragment.clearTimeline()
                    val reports: List<WxReportListInfo.WxReport> =
                      reportTimelineFragment.validateReportList(info?.reportList)
                    if (reports.isEmpty()) {
                      reportTimelineFragment.showMessage(getString(R.string.not_yet_report))
                    } else {
                      reportTimelineFragment.updateTimeline(reports, 0)
                      reportTimelineFragment.hideMessage()
                    }
                  }, null,
                  {
                    // Runs from doFinally, so the spinner stops whether the refresh succeeds or
                    // fails.
                    swipeRefreshLayout.isRefreshing = false
                    hideContentMask()
                  })
  }

  override fun onPullUpToFetch() {
    // For example, a reportCount of 2 requests page 3 and passes 2 to updateTimeline.
    val pageIndex = reportTimelineFragment.reportCount + 1

    getReportList(pageIndex,
                  { info ->
                    val reports: List<WxReportListInfo.WxReport> =
                      reportTimelineFragment.validateReportList(info?.reportList)
                    // An empty page leaves the timeline and its message as they are.
                    if (reports.isNotEmpty()) {
                      reportTimelineFragment.updateTimeline(reports, pageIndex - 1)
                      reportTimelineFragment.hideMessage()
                    }
                  }, null, null)
  }

  companion object {
    private const val TIMELINE_FRAGMENT_TAG = "timeline_fragment"
    private val INTENT_KEY_ID = Ids.create(ProfileReportTimelineFragment::class.java, "id")
    private val INTENT_KEY_IS_MYSELF = Ids.create(ProfileReportTimelineFragment::class.java, "is_myself")
    private val FROM = Ids.create(ProfileReportTimelineFragment::class.java, "from")
    private val TYPE = Ids.create(ProfileReportTimelineFragment::class.java, "type")
    private const val PER_PAGE = 10

    @JvmStatic
    fun newInstance(id: String, isMyself: Boolean, from: String, type: String? = "LIST"): ProfileReportTimelineFragment {
      return ProfileReportTimelineFragment().also {
        it.arguments = Bundle().apply {
          putString(INTENT_KEY_ID, id)
          putBoolean(INTENT_KEY_IS_MYSELF, isMyself)
          putString(FROM, from)
          putString(TYPE, type)
        }
      }
    }
  }
}
