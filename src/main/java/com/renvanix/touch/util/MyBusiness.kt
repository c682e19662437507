/*
 * Runs an external verification round trip through a browser. startExternalAuthentication adds a
 * fresh random key to the auth URL, stores the login ID, key and creation time in preferences, and
 * hands the URL to MainActivity. verify later checks the returning VIEW intent for auth=OK, a
 * non-empty akey, a key equal to the stored one and an age of at most one hour. getLoginId and
 * deleteVerificationData read and clear that same stored record, and canHandle tells whether an
 * incoming intent's URI belongs to this flow.
 */
package com.renvanix.touch.util

import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.google.gson.annotations.SerializedName
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.MainActivity
import com.renvanix.touch.io.preference.PreferenceKey.MY_BUSINESS_VERIFICATION_DATA
import com.renvanix.touch.model.billing.PaymentStatusSchemaHandler
import com.renvanix.touch.model.user.MyBusinessVerifyResult
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.util.UUID
import java.util.concurrent.TimeUnit

@Suppress("OBJECT_LITERAL_TO_LAMBDA", "unused")
class MyBusiness {
    /**
     * The defaults make a new random UUID and capture the current time at construction, so each
     * instance is a new attempt; the SerializedName keys fix its stored form.
     */
    class VerificationData(
        @SerializedName("login_id") val loginId: String,
        @SerializedName("uuid") val uuid: String = UUID.randomUUID().toString(),
        @SerializedName("timestamp_millis") val timeStampMillis: Long = Dates.currentTimeMillis(),
    )

    companion object {
        private const val TAG = "MyBusiness"

        /**
         * 外部認証処理を起動する。
         *
         * @param fragment 呼び出すFragment
         * @param authWeb 認証ページのURL
         * @param loginId ログインID
         */
        @JvmStatic
        fun <T> startExternalAuthentication(
            fragment: T,
            authWeb: Uri?,
            loginId: String?,
        ) where T : Fragment, T : GlobalContext {
            // Nothing happens when the URL or login ID is null, and nothing is stored unless the
            // fragment's activity is a MainActivity.
            if (authWeb != null && loginId != null) {
                val verificationData = VerificationData(loginId)
                val uri = authWeb
                    .buildUpon()
                    .appendQueryParameter("key", verificationData.uuid)
                    .build()
                (fragment.activity as? MainActivity)?.let { activity ->
                    Logger.d(TAG, uri.toString())
                    Logger.d(TAG, "loginId=%s", verificationData.loginId)
                    Logger.d(TAG, "uuid=%s", verificationData.uuid)
                    Logger.d(TAG, "timeStampMillis=%d", verificationData.timeStampMillis)
                    // Saving before launching lets verify find the record when the result comes
                    // back; it overwrites any earlier attempt, so only the latest key can match.
                    fragment.preferences().set(MY_BUSINESS_VERIFICATION_DATA, verificationData)
                    activity.startExternalAuth(uri)
                }
            }
        }

        /**
         * Intentによってマイビジネスが選択されるかどうかチェック
         */
        @JvmStatic
        fun canHandle(intent: Intent?): Boolean {
            (intent ?: return false)
                .run { if (Intent.ACTION_VIEW == action) this else null }
                ?.data
                ?.run { PaymentStatusSchemaHandler.of(toString()) == PaymentStatusSchemaHandler.MY_BUSINESS }
                ?.also { return it }
                ?: run { return false }
        }

        /**
         * Intentを検証します。
         *
         * @param globalContext コンテキスト
         * @param intent 認証処理の結果が含まれているIntent
         * @return 認証結果
         */
        @JvmStatic
        fun verify(globalContext: GlobalContext, intent: Intent): MyBusinessVerifyResult {
            (Intent.ACTION_VIEW == intent.action)
                .run { if (this) intent else null }
                ?.run { data }
                ?.also { uri ->
                    if ("OK" != uri.getQueryParameter("auth")) {
                        // Any auth value other than exactly OK, including a missing one, gives
                        // AUTH_NG before akey is checked.
                        Logger.d(TAG, "認証エラー")
                        return MyBusinessVerifyResult(MyBusinessVerifyResult.ResultCode.AUTH_NG)
                    }
                    // This lookup only validates akey; the value is read again for the success
                    // result.
                    uri
                        .getQueryParameter("akey")
                        ?.takeIf { it.isNotEmpty() }
                        ?: run {
                            Logger.d(TAG, "akeyがカラ")
                            // A missing or empty akey gives INVALID_AKEY, while a non-VIEW intent
                            // or one without data falls through to INVALID_INTENT.
                            return MyBusinessVerifyResult(MyBusinessVerifyResult.ResultCode.INVALID_AKEY)
                        }
                }
                ?: return MyBusinessVerifyResult(MyBusinessVerifyResult.ResultCode.INVALID_INTENT)
            val verificationData = globalContext.preferences().get(MY_BUSINESS_VERIFICATION_DATA, null)
            // The intent data was checked non-null above; a missing key parameter gives null,
            // which cannot equal a stored uuid.
            val uuid = intent.data!!.getQueryParameter("key")
            // A missing stored record or a key mismatch gives INVALID_UUID.
            if (verificationData == null || verificationData.uuid != uuid) {
                Logger.d(TAG, "UUID不一致")
                return MyBusinessVerifyResult(MyBusinessVerifyResult.ResultCode.INVALID_UUID)
            }
            val currentTimeMillis = Dates.currentTimeMillis()
            // The limit is 3,600,000 ms: stored at 1,000,000 and now 4,600,001 gives 3,600,001, so
            // TIMEOUT, while exactly one hour still passes.
            if (currentTimeMillis - verificationData.timeStampMillis > TimeUnit.HOURS.toMillis(1)) {
                Logger.d(TAG, "期限切れ")
                return MyBusinessVerifyResult(MyBusinessVerifyResult.ResultCode.TIMEOUT)
            }

            Logger.d(TAG, "認証成功")
            // The stored record stays in preferences after success, so getLoginId still reads it
            // until deleteVerificationData removes it.
            return MyBusinessVerifyResult(
                MyBusinessVerifyResult.ResultCode.SUCCESS,
                intent.data!!.getQueryParameter("akey")
            )
        }

        /**
         * 認証時に保存されたLOGIN-IDを取得する
         *
         * @param globalContext    コンテキスト
         * @return LoginId  ログインID
         */
        @JvmStatic
        fun getLoginId(globalContext: GlobalContext): String? {
            val verificationData: VerificationData? = globalContext.preferences().get(MY_BUSINESS_VERIFICATION_DATA, null)
            // Null when no verification record is stored.
            return verificationData?.loginId
        }

        /**
         * マイビジネス認証データ削除する
         *
         * @param globalContext    コンテキスト
         */
        @JvmStatic
        fun deleteVerificationData(globalContext: GlobalContext) {
            globalContext.preferences().remove(MY_BUSINESS_VERIFICATION_DATA)
        }
    }
}

/**
 * Log tag of MyBusiness.
 */
private const val TAG = "MyBusiness"
