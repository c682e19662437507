/*
 * Runs the FCM registration-id check on an intent-service worker thread, once per delivered
 * intent; the intent itself is only logged, not used.
 */
package com.renvanix.touch.service

import android.app.IntentService
import android.content.Intent
import com.renvanix.touch.App
import com.renvanix.util.Logger

class FcmRegIdCheckService : IntentService("FcmRegIdCheckService") {
    override fun onCreate() {
        Logger.v(this, "onCreate()")
        super.onCreate()
    }
    override fun onHandleIntent(intent: Intent?) {
        Logger.v(this, "onHandleIntent(): intent = %s", intent)
        val application = App.fromContext(this)
        FcmRegIdLogic(this, application).checkRegId()
    }
}
