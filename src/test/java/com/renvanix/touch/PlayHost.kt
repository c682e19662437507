package com.renvanix.touch

import android.app.Activity
import android.app.Application
import android.content.res.AssetManager
import android.os.Bundle
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * What Play does for the app on a phone: it installs the app's feature modules (soracam, guerrillacam) with
 * the app. The package then names their splits (SplitInstallManager.getInstalledModules() reads them there)
 * and the split APKs (target/android/split-*.apk) join the resources of the app and of each activity, as the
 * platform loads a package's splits (Robolectric leaves that to the host, see FeatureSplitTest).
 */
object PlayHost {
    private val MODULES = arrayOf("soracam", "guerrillacam")

    @JvmStatic
    fun installFeatureSplits(app: Application) {
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        if (info.splitNames?.contentEquals(MODULES) == true) return
        val splits = MODULES.map { File(System.getProperty("split.dir", "target/android"), "split-$it.apk").absolutePath }
        info.splitNames = MODULES
        info.applicationInfo!!.splitNames = MODULES
        info.applicationInfo!!.splitSourceDirs = splits.toTypedArray()
        val addAssetPath = AssetManager::class.java.getMethod("addAssetPath", String::class.java)
        val load = { assets: AssetManager -> splits.forEach { addAssetPath.invoke(assets, it) } }
        load(app.assets)
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPreCreated(activity: Activity, state: Bundle?) = load(activity.assets)
            override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }
}
