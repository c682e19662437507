/*
 * Maps each widget id to its setting, and Gson serializes the map under the name dataMap. toString
 * renders the map as pretty-printed JSON.
 */
package com.renvanix.touch.model.widget

import androidx.collection.ArrayMap
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

class TopicsWidgetSettingList {

    @SerializedName("dataMap")
    private val dataMap = ArrayMap<Int, TopicsWidgetSetting>()

    fun containsKey(key: Int) = dataMap.containsKey(key)
    /**
     * Replaces any entry already stored for the id and returns the previous setting, or null.
     */
    fun put(id: Int, data: TopicsWidgetSetting): TopicsWidgetSetting? = dataMap.put(id, data)
    operator fun get(id: Int): TopicsWidgetSetting? = dataMap[id]
    /**
     * An id that is not present is ignored.
     */
    fun delete(widgetId: Int) {
        if (!dataMap.containsKey(widgetId)) return

        dataMap.remove(widgetId)
    }

    fun size() = dataMap.size

    override fun toString(): String = GsonBuilder().setPrettyPrinting().create().toJson(dataMap)
}
