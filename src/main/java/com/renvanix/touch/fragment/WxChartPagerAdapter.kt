/*
 * Serves chart images to a ViewPager from views inflated ahead of time. Callers call addImageView
 * once per data item, then updateView to bind each image, and the pager attaches and detaches
 * those same stored views by position, so they are reused rather than rebuilt.
 */
package com.renvanix.touch.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.view.WebImageView
import com.renvanix.touch.R
import com.renvanix.touch.model.user.WxChartItem

class WxChartPagerAdapter(context: LifecycleContext, data: List<WxChartItem>) : PagerAdapter() {
    private val mLifecycleContext: LifecycleContext // 画像取得用
    private val mViewList: MutableList<View> // 表示用viewを格納するリスト
    private val mLayoutInflater: LayoutInflater // Viewの生成に使用
    private var mData: List<WxChartItem> // 表示するデータ

    /**
     * Appends one view, but the page count comes from the data size, so any position without a
     * view fails in instantiateItem.
     */
    fun addImageView() {
        val view: View = mLayoutInflater.inflate(R.layout.fragment_wxchart_mainchart, null, false)
        mViewList.add(view)
    }

    fun updateView(index: Int) {
        val view = mViewList[index].findViewById<WebImageView>(R.id.ivMainWxChart)
        view.setLoadingIndicator(false) // ProgressViewは表示しない
        // The image is shown only after a load succeeds and is dropped from layout if it fails.
        view.setOnLoadSuccessListener { _, _ -> view.visibility = View.VISIBLE }
        view.setOnLoadFailedListener { _, _ -> view.visibility = View.GONE }
        view.setLifecycle(mLifecycleContext)
        view.setImageDrawable(mData[index].wxChartImage)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): View {
        val view = mViewList[position]

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // This only detaches the view, which stays in the list for reuse.
        container.removeView(obj as View)
    }

    override fun getCount() = mData.size

    override fun isViewFromObject(view: View, obj: Any) = view == obj
    // コンストラクタ
    init {
        mLifecycleContext = context
        mData = data
        mViewList = ArrayList<View>()
        mLayoutInflater = LayoutInflater.from(context.context())
    }
}
