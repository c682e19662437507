package com.renvanix.touch.dialog

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManagerInitializer
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Dates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.service.FcmRegIdCheckService
import com.renvanix.touch.util.TopPageUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.RobolectricTestRunner

/**
 * トップページで勧めるダイアログは、朝刊 → 夕刊 → (プレミアムのみ) スマートアラームの順に、まだ勧めていない最初の一つ。朝刊の案内で登録すると、アラームAPIに購読して設定を保存する
 */
@RunWith(RobolectricTestRunner::class)
class RecommendDialogJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    private val prefs = app.preferences()

    @Before
    fun startWorkManager() {
        // the alarm settings' listeners queue work
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer::class.java)
    }

    @Test
    fun theFirstOfferNotYetMadeIsShown() {
        val modeKey = "OtenkiNewsRecommendDialog:key_mode"
        val first = RecommendDialogFactory(app)
        assertTrue(first.isRequired())
        assertEquals(0, first.createDialog().requireArguments().getInt(modeKey, -1)) // morning news

        prefs.set(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED, Dates.now())
        assertEquals(1, RecommendDialogFactory(app).createDialog().requireArguments().getInt(modeKey, -1)) // evening news

        prefs.set(PreferenceKey.OTENKI_YUKAN_RECOMMENDED, Dates.now())
        prefs.set(PreferenceKey.SMARTALARM, false)
        assertFalse("a free user is not offered the smart alarm", RecommendDialogFactory(app).isRequired())

        prefs.set(PreferenceKey.IS_PREMIUM, true)
        assertTrue(RecommendDialogFactory(app).createDialog() is SmartAlarmRecommendDialog)
    }

    @Test
    fun aSmartAlarmAlreadyOnCountsAsOffered() {
        prefs.set(PreferenceKey.OTENKI_CHOKAN_RECOMMENDED, Dates.now())
        prefs.set(PreferenceKey.OTENKI_YUKAN_RECOMMENDED, Dates.now())
        prefs.set(PreferenceKey.IS_PREMIUM, true)
        prefs.set(PreferenceKey.SMARTALARM, true)

        assertFalse(RecommendDialogFactory(app).isRequired())
        assertTrue(prefs.contains(PreferenceKey.SMART_ALARM_RECOMMENDED))
        // turning the alarm off later brings no offer any more
        prefs.set(PreferenceKey.SMARTALARM, false)
        assertFalse(RecommendDialogFactory(app).isRequired())
    }

    @Test
    fun registeringTheMorningNewsFromTheOfferSubscribesAtTheAlarmApi() {
        StandIn.put("renvanix.jp", "/smart/ll2city.fcgi?lat=35.6938&lon=139.7034", """[{"cityname":"Shinjuku","citycode":"13104"},{"cityname":"Nakano","citycode":"13114"}]""")
        StandIn.put("app-api.example", "/lba/choyukan/token", """{"status":"OK","endpoint_arn":"arn:device:0001"}""")
        StandIn.put("app-api.example", "/lba/choyukan/sub", """{"status":"OK","subscribe_arn":"arn:topic:chokan:0001"}""")
        // a user past onboarding with Shinjuku in My Weather; notifications not yet allowed (the platform's permission,
        // as a phone's package manager knows it: Robolectric's knows none, and the app reads an unknown one as granted)
        prefs.set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        prefs.set(PreferenceKey.INTRO_SHOWN, true)
        TopPageUtils.addPinpoint(app, app.gson().fromJson("""{"cityname":"Shinjuku","lat":35.6938,"lon":139.7034,"area":"tokyo"}""", PinpointSearchResult::class.java))
        shadowOf(app.packageManager).addPermissionInfo(PermissionInfo().apply {
            name = POST_NOTIFICATIONS; packageName = "android"; protectionLevel = PermissionInfo.PROTECTION_DANGEROUS })
        val main = PhoneHost.startMainActivity(app.packageManager.getLaunchIntentForPackage(app.packageName))
        PhoneHost.pass(2000)
        // the OS runs the FCM token check that the app started (it stores the token)
        generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == FcmRegIdCheckService::class.java.name }
            .forEach { Robolectric.buildService(FcmRegIdCheckService::class.java, it).create().startCommand(0, 1) }
        for (i in 1..40) if (prefs.get(PreferenceKey.REG_ID, null) == null) PhoneHost.pass(100)

        // the offer names the point once the server gave its city (a dialog left by an earlier test in the JVM may be shown too)
        fun offer() = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<android.view.ViewGroup>(R.id.otenki_news_layout)?.childCount == 1 }
        for (i in 1..40) if (offer() == null) PhoneHost.pass(100)
        offer()!!.findViewById<android.view.View>(R.id.button_ok).performClick()
        // the harmless mistake: the user denies notifications when the system asks; the
        // app says why and sends nothing, and its "settings" opens the app's notification settings, where they are allowed
        val asked = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        PhoneHost.pass(300)
        val denied = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.runtime_permission_notification_denied), denied.findViewById<TextView>(android.R.id.message)!!.text.toString())
        denied.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        PhoneHost.pass(300)
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.any { it.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS })
        assertTrue(StandIn.received().none { it.contains("/lba/choyukan/sub") })
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS)
        offer()!!.findViewById<android.view.View>(R.id.button_ok).performClick()
        fun sent() = StandIn.received().filter { it.contains("/lba/choyukan/sub") }
        for (i in 1..40) if (sent().isEmpty()) PhoneHost.pass(100)
        assertTrue(StandIn.received().any { it.contains("/lba/choyukan/token") && it.contains(prefs.get(PreferenceKey.REG_ID, null)!!) })
        assertTrue(sent().single(), sent().single().contains("\"city_code\":\"13104\""))
        assertEquals("13104", prefs.get(PreferenceKey.OTENKI_CHOKAN, null)!!.district.code)
        for (i in 1..20) if (prefs.get(PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN, null) == null) PhoneHost.pass(100)
        assertEquals("arn:topic:chokan:0001", prefs.get(PreferenceKey.OTENKI_CHOKAN_SUBSCRIPTION_ARN, null))
    }
}
