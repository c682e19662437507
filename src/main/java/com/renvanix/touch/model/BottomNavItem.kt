/*
 * Lists the bottom navigation tabs, each tying a menu item id to a fragment factory and a fragment
 * tag, with Gson names given by SerializedName. Lookups by menu id search the entries in order.
 * The enum is parcelled as its ordinal alone.
 */
package com.renvanix.touch.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

import com.google.gson.annotations.SerializedName
import com.renvanix.touch.R
import com.renvanix.touch.fragment.HereWeatherFragment
import com.renvanix.touch.fragment.MenuFragment
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.fragment.ReportTopFragment
import com.renvanix.touch.fragment.ZoomRadarFragment

enum class BottomNavItem(
    @IdRes val menuId: Int,
    private val factory: () -> Fragment,
    val tag: String
): Parcelable {
    @SerializedName("menu")
    MENU(R.id.bottom_navigation_menu, { MenuFragment() }, "root_menu"),

    @SerializedName("search")
    HERE_WEATHER(R.id.bottom_navigation_here_weather, { HereWeatherFragment() }, "root_here_weather"),

    @SerializedName("mywx")
    MY_WEATHER(R.id.bottom_navigation_my_weather, { MyWeatherFragment() }, "root_my_weather"),

    @SerializedName("radar")
    ZOOM_RADAR(R.id.bottom_navigation_radar, { ZoomRadarFragment() }, "root_zoom_radar"),

    @SerializedName("sora")
    REPORT(R.id.bottom_navigation_sky_piece, {ReportTopFragment()}, "root_report");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only the ordinal is written, and CREATOR reads it back as an index into entries, so the
        // entry order must match on both sides.
        parcel.writeInt(ordinal)
    }

    /**
     * Calls the factory, so each call returns a new fragment instance.
     */
    fun createFragment(): Fragment = factory()

    companion object {
        @JvmStatic
        fun fromMenuId(@IdRes menuId: Int): BottomNavItem? {
            return entries.find { menuId == it.menuId }
        }

        @JvmStatic
        fun requireFromMenuId(@IdRes menuId: Int): BottomNavItem {
            // Any id that matches no entry falls back to MENU instead of null.
            return fromMenuId(menuId) ?: MENU
        }

        @JvmField
        val CREATOR = object: Parcelable.Creator<BottomNavItem> {
            override fun createFromParcel(parcel: Parcel): BottomNavItem {
                // An int outside 0 until entries.size throws here.
                return entries[parcel.readInt()]
            }

            override fun newArray(size: Int): Array<BottomNavItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
