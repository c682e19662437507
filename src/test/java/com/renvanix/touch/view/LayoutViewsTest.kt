package com.renvanix.touch.view

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.PagerAdapter
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewReport5tenBinding
import com.renvanix.touch.databinding.DirectPurchaseButtonBinding
import com.renvanix.touch.databinding.ReportTimelineItemBinding
import com.renvanix.touch.databinding.ReportTimelineMinimumItemBinding
import com.renvanix.touch.databinding.SearchReportOptionViewBinding
import com.renvanix.touch.databinding.WniAdBannerViewBinding
import com.renvanix.touch.databinding.LayoutPictureGridBinding
import com.renvanix.touch.databinding.LiveCameraDetailViewBinding
import com.renvanix.touch.databinding.SwitchButtonBinding
import com.renvanix.touch.databinding.ViewRadarReportCardBinding
import com.renvanix.touch.databinding.WidgetTyphoonBannerBinding
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * 汎用のレイアウト用ビュー (行をすべて測るリスト/グリッド、正方形、ロック可能なページャー、横の選択ビュー)、
 * ヘッダー/フッター付きアダプター、フェードイン・アウトの規則
 */
@RunWith(RobolectricTestRunner::class)
class LayoutViewsTest {

    private val context: Context =
        ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun rows(count: Int, height: Int) = object : ArrayAdapter<String>(context, 0, List(count) { "row $it" }) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            TextView(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height) }
    }

    private fun measure(view: View, width: Int, height: Int) {
        FrameLayout(context).addView(view, FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT))
        view.measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
        )
    }

    @Test
    fun listsMeasureEveryRowAndSquareFollowsWidth() {
        // 100 px の枠でも 8 行 x 30 px をすべて測る
        val list = NonScrollListView(context).apply { adapter = rows(8, 30); dividerHeight = 0 }
        measure(list, 200, 100)
        assertEquals(240, list.measuredHeight)

        // 3 列のグリッドに 7 項目 = 3 行。展開しないと枠の高さまで
        val grid = ExpandableHeightGridView(context).apply { numColumns = 3; adapter = rows(7, 40) }
        measure(grid, 300, 50)
        assertTrue(grid.measuredHeight <= 50)
        grid.setExpanded(true)
        measure(grid.also { (it.parent as ViewGroup).removeView(it) }, 300, 50)
        assertEquals(120, grid.measuredHeight)

        val square = SquareLayout(context)
        square.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(500, MeasureSpec.EXACTLY))
        assertEquals(120, square.measuredHeight)
    }

    @Test
    fun chartPagerWrapsTallestPageAndLockablePagerIgnoresSwipesWhenLocked() {
        val heights = listOf(80, 150, 60)
        val pages = object : PagerAdapter() {
            override fun getCount() = heights.size
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(context).apply { minimumHeight = heights[position]; container.addView(this) }
        }
        // ViewPager はウィンドウに付いてからページを作る
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val chart = WxChartViewPager(activity).apply { offscreenPageLimit = 2 }
        activity.setContentView(FrameLayout(activity).apply {
            addView(chart, FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        })
        chart.adapter = pages
        ShadowLooper.idleMainLooper()
        chart.requestLayout()
        ShadowLooper.idleMainLooper()
        assertEquals(150, chart.measuredHeight)

        val pager = LockableViewPager(context)
        pager.adapter = pages
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0)
        pager.isLocked = true
        assertFalse(pager.onInterceptTouchEvent(down))
        assertFalse(pager.onTouchEvent(down))
        pager.isLocked = false
        assertTrue(pager.onTouchEvent(down))
    }

    @Test
    fun spinnerSelectsOnlyExistingItemsAndFollowsAdapterChanges() {
        val adapter = ViewListAdapter()
        repeat(3) { adapter.addItem(TextView(context).apply { text = "item $it" }) }
        val spinner = HorizontalSpinner(context)
        val selected = mutableListOf<Int>()
        spinner.adapter = adapter
        spinner.setOnItemSelectedListener { selected.add(it) }

        // 項目は1行に並ぶ
        val row = spinner.getChildAt(0) as ViewGroup
        assertEquals(3, row.childCount)
        assertSame(adapter.getItem(2), row.getChildAt(2))

        assertEquals(-1, spinner.selectedIndex)
        spinner.selectedIndex = 2
        spinner.selectedIndex = 5
        spinner.selectedIndex = -1
        assertEquals(listOf(2), selected)
        assertEquals(2, spinner.selectedIndex)

        // 選択中の項目が消えたら未選択に戻る
        adapter.removeItem(adapter.getItem(2))
        adapter.notifyDataSetChanged()
        assertEquals(2, row.childCount)
        assertEquals(-1, spinner.selectedIndex)
    }

    @Test
    fun adapterBasePlacesHeaderAndFooterAroundDataPositions() {
        val bound = mutableListOf<Int>()
        val adapter = object : RecyclerViewAdapterBase() {
            override fun getDataCount() = 3
            override fun onCreateView(parent: ViewGroup): View = View(context)
            override fun onBindView(holder: RecyclerViewHolder, position: Int) { bound.add(position) }
        }
        val parent = RecyclerView(context)
        assertEquals(3, adapter.itemCount)

        val header = View(context)
        val footer = View(context)
        adapter.setHeaderView(header)
        adapter.setFooterView(footer)
        assertEquals(5, adapter.itemCount)

        val holders = (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).also { adapter.onBindViewHolder(it, position) }
        }
        assertSame(header, holders.first().itemView)
        assertSame(footer, holders.last().itemView)
        // サブクラスにはヘッダーを除いたデータの位置が渡る
        assertEquals(listOf(0, 1, 2), bound)
    }

    @Test
    fun fadeInOutRisesHoldsAndFalls() {
        val animation = FadeInOutAnimation(View(context), 500, 2000, 500, TimeUnit.MILLISECONDS)
        assertEquals(3000L, animation.duration)
        assertEquals(0f, animation.alphaAt(0), 0.001f)
        assertEquals(0.5f, animation.alphaAt(250), 0.001f)
        assertEquals(1f, animation.alphaAt(1500), 0.001f)
        assertEquals(0.5f, animation.alphaAt(2750), 0.001f)
        assertEquals(0f, animation.alphaAt(3000), 0.001f)
        ShadowLooper.idleMainLooper()
    }

    /** [ids] in [root], laid out 480 px wide: each has a size and a place of its own. */
    private fun assertLaidOutApart(root: View, vararg ids: Int) {
        val views = ids.map { root.findViewById<View>(it) }
        views.filterIsInstance<TextView>().filter { it.text.isEmpty() }.forEach { it.text = "12" }
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        fun origin(v: View): Pair<Int, Int> = if (v === root) 0 to 0 else origin(v.parent as View).let { (x, y) -> x + v.left to y + v.top }
        views.forEach { assertTrue(context.resources.getResourceEntryName(it.id) + " ${it.width}x${it.height}", it.width > 0 && it.height > 0) }
        assertEquals(views.map(::origin).toString(), views.size, views.map(::origin).toSet().size)
    }

    @Test
    fun reportItemsPaywallAdBannerSearchOptionAndSoracamMapLayOutTheirViews() {
        val activity = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        val inflater = LayoutInflater.from(ContextThemeWrapper(activity, R.style.AppTheme))
        // 投稿一覧の行 (一覧・カード)、サンクス/コメント行
        assertLaidOutApart(ReportTimelineMinimumItemBinding.inflate(inflater).root, R.id.date_text_view, R.id.favorite_count,
            R.id.place_text_view, R.id.report_weather_icon, R.id.report_preview_view, R.id.report_text_view)
        assertLaidOutApart(ReportTimelineItemBinding.inflate(inflater).root, R.id.iconImageView, R.id.name_text_view, R.id.date_text_view,
            R.id.place_text_view, R.id.report_preview_view, R.id.report_text_view, R.id.thanksButton, R.id.thanksCountTextView,
            R.id.commentButton, R.id.commentCountTextView, R.id.shareButton, R.id.shareTextView, R.id.menuButton, R.id.showMoreTextView)
        // レーダーの購入ボタン、広告バナーの動画、投稿検索のオプション、ソラカメ設置場所の地図
        assertLaidOutApart(DirectPurchaseButtonBinding.inflate(inflater).root, R.id.button_close, R.id.title_label, R.id.sample_area,
            R.id.text_body, R.id.button_subscribe, R.id.button_direct_purchase_pro, R.id.text_restore)
        assertLaidOutApart(WniAdBannerViewBinding.inflate(inflater).root, R.id.video_container, R.id.video_progress_bar, R.id.button_volume)
        val option = SearchReportOptionViewBinding.inflate(inflater)
        option.checkButton3.performClick()
        assertTrue(option.checkButton3.isChecked && !option.checkButton1.isChecked)
        assertLaidOutApart(option.root, R.id.label_range_checkbox, R.id.check_button1,
            R.id.check_button5, R.id.label_place, R.id.edit_text_location, R.id.fab_gps, R.id.map_view, R.id.label_date_range,
            R.id.text_from, R.id.text_to, R.id.button_ok)
        assertLaidOutApart(inflater.inflate(R.layout.fragment_soracam_edit_placement, null), R.id.map_view, R.id.soracam_direction_button)
    }

    @Test
    fun previewViewShowsAPhotoSetBeforeItIsAttached() {
        // 画面を組み立てる間 (ウィンドウに付く前) に写真を渡し、付いて大きさが決まると表示する
        val photo = File(context.filesDir, "preview.jpg").apply {
            outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        val preview = PreviewView(context)
        preview.setSource(photo)
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(preview)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNotNull((preview.getChildAt(0) as ImageView).drawable)
    }

    @Test
    fun layoutsWithTheseViewsInflateAndLayOut() {
        val inflater = LayoutInflater.from(context)
        val banner = WidgetTyphoonBannerBinding.inflate(inflater)
        banner.root.setTitle("台風1号")
        assertEquals("台風1号", banner.title.text.toString())

        val detail = LiveCameraDetailViewBinding.inflate(inflater).root
        detail.setLoading(true)
        detail.setObservationData(null)
        val goten = ViewReport5tenBinding.inflate(inflater)
        val card = ViewRadarReportCardBinding.inflate(inflater)
        card.reportImage.setSource(Uri.parse("https://example.com/photo.jpg"), Uri.EMPTY)
        val grid = LayoutPictureGridBinding.inflate(inflater)
        for (root in listOf<View>(banner.root, detail, goten.root, card.root, grid.root)) {
            root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        assertEquals(grid.root.width, grid.root.height)

        // スイッチボタンはレイアウトの子のトグルを操作する
        val switch = SwitchButtonBinding.inflate(inflater)
        switch.root.reverse()
        assertTrue(switch.toggle.isChecked)
        assertTrue(switch.root.equals(switch.toggle))
        assertEquals(0L, card.reportImage.currentPosition)
    }
}
