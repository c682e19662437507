/*
 * Holds the typhoon payload that Gson deserializes: a root TyphoonInfo with a list of typhoons and
 * a list of overlay buttons. Each typhoon carries route, forecast, wave-area, circle, model and
 * extended-forecast data. Every raw field is a private nullable constructor parameter read through
 * a getter that swaps null for an empty string, an empty list, 0.0 or Uri.EMPTY, so callers mostly
 * see non-null values. Most element types implement Validatable, and several list getters keep
 * only the elements whose isValid returns true, building a new filtered list on each read. The
 * root's availability checks then reduce those filtered lists to single flags.
 */
package com.renvanix.touch.model

import android.net.Uri
import com.google.gson.annotations.SerializedName
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.model.pinpoint.AreaRecommend
import com.renvanix.touch.util.TyphoonUtil
import com.renvanix.util.Strings
import java.time.ZonedDateTime

/**
 * Root of the response. The typhoon list is returned without applying Typhoon.isValid, so entries
 * with missing icons still reach callers. A missing typhoon or button_list key yields an empty
 * list, never null.
 */
class TyphoonInfo(@SerializedName("typhoon") private val _typhoonList: List<Typhoon>? = null, @SerializedName("button_list") private val _overlayList: List<Overlay>? = null) {

    /**
     * 台風一覧
     * 
     * [JSON] typhoon
     */
    val typhoonList: List<Typhoon>
        get() = _typhoonList ?: emptyList()

    /**
     * オーバーレイボタン一覧
     */
    val overlayList: List<Overlay>
        get() = _overlayList ?: emptyList()

    /**
     * モデルピクチャーの提供有無の判定
     *
     * @return 提供有り／提供なし
     */
    fun isModelAvailable(): Boolean {
        // True once any typhoon has a models block whose filtered model list is non-empty. A
        // typhoon without a models key gives null, and null == true is false, so it counts as
        // unavailable. Example: typhoons [no models, models holding one valid Model] gives true.
        return typhoonList.any { it.modelsInfo?.isValid == true }
    }

    /**
     * 各種データ（気圧・風ガスト・時刻）ボタンの提供有無の判定
     *
     * @return 提供有り／提供なし
     */
    fun isMaxButtonAvailable(): Boolean {
        // Delegates to each typhoon's isMaxAvailable, so one typhoon with a usable extended
        // forecast or a probability URL is enough. An empty typhoon list gives false.
        return typhoonList.any { it.isMaxAvailable }
    }

    /**
     * モデル予報
     *
     * @param models    モデル予報
     * @param routes    経路予報
     */
    class ModelsInfo(@SerializedName("models") private val _models: List<Model>? = null, @SerializedName("route") private val _routes: List<ModelRoute>? = null) : Validatable {

        /**
         * モデル予報
         * 
         * [JSON] models
         */
        val models: List<Model>
            get() = _models?.filter { it.isValid }.orEmpty()

        /**
         * 経路予報
         * 
         * [JSON] route
         */
        val routes: List<ModelRoute>
            get() = _routes?.filter { it.isValid }.orEmpty()

        /**
         * Valid only if at least one model survives the Model.isValid filter in the models getter.
         * Routes play no part, so a block with routes but no usable model is invalid and
         * isModelAvailable ignores it.
         */
        override fun isValid(): Boolean {
            return models.isNotEmpty()
        }
    }

    /**
     * 台風
     *
     * @param number    台風番号
     * @param name      台風名称
     */
    class Typhoon(
            @SerializedName("number") private val _number: String? = null,
            @SerializedName("name") private val _name: String? = null,
            @SerializedName("comment_title") private val _commentTitle: String? = null,
            @SerializedName("comment_body") private val _commentBody: String? = null,
            @SerializedName("img") private val _imageUri: Uri? = null,
            @SerializedName("img_large") private val _largeImageUri: Uri? = null,
            @SerializedName("storm_img") private val _stormImageUri: Uri? = null,
            @SerializedName("storm_img_large") private val _largeStormImageUri: Uri? = null,
            @SerializedName("details") private val _detailList: List<Detail>? = null,
            @SerializedName("forecast") private val _forecasts: List<Forecast>? = null,
            @SerializedName("route") private val _routes: List<Route>? = null,
            @SerializedName("bofu") private val _bofus: List<Bofu>? = null,
            @SerializedName("gale") private val _gale: TyphoonCircle? = null,
            @SerializedName("storm") private val _storm: TyphoonCircle? = null,
            @SerializedName("models") private val _modelsInfo: TyphoonInfo.ModelsInfo? = null,
            @SerializedName("remark_text") private val _remarkText: String? = null,
            @SerializedName("recommend_list") private val _recommendList: List<AreaRecommend.AreaRecommendList>? = null,
            @SerializedName("three_forecast") private val _threeForecastUrl: Uri? = null,
            @SerializedName("probability") private val _probabilityForecastUrl: Uri? = null,
            @SerializedName("extended_forecast") private val _extendedForecasts: List<ExtendedForecast>? = null,
            @SerializedName("checkbox") private val _isDefaultChecked: Boolean? = null) : Validatable {

        /**
         * 台風番号
         * 
         * [JSON] number
         */
        val number: String
            get() = _number ?: ""

        // Classifies the entry by whether its number string passes Strings.isNumeric. A missing
        // number is read as the empty string before the check.
        val isTyphoon: Boolean
            get() = Strings.isNumeric(number)

        /**
         * 台風名称
         * 
         * [JSON] name
         */
        val name: String
            get() = _name ?: ""

        /**
         * 台風区切りバナーのテロップ
         * 
         * [JSON] comment_title
         */
        val commentTitle: String
            get() = _commentTitle ?: ""

        /**
         * 台風区切りバナーのコメント
         * 
         * [JSON] comment_body
         */
        val commentBody: String
            get() = _commentBody ?: ""

        /**
         * 台風アイコン画像
         * 
         * [JSON] img
         */
        val imageUri: Uri?
            get() = _imageUri

        /**
         * ダイアログに表示する台風アイコン画像
         * 
         * [JSON] img_large
         */
        val largeImageUri: Uri?
            get() = _largeImageUri

        /**
         * 台風バナー画像
         * 
         * [JSON] storm_img
         */
        val stormImageUri: Uri?
            get() = _stormImageUri

        /**
         * ダイアログに表示する台風バナー画像
         * 
         * [JSON] storm_img_large
         */
        val largeStormLargeUri: Uri?
            get() = _largeStormImageUri

        /**
         * タイトルのテロップに表示する台風の詳細情報一覧
         * 
         * [JSON] details
         */
        val detailList: List<Detail>
            get() = _detailList.orEmpty()

        /**
         * 台風予測情報
         * 
         * [JSON] forecast
         */
        val forecasts: List<Forecast>
            get() = _forecasts.orEmpty()

        /**
         * 台風経路
         * 
         * [JSON] route
         */
        val routes: List<Route>
            get() = _routes?.filter { it.isValid }.orEmpty()

        /**
         * 波浪エリア
         * 
         * [JSON] bofu
         */
        val bofus: List<Bofu>
            get() = _bofus?.filter { it.isValid }.orEmpty()

        /**
         * 強風半径円
         * 
         * [JSON] gale
         */
        val gale: TyphoonCircle?
            get() = _gale

        /**
         * 暴風域円
         * 
         * [JSON] storm
         */
        val storm: TyphoonCircle?
            get() = _storm

        /**
         * モデル予報データ
         * 
         * [JSON] models
         */
        val modelsInfo: TyphoonInfo.ModelsInfo?
            get() = _modelsInfo

        /**
         * 注釈テキスト
         * 
         * [JSON] remark_text
         */
        val remarkText: String
            get() = _remarkText ?: ""

        /**
         * 台風おすすめ
         * 
         * [JSON] recommend_list
         */
        val recommendList: List<AreaRecommend.AreaRecommendList>
            get() = _recommendList.orEmpty()

        /**
         * 推奨広告注意喚起バナー3日間台風予報
         *
         * [JSON] three_forecast
         */
        val threeForecastUrl: Uri?
            get() = _threeForecastUrl

        /**
         * 推奨広告注意喚起バナー台風確率予報
         *
         * [JSON] probability
         */
        val probabilityForecastUrl: Uri?
            get() = _probabilityForecastUrl

        /**
         * 台風予報一覧
         * 
         * [JSON] extended_forecast
         */
        val extendedForecasts: List<ExtendedForecast>
            get() = _extendedForecasts?.filter { it.isValid }.orEmpty()

        /**
         * 各種データ（気圧・風ガスト・時刻）ボタン提供有無判定
         * 
         * @return 提供有り／提供なし
         */
        val isMaxAvailable: Boolean
            get() = extendedForecasts.isNotEmpty() || probabilityForecastUrl != null

        /**
         * デフォルトチェックON有無フラグ
         * 
         * [JSON] checkbox
         */
        val isDefaultChecked: Boolean
            get() = _isDefaultChecked != false

        // Requires both the small and the large icon URI. Routes, forecasts, circles and texts do
        // not affect validity. TyphoonInfo.typhoonList does not apply this check itself.
        override fun isValid(): Boolean {
            return imageUri != null && largeImageUri != null
        }
    }

    /**
     * 一覧リストに表示する台風の詳細情報
     *
     * @param date              日時分秒
     * @param latitude          緯度
     * @param longitude         経度
     * @param highestWindSpeed  最大風速
     * @param windGust          最大瞬間風速
     * @param pressure          中心気圧
     * @param size              大きさ
     * @param strength          強さ
     * @param location          中心位置
     * @param direction         移動方向
     * @param forecastTime      時間
     * @param time              時刻
     */
    class Detail(
            @SerializedName("date") private val _date: String?,
            @SerializedName("direction") private val _direction: String?,
            @SerializedName("latitude") private val _latitude: String?,
            @SerializedName("longitude") private val _longitude: String?,
            @SerializedName("location") private val _location: String?,
            @SerializedName("maxwind") private val _highestWindSpeed: String?,
            @SerializedName("pressure") private val _pressure: String?,
            @SerializedName("size") private val _size: String?,
            @SerializedName("strength") private val _strength: String?,
            @SerializedName("windgust") private val _windGust: String?,
            @SerializedName("ft") private val _forecastTime: Int,
            @SerializedName("tm") private val _time: ZonedDateTime?) {

        /**
         * Every text field of Detail maps a missing JSON value to the empty string, so the list
         * display never receives null text. Only time stays nullable.
         */
        val date: String
            get() = _date ?: ""

        val direction: String
            get() = _direction ?: ""

        val latitude: String
            get() = _latitude ?: ""

        val longitude: String
            get() = _longitude ?: ""

        val location: String
            get() = _location ?: ""

        val highestWindSpeed: String
            get() = _highestWindSpeed ?: ""

        val pressure: String
            get() = _pressure ?: ""

        val size: String
            get() = _size ?: ""

        val strength: String
            get() = _strength ?: ""

        val windGust: String
            get() = _windGust ?: ""

        /**
         * 予測時間
         */
        private val forecastTime: Int
            get() = _forecastTime

        /**
         * 予測時刻
         * 
         * [JSON] tm
         */
        val time: ZonedDateTime?
            get() = _time
    }

    /**
     * 台風用円
     *
     * @param latitude  緯度
     * @param longitude 経度
     * @param radius    半径(km)
     */
    class TyphoonCircle(@SerializedName("lat") private val _latitude: Double?, @SerializedName("lon") private val _longitude: Double?, @SerializedName("rad") private val _radius: Double?) : Validatable {

        /**
         * 緯度
         * 
         * [JSON] lat
         */
        val latitude: Double
            get() = _latitude ?: 0.0

        /**
         * 経度
         * 
         * [JSON] lon
         */
        val longitude: Double
            get() = _longitude ?: 0.0

        /**
         * 半径(km)
         * 
         * [JSON] rad
         */
        val radius: Double
            get() = _radius ?: 0.0

        /**
         * A missing or zero radius makes the circle invalid even at a valid location, because both
         * cases read as 0.0. The gale and storm getters return the circle without this check, so a
         * present but invalid circle still comes through them.
         */
        override fun isValid(): Boolean {
            return radius != 0.0 && TyphoonUtil.isValidLocation(latitude, longitude)
        }
    }

    /**
     * 台風経路
     *
     * @param latitude  緯度
     * @param longitude 経度
     * @param time      時刻(日時分秒)
     * @param isEstimated 推定位置
     */
    class Route(@SerializedName("lat") private val _latitude: Double = 0.0, @SerializedName("lon") private val _longitude: Double = 0.0, @SerializedName("tm") private val _time: ZonedDateTime? = null, @SerializedName("estimated") private val _isEstimated: Boolean = false) : Validatable {

        val latitude: Double
            get() = _latitude

        val longitude: Double
            get() = _longitude

        val time: ZonedDateTime?
            get() = _time

        val isEstimated: Boolean
            get() = _isEstimated

        /**
         * A route point needs a time and a location accepted by TyphoonUtil.isValidLocation.
         * isEstimated does not affect validity. Typhoon.routes drops the points that fail.
         */
        override fun isValid(): Boolean {
            return time != null && TyphoonUtil.isValidLocation(latitude, longitude)
        }
    }

    /**
     * 台風予測
     *
     * @param forecastTime  予測時間 h (現在時刻からの時間経過)
     * @param isIn3Days     3日以内フラグ
     * @param isDisplay     表示／非表示フラグ
     * @param latitude      緯度
     * @param longitude     経度
     * @param time          予測時刻
     * @param radius        半径(km)
     */
    class Forecast(//時間
            @SerializedName("ft") private val _forecastTime: Int = 0, //3日以内フラグ
            @SerializedName("fcst3d") private val _isIn3Days: Boolean = false, @SerializedName("disp_flag") private val _isDisplay: Boolean = false, @SerializedName("lat") private val _latitude: Double = 0.0, @SerializedName("lon") private val _longitude: Double = 0.0, @SerializedName("tm") private val _time: ZonedDateTime? = null, @SerializedName("rad") private val _radius: Double = 0.0) : Validatable {

        /**
         * Hours after the current time, per the parameter doc. A missing ft becomes 0.
         */
        val forecastTime: Int
            get() = _forecastTime

        val isIn3Days: Boolean
            get() = _isIn3Days

        val isDisplay: Boolean
            get() = _isDisplay

        val latitude: Double
            get() = _latitude

        val longitude: Double
            get() = _longitude

        val time: ZonedDateTime?
            get() = _time

        val radius: Double
            get() = _radius

        /**
         * Typhoon.forecasts returns the raw list without applying this check. Radius, including
         * 0.0, plays no part here.
         */
        override fun isValid(): Boolean {
            return time != null && TyphoonUtil.isValidLocation(latitude, longitude)
        }
    }

    /**
     * 波浪エリア
     *
     * @param isDisplay 表示／非表示フラグ
     * @param latitude  緯度
     * @param longitude 経度
     * @param time      経過時間(JST+9)
     * @param radius    半径(km)
     */
    class Bofu(@SerializedName("disp_flag") private val _isDisplay: Boolean = false, @SerializedName("lat") private val _latitude: Double = 0.0, @SerializedName("lon") private val _longitude: Double = 0.0, @SerializedName("tm") private val _time: ZonedDateTime? = null, @SerializedName("rad") private val _radius: Double = 0.0) : Validatable {

        val isDisplay: Boolean
            get() = _isDisplay

        val latitude: Double
            get() = _latitude

        val longitude: Double
            get() = _longitude

        val time: ZonedDateTime?
            get() = _time

        val radius: Double
            get() = _radius

        /**
         * Uses the same time-and-location rule as Route. Radius and isDisplay are ignored, so a
         * hidden or zero-radius area still passes and is kept by Typhoon.bofus.
         */
        override fun isValid(): Boolean {
            return time != null && TyphoonUtil.isValidLocation(latitude, longitude)
        }
    }

    /**
     * モデル
     *
     * @param title モデルの名前
     * @param color モデルの色 #xxxxxx
     * @param model モデル API パラメータ
     * @param forecasts 頂点リスト
     */
    class Model(@SerializedName("forecasts") private val _forecasts: List<ModelRoute>? = null, @SerializedName("color") private val _color: String? = null, @SerializedName("model") private val _model: String? = null, @SerializedName("title") private val _title: String? = null) : Validatable {

        /**
         * Points are filtered through ModelRoute.isValid on each read, so the size tested in
         * isValid counts only usable points.
         */
        val forecasts: List<ModelRoute>
            get() = _forecasts?.filter { it.isValid }.orEmpty()

        val color: String
            get() = _color ?: ""

        val model: String
            get() = _model ?: ""

        val title: String
            get() = _title ?: ""

        /**
         * A model needs a non-empty colour, a non-empty title and at least two usable points; the
         * model field itself is not checked. Example: three points with one missing tm leaves two,
         * so the model is valid. With two points missing tm it drops to one and fails.
         */
        override fun isValid(): Boolean {
            return !Strings.isEmpty(color) && !Strings.isEmpty(title) && forecasts.size >= 2
        }
    }

    /**
     * 頂点
     *
     * @param displayTime 表示時間
     * @param latitude 緯度
     * @param longitude 経度
     * @param time 日時分秒
     */
    class ModelRoute(@SerializedName("tstr") private val _displayTime: String? = null, @SerializedName("lat") private val _latitude: Double = 0.0, @SerializedName("lon") private val _longitude: Double = 0.0, @SerializedName("tm") private val _time: ZonedDateTime? = null) : Validatable {

        /**
         * Passed through as nullable, unlike the other text fields in this file, which default to
         * the empty string.
         */
        val displayTime: String?
            get() = _displayTime

        val latitude: Double
            get() = _latitude

        val longitude: Double
            get() = _longitude

        val time: ZonedDateTime?
            get() = _time

        /**
         * Uses the same rule as Route. Model.forecasts and ModelsInfo.routes both filter on it, so
         * an invalid point can shrink a model below its two-point minimum.
         */
        override fun isValid(): Boolean {
            return time != null && TyphoonUtil.isValidLocation(latitude, longitude)
        }
    }

    /**
     * オーバーレイボタン
     *
     * @param height                    下地画像の高さ px
     * @param width                     下地画像の幅 px
     * @param title                     タイトル
     * @param image                     オーバーレイボタンの背景画像
     * @param type                      遷移先の種別
     * @param url                       Webページのアドレス
     * @param isShowTropicalDepression  熱帯低気圧表示フラグ
     * @param isShowTyphoon             台風表示フラグ
     */
    class Overlay(@SerializedName("btn_height") private val _height: Int = 0, @SerializedName("btn_width") private val _width: Int = 0, @SerializedName("btn_title") private val _title: String? = null, @SerializedName("btn_img") private val _image: Uri? = null, @SerializedName("btn_type") private val _type: Type? = null, @SerializedName("btn_url") private val _url: Uri? = null, @SerializedName("show_td") private val _showTropicalDepression: Boolean = false, @SerializedName("show_ty") private val _showTyphoon: Boolean = false) : Validatable {

        /**
         * Gson maps the JSON values 1 and 2 to these constants through SerializedName. Any other
         * value leaves _type null, which isValid rejects.
         */
        enum class Type {
            @SerializedName("1") NEWS,
            @SerializedName("2") OTHER
        }

        /**
         * Pixel height of the button's base image, per the parameter doc. A missing value gives 0,
         * as does width.
         */
        val height: Int
            get() = _height

        val width: Int
            get() = _width

        val title: String
            get() = _title ?: ""

        /**
         * Throws NullPointerException when btn_img was absent. isValid guarantees an image only
         * for OTHER buttons.
         */
        val image: Uri
            get() = _image!!

        /**
         * Throws NullPointerException when btn_type was absent or unmapped. Overlays that passed
         * isValid always have it.
         */
        val type: Type
            get() = _type!!

        /**
         * A missing btn_url becomes Uri.EMPTY rather than null.
         */
        val url: Uri
            get() = _url ?: Uri.EMPTY

        val isShowTropicalDepression: Boolean
            get() = _showTropicalDepression

        val isShowTyphoon: Boolean
            get() = _showTyphoon

        /**
         * Requires a known type, and requires an image only for OTHER. A NEWS button without
         * btn_img passes; an OTHER button without it fails.
         */
        override fun isValid(): Boolean {
            return _type != null && (_type != Type.OTHER || _image != null)
        }
    }

    /**
     * 台風予報
     *
     * @param latitude 緯度
     * @param longitude 経度
     * @param time 日時分秒
     * @param isExtended 短縮予報のみを提供するフラグ
     */
    class ExtendedForecast(@SerializedName("lat") private val _latitude: Double?, @SerializedName("lon") private val _longitude: Double?, @SerializedName("tm") private val _time: ZonedDateTime? = null, @SerializedName("extended") private val _isExtended: Boolean?) : Validatable {

        val latitude: Double
            get() = _latitude ?: 0.0

        val longitude: Double
            get() = _longitude ?: 0.0

        /**
         * Throws NullPointerException when tm is absent. Items read through
         * Typhoon.extendedForecasts have already passed isValid, which tests _time, so there it is
         * non-null.
         */
        val time: ZonedDateTime
            get() = _time!!

        /**
         * Only an explicit true counts; null or false both give false.
         */
        val isExtended: Boolean
            get() = _isExtended == true

        /**
         * Reads the raw _time rather than the time getter, which would throw on null instead of
         * returning false. Latitude and longitude default to 0.0 before the location check.
         */
        override fun isValid(): Boolean {
            return _time != null && TyphoonUtil.isValidLocation(latitude, longitude)
        }
    }
}
