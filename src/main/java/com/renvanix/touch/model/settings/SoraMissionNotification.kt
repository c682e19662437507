/*
 * Holds the mission notification settings that Gson reads from the JSON array under
 * "sora_missions", and fetches one mission's settings over the network. Each SoraMission carries a
 * name, a get URL, a set URL, a set key and an optional event key, and can be passed between
 * components as a Parcelable. The companion get builds a request from the context, checks it and
 * the mission, and posts it through Retrofit's UpdatePositionApi to the mission's get URL,
 * retrying with a delay. The callback receives (result, null) on success, (null, error) when the
 * call fails, and (null, null) when the input is invalid or the result's auth is not OK.
 */
package com.renvanix.touch.model.settings

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.rx.Rx
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.model.AlarmConfigGetRequest
import com.renvanix.touch.model.AlarmConfigResult
import com.renvanix.touch.model.Auth
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/**
 * ミッション通知設定を取得・更新するAPIの情報を保持するクラス
 */
class SoraMissionNotification private constructor(
    @SerializedName(value = "sora_missions") private val _missions: List<SoraMission>?
) {
    companion object {
        /**
         * SoraMissionを参照してミッション通知設定を取得します
         *
         * 設定が取得できた場合はresultを返します。
         * 何かしらのエラーが発生してしまったり設定が意図しない物だった場合はnullを返します
         *
         * @see com.renvanix.touch.model.AlarmConfigResult
         *
         * @param soraMission アクセス対象となるSoraMission
         * @param callback 処理完了後に呼ばれるcallback
         */
        @JvmStatic
        fun <T> get(
            context: T,
            soraMission: SoraMission,
            callback: (result: AlarmConfigResult?, error: Throwable?) -> Unit
        )
            where T : GlobalContext, T : LifecycleContext
        {
            val request = AlarmConfigGetRequest(context.context())
            // The network is never touched when either side is invalid, and the callback then
            // fires synchronously before get returns; checking the mission first also guarantees
            // that getUrl below is non-null.
            if (!request.isValid() || !soraMission.isValid()) {
                callback.invoke(null, null)
                return
            }

            val api = context.retrofit().create(UpdatePositionApi::class.java)
            // getUrl uses !!, so calling this without the isValid check above would throw instead
            // of reaching the callback.
            val single = api.getConfigSoraMission(soraMission.getUrl.toString(), request.createRequestBody(context.gson()))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
            single.subscribe { result, error ->
                Logger.i(this@Companion, "[ソラミッション設定]" + result?.toString())

                // An error is reported on its own, so callers can tell a failed call (non-null
                // error) from a rejected or invalid answer (both null).
                if (error != null) {
                    callback.invoke(null, error)
                    return@subscribe
                }

                // A response that arrives but whose result code fails Auth.isOK is treated like
                // invalid input and reported as (null, null).
                if (result == null || !Auth.isOK(result.result)) {
                    callback.invoke(null, null)
                    return@subscribe
                }

                callback.invoke(result, null)
            }
        }
    }

    /**
     * An absent or null "sora_missions" array gives an empty list, so callers never handle null.
     */
    val missions: List<SoraMission>
        get() = _missions ?: listOf()

    /**
     * The constructor is private, so instances come only from Gson deserialization or from a
     * Parcel through CREATOR.
     */
    class SoraMission private constructor(
        @SerializedName(value = "name") private val _name: String?,
        @SerializedName(value = "get_url") private val _getUrl: Uri?,
        @SerializedName(value = "set_url") private val _setUrl: Uri?,
        @SerializedName(value = "set_key") private val _setKey: String?,
        @SerializedName(value = "repro_event_key") private val _reproEventKey: String?
    ) : Validatable, Parcelable {
        companion object CREATOR : Parcelable.Creator<SoraMission> {
            override fun createFromParcel(parcel: Parcel): SoraMission {
                return SoraMission(parcel)
            }

            override fun newArray(size: Int): Array<SoraMission?> {
                return arrayOfNulls(size)
            }
        }

        // Fields are read in exactly the order writeToParcel writes them; reordering either side
        // would shift values into the wrong fields.
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readParcelable(Uri::class.java.classLoader),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        // These getters throw a NullPointerException when the field is null, so use them only on a
        // mission for which isValid returned true.
        val name: String
            get() = _name!!

        val getUrl: Uri
            get() = _getUrl!!

        val setUrl: Uri
            get() = _setUrl!!

        val setKey: String
            get() = _setKey!!

        // reproEventKey is not required by isValid, so it falls back to an empty string instead of
        // throwing.
        val reproEventKey: String
            get() = _reproEventKey ?: ""

        override fun isValid(): Boolean {
            // A blank name such as "  " is rejected, not only a missing one.
            return _name != null && !_name.isBlank()
                    && _getUrl != null
                    && _setUrl != null
                    && _setKey != null
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(_name)
            parcel.writeParcelable(_getUrl, flags)
            parcel.writeParcelable(_setUrl, flags)
            parcel.writeString(_setKey)
            parcel.writeString(_reproEventKey)
        }

        override fun describeContents(): Int {
            return 0
        }
    }
}
