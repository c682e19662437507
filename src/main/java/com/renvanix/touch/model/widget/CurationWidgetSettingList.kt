/*
 * Keeps CurationWidgetSetting objects keyed by widget id in an ArrayMap, one entry per id. put
 * overwrites an existing entry and returns it. toString dumps the map as pretty-printed JSON.
 */
package com.renvanix.touch.model.widget

import androidx.collection.ArrayMap
import com.google.gson.GsonBuilder

class CurationWidgetSettingList {
    private val dataMap: ArrayMap<Int, CurationWidgetSetting> = ArrayMap()

    /**
     * map内に同じキーがあるかをチェック
     */
    fun containsKey(key: Int) = dataMap.containsKey(key)

    /**
     * 新規にsettingデータをmapに追加
     *
     * @param id
     * @param data
     * @return CurationWidgetSetting?
     */
    fun put(id: Int, data: CurationWidgetSetting) = dataMap.put(id, data)

    /**
     * キーをもつsettingデータを取得
     *
     * @param id
     * @return CurationWidgetSetting?
     */
    operator fun get(id: Int) = dataMap[id]

    /**
     * Returns quietly when the id is absent.
     */
    fun delete(widgetId: Int) {
        if (!dataMap.containsKey(widgetId)) return

        dataMap.remove(widgetId)
    }

    /**
     * mapのsizeを取得
     */
    fun size() = dataMap.size

    /**
     * Creates a fresh Gson instance on each call. The output covers every stored setting.
     */
    override fun toString() = GsonBuilder()
        .setPrettyPrinting()
        .create()
        .toJson(dataMap)
}
