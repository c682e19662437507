/*
 * Holds one app widget's configuration and stores every widget's configuration as a single JSON
 * map for each preference key. Instances move between Android components as Parcelables. The
 * companion's getSettingList reads the JSON text under prefsKey in the "widget_settings"
 * SharedPreferences and parses it into a ForecastWidgetSettingList keyed by widget id. saveSetting
 * and deleteSetting each re-read that list, change one entry, write the whole list back and then
 * refresh the widget analytics property, while loadSetting only looks up one entry in a freshly
 * parsed list.
 */
package com.renvanix.touch.model.widget

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.renvanix.android.app.GlobalContext
import com.renvanix.model.Size
import com.renvanix.touch.App
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import kotlin.jvm.JvmStatic

class ForecastWidgetSetting : Parcelable {

    var widgetId = 0
    var widgetType: WidgetLocationSettingType? = null
    var widgetSize: WidgetSize? = null

    /**
     * [_colorType] が null の場合は、[WidgetColorType.NONE] であることを意味する。
     */
    private var _colorType: WidgetColorType? = null
    /**
     * Reads never return null, because a null _colorType is reported as NONE; the property type is
     * inferred from the getter, so the setter accepts only non-null values.
     */
    var colorType
        get() = _colorType ?: WidgetColorType.NONE
        set(value) { _colorType = value }

    var locationName: String? = null

    /**
     * Both coordinates keep these initial values when the widget-id constructor is used; only the
     * location constructor and the parcel constructor assign them.
     */
    var latitude = -999.0
    var longitude = -999.0

    /** アプリウィジェットの実際のサイズ */
    var actualWidgetWidth = 0
    var actualWidgetHeight = 0

    var dataJson: String? = null

    /**
     * Yields a Size only when both actual dimensions are non-zero; for example, 250 by 0 gives
     * null, so callers must handle a missing size.
     */
    val size get() = if (actualWidgetWidth != 0 && actualWidgetHeight != 0) {
        Size(actualWidgetWidth, actualWidgetHeight)
    } else null

    // For Parcelable
    constructor(parcelIn: Parcel) {
        widgetId = parcelIn.readInt()
        widgetType = WidgetLocationSettingType.of(parcelIn.readString())
        widgetSize = WidgetSize.of(parcelIn.readString())

        locationName = parcelIn.readString()

        latitude = parcelIn.readDouble()
        longitude = parcelIn.readDouble()

        actualWidgetWidth = parcelIn.readInt()
        actualWidgetHeight = parcelIn.readInt()

        dataJson = parcelIn.readString()

        _colorType = WidgetColorType.of(parcelIn.readInt())
    }

    /**
     * Leaves locationName null and the coordinates at their initial values; only the widget
     * identity and colour are set.
     */
    constructor(widgetId: Int, widgetType: WidgetLocationSettingType, widgetSize: WidgetSize, colorType: WidgetColorType) {
        this.widgetId = widgetId
        this.widgetType = widgetType
        this.widgetSize = widgetSize
        this._colorType = colorType
    }

    /**
     * Leaves widgetId at 0 and widgetType and widgetSize null; the from factory builds a setting
     * this way from a search result.
     */
    constructor(locationName: String, latitude: Double, longitude: Double, colorType: WidgetColorType) {
        this.locationName = locationName
        this.latitude = latitude
        this.longitude = longitude
        this._colorType = colorType
    }

    override fun writeToParcel(parcelOut: Parcel, flags: Int) {
        parcelOut.writeInt(widgetId)
        parcelOut.writeString(widgetType.toString())
        parcelOut.writeString(widgetSize.toString())

        parcelOut.writeString(locationName)

        parcelOut.writeDouble(latitude)
        parcelOut.writeDouble(longitude)

        parcelOut.writeInt(actualWidgetWidth)
        parcelOut.writeInt(actualWidgetHeight)

        parcelOut.writeString(dataJson)

        // A null colour is written as NONE's id, so after a parcel round trip _colorType holds
        // NONE rather than null.
        parcelOut.writeInt((_colorType ?: WidgetColorType.NONE).id)
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "ForecastWidgetSetting(widgetId=${widgetId}, widgetType=${widgetType}" +
            ", widgetSize=${widgetSize}, locationName=${locationName}, latitude=${latitude}, longitude=${longitude}" +
            ", actualWidgetWidth=${actualWidgetWidth}, actualWidgetHeight=${actualWidgetHeight}" +
            ", colorType=${_colorType}, dataJson=${dataJson})"
    }

    companion object {

        private const val PREFS_NAME = "widget_settings"

        @JvmField val CREATOR: Parcelable.Creator<ForecastWidgetSetting?> = object : Parcelable.Creator<ForecastWidgetSetting?> {

            override fun createFromParcel(parcelIn: Parcel) = ForecastWidgetSetting(parcelIn)

            override fun newArray(size: Int): Array<ForecastWidgetSetting?> = arrayOfNulls(size)
        }

        @JvmStatic fun from(result: PinpointSearchResult, colorType: WidgetColorType): ForecastWidgetSetting {
            return ForecastWidgetSetting(result.name, result.lat, result.lon, colorType)
        }

        /**
         * An id with no entry leaves the list unchanged, but the list is still written back and
         * analytics still runs.
         */
        @JvmStatic fun deleteSetting(context: Context, appWidgetId: Int, prefsKey: String) {
            Logger.d(this, "deleteSetting start - appWidgetId = %d", appWidgetId)

            val app = App.fromContext(context)
            val settingList = getSettingList(app, prefsKey)
            Logger.d(this, settingList.toString())

            settingList.remove(appWidgetId)
            // Once the last entry is gone, the key itself is removed instead of storing an empty
            // map, so the next getSettingList call takes its empty-list branch.
            if (settingList.size() == 0) {
                val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                preferences.edit().remove(prefsKey).apply()
                Logger.d(this, "> remove preferences", prefsKey)
            } else {
                val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                preferences.edit().putString(prefsKey, App.fromContext(context).gson().toJson(settingList)).apply()
            }

            Logger.d(this, "deleteSetting end")

            Analytics.setWidgetProperty(App.fromContext(context))
        }

        /**
         * Parses the whole stored list on every call and returns null when no entry exists for
         * appWidgetId.
         */
        @JvmStatic fun loadSetting(context: Context, appWidgetId: Int, prefsKey: String): ForecastWidgetSetting? {
            Logger.d(this, "loadSetting start - appWidgetId = %d", appWidgetId)

            val setting = getSettingList(App.fromContext(context), prefsKey).get(appWidgetId)
            Logger.d(this, "> ForecastWidgetSetting = %s", setting)

            Logger.d(this, "loadSetting end")
            return setting
        }

        @JvmStatic
        fun getSettingList(globalContext: GlobalContext, prefsKey: String): ForecastWidgetSettingList {
            val settingsListJson = globalContext.application().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(prefsKey, null)
            // getString yields null for an absent key, and whenever Strings.isEmpty accepts the
            // stored value, a new empty list is returned without calling Gson.
            return if (Strings.isEmpty(settingsListJson)) {
                ForecastWidgetSettingList()
            } else {
                globalContext.gson().fromJson(settingsListJson, ForecastWidgetSettingList::class.java)
            }
        }

        /**
         * This is a read-modify-write of the whole list: a null setting leaves the parsed list as
         * it was, but it is still saved and analytics still runs.
         */
        @JvmStatic fun saveSetting(context: Context, appWidgetId: Int, setting: ForecastWidgetSetting?, prefsKey: String) {
            Logger.d(this, "saveSetting start - appWidgetId = %d", appWidgetId)

            val app = App.fromContext(context)!!
            val settingList = getSettingList(app, prefsKey)
            setting?.let { settingList.put(appWidgetId, setting) }

            Logger.d(this, settingList.toString())

            val preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // apply() updates the in-memory preferences at once and writes them to disk
            // asynchronously.
            preferences.edit().putString(prefsKey, app.gson().toJson(settingList)).apply()

            Logger.d(this, "saveSetting end")

            Analytics.setWidgetProperty(app)
        }
    }
}
