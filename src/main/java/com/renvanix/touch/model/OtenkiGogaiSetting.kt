/*
 * Holds the Gogai setting as a Gson-mapped object whose nullable backing fields are read through
 * accessors that supply defaults. The companion uploads it to the server and fetches it back
 * through UpdatePositionApi. Both operations first validate their input and report (null, null)
 * when it falls short. Otherwise they post a body built with the shared Gson, retry through
 * Rx.retryWithDelay, and hand the result or error to the callback. getOtenkiNewsSettingPoint
 * derives an area and district code from the stored Chokan and Yukan settings.
 */
package com.renvanix.touch.model

import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Logger

import java.util.concurrent.TimeUnit

import retrofit2.create

/**
 * お天気号外の設定値を扱う POJO です。
 *
 * @property enabled　速報の利用有無
 * @property area 速報の受信を希望する地域
 */
class OtenkiGogaiSetting(
    @SerializedName("enabled") private var _enabled: Boolean? = false,
    @SerializedName("area")    private var _area: Area? = null,
    @SerializedName("city_code") private var _cityCode: String? = null,
): Validatable {

    /**
     * True only when the flag is set and an area other than NO_AREA is chosen, and a null flag
     * counts as false.
     */
    var isEnabled: Boolean
        get() = (_enabled ?: false) && _area != Area.NO_AREA
        set(value) { _enabled = value }

    var area: Area
        get() = _area ?: Area.NO_AREA.apply { _area = this }
        set(value) { _area = value }

    var cityCode: String
        get() = _cityCode.orEmpty()
        set(value) { _cityCode = value }


    override fun isValid(): Boolean {
        // Requires a real area and a non-empty city code but not the enabled flag, so a disabled
        // setting is still valid.
        return _area != null && _area != Area.NO_AREA && !_cityCode.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OtenkiGogaiSetting

        // Only the effective enabled state and area are compared, and the city code is ignored.
        // For example, enabled true with NO_AREA equals enabled false with a null area, since both
        // read as disabled with NO_AREA.
        if (isEnabled != other.isEnabled) return false
        return area == other.area
    }

    override fun hashCode(): Int {
        // A null area hashes as NO_AREA without writing the field, matching equals, where both
        // compare as NO_AREA.
        return isEnabled.hashCode() * 31 + (_area ?: Area.NO_AREA).hashCode()
    }

    override fun toString(): String {
        return "OtenkiGogaiSetting(_enabled=$_enabled, _area=$_area, _cityCode=$_cityCode)"
    }

    companion object {

        /** [OtenkiGogaiSetting]をサーバーに送信します */
        @JvmStatic
        fun upload(
            globalContext: GlobalContext,
            setting: OtenkiGogaiSetting?,
            callback: ((UpdateConfigResult?, Throwable?) -> Unit)
        ) {

            // A missing or incomplete setting ends with (null, null), with no error object.
            if (setting == null || !setting.isValid()) {
                Logger.w(this, "[号外設定]設定が不足しているためアップロードしません")
                callback.invoke(null, null)
                return
            }
            // The request carries the effective enabled state, so an enabled flag with NO_AREA is
            // sent as disabled.
            val gogaiRequest = AwsGogaiConfigRequest.create(
                globalContext,
                setting.isEnabled,
                setting.cityCode,
                setting.area.code
            )

            if (!gogaiRequest.isValid()) {
                Logger.w(this, "[号外設定]リクエストのパラメータが不正なためアップロードしません")
                callback.invoke(null, null)
                return
            }

            val api = globalContext.retrofit().create<UpdatePositionApi>()
            val single = api.updateConfigGogai(
                requestBody = gogaiRequest.createRequestBody(globalContext.gson())
            ).retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))

            // In an RxJava Single's BiConsumer, exactly one of the result and the error is
            // non-null, and the error goes out as the callback's second argument.
            single.subscribe { t1, t2 ->
                if (t2 != null) {
                    callback.invoke(null, t2)
                } else {
                    callback.invoke(t1, null)
                }
            }
        }

        /** [OtenkiGogaiSetting]をサーバーから取得します */
        fun <T> get(context: T, callback: ((GogaiGetConfigResult?, Throwable?) -> Unit)) where T: GlobalContext, T: LifecycleContext {
            val request = AlarmConfigGetRequest(context.context())
            if (!request.isValid()) {
                Logger.w(this, "[号外設定取得]パラメータが不正です")
                callback.invoke(null, null)
                return
            }

            val api = context.retrofit().create<UpdatePositionApi>()
            val single = api.getConfigGogai(
                requestBody = request.createRequestBody(context.gson())
            ).retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            single.subscribe { t1, t2 ->
                if (t2 != null) {
                    callback.invoke(null, t2)
                } else if (t1 == null || !Auth.isOK(t1.result)) {
                    callback.invoke(null, null)
                } else {
                    callback.invoke(t1, null)
                }
            }
        }

        /** 保存済みの朝刊・夕刊設定から地域と地点コードを返します。どちらも未設定なら NO_AREA と空文字を返す。 */
        fun getOtenkiNewsSettingPoint(globalContext: GlobalContext): Pair<Area, String> {

            val otenkiChokanSetting =
                globalContext.preferences().get(PreferenceKey.OTENKI_CHOKAN, null as OtenkiChokanSetting?)

            val otenkiYukanSetting =
                globalContext.preferences().get(PreferenceKey.OTENKI_YUKAN, null as OtenkiYukanSetting?)

            // Each area is the parent area of the stored setting's district code. It is NO_AREA
            // when the setting, district or code is missing, or when getParentArea returns null.
            val challengeChokanArea = globalContext.preferences()
                .get(PreferenceKey.OTENKI_CHOKAN, null as OtenkiChokanSetting?)?.district?.code?.let { districtCode ->
                    AllCityList.getParentArea(globalContext, districtCode)
                } ?: Area.NO_AREA

            val challengeYukanArea = globalContext.preferences()
                .get(PreferenceKey.OTENKI_YUKAN, null as OtenkiYukanSetting?)?.district?.code?.let { districtCode ->
                    AllCityList.getParentArea(globalContext, districtCode)
                } ?: Area.NO_AREA

            // Priority is an enabled Chokan with a resolved area, then an enabled Yukan, then any
            // Chokan area, then any Yukan area. For example, a disabled Chokan and an enabled
            // Yukan, both resolved, return the Yukan pair.
            return when {
                otenkiChokanSetting?.isEnabled == true && challengeChokanArea != Area.NO_AREA -> {
                    Pair(challengeChokanArea, otenkiChokanSetting.district.code)
                }
                otenkiYukanSetting?.isEnabled == true && challengeYukanArea != Area.NO_AREA -> {
                    Pair(challengeYukanArea, otenkiYukanSetting.district.code)
                }
                challengeChokanArea != Area.NO_AREA -> {
                    // challengeChokanArea is only resolved when a Chokan setting was read, which
                    // the non-null assertion relies on.
                    Pair(challengeChokanArea, otenkiChokanSetting!!.district.code)
                }
                challengeYukanArea != Area.NO_AREA -> {
                    Pair(challengeYukanArea, otenkiYukanSetting!!.district.code)
                }
                else -> {
                    Pair(Area.NO_AREA, "")
                }
            }
        }
    }
}
