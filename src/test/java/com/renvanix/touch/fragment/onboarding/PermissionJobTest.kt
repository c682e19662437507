package com.renvanix.touch.fragment.onboarding

import android.Manifest.permission.ACCESS_COARSE_LOCATION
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
import com.renvanix.touch.fragment.LocationSettingsMenuFragment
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
 * ジョブ16: オンボーディングで位置情報の事前説明に OK すると PermissionActivity が OS に位置情報 (正確/おおよそ) を求める。
 * おおよその位置だけ許可しても取得成功で戻り、拒否すると理由と OS の設定への案内を出してキャンセルで戻る
 */
@RunWith(RobolectricTestRunner::class)
class PermissionJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** agrees and answers the location pre-dialog with OK: the app starts its permission screen */
    private fun askedForLocation(): android.content.Intent {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // allowed when the system asked
        // a phone's package manager knows the platform's permissions; Robolectric's knows none, and a check of an
        // unknown permission reads as granted in the app's PermissionState
        for (name in listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)) shadowOf(app.packageManager).addPermissionInfo(
            PermissionInfo().apply { this.name = name; packageName = "android"; protectionLevel = PermissionInfo.PROTECTION_DANGEROUS })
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
        val asked = shadowOf(screen).lastRequestedPermission
        assertTrue(asked.requestedPermissions.toList().containsAll(listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)))
        shadowOf(app).grantPermissions(*granted)
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            asked.requestedPermissions.map { if (it in granted) PERMISSION_GRANTED else PERMISSION_DENIED }.toIntArray())
        PhoneHost.pass(300)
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
}
