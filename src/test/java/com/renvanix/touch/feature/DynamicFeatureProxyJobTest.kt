package com.renvanix.touch.feature

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.databinding.FragmentDynamicFeatureLoadingBinding
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy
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

    @Test
    fun aDownloadThatNeedsTheUsersConsentOpensPlaysConfirmation() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Play's side: it reports the session's states to the listeners and shows its confirmation screen
        val listeners = mutableListOf<SplitInstallStateUpdatedListener>()
        var confirmed: Any? = null
        val play = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SplitInstallManager::class.java)) { _, method, args ->
            when (method.name) {
                "registerListener" -> listeners += args[0] as SplitInstallStateUpdatedListener
                "startInstall" -> return@newProxyInstance Tasks.forResult(1)
                "startConfirmationDialogForResult" -> { confirmed = args[0]; return@newProxyInstance true }
            }
            null
        } as SplitInstallManager
        val behavior = DynamicFeatureProxyBehavior("test", play, FragmentDynamicFeatureLoadingBinding.inflate(activity.layoutInflater)) {}
        behavior.install("soracam")
        // the state as Play's service hands it over, with the intent of its confirmation screen
        val state = SplitInstallSessionState.zzd(Bundle().apply {
            putInt("session_id", 1)
            putInt("status", SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION)
            putLong("total_bytes_to_download", 50_000_000)
            putStringArrayList("module_names", arrayListOf("soracam"))
            putParcelable("user_confirmation_intent", PendingIntent.getActivity(activity, 0, Intent(), PendingIntent.FLAG_IMMUTABLE))
        })
        listeners.forEach { it.onStateUpdate(state) }
        assertSame(state, confirmed)
        assertTrue(behavior.isInstalling())
    }
}
