/*
 * Base class for push handlers: it exposes the app-wide context, preferences, Gson, Retrofit and
 * OkHttp from GlobalContext. Subclasses decide in canHandle whether a message is theirs and
 * process it in handle. The onCreate and onDestroy hooks do nothing unless a subclass overrides
 * them.
 */
package com.renvanix.touch.service.push

import android.content.Context

import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.preference.Preferences

import okhttp3.OkHttpClient

import retrofit2.Retrofit

/**
 * プッシュ通知を処理するためのクラスです。
 *
 */
abstract class PushHandler(private val globalContext: GlobalContext) {

    /**
     * A getter rather than a stored field, so it reads globalContext.application() again on each
     * access.
     */
    protected val context: Context get() = globalContext.application()

    protected fun preferences(): Preferences = globalContext.preferences()

    protected fun gson(): Gson = globalContext.gson()

    protected fun retrofit(): Retrofit = globalContext.retrofit()

    protected fun okhttpClient(): OkHttpClient = globalContext.okHttpClient()

    /** 渡された通知を処理できる場合は true を返します */
    abstract fun canHandle(message: RemoteMessage): Boolean

    /** 渡された通知を処理します */
    abstract fun handle(message: RemoteMessage)

    open fun onCreate() = Unit

    open fun onDestroy() = Unit
}
