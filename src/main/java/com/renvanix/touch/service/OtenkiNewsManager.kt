/*
 * Keeps one push-news topic subscription in step with the server, while subclasses supply the
 * topic type, the log tag and the storage for the subscription ARN. Subscribing first exchanges
 * the stored registration ID for a device endpoint ARN, then removes any existing topic
 * subscription, and then subscribes again and saves the new ARN. Unsubscribing runs only the
 * removal step. Each step is asynchronous and passes its result to the next one through a
 * callback, and results reach the caller only by being posted to the handler built at
 * construction.
 */
package com.renvanix.touch.service

import android.os.Handler
import android.os.Looper
import com.renvanix.android.io.preference.Preferences
import com.renvanix.model.ApiException
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.push.OtenkiNewsSubscriptionRequest
import com.renvanix.touch.model.push.OtenkiNewsTokenRequest
import com.renvanix.touch.model.push.OtenkiNewsType
import com.renvanix.touch.model.settings.OtenkiNewsSetting
import com.renvanix.util.Logger

/**
 * 「お天気ニュース」の共通処理
 */
abstract class OtenkiNewsManager<T : OtenkiNewsSetting> protected constructor(
    protected val preferences: Preferences,
    private val alarmApi: AlarmApi,
    private val debugPushTitle: String,
    private val androidId: String?,
) {
    /** タグ */
    protected abstract val tag: String

    /** 設定を取得する */
    protected abstract val setting: T

    /**
     * 購読 ARN
     * お天気ニュースを購読する際に取得できる ARN 文字列を購読解除する際に使用する。
     */
    protected abstract var topicSubscriptionArn: String?

    /**
     * 通知種別を取得する
     */
    protected abstract val type: OtenkiNewsType

    /**
     * コールバックを実行するスレッドの Handler
     * 生成したスレッドに Looper がない場合はメインスレッドの Looper を使う。
     */
    private val handler: Handler

    /**
     * Callbacks are posted back to the thread that built this manager. If that thread has no Looper,
     * the main Looper is used instead, so the Handler always has a running looper to post to.
     */
    init {
        handler = Handler(Looper.myLooper() ?: Looper.getMainLooper())
    }

    /**
     * 購読時の処理を行う
     * 重複して呼び出されると無駄な通信が発生するので注意。
     */
    fun subscribe(setting: T?, callback: (e: Exception?) -> Unit) = subscribe(setting, false, callback)

    /**
     * Shared body of subscribe and resubscribe, which differ only in whether onSubscribeComplete
     * runs. What gets subscribed is decided by the setting argument, not by the setting property.
     * Registration runs even when that argument is null or disabled.
     */
    private fun subscribe(setting: T?, resubscribe: Boolean, callback: (e: Exception?) -> Unit) {
        Logger.i(tag, "${debugPushTitle}を購読します...")

        tryRegister { deviceArn, e ->
            if (e != null) {
                Logger.e(tag, "${debugPushTitle}を購読できませんでした", e)
                invoke(callback, e)
                return@tryRegister
            }

            // [setting] が null か無効の場合は購読すべきものがないので正常終了する
            if (setting == null || !setting.isEnabled) {
                Logger.i(tag, "購読すべき${debugPushTitle}はありません", e)
                invoke(callback, null)
                return@tryRegister
            }

            // Reached only after registration succeeded, so deviceArn is the endpoint ARN from the
            // token response and not the empty value sent on failure.
            trySubscribe(setting, androidId, deviceArn) { e ->
                if (e != null) {
                    Logger.e(tag, "${debugPushTitle}を購読できませんでした", e)
                    invoke(callback, e)
                    return@trySubscribe
                }

                Logger.i(tag, "${debugPushTitle}を購読しました")

                if (!resubscribe) {
                    onSubscribeComplete()
                }

                invoke(callback, null)
            }
        }
    }

    /** 購読完了時のコールバック (再購読時は呼ばれない) */
    protected abstract fun onSubscribeComplete()

    /**
     * DeviceArn をサーバに登録する
     */
    private fun tryRegister(callback: (deviceArn: String, e: Exception?) -> Unit) {
        val regId = preferences.get(PreferenceKey.REG_ID, null)
        // With no registration ID, any existing topic subscription is removed first. The caller
        // then gets an IllegalStateException that wraps that removal's error, if there was one.
        // Because unsubscribe delivers through invoke, this report is posted to the handler twice
        // before it reaches callback.
        if (regId == null) {
            unsubscribe { e -> invoke(callback, "", IllegalStateException("GCM RegIDがありません", e)) }
            return
        }

        Logger.v(tag, "tryRegister()")

        val single = alarmApi.getOtenkiNewsToken(
            OtenkiNewsTokenRequest(token = regId)
        )
        // Both the invalid-response path and the transport-error path report an empty device ARN
        // together with an ApiException.
        single.subscribe(
            { response ->
                if (!response.isValid) {
                    val e = ApiException("レスポンスが不正")
                    Logger.e(tag, "tryRegister()", e)
                    invoke(callback, "", e)
                    return@subscribe
                }

                Logger.d(tag, "tryRegister(): deviceArn = %s", response.endpointArn)
                invoke(callback, response.endpointArn, null)
            },
            { e ->
                val error = ApiException("APIの呼び出しに失敗", e)
                Logger.e(tag, "tryRegister()", error)
                invoke(callback, "", error)
            }
        )
    }

    private fun trySubscribe(setting: T, androidId: String?, deviceArn: String, callback: (e: Exception?) -> Unit) {
        // The old subscription is removed before a new one is requested. If the removal fails, no
        // new subscription is attempted and the stored ARN stays unchanged.
        tryUnsubscribe { e ->
            if (e != null) {
                invoke(callback, e)
                return@tryUnsubscribe
            }

            Logger.d(tag, "trySubscribe(): setting = %s", setting)

            val single = alarmApi.setOtenkiNewsSubscription(
                OtenkiNewsSubscriptionRequest.createForSubscribe(
                    type, setting.district.code, setting.schedule, deviceArn, topicSubscriptionArn, androidId
                )
            )
            single.subscribe(
                { response ->
                    if (!response.isValid) {
                        val e = ApiException("レスポンスが不正: reason = ${response.reason}")
                        Logger.e(tag, "trySubscribe()", e)
                        invoke(callback, e)
                        return@subscribe
                    }

                    Logger.d(tag, "trySubscribe(): subscriptionArn = %s", response.subscriptionArn)

                    // Saved through the subclass setter so that a later unsubscribe or resubscribe
                    // can remove this exact subscription.
                    topicSubscriptionArn = response.subscriptionArn
                    invoke(callback, null)
                },
                { e ->
                    val error = ApiException("APIの呼び出しに失敗", e)
                    Logger.e(tag, "trySubscribe()", error)
                    invoke(callback, error)
                }
            )
        }
    }

    /** 購読停止処理を行う */
    fun unsubscribe(callback: (e: Exception?) -> Unit) {
        Logger.i(tag, "${debugPushTitle}の購読を解除します...")

        // This counts as success even when no ARN was stored and no request was sent.
        tryUnsubscribe { e ->
            if (e == null) {
                Logger.i(tag, "${debugPushTitle}の購読を解除しました")
            } else {
                Logger.e(tag, "${debugPushTitle}の購読解除に失敗しました")
            }
            invoke(callback, e)
        }
    }

    /**
     * Runs the same flow as subscribe but skips onSubscribeComplete.
     */
    fun resubscribe(setting: T?, callback: (e: Exception?) -> Unit) = subscribe(setting, true, callback)

    private fun tryUnsubscribe(callback: (e: Exception?) -> Unit) {
        // 購読時の ARN がない場合は何もせず正常終了する
        val subscriptionArn = topicSubscriptionArn
        if (subscriptionArn == null) {
            invoke(callback, null)
            return
        }

        Logger.d(tag, "tryUnsubscribe(): subscriptionArn = %s", subscriptionArn)

        val single = alarmApi.setOtenkiNewsSubscription(
            OtenkiNewsSubscriptionRequest.createForUnsubscribe(type, subscriptionArn, androidId)
        )
        single.subscribe(
            { response ->
                if (!response.isValid) {
                    val e = ApiException("レスポンスが不正: reason = ${response.reason}")
                    Logger.e(tag, "tryUnsubscribe(): API呼び出しに失敗", e)
                    invoke(callback, e)
                    return@subscribe
                }

                Logger.d(tag, "tryUnsubscribe(): unsubscribe成功")

                // The ARN is cleared only after the server accepts the removal. On an invalid
                // response or an error it stays stored, so a later call can try again.
                topicSubscriptionArn = null
                invoke(callback, null)
            },
            { e ->
                val error = ApiException("API呼び出しに失敗", e)
                Logger.e(tag, "tryUnsubscribe()", error)

                invoke(callback, error)
            }
        )
    }

    /** コンストラクタで用意した handler のスレッドでコールバックを実行する */
    private fun invoke(callback: (Exception?) -> Unit, e: Exception?) {
        // この時点で handler 内のスレッドが既に停止している場合は即座に終了させる。
        if (!handler.looper.thread.isAlive) {
            // The callback is dropped here, so a chain started from a thread that has since ended
            // never notifies its caller.
            Logger.w(tag, "スレッドが既に停止しているため、コールバックを実行できません")
            return
        }

        // If post throws, the exception is swallowed and the callback does not run.
        try {
            handler.post { callback(e) }
        } catch (e2: Exception) {
            // post 時の例外は無視する
        }
    }

    /** [invoke] 同様、コールバックを handler のスレッドで実行する */
    private fun invoke(callback: (String, Exception?) -> Unit, result: String, e: Exception?) {
        // この時点で handler 内のスレッドが既に停止している場合は即座に終了させる。
        if (!handler.looper.thread.isAlive) {
            Logger.w(tag, "スレッドが既に停止しているため、コールバックを実行できません")
            return
        }

        try {
            // Used by tryRegister, whose callback also receives the device ARN. On failure that
            // ARN is empty.
            handler.post { callback(result, e) }
        } catch (e2: Exception) {
            // post 時の例外は無視する
        }
    }
}
