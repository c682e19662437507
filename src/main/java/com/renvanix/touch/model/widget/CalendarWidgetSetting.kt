/*
 * Stores one calendar widget's state: its widget id, the last response and when the API was last
 * loaded. The nested CalenderWidgetSettingList keeps these per widget id. Each setting can cross
 * process or component boundaries as a Parcelable. The Parcel constructor must read widgetId, the
 * response and lastApiLoadTime in the order writeToParcel writes them. Defaults act as "unset"
 * markers that isValid rejects.
 */
package com.renvanix.touch.model.widget

import android.appwidget.AppWidgetManager
import android.os.Parcel
import android.os.Parcelable
import androidx.collection.ArrayMap
import com.google.gson.GsonBuilder
import com.renvanix.model.pattern.Validatable

class CalendarWidgetSetting() : Parcelable, Validatable {

    /**
     * INVALID_APPWIDGET_ID marks a setting not yet bound to a widget.
     */
    var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    var mCalendarWidgetResponse: CalendarWidgetResponse? = null
    /**
     * -1 means no API load has happened yet. isValid fails until a real time is stored.
     */
    var lastApiLoadTime:Long = -1

    constructor(parcel: Parcel) : this() {
        widgetId = parcel.readInt()
        // The CalendarWidgetResponse class loader is passed so its CREATOR can be found. A null
        // written by writeParcelable reads back as null here.
        mCalendarWidgetResponse = parcel.readParcelable(CalendarWidgetResponse::class.java.classLoader)
        lastApiLoadTime = parcel.readLong()
    }

    /**
     * Every field must have left its default. For example, widgetId 5 with a response but
     * lastApiLoadTime -1 is still invalid.
     */
    override fun isValid(): Boolean {
        return (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) &&
                (mCalendarWidgetResponse != null) && (lastApiLoadTime != -1L)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(widgetId)
        parcel.writeParcelable(mCalendarWidgetResponse, flags)
        parcel.writeLong(lastApiLoadTime)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CalendarWidgetSetting> {
        override fun createFromParcel(parcel: Parcel): CalendarWidgetSetting {
            return CalendarWidgetSetting(parcel)
        }

        override fun newArray(size: Int): Array<CalendarWidgetSetting?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds settings keyed by widget id, with at most one entry per id. A later put replaces the
     * earlier entry and returns the one it displaced.
     */
    class CalenderWidgetSettingList() {
        private val dataMap: ArrayMap<Int, CalendarWidgetSetting> = ArrayMap()

        /**
         * map内に同じキーがあるかをチェック
         *
         * @param key
         * @return Boolean
         */
        fun containsKey(key: Int) = dataMap.containsKey(key)

        /**
         * 新規にsettingデータをmapに追加
         *
         * @param id
         * @param data
         * @return CalendarWidgetSetting?
         */
        fun put(id: Int, data: CalendarWidgetSetting) = dataMap.put(id, data)

        /**
         * キーをもつsettingデータを取得
         *
         * @param id
         * @return CalendarWidgetSetting?
         */
        operator fun get(id: Int) = dataMap[id]

        /**
         * An id that isn't present is ignored, so deleting twice has no effect.
         */
        fun delete(widgetId: Int) {
            if (!dataMap.containsKey(widgetId)) {
                return
            }

            dataMap.remove(widgetId)
        }

        /**
         * mapのsizeを取得
         *
         * @return Int
         */
        fun size() = dataMap.size

        /**
         * Builds a new Gson on every call and dumps the whole map as pretty-printed JSON. The Int
         * keys appear as JSON object keys.
         */
        override fun toString() = GsonBuilder()
            .setPrettyPrinting()
            .create()
            .toJson(dataMap)
    }

}
