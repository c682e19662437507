/*
 * Runs a two-step membership check before the app continues, behind an optional terms-agreement
 * dialog. On a plain launch it POSTs to the new-token endpoint with redirects disabled. It then
 * opens the response's Location header in a browser and sets mBrowserAuthStart. When the browser
 * sends the app back, the host assigns launchInfo, whose setter re-runs onSugotokuLoginStart. The
 * returned onetimetoken is then sent to the status endpoint, and the parsed SugotokuState either
 * saves the ID and notifies Listener or shows a blocking dialog that finishes the activity.
 */
package com.renvanix.touch.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.Uris
import com.renvanix.model.ApiException
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSugotokuAuthBinding
import com.renvanix.touch.dialog.AgreementDialogFactory
import com.renvanix.touch.dialog.AgreementDialogListener
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.billing.SugotokuState
import com.renvanix.util.Dates
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.io.IOException
import java.time.Duration
import java.time.temporal.ChronoUnit
import java.util.Collections
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** スゴ得会員：スプラッシュ */
class SugotokuSplashFragment : FragmentBase(R.string.app_name, 0, FragmentBase.LayoutType.APP_OVERLAY), AgreementDialogListener {
    /**
     * Reached through trigger once the member ID and its expiry have been saved.
     */
    interface Listener {
        /** 認証成功後に続行します */
        fun onSugotokuContinue()
    }

    /** 起動インテント */
    var launchInfo: LaunchInfo? = null
        set(launchInfo) {
            field = launchInfo
            // Only after the browser step has begun does a new launchInfo count as the browser's
            // return; before that, assigning it does nothing here, and the flow starts from
            // onViewCreated or onClickAgree.
            if (mBrowserAuthStart) {
                onSugotokuLoginStart()
            }
        }

    private var mOkHttpClient: OkHttpClient? = null
    /**
     * Holds new-token calls so onPause can cancel them.
     */
    private val mCallList = Collections.synchronizedList<Call>(mutableListOf())
    /**
     * Failure dialog on screen, cleared by its dismiss listener and dismissed in onDestroyView.
     */
    private var mAlertDialog: AlertDialog? = null

    /** ブラウザ認証を開始したか？ */
    private var mBrowserAuthStart = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy of the shared client that does not follow redirects, so the new-token response's
        // Location header can be read instead of followed.
        mOkHttpClient = okHttpClient().newBuilder()
.followRedirects(false)
        .followSslRedirects(false)
        .build()

        // Restored so that a launchInfo arriving after recreation still resumes the flow; false on
        // first creation.
        mBrowserAuthStart = Bundles.requireBoolean(savedInstanceState, KEY_BROWSER_AUTH_STATE, false)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentSugotokuAuthBinding
            .inflate(inflater, container, false)
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dialogFactory = AgreementDialogFactory(this)
        // The agreement dialog comes first, and its onClickAgree starts login; without it, login
        // starts only on a fresh creation, since a restored fragment is waiting for the browser or
        // already began.
        if (dialogFactory.isRequired) {
            // 利用規約契約
            dialogFactory.createDialog().show(childFragmentManager, "dialog")
        } else if (savedInstanceState == null) {
            onSugotokuLoginStart()
        }
    }

    override fun onClickAgree() {
        preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        // Login starts only after the agreement is stored; cancelling finishes the activity
        // instead.
        onSugotokuLoginStart()
    }

    override fun onClickCancel() {
        // スゴ得アプリを終了
        activity?.finish()
    }

    /**
     * Link taps in the agreement dialog need no handling here.
     */
    override fun onClickTermsOfUse() {}

    override fun onClickPrivacyPolicy() {}

    override fun onClickOutTraffic() {}

    private fun onSugotokuLoginStart() {
        val uri = launchInfo?.uri
        // A URI matching SUGOTOKU_TOKEN_URI is the browser's return; anything else, including a
        // null launchInfo, starts a new authentication.
        if (uri != null && LaunchInfo.SUGOTOKU_TOKEN_URI.test(uri)) {
            val params = Uris.getQueryMap(uri)
            val token = params["onetimetoken"] ?: ""
            // A missing or empty onetimetoken is an error: with Result "00" and a DetailCode such
            // as E1 the message carries E1, and any other combination is reported as a malformed
            // return URI.
            if (Strings.isEmpty(token)) {
                val result = params["Result"]
                val error = params["DetailCode"]
                if ("00" == result && error != null) {
                    onSugotokuAuthFail(ApiException("スゴ得認証エラー: $error"))
                } else {
                    // 期待する形式ではない
                    onSugotokuAuthFail(ApiException("スゴ得の返却URIが不正です"))
                }
                return
            } else {
                // トークンが空でない場合は、ワンタイムトークンを使ってスゴ得会員情報を取得
                onSugotokuLoggedIn(token)
                return
            }
        } else {
            // 初回の時は...
            Logger.d(TAG, "スゴ得認証開始...")
            val httpClient = mOkHttpClient
            // Before onCreate the client is null and nothing is sent.
            if (httpClient != null) {
                val request = Request.Builder()
                    .url(API_NEW_TOKEN)
                    .header("x-Content-id", "YOUR_CONTENT_ID")
                    .post(
                        FormBody.Builder()
                            .add("csAppId", "YOUR_CS_APP_ID")
                            .build()
                    )
                    .build()
                val call = httpClient.newCall(request)
                // Enqueued through Firebase Performance so the request is timed; OkHttp calls back
                // on a background thread, so each UI action is posted with runOnUiThread.
                FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                    override fun onResponse(call: Call, response: Response) {
                        Logger.v(this@SugotokuSplashFragment, "%s", response.headers.toString())
                        // With redirects off, the response is the redirect itself and its Location
                        // is the browser URL; without one, the failure message carries the status
                        // code, e.g. 500.
                        val location = response.header("Location")
                        response.close()
                        if (Strings.isEmpty(location)) {
                            // 期待する形式ではない
                            runOnUiThread { onSugotokuAuthFail(ApiException("スゴ得認証サーバーに接続できません: " + response.code)) }
                        } else {
                            Logger.d(TAG, "スゴ得認証をブラウザで続行します...")
                            // Set before the browser opens so the launchInfo setter and
                            // onSaveInstanceState treat the next return as this step's result.
                            mBrowserAuthStart = true
                            // ブラウザーを開いてスゴ得と通信
                            runOnUiThread { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(location))) }
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {
                        // Calls cancelled by onPause land here and are ignored, so leaving the
                        // screen shows no error dialog.
                        if (!call.isCanceled()) {
                            runOnUiThread { onSugotokuAuthFail(ApiException("スゴ得認証サーバーに接続できません", e)) }
                        }
                    }
                })
                mCallList.add(call)
            }
        }
    }

    private fun onSugotokuLoggedIn(token: String) {
        Logger.d(TAG, "スゴ得会員情報を取得します...")
        val httpClient = mOkHttpClient
        if (httpClient != null) {
            val request = Request.Builder()
                .get()
                .url(API_GET_STATUS)
                .header("x-Token", token)
                .build()
            val call = httpClient.newCall(request)
            FirebasePerfOkHttpClient.enqueue(call, object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val body = response.body
                    // The body is read fully before closing; a missing body is reported as invalid
                    // JSON.
                    val json = if (body == null) null else body.string()
                    response.close()
                    if (json != null) {
                        val status = gson().fromJson(json, SugotokuState::class.java)
                        // Both isValid and isAvailable must hold; otherwise status.error becomes
                        // the failure message.
                        if (status.isValid && status.isAvailable) {
                            runOnUiThread { onSugotokuAuthSuccess(status.id) }
                        } else {
                            runOnUiThread { onSugotokuAuthFail(ApiException(status.error)) }
                        }
                    } else {
                        // 期待する形式ではない
                        runOnUiThread { onSugotokuAuthFail(ApiException("JSONが不正です")) }
                    }
                }

                override fun onFailure(call: Call, e: IOException) {
                    if (!call.isCanceled()) {
                        runOnUiThread { onSugotokuAuthFail(ApiException("スゴ得認証サーバーに接続できません", e)) }
                    }
                }
            })
        }
    }

    private fun onSugotokuAuthSuccess(id: String) {
        Logger.i(this, "スゴ得の認証に成功しました: スゴ得ID = %s", id)
        preferences().set(PreferenceKey.SUGOTOKU_ID, id)
        // The expiry is the current time plus TOKEN_EXPIRE: a check at 09:00 stores 09:00 the next
        // day.
        preferences().set(PreferenceKey.SUGOTOKU_TOKEN_EXPIRED, Dates.now().plus(TOKEN_EXPIRE))
        trigger(Listener::class.java) { l -> l.onSugotokuContinue() }
    }

    private fun onSugotokuAuthFail(exception: ApiException) {
        Logger.e(this, "スゴ得の認証に失敗しました", exception)
        // Not cancelable and offering only an exit button, so a failed check can only end by
        // finishing the activity.
        mAlertDialog = AlertDialog.Builder(requireContext())
            .setMessage(R.string.valid_sugotoku_user_required)
            .setPositiveButton(R.string.exit) { dialog, which -> activity?.finish() }
            .setOnDismissListener { d -> mAlertDialog = null }
            .setCancelable(false)
            .create()

        val alertDialog = mAlertDialog
        alertDialog?.show()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate after recreation.
        outState.putBoolean(KEY_BROWSER_AUTH_STATE, mBrowserAuthStart)
    }

    override fun onPause() {
        // Cancelling sends each pending call to onFailure, where isCanceled suppresses the dialog.
        for (call in mCallList) {
            if (!call.isCanceled()) {
                call.cancel()
            }
        }
        mCallList.clear()
        super.onPause()
    }

    override fun onDestroyView() {
        // Dismissed so the dialog does not outlive the view.
        mAlertDialog?.dismiss()
        mAlertDialog = null
        super.onDestroyView()
    }

    companion object {
        private val KEY_BROWSER_AUTH_STATE = Ids.create(SugotokuSplashFragment::class.java, "browser_auth_state")
        private const val TAG = "SugotokuSplashFragment"

        /** スゴ得認証API */
        private const val API_GET_STATUS = "https://www.dcm-b.jp/cs/auth/getNativeAppContractStatusAuth.html"
        private const val API_NEW_TOKEN = "https://www.dcm-b.jp/cs/auth/newNativeAppContractStatusAuth.html"

        /**
         * One day, added to the current time when saving SUGOTOKU_TOKEN_EXPIRED.
         */
        private val TOKEN_EXPIRE = Duration.of(1, ChronoUnit.DAYS)
    }
}
