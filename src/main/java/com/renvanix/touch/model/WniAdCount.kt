/*
 * Counts how often each ad banner has been displayed, matching banners by adId, and stores that
 * record in app preferences under WNI_AD_COUNT. get loads the stored record, or an empty one when
 * none exists, and set writes a whole record back. Changes made by inc stay in memory until set is
 * called with the same object. clearExpiredData drops entries whose first display is more than 180
 * days old and stores what remains.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.pinpoint.WniAdBanner.AdBanner
import com.renvanix.util.Dates
import java.time.ZonedDateTime

class WniAdCount(
  var displayedWniAdList: MutableSet<WniAd>
) {
  fun contains(adInfo: AdBanner): Boolean {
    return displayedWniAdList.any { adInfo.adId == it.banner.adId }
  }

  /**
   * Returns true when the banner has no positive display limit or has no entry yet. Otherwise it
   * returns true only while displayedCount is below the limit: with a limit of 3, two recorded
   * displays give true and three give false.
   */
  fun isShown(adInfo: AdBanner): Boolean {
    return if (adInfo.displayCount > 0) {
      if (contains(adInfo)) {
        displayedWniAdList.firstOrNull { adInfo.adId == it.banner.adId }?.let {
          it.displayedCount < adInfo.displayCount
        } ?: true
      } else {
        true
      }
    } else {
      true
    }
  }

  /**
   * A null banner is ignored. A banner whose adId already has an entry gets that entry's
   * displayedCount raised by one. Otherwise a new entry is added with count 1 and firstShown set
   * to now.
   */
  fun inc(adInfo: AdBanner?) {
    adInfo?.let { ad ->
      displayedWniAdList.firstOrNull { ad.adId == it.banner.adId }
        ?.let { wniAd ->
          displayedWniAdList.forEach {
            if (wniAd == it) {
              ++it.displayedCount
            }
          }
        } ?: run {
          displayedWniAdList.add(WniAd(Dates.now(), 1, ad))
        }
    }
  }

  class WniAd(
    @SerializedName("first_shown")
    val firstShown: ZonedDateTime,
    @SerializedName("count")
    val count: Int,
    @SerializedName("banner")
    val banner: AdBanner
  ) {
    /**
     * Starts from count, but only displayedCount is raised by inc; count keeps its constructor
     * value.
     */
    var displayedCount: Int = count

    override fun toString(): String {
      return "WniAd(firstShown=$firstShown, banner=$banner, displayedCount=$displayedCount)"
    }
  }

  override fun toString(): String {
    return "WniAdCount(displayedWniAdList=$displayedWniAdList)"
  }

  companion object {
    private const val EXPIRED_DAYS_WNI_AD = 180L
    private const val TAG = "WniAdCount"

    @JvmStatic
    fun get(globalContext: GlobalContext): WniAdCount {
      return globalContext.preferences()[PreferenceKey.WNI_AD_COUNT, WniAdCount(mutableSetOf())]
    }

    @JvmStatic
    fun set(globalContext: GlobalContext, wniAdCount: WniAdCount) {
      globalContext.preferences()[PreferenceKey.WNI_AD_COUNT] = wniAdCount
    }

    /**
     * Reads with a null default, so nothing is written when no record is stored or its set is
     * empty. Otherwise it keeps only the entries whose firstShown is not before now minus 180 days
     * and overwrites the stored record.
     */
    @JvmStatic
    fun clearExpiredData(globalContext: GlobalContext) {
      globalContext.preferences()[PreferenceKey.WNI_AD_COUNT, null]?.let { curData ->
        if (curData.displayedWniAdList.isNotEmpty()) {
          val expiredDate = Dates.now().minusDays(EXPIRED_DAYS_WNI_AD)
          val activeList = curData.displayedWniAdList.filterNot {
            it.firstShown.isBefore(expiredDate)
          }.toMutableSet()

          set(globalContext, WniAdCount(activeList))
        }
      }
    }
  }
}
