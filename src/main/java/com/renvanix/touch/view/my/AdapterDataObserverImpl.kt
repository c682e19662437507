/*
 * Keeps a TabLayout in step with a pager adapter by turning each adapter change notice into tab
 * removals and insertions. onCreateTab builds each tab: it maps a page position to the watched
 * channel, the current-location page, a MyWeather entry, or a fallback, and then fills in the icon
 * and text. Every change handler wraps its work in startUpdate and endUpdate, which suppress tab
 * layout on API 29 and above. Tabs are added and removed through helpers that attach or detach the
 * lifecycle context on each tab's lifecycle-dependent views. myWeather is a var that is read each
 * time a tab is built, so it must already hold the new data when a notice is handled.
 */
package com.renvanix.touch.view.my

import android.os.Build
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.touch.R
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.model.IconType
import com.renvanix.touch.model.ch.Channel
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.model.user.OneMoreScreen
import com.renvanix.util.Logger

/**
 * ViewPager2のイベントを反映させるためのAdapterDataObserver実装クラスです。
 */
internal class AdapterDataObserverImpl(
    private val tabLayout: TabLayout,
    private val lifecycleContext: LifecycleContext,
    private val fragmentManager: FragmentManager,
    private val omsKey: String,
    var myWeather: MyWeather,
    private val omsCache: OneMoreScreen?
) : RecyclerView.AdapterDataObserver() {
    /**
     * Taken from the tab layout and used to resolve drawables and strings.
     */
    private val context = tabLayout.context

    /**
     * 指定された位置にあるアイテム用のタブを生成するファクトリーメソッドです。
     *
     * @param position ViewPager2のアイテム位置
     * @param forceNewInstance `true`の場合、常に新しいTabのインスタンスを返します
     * @return 新しいタブのインスタンス
     */
    private fun onCreateTab(position: Int, forceNewInstance: Boolean = false): TabLayout.Tab {
        Logger.v("MyWeatherMediator", "onCreateTab() position = %d, forceNewInstance = %s", position, forceNewInstance)
        // With false, the tab already at this position is reused and its custom view and contents
        // are reset. With true, a detached tab is created for inserting.
        val tab = when (forceNewInstance) {
            true -> tabLayout.newTab()
            else -> tabLayout.getTabAt(position) ?: tabLayout.newTab()
        }
        // Every tab built here, whether reused or new, gets this same custom layout before its
        // icon and text are set.
        tab.setCustomView(R.layout.widget_horizontal_icon_tab_inverse)

        // The branches below treat -2 as the watched-channel page, -1 as the current-location page
        // and 0 until myWeather.size as a MyWeather index; any other value falls through to the
        // last branch.
        val index = positionToMyWeatherIndex(myWeather, omsKey, position)
        when {
            index == -2 -> {
                if (omsCache != null) {
                    // アイコンと名称のセット（監視Ch）
                    tab.setIcon(omsCache.monoWhiteIcon)
                    tab.text = omsCache.title
                }
                else {
                    // 監視Chの情報が無い場合はロード中として表示する
                    tab.setIcon(Channel.applyIconType(AppCompatResources.getDrawable(context, R.drawable.ic_unknown_ch)!!, IconType.MONO_WHITE))
                    tab.text = context.getString(R.string.renvanix_pro_loading_title)
                }
            }

            // 現在地Ch
            index == -1 -> {
                tab.setIcon(AppCompatResources.getDrawable(context, R.drawable.ic_gps))

                // WeatherPinpointFragmentを利用してタイトル名称を取得
                val fragment = fragmentManager.findFragmentByTag(positionToTag(myWeather, omsKey, position)) as? WeatherPinpointFragment
                tab.text = when {
                    fragment != null && fragment.isDataRendered -> fragment.title
                    else -> context.getString(R.string.here)
                }
            }

            // 対応するMyWeatherItemの位置
            index in 0 until myWeather.size -> {
                val channel = myWeather[index].channel

                // アイコンと名称のセット
                tab.setIcon(channel.getImage(lifecycleContext, IconType.MONO_WHITE))
                tab.text = channel.getTitle(context)
            }

            // 未定義の位置
            else -> {
                // Logs an exception object without throwing it, then shows the default icon and
                // title.
                Logger.e("MyWeatherMediator", IllegalStateException("未対応のタブ"))

                // アイコンと名称のセット
                tab.setIcon(Channel.applyIconType(AppCompatResources.getDrawable(context, R.drawable.ic_default)!!, IconType.MONO_WHITE))
                tab.text = context.getString(R.string.title_unknown)
            }
        }
        return tab
    }

    /**
     * タブレイアウトのレイアウト処理をSuppressします。
     *
     * このメソッドを呼び出した後、タブレイアウトに対する変更が行われなくなるため、
     * 休止を解除するには {@link #endUpdate()} をcallしてください。
     */
    private fun startUpdate() {
        // suppressLayout is only available from API 29, so on older versions the updates run with
        // layout active.
        if (Build.VERSION.SDK_INT >= 29) {
            Logger.v("MyWeatherMediator", "startUpdate()")
            tabLayout.suppressLayout(true)
        }
    }

    /**
     * タブレイアウトのレイアウト処理の休止を解除します。
     */
    private fun endUpdate() {
        if (Build.VERSION.SDK_INT >= 29) {
            Logger.v("MyWeatherMediator", "endUpdate()")
            tabLayout.suppressLayout(false)
        }
    }

    /**
     * タブを追加してLifecycleを通知します。
     *
     * @param tab 追加するタブ
     * @param position 追加する位置
     */
    private fun addTab(tab: TabLayout.Tab, position: Int = tabLayout.tabCount) {
        // The lifecycle is set on the custom view's dependents before the tab joins the layout.
        val views = mutableListOf<LifecycleDependent>()
        LifecycleContext.extractLifecycleDependentView(tab.customView, views)
        LifecycleContext.setLifecycle(lifecycleContext, views)

        // リスナーのセットが完了したら addTab (ここでのsetSelectedは不要)
        tabLayout.addTab(tab, position, false)
    }

    /**
     * タブを削除してLifecycle通知します。
     *
     * @param position 取り除く場所
     */
    private fun removeTabAt(position: Int) {
        // Tabのレイアウトから対象Viewを抽出してLifecycleを外す
        val views = mutableListOf<LifecycleDependent>()
        // The lifecycle is detached while the tab's views can still be reached, before the tab is
        // removed.
        tabLayout.getTabAt(position)?.let { tab ->
            tab.customView?.let { tabView ->
                LifecycleContext.extractLifecycleDependentView(tabView, views)
                LifecycleContext.setLifecycle(null, views)
            }
        }

        tabLayout.removeTabAt(position)
    }

    /**
     * タブレイアウトのClearAllを行い、そのときに必要なLifecycle通知も行います。
     */
    private fun removeAllTabs() {
        // Tabのレイアウトから対象Viewを抽出してLifecycleを外す
        val views = mutableListOf<LifecycleDependent>()
        // Collects dependents from every tab first, then detaches them all in one call before the
        // tabs are removed.
        for (position in 0 until tabLayout.tabCount) {
            val tab = tabLayout.getTabAt(position) ?: continue
            tab.customView?.let { tabView ->
                LifecycleContext.extractLifecycleDependentView(tabView, views)
            }
        }
        LifecycleContext.setLifecycle(null, views)

        tabLayout.removeAllTabs()
    }

    /**
     * Treats an unspecified change as a full rebuild, replacing every tab with a fresh one built
     * from the current myWeather.
     */
    override fun onChanged() {
        // 通知遅延
        startUpdate()
        removeAllTabs()

        // N個添え字を指定してタブを生成
        for (position in 0 until getTotalPageCount(myWeather, omsKey)) {
            // The old tabs are already gone, so new instances are forced instead of being looked
            // up by position.
            addTab(onCreateTab(position, true))
        }

        // 通知解除
        endUpdate()
    }

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
        startUpdate()
        // Each tab is removed and a new one is inserted at the same index, so its contents are
        // rebuilt in place.
        for (position in positionStart until positionStart + itemCount) run {
            removeTabAt(position)
            // Passing the position keeps the rebuilt tab at the same index; for example, a change
            // to positions 2 and 3 replaces tab 2 and then tab 3.
            addTab(onCreateTab(position, true), position)
        }
        endUpdate()
    }

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
        startUpdate()
        // Inserting in ascending order keeps the new tabs contiguous; for example, inserting 2
        // tabs at 1 fills positions 1 and 2 and shifts the old tab 1 to 3.
        for (position in positionStart until positionStart + itemCount) {
            addTab(onCreateTab(position, true), position)
        }
        endUpdate()
    }

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
        startUpdate()
        // The same index is removed itemCount times because each removal shifts the later tabs
        // down; for example, start 1 with count 2 removes the old tabs 1 and 2.
        for (position in 0 until itemCount) {
            removeTabAt(positionStart)
        }
        endUpdate()
    }

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
        startUpdate()
        // The moved tabs are taken out, and the tabs between shift with them. For example, from 3
        // to 1 with count 1 shifts the tabs at 1 and 2 to 2 and 3.
        for (offset in 0 until itemCount) {
            removeTabAt(fromPosition)
        }
        // New tabs are built at the target positions from the moved data, because a removed tab
        // is reset and cannot be added again.
        for (position in toPosition until toPosition + itemCount) {
            // toPosition is applied to the list after the removals above, and each new tab is
            // built from the data now at that position.
            addTab(onCreateTab(position, true), position)
        }
        endUpdate()
    }
}
