package com.renvanix.touch.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import com.renvanix.touch.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * 汎用のレイアウト用ビュー (行をすべて測るリスト/グリッド、正方形、ロック可能なページャー、横の選択ビュー)、
 * ヘッダー/フッター付きアダプター、フェードイン・アウトの規則
 */
@RunWith(RobolectricTestRunner::class)
class LayoutViewsTest {

    private val context: Context =
        ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme)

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
        val chart = WxChartViewPager(context).apply { offscreenPageLimit = 2 }
        FrameLayout(context).addView(chart, FrameLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT))
        chart.adapter = pages
        // 最初の測定で子ページが作られ、次の測定で最も高いページに合わせる
        repeat(2) {
            chart.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST))
            chart.layout(0, 0, 300, chart.measuredHeight)
        }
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
}
