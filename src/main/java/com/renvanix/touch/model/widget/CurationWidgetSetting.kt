/*
 * Stores one curation widget's state: its id, the curation info last shown, the last curation Uri
 * and the last API load time. It is parceled in a fixed field order. Default values serve as
 * "unset" markers, and isValid requires that every field has moved off its default. Instances are
 * held per widget id by CurationWidgetSettingList.
 */
package com.renvanix.touch.model.widget

import android.appwidget.AppWidgetManager
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.model.pattern.Validatable

/**
 * おすすめキュレーションウィジット設定情報
 */
class CurationWidgetSetting() : Parcelable, Validatable {

    var widgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    var widgetInfo: CurationWidgetInfo? = null
    /**
     * Uri.EMPTY, not null, is the "unset" marker that isValid compares against.
     */
    var lastCurationUrl: Uri? = Uri.EMPTY
    var lastApiLoadTime: Long = -1

    /**
     * Field order must match writeToParcel exactly. Each nested Parcelable is read with its own
     * class's loader.
     */
    constructor(parcel: Parcel) : this() {
        widgetId = parcel.readInt()
        widgetInfo = parcel.readParcelable(CurationWidgetInfo::class.java.classLoader)
        lastCurationUrl = parcel.readParcelable(Uri::class.java.classLoader)
        lastApiLoadTime = parcel.readLong()
    }

    /**
     * != on Uri uses equals, so any Uri equal to Uri.EMPTY counts as unset. For example, a fresh
     * instance with widgetId 7 and info set is still invalid until a URL and load time are stored.
     */
    override fun isValid(): Boolean {
        return (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) &&
                (widgetInfo != null) && (lastCurationUrl != Uri.EMPTY) &&
                (lastApiLoadTime != -1L)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(widgetId)
        parcel.writeParcelable(widgetInfo, flags)
        parcel.writeParcelable(lastCurationUrl, flags)
        parcel.writeLong(lastApiLoadTime)
    }

    override fun toString(): String {
        return "CurationWidgetSetting(widgetId=$widgetId, widgetInfo=$widgetInfo, lastCurationUrl=$lastCurationUrl, lastApiLoadTime=$lastApiLoadTime)"
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CurationWidgetSetting> {
        override fun createFromParcel(parcel: Parcel): CurationWidgetSetting {
            return CurationWidgetSetting(parcel)
        }

        override fun newArray(size: Int): Array<CurationWidgetSetting?> {
            return arrayOfNulls(size)
        }
    }

}
