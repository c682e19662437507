/*
 * Declares the AppPass calls that callers delegate to. These cover access checks for activities,
 * services and widget updates, start and use logging, and new-intent handling.
 */
package com.renvanix.wrapper.apppass

import android.app.Activity
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent

/**
 * AppPassラッパークラスとのデリゲーション定義。
 */
interface AppPassDelegate {

    /** 画面毎のアクセス権チェック。 */
    fun validate(activity: Activity)

    /** サービスのアクセス権チェック。 */
    fun validateService(service: Service)

    /** AppPassのアクセス権を都度確認。 */
    fun validateWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray)

    /** 起動ログを送信する。 */
    fun sendStartLog(context: Context, referrer: String)

    /**
     * Needs only a Context, unlike sendStartLog, which also takes a referrer.
     */
    fun sendUseLog(context: Context)

    /**
     * Receives the Context together with the new Intent.
     */
    fun onNewIntent(context: Context, intent: Intent)
}
