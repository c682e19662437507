package com.renvanix.touch

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl

/**
 * WorkManager as a phone's app process has it, for the tests whose jobs run in a worker: one instance for this
 * app, which runs work as soon as it may. On this host WorkManager's instance is a static that outlives each
 * test's application (it would run work with an earlier test's app), and Robolectric leaves the
 * ApplicationInfo's processName empty, so WorkManager took its process for another one and left all work to the
 * JobScheduler, which Robolectric never runs.
 */
object WorkHost {

    @JvmStatic
    fun prepare() {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.applicationInfo.processName = Application.getProcessName()
        PhoneHost.prepare()
        renew(app)
    }

    /** Leaves WorkManager as the host had it (work is only kept), so that no worker runs in the tests after this one. */
    @JvmStatic
    fun finish() {
        val app = ApplicationProvider.getApplicationContext<App>()
        WorkManager.getInstance(app).cancelAllWork()
        app.applicationInfo.processName = null
        renew(app)
    }

    private fun renew(app: App) {
        for (name in listOf("sDelegatedInstance", "sDefaultInstance")) {
            WorkManagerImpl::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
        }
        WorkManager.initialize(app, Configuration.Builder().build())
    }
}
