/*
 * Holds the Gogai setting (enabled flag, area, city code) as a Gson-mapped object and exchanges it
 * with the server through UpdatePositionApi. upload checks isValid, builds an
 * AwsGogaiConfigRequest and posts it; get posts an AlarmConfigGetRequest and passes on only
 * results that Auth.isOK accepts. Both answer through a callback: (result, null) on success,
 * (null, throwable) on error, and (null, null) when no request is sent or the response is
 * rejected. getOtenkiNewsSettingPoint picks an area and city code from the stored chokan and yukan
 * settings.
 */
package com.renvanix.touch.model.settings

import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.AlarmConfigGetRequest
import com.renvanix.touch.model.AllCityList
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsGogaiConfigRequest
import com.renvanix.touch.model.GogaiGetConfigResult
import com.renvanix.touch.model.UpdateConfigResult
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/**
 * Gson writes these nullable backing fields straight from JSON, so each may be null; the public
 * properties map null to false, NO_AREA or an empty string.
 */
class OtenkiGogaiSetting(
    @SerializedName("enabled")
    private var _enabled: Boolean? = false,

    @SerializedName("area")
    private var _area: Area? = null,

    @SerializedName("city_code")
    private var _cityCode: String? = null

) : Validatable {

    /**
     * False whenever the area is NO_AREA, even if the stored flag is true; the setter changes only
     * the flag.
     */
    var isEnabled: Boolean
        get() {
            return (_enabled ?: false) && _area != Area.NO_AREA
        }
        set(value) {
            _enabled = value
        }

    var area: Area
        get() {
            // Reading a null area stores NO_AREA back, so toString changes after the first read.
            return _area ?: Area.NO_AREA.also { _area = it }
        }
        set(value) {
            _area = value
        }

    var cityCode: String
        get() {
            return _cityCode ?: ""
        }
        set(value) {
            _cityCode = value
        }

    /**
     * Needs a real area and a non-empty city code; the enabled flag is not checked, so a disabled
     * setting still uploads with enabled false.
     */
    override fun isValid(): Boolean {
        return _area != null && _area != Area.NO_AREA
                && !_cityCode.isNullOrEmpty()
    }

    /**
     * Equality uses isEnabled and area only, so settings that differ just in city code compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OtenkiGogaiSetting

        if (isEnabled != other.isEnabled) return false
        return area == other.area
    }

    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        // Applies the same NO_AREA fallback as the area getter, keeping hashCode consistent with
        // equals without writing to _area.
        result = 31 * result + (_area ?: Area.NO_AREA).hashCode()
        return result
    }

    override fun toString(): String {
        return "OtenkiGogaiSetting(_enabled=$_enabled, _area=$_area, _cityCode=$_cityCode)"
    }

    companion object {

        @JvmStatic
        fun upload(
            globalContext: GlobalContext,
            setting: OtenkiGogaiSetting?,
            tokenCheck: Boolean = true,
            callback: (UpdateConfigResult?, Throwable?) -> Unit
        ) {
            // 設定が無効ならリクエストを送らずそこで終わる
            if (setting == null || !setting.isValid()) {
                Logger.w(
                    this,
                    "[号外設定]設定が不足しているためアップロードしません"
                )
                callback(null, null)
                return
            }

            // リクエストするパラメータを組み立てる
            val request = AwsGogaiConfigRequest.create(
                globalContext,
                setting.isEnabled,
                setting.cityCode,
                setting.area.code,
                tokenCheck
            )

            // リクエストの組み立てに失敗していたらリクエストを送らず終わる
            if (!request.isValid) {
                Logger.w(
                    this,
                    "[号外設定]リクエストのパラメータが不正なためアップロードしません"
                )
                callback(null, null)
                return
            }

            // リクエストを送信
            val api = globalContext.retrofit().create(UpdatePositionApi::class.java)
            val gson = globalContext.gson()
            // The body is serialised with the app's Gson instance, and the call is wrapped in
            // Rx.retryWithDelay(3, 3, TimeUnit.SECONDS) before the subscriber maps the outcome
            // onto the callback.
            api.updateConfigGogai(request.createRequestBody(gson))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { result, throwable ->
                    if (throwable != null) {
                        callback(null, throwable)
                    }
                    else {
                        callback(result, null)
                    }
                }
        }
        /**
         * 号外設定の取得API
         */
        fun <T> get(context: T, callback: (GogaiGetConfigResult?, Throwable?) -> Unit) where T : GlobalContext, T : LifecycleContext {
            // リクエストするパラメータを組み立てる
            val request = AlarmConfigGetRequest(context.context())

            // リクエストの組み立てに失敗していたらリクエストを送らず終わる
            if (!request.isValid) {
                Logger.w(this, "[号外設定取得]パラメータが不正です")
                callback(null, null)
                return
            }

            // リクエストを送信
            val api = context.retrofit().create(UpdatePositionApi::class.java)
            val gson = context.gson()
            api.getConfigGogai(request.createRequestBody(gson))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe { result, throwable ->
                    if (throwable != null) {
                        callback(null, throwable)
                    }
                    else if (result == null || !Auth.isOK(result.result)) {
                        callback(null, null)
                    }
                    else {
                        callback(result, null)
                    }
                }
        }

        /**
         * お天気ニュースにポイント設定されている位置を取得する
         */
        fun getOtenkiNewsSettingPoint(globalContext: GlobalContext): Pair<Area, String> {
            // 朝刊設定と夕刊設定を読み込む
            val chokanSetting = globalContext.preferences().get(PreferenceKey.OTENKI_CHOKAN, null)
            val yukanSetting = globalContext.preferences().get(PreferenceKey.OTENKI_YUKAN, null)

            // 朝刊設定と夕刊設定それぞれの親エリアを取得する
            val chokanParentArea = globalContext.preferences().get(PreferenceKey.OTENKI_CHOKAN, null)?.run {
                val parent = AllCityList.getParentArea(globalContext, district.code)
                if (parent != null) {
                    parent
                }
                else {
                    Area.NO_AREA
                }
            } ?: Area.NO_AREA

            val yukanParentArea = globalContext.preferences().get(PreferenceKey.OTENKI_YUKAN, null)?.run {
                val parent = AllCityList.getParentArea(globalContext, district.code)
                if (parent != null) {
                    parent
                }
                else {
                    Area.NO_AREA
                }
            } ?: Area.NO_AREA

            // 以下の条件の優先順位に従って設定を返す
            // * 朝刊設定が有効で親広域エリアが指定されているもの
            // * 夕刊設定が有効で親広域エリアが指定されているもの
            // * 朝刊設定の親広域エリア
            // * 夕刊設定の親広域エリア
            // ※親広域エリアはその値だけ存在すれば設定を作る
            // ※全ての候補が無い場合、エリアはNO_AREA、cityCodeは空文字のPairを返す
            return when {
                // isEnabled also requires a valid district, so an enabled setting with an invalid
                // district falls through to the later branches, which ignore the flag. Example:
                // chokan disabled with parent A and yukan enabled with parent B returns (B, yukan
                // district code).
                chokanSetting != null && chokanSetting.isEnabled && chokanParentArea != Area.NO_AREA -> {
                    Pair(chokanParentArea, chokanSetting.district.code)
                }
                yukanSetting != null && yukanSetting.isEnabled && yukanParentArea != Area.NO_AREA -> {
                    Pair(yukanParentArea, yukanSetting.district.code)
                }
                // With no enabled candidate, the chokan parent area wins over the yukan one
                // whenever it exists.
                chokanParentArea != Area.NO_AREA -> {
                    Pair(chokanParentArea, chokanSetting!!.district.code)
                }
                yukanParentArea != Area.NO_AREA -> {
                    Pair(yukanParentArea, yukanSetting!!.district.code)
                }
                else -> {
                    Pair(Area.NO_AREA, "")
                }
            }
        }
    }
}
