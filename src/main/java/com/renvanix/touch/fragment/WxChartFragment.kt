/*
 * Shows weather chart images in a swipeable pager and a thumbnail grid that share one item list,
 * and keeps the selected position, grid highlight and screen title in step. reloadData fetches
 * chart data through WxChartApi. On success, receiveData tags the three chart groups with their
 * types, reloadParam fills the shared list with placeholder slots, and loadChart and renderChart
 * then replace each slot in the order analysis, prognosis, prediction. Orientation changes switch
 * between a portrait layout with grid and comment button and a landscape layout with only the
 * pager. The last update time is saved and restored so onResume can choose whether to reload.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.renvanix.android.rx.Rx
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.api.WxChartApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWxchartBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.model.WxChartData
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.AutoRefreshable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.WxChartItem
import com.renvanix.touch.util.Devices
import com.renvanix.touch.view.WxChartViewPager
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.time.ZonedDateTime
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Acts as its own page-change, refresh and My Weather listener, so the pager, swipe layout and
 * registration all call back into this one instance.
 */
class WxChartFragment : FragmentBase(
    R.string.menu_wxchart,
    0,
    FragmentBase.LayoutType.DEFAULT,
    FragmentBase.SoftInputType.DEFAULT,
    true
), ViewPager.OnPageChangeListener, AutoRefreshable, MyWeatherRegisterable {

    // ViewBinding
    private lateinit var binding: FragmentWxchartBinding

    /** 天気図PagerView */
    private lateinit var mViewPager: WxChartViewPager

    /** 天気図GridView */
    private lateinit var mGridView: GridView

    /** コメントボタン */
    private lateinit var mCommentButton: MaterialButton

    /** スワイプ更新 */
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout

    /** 読み込めなかった場合に表示するメッセージ */
    private lateinit var mLoadingErrorText: TextView

    /** 天気図データ */
    private var mChartData: WxChartData? = null

    /** 表示している天気図の総数 */
    private var mChartSize: Int = 0

    /** 現在選択されている天気図の順番 */
    private var currentItem: Int = 0

    /** 天気図のリスト */
    private val wxChartDataList: MutableList<WxChartItem> = ArrayList()

    /** 前回の画面更新時刻 */
    private var lastUpdated: ZonedDateTime? = null
    /**
     * These accessors are how the AutoRefreshable contract reads and replaces the time of the last
     * successful load.
     */
    override fun getLastUpdated(): ZonedDateTime? = lastUpdated
    override fun setLastUpdated(time: ZonedDateTime?) { lastUpdated = time }

    /** アダプタ */
    private var pagerAdapter: WxChartPagerAdapter? = null
    /**
     * Both adapters are nullable because onDestroyView clears them, and every call goes through ?.
     * so a load that finishes after the view is gone skips adapter work.
     */
    private var gridAdapter: WxChartGridAdapter? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is stored before the root is returned so that onViewCreated can read its
        // views.
        return FragmentWxchartBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveLastUpdated(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored here so a recreated instance keeps its earlier refresh time instead of starting
        // from null.
        lastUpdated = AutoRefreshable.restoreLastUpdated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            mViewPager = viewPager
            mGridView = gvWxChart
            mCommentButton = btnWxchartComment
            mSwipeRefreshLayout = swipeRefresh
            mLoadingErrorText = loadingErrorText
        }

        // The fragment can outlive its view, so the selection and list are reset each time a view
        // is built; both adapters receive the same list instance, so edits to wxChartDataList
        // reach both after a notify.
        currentItem = 0
        wxChartDataList.clear()
        pagerAdapter = WxChartPagerAdapter(this, wxChartDataList)
        gridAdapter =
            WxChartGridAdapter(this, R.layout.fragment_wxchart_thumbnail_layout, wxChartDataList)
        mViewPager.adapter = pagerAdapter
        mGridView.adapter = gridAdapter
        // The pager keeps up to ten pages on each side of the current one alive instead of
        // rebuilding them on swipe.
        mViewPager.offscreenPageLimit = 10

        action().onClick(mCommentButton).subscribe { onClickComment() }

        mViewPager.addOnPageChangeListener(this)

        // A grid tap jumps the pager without smooth scrolling and updates the highlight and title
        // directly.
        mGridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                currentItem = position
                mViewPager.setCurrentItem(currentItem, false)
                gridAdapter?.setCurrentItem(currentItem)
                changeTitle()
            }

        mSwipeRefreshLayout.setOnRefreshListener(this)
    }

    /**
     * The listener and adapters are detached before super so the pager stops calling into this
     * fragment once its view is gone.
     */
    override fun onDestroyView() {
        mViewPager.removeOnPageChangeListener(this)
        mViewPager.adapter = null
        mGridView.adapter = null
        pagerAdapter = null
        gridAdapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A fresh instance always loads and offers My Weather registration; a restarted one
        // reloads only when isUpdateRequiredNow is true.
        if (!isRestartedInstance) {
            reloadData()
            tryRecommendMyWeather()
        } else if (isUpdateRequiredNow) {
            reloadData()
        }
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * A swipe mirrors the new position into the grid highlight and the title.
     */
    override fun onPageSelected(position: Int) {
        currentItem = position
        gridAdapter?.setCurrentItem(currentItem)
        changeTitle()
    }

    /**
     * Pull-to-refresh; reloadData's callbacks set isRefreshing back to false.
     */
    override fun onRefresh() {
        reloadData()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only portrait and landscape are handled; any other orientation value leaves the layout
        // unchanged.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.viewPager.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                mGridView.visibility = View.VISIBLE
                // The button is hidden only when all three lists exist and are empty; if
                // mChartData is null each comparison is false, so the button stays visible.
                mCommentButton.visibility =
                    if (mChartData?.analysis?.chartList?.isEmpty() == true
                        && mChartData?.prognosis?.chartList?.isEmpty() == true
                        && mChartData?.prediction?.chartList?.isEmpty() == true
                    ) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // In landscape the pager is given the full screen height, and an open comment
                // dialog with tag "dialog" is dismissed without waiting for state to be saved.
                binding.viewPager.layoutParams?.height =
                    Devices.getScreenSize(requireContext()).y
                mGridView.visibility = View.GONE
                mCommentButton.visibility = View.GONE
                (childFragmentManager.findFragmentByTag("dialog") as? DialogFragment?)?.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * 天気図のリロード
     */
    fun reloadData() {
        showContentMask(0)
        // Any earlier error message is hidden before a new load starts.
        mLoadingErrorText.visibility = View.GONE
        action().onApi(WxChartApi::class)
            .getWeatherChartData()
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe({
                hideContentMask()
                // A reply counts as a failure only when all three lists are present and empty; if
                // any group is null the check is false and receiveData runs, possibly with zero
                // charts.
                if (it.prediction?.chartList?.isEmpty() == true
                    && it.prognosis?.chartList?.isEmpty() == true
                    && it.analysis?.chartList?.isEmpty() == true
                ) {
                    Toast.makeText(
                        requireContext(),
                        getString(R.string.message_load_error),
                        Toast.LENGTH_SHORT
                    ).show()
                    mLoadingErrorText.setText(R.string.message_load_error)
                    mLoadingErrorText.visibility = View.VISIBLE
                    mCommentButton.visibility = View.GONE
                    mSwipeRefreshLayout.isRefreshing = false
                } else {
                    receiveData(it)
                    // A good load shows the comment button except in landscape, matching
                    // onConfigurationChanged.
                    mCommentButton.visibility =
                        if (mCommentButton.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                }
            }) {
                // Network or parse failure gets the same toast, message and hidden button as an
                // empty reply.
                hideContentMask()
                Toast.makeText(
                    requireContext(),
                    getString(R.string.message_load_error),
                    Toast.LENGTH_SHORT
                ).show()
                mLoadingErrorText.setText(R.string.message_load_error)
                mLoadingErrorText.visibility = View.VISIBLE
                mCommentButton.visibility = View.GONE
                mSwipeRefreshLayout.isRefreshing = false
            }
    }

    /**
     * 天気図の配信とリロードの設定
     * @param data   天気図データ
     */
    private fun receiveData(data: WxChartData) {
        // Each group is tagged here so every item built from it carries a type, which changeTitle
        // and onClickComment read.
        data.analysis?.type = WxChartData.WeatherChartType.ANALYSIS
        data.prognosis?.type = WxChartData.WeatherChartType.PROGNOSIS
        data.prediction?.type = WxChartData.WeatherChartType.PREDICTION

        mChartData = data
        // reloadParam must run first: it sizes the list to mChartSize slots that loadChart then
        // indexes into.
        reloadParam()

        // One running index spans all groups, e.g. 2 analysis, 3 prognosis and 1 prediction charts
        // fill slots 0–1, 2–4 and 5, matching mChartSize 6.
        var i = 0
        mChartData?.analysis?.chartList?.forEach { chart ->
            loadChart(chart, mChartData?.analysis?.type, i++)
        }
        mChartData?.prognosis?.chartList?.forEach { chart ->
            loadChart(chart, mChartData?.prognosis?.type, i++)
        }
        mChartData?.prediction?.chartList?.forEach { chart ->
            loadChart(chart, mChartData?.prediction?.type, i++)
        }

        setLastUpdatedNow()
        track("tenkizu", true, myWxParams())

        mSwipeRefreshLayout.isRefreshing = false
    }

    /**
     * 天気図についてのパラメーター設定とViewPager並びGridViewのリロード
     */
    private fun reloadParam() {
        // A missing group counts as zero charts.
        mChartSize = ((mChartData?.analysis?.chartList?.size ?: 0) +
                (mChartData?.prognosis?.chartList?.size ?: 0) +
                (mChartData?.prediction?.chartList?.size ?: 0))

        // The list is refilled with one placeholder per chart, so the adapters hold slots before
        // any image is set.
        if (wxChartDataList.isNotEmpty()) {
            wxChartDataList.clear()
        }

        repeat(mChartSize) {
            wxChartDataList.add(WxChartItem(requireContext()))
            pagerAdapter?.addImageView()
        }

        gridAdapter?.notifyDataSetChanged()
        pagerAdapter?.notifyDataSetChanged()

        // currentItem is kept across reloads, so the previously selected position is reselected.
        gridAdapter?.setCurrentItem(currentItem)
        mViewPager.setCurrentItem(currentItem)
    }

    /**
     * 天気図の取得
     */
    private fun loadChart(chart: WxChartData.Chart, type: WxChartData.WeatherChartType?, index: Int) {
        // The drawable is built right away from the chart's image URL and handed to renderChart
        // with the chart's time, holiday flag and group type.
        val drawable = WebDrawable(Uri.parse(chart.imageUrl))
        renderChart(drawable, chart.time, chart.holiday, type, index)
    }

    /**
     * 天気図を一覧に反映する
     */
    private fun renderChart(
        drawable: Drawable,
        time: ZonedDateTime?,
        holiday: Boolean,
        type: WxChartData.WeatherChartType?,
        index: Int
    ) {
        // Overwrites the placeholder in place; each call notifies both adapters and refreshes the
        // title, so N charts cause N rounds of notifies.
        wxChartDataList[index] = WxChartItem(drawable, time, holiday, type)
        pagerAdapter?.updateView(index)
        pagerAdapter?.notifyDataSetChanged()
        gridAdapter?.notifyDataSetChanged()
        changeTitle()
    }

    /**
     * ボタンクリック - 気象解説
     */
    private fun onClickComment() {
        if (mChartData == null) {
            Logger.w(this, "表示すべきコメントがありません")
            return
        }

        // 現在のコメント処理は、解析予想、実況天気、予想天気、この三つのタイプの別々処理
        val type = when {
            // A position past the end of the list has no type, which is logged below and ends the
            // click.
            wxChartDataList.size <= currentItem ->
                null
            else ->
                wxChartDataList[currentItem].wxChartType
        }

        if (type == null) {
            Logger.w(this, "表示対象のコメントが不明です")
            return
        }

        // Picks the title and body of the group the current chart belongs to; a missing group ends
        // the click.
        val (commentTitle, commentBody) = when (type) {
            WxChartData.WeatherChartType.ANALYSIS -> mChartData?.analysis?.let {
                it.commentTitle to it.commentBody
            }
            WxChartData.WeatherChartType.PROGNOSIS -> mChartData?.prognosis?.let {
                it.commentTitle to it.commentBody
            }
            WxChartData.WeatherChartType.PREDICTION -> mChartData?.prediction?.let {
                it.commentTitle to it.commentBody
            }
        } ?: return

        // The dialog opens only when a title exists; the body goes through Strings.emptyToFallback
        // with R.string.blank as the fallback.
        if (commentTitle != null) {
            AlertDialogFragment.Builder(this)
                .title(commentTitle)
                .message(Strings.emptyToFallback(commentBody, getString(R.string.blank)))
                .positive(R.string.close)
                .show()
        }
    }

    /**
     * タイトルを変更する
     */
    private fun changeTitle() {
        // The title changes only once data is present and the list has exactly mChartSize items;
        // prognosis and prediction share one title, and an item with no type falls back to the
        // menu title.
        if (mChartData != null && wxChartDataList.size == mChartSize) {
            val wxChartType = wxChartDataList[currentItem].wxChartType
            when (wxChartType) {
                WxChartData.WeatherChartType.ANALYSIS -> {
                    setTitle(R.string.analysis_weather_chart)
                }
                WxChartData.WeatherChartType.PROGNOSIS, WxChartData.WeatherChartType.PREDICTION -> {
                    setTitle(R.string.prognosis_weather_chart)
                }
                else -> {
                    setTitle(R.string.menu_wxchart)
                }
            }
        }
    }

    override fun createMyWeatherItem(): MyWeather.Item? {
        return createMyWeatherItem(requireContext())
    }

    companion object {
        @JvmStatic
        fun createMyWeatherItem(context: Context): MyWeather.Item {
            // Static so a My Weather item for AppCh.CHART can be built from a Context without an
            // instance of this fragment.
            return MyWeather.Item.from(AppCh.CHART, context.getString(R.string.wxchart), null)
        }
    }
}
