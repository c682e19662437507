package com.renvanix.wrapper.apppass

import android.app.Activity
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import com.renvanix.util.Logger

/**
 * AppPass のアクセス権チェックの実装。
 *
 * アクセス権を確かめる AppPass のサービスはこの端末に無いため、確認できないアクセス権は
 * すべて「権利なし」として扱う (画面は閉じ、サービスは止める)。ログは端末内にだけ残す。
 */
internal class AppPassDelegateImpl : AppPassDelegate {

    override fun validate(activity: Activity) {
        Logger.w(TAG, "アクセス権を確認できません: %s", activity.javaClass.simpleName)
        activity.finish()
    }

    override fun validateService(service: Service) {
        Logger.w(TAG, "アクセス権を確認できません: %s", service.javaClass.simpleName)
        service.stopSelf()
    }

    override fun validateWidgetUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        Logger.w(TAG, "アクセス権を確認できません: widgets = %s", appWidgetIds.contentToString())
    }

    override fun sendStartLog(context: Context, referrer: String) {
        Logger.i(TAG, "起動ログ: referrer = %s", referrer)
    }

    override fun sendUseLog(context: Context) {
        Logger.i(TAG, "利用ログ")
    }

    override fun onNewIntent(context: Context, intent: Intent) {
        Logger.v(TAG, "onNewIntent() intent = %s", intent)
    }

    private companion object {
        const val TAG = "AppPass"
    }
}
