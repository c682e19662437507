/*
 * Holds one widget's setting: its id, its topics data and a background color choice. The setting
 * is passed through a Parcel and looked up in the setting list that TopicsWidget returns for the
 * app.
 */
package com.renvanix.touch.model.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.App
import com.renvanix.touch.widget.TopicsWidget

class TopicsWidgetSetting() : Parcelable, Validatable {

    var widgetId = 0
    var widgetInfo: TopicsWidgetInfo? = null
    var colorType = WidgetColorType.NONE

    /**
     * Id 0 means unset, so a setting with id 0 or with no info is invalid.
     */
    override fun isValid() = widgetId != 0 && widgetInfo != null

    constructor(widgetId: Int, colorType: WidgetColorType) : this() {
        this.widgetId = widgetId
        this.colorType = colorType
    }

    /**
     * Reads the id, then the info, in the order writeToParcel writes them. colorType is neither
     * read nor written, so an unparceled setting holds NONE.
     */
    constructor(parcel: Parcel) : this() {
        widgetId = parcel.readInt()
        widgetInfo = parcel.readParcelable(TopicsWidgetInfo::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(widgetId)
        parcel.writeParcelable(widgetInfo, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TopicsWidgetSetting> {
        override fun createFromParcel(parcel: Parcel): TopicsWidgetSetting {
            return TopicsWidgetSetting(parcel)
        }

        override fun newArray(size: Int): Array<TopicsWidgetSetting?> {
            return arrayOfNulls(size)
        }

        /**
         * Resolves the App from the context, then looks the id up in the list TopicsWidget returns
         * for it.
         */
        fun getSetting(context: Context, widgetId: Int) = TopicsWidget.getSettingList(App.fromContext(context)).get(widgetId)
    }

    override fun toString(): String {
        return "TopicsWidgetSetting(widgetId=$widgetId, widgetInfo=$widgetInfo, colorType=$colorType)"
    }
}
