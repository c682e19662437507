/*
 * Wraps a map from widget id to ForecastWidgetSetting, and Gson serializes this map as the stored
 * form of all widgets under one preference key. Every accessor treats a null map as empty, and
 * toString renders the map as pretty-printed JSON for logging.
 */
package com.renvanix.touch.model.widget

import androidx.collection.ArrayMap
import com.google.gson.GsonBuilder

/**
 * 最大 20 個まで設定保持可能なリスト
 */
class ForecastWidgetSettingList {

    private var mDataMap: MutableMap<Int, ForecastWidgetSetting>? = ArrayMap()

    fun put(id: Int, data: ForecastWidgetSetting): Unit? {
        return mDataMap?.let { it[id] = data }
    }

    fun get(id: Int): ForecastWidgetSetting? {
        return mDataMap?.get(id)
    }

    fun remove(id: Int): ForecastWidgetSetting? {
        return mDataMap?.remove(id)
    }

    fun size(): Int {
        return mDataMap?.let { it.size } ?: 0
    }

    /**
     * put adds entries regardless of size; only this check reports that size has reached MAX_SIZE,
     * which is 20.
     */
    fun isFull(): Boolean {
        return size() >= MAX_SIZE
    }

    fun getDataMap(): Map<Int, ForecastWidgetSetting> {
        return mDataMap ?: mapOf()
    }

    override fun toString(): String {
        return GsonBuilder().setPrettyPrinting().create().toJson(mDataMap)
    }

    companion object {
        const val MAX_SIZE = 20
    }
}
