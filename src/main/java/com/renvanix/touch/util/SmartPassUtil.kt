/*
 * Drives the authentication round trip. The start methods open a configured URL with the device id
 * appended. When a VIEW intent returns, getUri extracts its data, and the notify methods pass the
 * parsed result to the current fragment only if it implements SmartPassAuthHandler; any other
 * fragment is silently skipped. setLastUpdate stores the last login time, which isExpired compares
 * with now by calendar month. Without a stored time, a normal SmartPass user always counts as
 * expired.
 */
package com.renvanix.touch.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.SmartPassAuthHandler
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.model.user.SmartPassAuthResult
import com.renvanix.touch.model.user.SmartPassStatus
import com.renvanix.touch.model.user.SmartPassStatusCode
import com.renvanix.touch.model.user.UserData
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import wni.RenvanixTouch.jp.R

class SmartPassUtil {
    companion object {
        @JvmStatic
        fun startSmartPassAuth(context: Context) {
            startAuthentication(context, R.string.url_smartpass_auth)
        }

        @JvmStatic
        fun startOpenIDAuth(context: Context) {
            startAuthentication(context, R.string.url_restore_kddi)
        }

        @JvmStatic
        fun getUri(intent: Intent?): Uri? = when (intent?.action) {
            Intent.ACTION_VIEW -> intent?.data
            else -> null
        }

        @JvmStatic
        fun notifyFinishSmartPassAuth(currentFragment: Fragment, uri: Uri) {
            (currentFragment as? SmartPassAuthHandler)?.also {
                notifyFinishSmartPassAuth(it, uri)
            }
        }

        @JvmStatic
        fun notifyFinishSmartPassAuth(smartPassAuthHandler: SmartPassAuthHandler, uri: Uri) {
            SmartPassAuthResult.parse(uri).also {
                smartPassAuthHandler.onFinishSmartPassAuth(it.smartPassStatus, it.reason)
            }
        }

        @JvmStatic
        fun notifyFinishOAuth(currentFragment: Fragment, uri: Uri) {
            // When "akey" is absent, authCode is null and the handler receives that null.
            val authCode = uri.getQueryParameter("akey")
            (currentFragment as? SmartPassAuthHandler)?.also {
                it.onFinishOpenIDAuth(authCode)
            }
        }

        @JvmStatic
        fun notifyCancel(currentFragment: Fragment) {
            (currentFragment as? SmartPassAuthHandler)?.also {
                it.onCancelAuth()
            }
        }

        /**
         * 最終SPログイン日時を更新する
         *
         * @param context Context
         */
        @JvmStatic
        fun setLastUpdate(context: GlobalContext) {
            // The stored time is what checkDate later compares by year and month.
            context.preferences().set(PreferenceKey.LAST_UPDATE_SMARTPASS_DATE, Dates.now())
        }

        @JvmStatic
        fun isExpired(context: GlobalContext): Boolean {
            Logger.d(this, "isExpired()開始")

            // 「後で認証する」を選択しているかどうか
            if (context.preferences().get(PreferenceKey.TEMPORARY_FREE_MEMBER, false)
            ) {
                Logger.d(this, "「後で認証する」を選択している")
                return true
            }

            // スマパスユーザーでなければ、検証の必要無し
            val userData = UserData.load(context)
            if (!userData.isSmartPassNormalUser) {
                Logger.d(this, "スマパスじゃないので終了")
                return false
            }

            // 最後にスマパス認証した年月が今月と違っていたら、期限切れとする
            return checkDate(context)
        }

        private fun checkDate(context: GlobalContext): Boolean {
            // 現在時刻取得
            val currentDate = Dates.now()

            // 最後にスマパス認証した時間取得
            val lastUpdate = context.preferences().get(PreferenceKey.LAST_UPDATE_SMARTPASS_DATE, null)
                    // 取れない場合は、期限切れとする
                    ?: return true
            Logger.d(this, "前回スマパス認証 %d/%d/%d", lastUpdate.year, lastUpdate.monthValue, lastUpdate.dayOfMonth)
            Logger.d(this, "今日 %d/%d/%d", currentDate.year, currentDate.monthValue, currentDate.dayOfMonth)

            // 最終スマパス認証年と最終スマパス認証月が違ったら期限切れ
            val result = lastUpdate.year != currentDate.year || lastUpdate.monthValue != currentDate.monthValue
            if (result) {
                Logger.d(this, "期限切れなので認証する")
            } else {
                Logger.d(this, "期限内なので認証しない")
            }
            return result
        }

        @JvmStatic
        fun forceUpdateMemberType(context: GlobalContext, smps: SmartPassStatus) {
            val userData = UserData.load(context)
            if (smps.isNotJoined) {
                userData.memberType = MemberType.FREE
            }
            if (smps.isSmartPassUser) {
                userData.memberType = MemberType.SMARTPASS
            }
            userData.save(context)
        }

        @JvmStatic
        fun showSmartPassToast(context: Context, result: SmartPassAuthResult) {
            // The when covers every SmartPassStatusCode and so needs no else branch; adding an
            // enum value would require a new branch here. The failure message receives the reason
            // number as a format argument.
            val text = when (result.smartPassStatus.type) {
                SmartPassStatusCode.ERROR -> context.getString(R.string.smartpass_authentication_failed2, result.reason)
                SmartPassStatusCode.SMARTPASS, SmartPassStatusCode.SMARTPASS_PREMIUM -> context.getString(R.string.smartpass_authentication_joined)
                SmartPassStatusCode.NOT_JOINED -> context.getString(R.string.smartpass_authentication_not_joined)
            }
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
        }

        /**
         * url is a string resource id for the base address. The device id is appended as the
         * "androidid" query parameter.
         */
        private fun startAuthentication(context: Context, url: Int) {
            val uri = Uri.parse(context.getString(url))
                    .buildUpon()
                    .appendQueryParameter("androidid", Devices.getDeviceId(context))
                    .build()
            // FLAG_ACTIVITY_NEW_TASK lets this start an activity even when context is not an
            // Activity, which Android otherwise rejects.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
