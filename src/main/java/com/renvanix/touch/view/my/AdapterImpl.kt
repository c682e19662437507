/*
 * Supplies ViewPager2 with the pages of the my-weather screen: the optional OMS page, then the
 * current-location pinpoint page, then one page per MyWeather item. Page count and stable item IDs
 * are read from a cached ID list, which is filled at construction using the layout helpers in
 * MyWeatherMediator.kt. A data change is made in three steps: call beginUpdate with the new data,
 * send the notify calls (MyWeatherDiff.apply does this), then call endUpdate. During that window a
 * temporary observer keeps the cache in step with each notify call, and endUpdate swaps in the new
 * data. createFragment builds the fragment for a position, and title changes on the fixed pages
 * are written back into the matching tabs.
 */
package com.renvanix.touch.view.my

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayout
import com.renvanix.android.util.Bundles
import com.renvanix.touch.MainActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.fragment.NoChannelFragment
import com.renvanix.touch.fragment.OneMoreScreenFragment
import com.renvanix.touch.fragment.WeatherPinpointFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.util.Logger


/**
 * マイ天気のアダプタ
 */
internal class AdapterImpl(
    private val tabLayout: TabLayout,
    private val mainActivity: MainActivity,
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private var myWeather: MyWeather,
    private var omsKey: String,
    private var topPageType: TopPageType
) : FragmentStateAdapter(fragmentManager, lifecycle), FragmentBase.TitleChangedListener {

    // 更新中のデータ
    private var updatingMyWeather: MyWeather? = null
    /**
     * These are non-null only between beginUpdate and endUpdate. beginUpdate rejects a nested
     * update if any of them is set.
     */
    private var updatingOmsKey: String? = null
    private var updatingObserver: RecyclerView.AdapterDataObserver? = null

    // 非同期アクセス用のキャッシュ
    private val positionToItemIdMap: MutableList<Long> = mutableListOf()

    /**
     * Fills the cache at once, so getItemCount and getItemId are valid before the pager first
     * reads them.
     */
    init {
        updatePositionToItemMap(myWeather, omsKey)
    }

    /**
     * アイテムIDとポジションの対応表を更新する
     */
    private fun updatePositionToItemMap(myWeather: MyWeather, omsKey: String) {
        // Rebuilds the cache from scratch under its lock. With an OMS key set and two items, it
        // becomes [-2, -1, idA, idB].
        synchronized(positionToItemIdMap) {
            positionToItemIdMap.clear()
            val count = getTotalPageCount(myWeather, omsKey)
            for (i in 0 until count) {
                positionToItemIdMap.add(positionToItemId(myWeather, omsKey, i))
            }
        }
    }

    /**
     * アダプタの更新を開始する
     *
     * 更新後は endUpdate() を呼び出すこと。
     */
    fun beginUpdate(myWeather: MyWeather, omsKey: String) {
        // Only one update may be open at a time; a second beginUpdate before endUpdate throws.
        if (updatingMyWeather != null || updatingOmsKey != null || updatingObserver != null) {
            throw UnsupportedOperationException("beginUpdate()を実行する前にendUpdate()を実行してください")
        }
        updatingMyWeather = myWeather
        updatingOmsKey = omsKey
        // The observer captures the new data, so every ID it writes is computed for the
        // post-update layout. The adapter's own myWeather and omsKey keep the old values until
        // endUpdate.
        updatingObserver = object : RecyclerView.AdapterDataObserver() {
            /**
             * ビュー全体が変更された
             */
            override fun onChanged() {
                // A whole-data change discards the cache and rebuilds it from the new data.
                updatePositionToItemMap(myWeather, omsKey)
            }

            /**
             * 範囲内のアイテムが変更された
             */
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                synchronized(positionToItemIdMap) {
                    for (i in positionStart until (positionStart + itemCount)) {
                        // Overwrites each changed slot in place with an ID recomputed from the new
                        // data; the list size stays the same.
                        positionToItemIdMap[i] = positionToItemId(myWeather, omsKey, i)
                    }
                }
            }

            /**
             * 範囲内のアイテムが挿入された
             */
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                synchronized(positionToItemIdMap) {
                    for (i in positionStart until (positionStart + itemCount)) {
                        // Inserting at increasing indexes keeps the new IDs in order. Inserting
                        // two at 1 into [x, y] gives [x, n1, n2, y].
                        positionToItemIdMap.add(i, positionToItemId(myWeather, omsKey, i))
                    }
                }
            }

            /**
             * 範囲内のアイテムが削除された
             */
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                synchronized(positionToItemIdMap) {
                    for (i in 0 until itemCount) {
                        // Always removes at positionStart, because each removal shifts the next
                        // entry into that slot. Removing 2 at 1 from [a, b, c, d] leaves [a, d].
                        positionToItemIdMap.removeAt(positionStart)
                    }
                }
            }

            /**
             * 範囲内のアイテムが移動された
             */
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                synchronized(positionToItemIdMap) {
                    // Takes the moved entries out at fromPosition, then inserts them at toPosition
                    // in the shortened list, keeping their order. With itemCount 1, from 1 and
                    // to 3, the entry at 1 ends up at 3 and the ones between shift down.
                    val movedIds = (0 until itemCount).map { positionToItemIdMap.removeAt(fromPosition) }
                    positionToItemIdMap.addAll(toPosition, movedIds)
                }
            }
        }.also(::registerAdapterDataObserver)
    }

    /**
     * アダプタの更新を終了する
     */
    fun endUpdate() {
        val newMyWeather = updatingMyWeather
        val newOmsKey = updatingOmsKey
        val newObserver = updatingObserver

        // Commits the pending data as the adapter's current data, which createFragment and later
        // tag lookups use. Calling this without a prior beginUpdate throws.
        if (newMyWeather != null && newObserver != null) {
            // Unregistered first, so notify calls after the update no longer rewrite the cache.
            unregisterAdapterDataObserver(newObserver)

            updatingObserver = null
            myWeather = newMyWeather
            omsKey = newOmsKey!!
            updatingMyWeather = null
            updatingOmsKey = null
        } else {
            throw UnsupportedOperationException("endUpdate()を実行する前にstartUpdate()を実行してください")
        }
    }

    /**
     * 指定位置にフラグメントを作成する。
     * positionからtagの文字列を生成して、同じtagの古いFragmentが残っていれば破棄する
     */
    override fun createFragment(position: Int): Fragment {
        // それぞれのFragmentに付けるtagの文字列生成
        val tag = positionToTag(myWeather, omsKey, position)

        // 破棄されているはずのFragmentが、残っているケースへの対処
        val removeTarget = fragmentManager.findFragmentByTag(tag)
        // A fragment with the same tag can still be present in the child FragmentManager. It is
        // removed synchronously, ignoring saved state, so the new fragment can take over the tag.
        if (removeTarget != null) {
            Logger.d(TAG, "createFragment() 古い %s[%s]#%d が存在したので破棄します", removeTarget.javaClass.simpleName, tag, removeTarget.hashCode())
            fragmentManager.beginTransaction().remove(removeTarget).commitNowAllowingStateLoss()
        }

        // -2 and -1 select the fixed pages, and 0 and up select a MyWeather item. With an OMS key,
        // position 3 gives index 1.
        val index = positionToMyWeatherIndex(myWeather, omsKey, position)
        val fragment: FragmentBase = when {
            // マイ天気以外のページ
            index == INDEX_ONE_MORE_SCREEN -> OneMoreScreenFragment.newInstance().also { it.registerTitleChangedListener(this) }
            index == INDEX_CURRENT_PINPOINT -> WeatherPinpointFragment.newInstance().also { it.registerTitleChangedListener(this) }

            // マイ天気のページ
            index >= 0 && index < myWeather.size -> {
                // The item's channel builds the fragment, and the item's saved state is merged
                // into that fragment's arguments. A null result from the channel falls back to
                // NoChannelFragment, as does any index outside the list.
                val item = myWeather[index]
                (item.channel.createFragment(mainActivity, null))?.also {
                    it.arguments = Bundles.merged(Bundles.copied(it.arguments), item.state, true)
                } ?: NoChannelFragment()
            }

            else -> NoChannelFragment()
        }

        Logger.d(TAG, "createFragment() position = %d, fragment = %s[%s]#%d", position, fragment.javaClass.simpleName, tag, fragment.hashCode())

        // マイ天気に含まれていることを明示する
        if (fragment is MyWeatherRegisterable) fragment.setInMyWeather(true)

        // 流入元を指定
        if (fragment is BrowserFragment) BrowserFragment.setFrom(fragment, "mywx")

        // トップページの場合、初回起動かどうかをセットする
        if (position == getTopPageIndex(myWeather, omsKey, topPageType)) {
            // Only the fragment at the top-page position gets the first-launch flag. It is read
            // from MainActivity.consumeFirstLaunch at the moment that fragment is created.
            fragment.arguments = Bundles.copied(fragment.arguments).apply {
                val isFirstLaunch = mainActivity.consumeFirstLaunch()
                putBoolean(MyWeatherFragment.KEY_FIRST_LAUNCH, isFirstLaunch)
            }
        }
        return fragment
    }

    /**
     * マイ天気でのフラグメントのタイトル変更をタブ名へ反映させる
     */
    override fun onFragmentTitleChanged(sender: FragmentBase) {
        // Finds the sender's position by matching its tag against the tag of each cached item ID.
        // A sender that is not one of the pages is ignored. The position found is also used as the
        // tab index.
        val index = positionToItemIdMap.indexOfFirst { itemIdToTag(it) == sender.tag }
        if (index < 0) return
        val itemId = positionToItemIdMap[index]
        when (itemId) {
            // Only the two fixed pages update their tab. The OMS tab takes its title and icon from
            // the ONE_MORE_SCREEN preference and is skipped while that is unset; item pages are
            // ignored.
            ITEM_ID_ONE_MORE_SCREEN -> {
                val info = mainActivity.preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)
                if (info != null) {
                    val tab = tabLayout.getTabAt(index)
                    if (tab != null) {
                        tab.text = info.title
                        tab.setIcon(info.monoWhiteIcon)
                    }
                }
            }
            ITEM_ID_CURRENT_PINPOINT -> {
                val tab = tabLayout.getTabAt(index)
                if (tab != null) {
                    tab.text = sender.title
                }
            }
        }
    }

    override fun getItemCount(): Int = positionToItemIdMap.size

    /**
     * RecyclerView.NO_POSITION maps to NO_ID instead of indexing the cache.
     */
    override fun getItemId(position: Int): Long = if (position == RecyclerView.NO_POSITION) RecyclerView.NO_ID else positionToItemIdMap[position]

    /**
     * FragmentStateAdapter checks its stable IDs against this. An ID dropped from the cache no
     * longer counts as a page.
     */
    override fun containsItem(itemId: Long): Boolean = positionToItemIdMap.contains(itemId)
}
