package com.renvanix.touch.feature

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Play がまだ入れていない機能モジュールの画面 (マイライブカメラ) を開くと、インストールの代理画面が出る
 */
@RunWith(RobolectricTestRunner::class)
class DynamicFeatureProxyJobTest {

    private fun shown(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + shown(it.childFragmentManager) }

    @Test
    fun aModuleNotInstalledShowsTheProxy() {
        val app = ApplicationProvider.getApplicationContext<App>()
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
        app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        app.preferences().set(PreferenceKey.AKEY, "0123akey")
        PhoneHost.prepare()
        // the phone had the app from before its modules: the package names no split
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
            splitNames = null
            applicationInfo!!.splitNames = null
        }

        val activity = Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/member?target=mylivecam"))).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val names = shown(activity.supportFragmentManager).map { it.javaClass.name }
        assertTrue(names.toString(), DynamicFeatureProxyFragment::class.java.name in names)
    }
}
