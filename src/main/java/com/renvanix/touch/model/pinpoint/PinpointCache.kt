/*
 * Keeps recent pinpoint forecasts keyed either by a coordinate or by an area code and point name.
 * It holds one list in memory and mirrors it to preferences under PINPOINT_CACHE. Each add runs on
 * the RxJava io scheduler, removes any entry with the same key, puts the new one first and hands
 * the list to saveCache, which prunes and stores it. Lookups run on the caller's thread and take
 * the first entry still inside the 12-hour window, so newest-first order decides which result
 * wins.
 */
package com.renvanix.touch.model.pinpoint

import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.model.LatLon
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime

class PinpointCache private constructor(
    @SerializedName("item_list") private var itemList: MutableList<Item>
) {
    override fun toString(): String {
        return "PinpointCache(itemList=$itemList)"
    }

    companion object {
        private const val EXPIRE_HOURS = 12
        private const val MAX_ITEM_SIZE = 20

        /**
         * Null until the first lookup or add loads it; afterwards saveCache replaces it with a new
         * instance instead of changing the old list.
         */
        private var _pinpointCache: PinpointCache? = null

        /**
         * ピンポイントキャッシュを取得
         */
        private fun getPinpointCache(globalContext: GlobalContext): PinpointCache {
            return _pinpointCache ?: (globalContext.preferences()
                .get(PreferenceKey.PINPOINT_CACHE, null) ?: PinpointCache(mutableListOf()))
                .also {
                    _pinpointCache = it
                }
        }

        /**
         * 補完地点以外の位置情報を使ってピンポイント予報キャッシュを追加
         */
        @JvmStatic
        fun add(globalContext: GlobalContext, pinpointInfo: PinpointInfo, latLon: LatLon) {
            // Locks the companion object so two adds never interleave their read, filter and save
            // steps and lose an entry; the get methods take no lock.
            Schedulers.io().scheduleDirect { synchronized(this) {
                val cache = getPinpointCache(globalContext)

                val list = mutableListOf<Item>().apply {
                    addAll(cache.itemList.filter { it.latLon != latLon })
                    add(0, Item(pinpointInfo, latLon, null, Dates.now()))
                }
                saveCache(globalContext, list)
                Logger.d(this, "ピンポイント地点[%f, %f] のキャッシュを追加しました", latLon.latitude, latLon.longitude)
            } }
        }

        /**
         * 補完地点を使ってピンポイント予報キャッシュを追加
         */
        @JvmStatic
        fun add(globalContext: GlobalContext, pinpointInfo: PinpointInfo, areaCode: String, pointName: String) {
            if (areaCode.isBlank() || pointName.isBlank()) return
            Schedulers.io().scheduleDirect { synchronized(this) {
                val areaKey = createAreaKey(areaCode, pointName)
                val cache = getPinpointCache(globalContext)

                val list = mutableListOf<Item>().apply {
                    addAll(cache.itemList.filter { it.areaKey != areaKey })
                    add(0, Item(pinpointInfo, null, areaKey, Dates.now()))
                }
                saveCache(globalContext, list)
                Logger.d(this, "ピンポイント地点[$areaKey] のキャッシュを追加しました")
            } }
        }

        /**
         * 位置情報を使ってピンポイント予報キャッシュを取得
         */
        @JvmStatic
        operator fun get(globalContext: GlobalContext, latLon: LatLon): PinpointInfo? {
            val cache = getPinpointCache(globalContext)
            // Only entries updated strictly after this cutoff count: at 15:00 the cutoff is 03:00,
            // so an entry stamped 03:00 misses and one stamped 03:01 hits.
            val expireDateTime = Dates.now().minusHours(EXPIRE_HOURS.toLong())

            val item = cache.itemList.find {
                it.latLon == latLon && it.isValid() && expireDateTime < it.updateTime
            }
            return item?.pinpointInfo // リストに追加された新しい順なので一致するアイテムの先頭を返す
        }

        /**
         * 補完地点を使ってピンポイント予報キャッシュを取得
         */
        @JvmStatic
        operator fun get(globalContext: GlobalContext, areaCode: String, pointName: String): PinpointInfo? {
            val cache = getPinpointCache(globalContext)
            val areaKey = createAreaKey(areaCode, pointName)
            val expireDateTime = Dates.now().minusHours(EXPIRE_HOURS.toLong())

            val item = cache.itemList.find {
                it.areaKey == areaKey && it.isValid() && expireDateTime < it.updateTime
            }
            return item?.pinpointInfo // リストに追加された新しい順なので一致するアイテムの先頭を返す
        }

        private fun saveCache(globalContext: GlobalContext, items: List<Item>) {
            val expireDateTime = Dates.now().minusHours(EXPIRE_HOURS.toLong())

            // Positions are counted before the other filters. If 21 entries arrive and the one at
            // position 5 has expired, 19 are kept, because position 20 is cut even though a slot
            // opened.
            val list = items.withIndex()
                .filter {
                    it.value.isValid() && expireDateTime < it.value.updateTime && it.index < MAX_ITEM_SIZE
                }
                .map { it.value }
                .toMutableList()

            // A lookup on another thread keeps the list it already holds, because the old instance
            // is never changed.
            _pinpointCache = PinpointCache(list)
            globalContext.preferences().set(PreferenceKey.PINPOINT_CACHE, _pinpointCache)
        }

        /**
         * For areaCode "A1" and pointName "B" the key is "A1/B".
         */
        private fun createAreaKey(areaCode: String, pointName: String) =
            "$areaCode/$pointName"
    }

    /**
     * The coordinate add fills latLon and leaves areaKey null; the area add does the reverse.
     */
    private class Item(
        /** ピンポイント予報データ */
        @SerializedName("pinpoint_data") val pinpointInfo: PinpointInfo,
        /** キャッシュキー(位置情報) */
        @SerializedName("latlon") val latLon: LatLon?,
        /** キャッシュキー(補完地点) */
        @SerializedName("areakey") val areaKey: String?,
        /** データ更新時刻 */
        @SerializedName("update_time") val updateTime: ZonedDateTime
    ) : Validatable {
        override fun isValid(): Boolean {
            // An entry with neither key matches no lookup and is dropped at the next save.
            return latLon != null || !areaKey.isNullOrBlank()
        }

        override fun toString(): String {
            return "Item(pinpointData=$pinpointInfo, latLon=$latLon, areaKey=$areaKey, updateTime=$updateTime)"
        }
    }
}
