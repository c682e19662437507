/*
 * Keeps the saved shortcut list and the premium flag read once in load. Add enforces a limit of 1
 * or 10 items by that flag. The mutators change the list in place and return this for chaining.
 * Nothing persists until save writes the whole list.
 */
package com.renvanix.touch.model.radar

import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.location.RadarShortcut
import kotlin.jvm.JvmStatic

/**
 * お気に入り地点リスト。
 */
class RadarShortcutList private constructor(
    private val list: MutableList<RadarShortcut>,
    private val isPremium: Boolean,
) : Collection<RadarShortcut> by list {

    /**
     * Returns the backing list itself, so changes made through it show in this collection and in
     * what save writes.
     */
    fun getList(): MutableList<RadarShortcut> {
        return list
    }

    /**
     * 変更を保存する。
     *
     * @param preferences 保存先
     */
    fun save(preferences: Preferences) {
        preferences[PreferenceKey.RADAR_SHORTCUT_LIST] = list
    }

    /**
     * 追加可能な件数に達しているか。
     *
     * @return Trueなら件数に達している
     */
    fun isReachLimit(): Boolean {
        // A free user with 1 shortcut is already at the limit.
        return when {
            isPremium -> MAX_PREMIUM <= list.size
            else -> MAX_FREE <= list.size
        }
    }

    /**
     * リストに [RadarShortcut] を追加する。
     * 制限件数に達している場合や同じものが既にリストにある場合は追加しない。
     *
     * @param item リストに追加する [RadarShortcut]
     */
    fun add(item: RadarShortcut): RadarShortcutList {
        // Duplicates are found by equals; a rejected item is dropped silently, as the return value
        // is the same either way.
        if (!isReachLimit() &&
            !list.contains(item)
        ) {
            list.add(item)
        }

        return this
    }

    /**
     * リストから [RadarShortcut] を削除する。
     *
     * @param item リストから削除する [RadarShortcut]
     */
    fun remove(item: RadarShortcut): RadarShortcutList {
        list.remove(item)
        return this
    }

    /**
     * リストの [RadarShortcut] を更新する。idが違う場合置き換えない。
     *
     * @param item リストを置き換える [RadarShortcut]
     */
    fun replace(item: RadarShortcut): RadarShortcutList {
        // Matches by id, not equals, and keeps the item's position; an unknown id changes nothing.
        val index = list.indexOfFirst { it.id == item.id }
        if (index != -1) {
            list[index] = item
        }

        return this
    }

    /**
     * リストの中身を空にする
     */
    fun clear(): RadarShortcutList {
        list.clear()
        return this
    }

    /**
     * With no stored values the list loads empty and premium defaults to false, allowing one
     * shortcut.
     */
    companion object {
        // 無料ユーザーの場合
        private const val MAX_FREE: Int = 1
        // プレミアムユーザーの場合
        private const val MAX_PREMIUM: Int = 10

        /**
         * [Preferences] からリストを読み込む。
         *
         * @param preferences [Preferences] のインスタンス
         */
        @JvmStatic
        fun load(preferences: Preferences): RadarShortcutList =
            RadarShortcutList(
                list = preferences.get(PreferenceKey.RADAR_SHORTCUT_LIST, null) ?: ArrayList(),
                isPremium = preferences.get(PreferenceKey.IS_PREMIUM, false)
            )
    }
}
