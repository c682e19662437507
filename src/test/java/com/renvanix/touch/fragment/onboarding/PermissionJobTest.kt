package com.renvanix.touch.fragment.onboarding

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Dialog
import android.content.ContextWrapper
import android.content.Intent
import android.provider.MediaStore
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.content.pm.PermissionInfo
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog
import com.renvanix.touch.fragment.LocationSettingsMenuFragment
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.fragment.ReportProfileSettingsFragment
import com.renvanix.touch.fragment.ReportServer
import com.renvanix.touch.fragment.ReportServer.top
import com.renvanix.touch.fragment.setting.SettingStatusbarWeatherFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.StatusBarWeatherMode
import com.renvanix.touch.view.CheckboxGroup
import com.renvanix.touch.model.PermissionSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * オンボーディングで位置情報の事前説明に OK すると PermissionActivity が OS に位置情報 (正確/おおよそ) を求める。
 * おおよその位置だけ許可しても取得成功で戻り、拒否すると理由と OS の設定への案内を出してキャンセルで戻る。
 * ステータスバー天気の設定は説明の後にバックグラウンド位置情報を2段階で求め、プロフィール画像の撮影はカメラを求める
 * (通知の許可はお天気朝刊の案内から: RecommendDialogJobTest)
 */
@RunWith(RobolectricTestRunner::class)
class PermissionJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * a phone's package manager knows the platform's permissions; Robolectric's knows none, and a check of an
     * unknown permission reads as granted in the app's PermissionState
     */
    private fun platform(vararg names: String) = names.forEach { shadowOf(app.packageManager).addPermissionInfo(
        PermissionInfo().apply { name = it; packageName = "android"; protectionLevel = PermissionInfo.PROTECTION_DANGEROUS }) }

    /** the OS answers the activity's last request with [granted] of the asked permissions; gives the asked ones */
    private fun Activity.answer(vararg granted: String): List<String> {
        val asked = shadowOf(this).lastRequestedPermission
        shadowOf(app).grantPermissions(*granted)
        onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { if (it in granted) PERMISSION_GRANTED else PERMISSION_DENIED }.toIntArray())
        PhoneHost.pass(300)
        return asked.requestedPermissions.toList()
    }

    private fun Activity.startedForResult() = generateSequence { shadowOf(this).nextStartedActivityForResult?.intent }.toList()

    /** agrees and answers the location pre-dialog with OK: the app starts its permission screen */
    private fun askedForLocation(): android.content.Intent {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // allowed when the system asked
        platform(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        val activity = PhoneHost.startMainActivity(app.packageManager.getLaunchIntentForPackage(app.packageName))
        PhoneHost.pass(1000)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button_agree).performClick()
        fun menu() = activity.supportFragmentManager.fragments.filterIsInstance<LocationSettingsMenuFragment>().singleOrNull()
        for (i in 1..40) if (menu()?.isResumed != true) PhoneHost.pass(100)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        PhoneHost.pass(500)
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PermissionActivity::class.java.name, request.intent.component!!.className)
        return request.intent
    }

    /** the permission screen asks the OS, which answers with [granted] of the asked permissions */
    private fun answer(request: android.content.Intent, vararg granted: String): PermissionActivity {
        val screen = Robolectric.buildActivity(PermissionActivity::class.java, request).setup().get()
        assertTrue(screen.answer(*granted).containsAll(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)))
        return screen
    }

    @Test
    fun aDenialPointsToTheSettingsAndApproximateLocationIsEnough() {
        val request = askedForLocation()
        // denied: the app says why and offers the system's settings page, then returns cancelled
        val denied = answer(request)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(denied.getString(PermissionSet.LOCATION.errorMessageRes), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        PhoneHost.pass(300)
        assertTrue(generateSequence { shadowOf(denied).nextStartedActivity }.any { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS })
        assertTrue(denied.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(denied).resultCode)

        // asked again, the user chooses "approximate": that counts as granted
        val granted = answer(request, ACCESS_COARSE_LOCATION)
        assertTrue(granted.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(granted).resultCode)
        assertTrue(PermissionRequestType.isLocationPermissionEnabled(app))
    }

    @Test
    fun backgroundLocationIsAskedInTwoStepsFromTheStatusBarWeather() {
        platform(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        val main = UserRoute.start("renvanix://renvanix.jp/member?target=statusbar_weather")
        val page = main.screen() as SettingStatusbarWeatherFragment
        val modes = page.requireView().findViewById<CheckboxGroup>(R.id.checkbox_statusbar_weather)
        fun explained(): Dialog {
            UserRoute.tap(page.requireView(), app.getString(R.string.statusbar_weather_forecast))
            return page.childFragmentManager.fragments.filterIsInstance<BackgroundLocationPermissionConfirmDialog>().single().requireDialog()
        }
        // the harmless mistake: "skip" on the app's explanation asks nothing and sets the choice back to off
        (explained() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        UserRoute.idle()
        assertEquals(StatusBarWeatherMode.OFF.index, modes.checkedIndex)
        fun confirmed(): Intent {
            UserRoute.click(explained().findViewById<View>(R.id.button_confirm))
            return main.startedForResult().last { it.component?.className == PermissionActivity::class.java.name }
        }
        // confirmed: the permission screen asks for location, then for "all the time", which the user denies
        var request = confirmed()
        var screen = Robolectric.buildActivity(PermissionActivity::class.java, request).setup().get()
        assertEquals(listOf(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION), screen.answer(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION).sorted())
        assertEquals(listOf(ACCESS_BACKGROUND_LOCATION), screen.answer())
        // the permission screen's own dialog (the main screen under it may show its own meanwhile)
        val why = ShadowDialog.getShownDialogs().last { d -> generateSequence(d.context) { (it as? ContextWrapper)?.baseContext }.any { it === screen } } as AlertDialog
        assertEquals(app.getString(R.string.runtime_permission_background_location_denied), why.findViewById<TextView>(android.R.id.message)!!.text.toString())
        why.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        PhoneHost.pass(300)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).resultCode)
        shadowOf(main).receiveResult(request, Activity.RESULT_CANCELED, null)
        UserRoute.idle()
        assertEquals(StatusBarWeatherMode.OFF.index, modes.checkedIndex)

        // asked again, location stands and "all the time" is allowed: the choice is stored as the page is left
        request = confirmed()
        screen = Robolectric.buildActivity(PermissionActivity::class.java, request).setup().get()
        assertEquals(listOf(ACCESS_BACKGROUND_LOCATION), screen.answer(ACCESS_BACKGROUND_LOCATION))
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null)
        main.onBackPressedDispatcher.onBackPressed()
        UserRoute.idle()
        assertEquals(StatusBarWeatherMode.FORECAST, app.preferences().get(PreferenceKey.STATUSBAR_WEATHER_MODE, StatusBarWeatherMode.OFF))
    }

    @Test
    fun theProfileCameraAsksForTheCamera() {
        platform(CAMERA)
        val main = ReportServer.open("mypage")
        ReportServer.until { (main.top() as MyProfileFragment).view?.findViewById<View>(R.id.profile_settings_button) }.performClick()
        ReportServer.until { ShadowDialog.getLatestDialog() as? AlertDialog }.listView.performItemClick(null, 2, 2) // プロフィール設定
        val settings = ReportServer.until { main.top() as? ReportProfileSettingsFragment }
        fun shoot() {
            UserRoute.click(ReportServer.until { settings.view?.findViewById<View>(R.id.buttonImageThumbnail) })
            (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0) // shoot_with_camera
            UserRoute.idle()
        }
        // denied: the app says why, and no camera opens
        shoot()
        assertEquals(listOf(CAMERA), main.answer())
        assertEquals(app.getString(R.string.runtime_permission_camera_denied), UserRoute.dialogMessage())
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        assertTrue(main.startedForResult().none { it.action == MediaStore.ACTION_IMAGE_CAPTURE })
        // allowed: the camera app is asked for a photo into the app's file
        shoot()
        assertEquals(listOf(CAMERA), main.answer(CAMERA))
        assertTrue(main.startedForResult().single { it.action == MediaStore.ACTION_IMAGE_CAPTURE }.hasExtra(MediaStore.EXTRA_OUTPUT))
    }
}
