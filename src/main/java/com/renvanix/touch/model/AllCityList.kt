/*
 * Looks up cities by code in a JSON list bundled as an app asset. Each call reads and parses the
 * whole asset again. It then returns the first entry that passes isValid and has a matching code,
 * either as the City itself or as its parent Area.
 */
package com.renvanix.touch.model

import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.util.Assets
import com.renvanix.model.pattern.Validatable

class AllCityList private constructor(@SerializedName("list") private val _list: List<City>?) {

    companion object {
        private const val ASSETS_DEFAULT_CITYLIST_JSON_FILENAME = "default/citylist.json"

        /**
         * 指定された地点コードを表す[Area]を取得する
         *
         * @param context [GlobalContext]
         * @param citycode 地点コード
         * @return 指定された地点コードを表す[Area]、存在しない場合は[Area.NO_AREA]
         */
        @JvmStatic
        fun getParentArea(context: GlobalContext, citycode: String): Area {
            // アセットから読み込んで取得する
            val gson: Gson = context.gson()
            val assets: AssetManager = context.application().assets
            // If the list key is absent from the JSON, the list becomes empty, so the lookup falls
            // through to the fallback.
            val list: List<City> = gson
                .fromJson(
                    Assets.getString(assets, ASSETS_DEFAULT_CITYLIST_JSON_FILENAME),
                    AllCityList::class.java
                )
                ._list ?: emptyList()

            // isValid is checked first, so parentArea's non-null assertion on the area string
            // cannot throw for the matched entry.
            return list.firstOrNull { it.isValid() && citycode == it.citycode }?.parentArea
                ?: Area.NO_AREA // 見つからない場合は NO_AREA を返す
        }

        /**
         * 指定された地点コードの[City]を取得する
         * @param context [GlobalContext]
         * @param citycode 地点コード
         * @return [City] 指定された地点コードの[City]
         */
        @JvmStatic
        fun of(context: GlobalContext, citycode: String?): City? {
            // アセットから読み込んで取得する
            val gson: Gson = context.gson()
            val assets: AssetManager = context.application().assets
            val list: List<City> = gson
                .fromJson(
                    Assets.getString(assets, ASSETS_DEFAULT_CITYLIST_JSON_FILENAME),
                    AllCityList::class.java
                )
                ._list ?: emptyList()

            // A null citycode never equals the code of a valid entry, because isValid rejects null
            // codes, so the call returns null.
            return list.firstOrNull { it.isValid() && citycode == it.citycode }
        }
    }

    /**
     * Gson fills the fields. The getters assume isValid held, since citycode and parentArea assert
     * non-null.
     */
    public class City(
        @SerializedName("code")
        private val _code: String?,

        @SerializedName("pointName")
        private val _pointName: String?,

        @SerializedName("latitude")
        private val _lat: Double?,

        @SerializedName("longitude")
        private val _lon: Double?,

        @SerializedName("area")
        private val _area: String?
    ) : Validatable {

        /** 地点コード */
        val citycode: String
            get() = _code!!

        /** ポイント名 */
        val pointName: String
            get() = _pointName ?: ""

        /** 親地域 */
        val parentArea: Area
            get() = Area.of(_area!!) ?: Area.NO_AREA

        /**
         * Both code and area must be non-empty. A missing pointName or missing coordinates still
         * count as valid.
         */
        override fun isValid(): Boolean {
            return !(_area.isNullOrEmpty() || _code.isNullOrEmpty())
        }

    }
}
