package com.renvanix.touch.billing

import android.net.Uri
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.dialog.GoogleBillingDialog
import com.renvanix.touch.fragment.IntroduceFragment
import com.renvanix.touch.fragment.setting.UserRoute
import com.renvanix.touch.fragment.setting.UserRoute.screen
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The free user's premium button in the Menu opens the paywall; its subscribe links open the
 * plan list or buy directly, and with Play Billing unreachable nothing is listed or granted.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PaywallJobTest {

    @Test
    fun paywallFromTheMenuListsNoPlanAndGrantsNothingWithoutPlayBilling() {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.preferences().set(PreferenceKey.AKEY, "AK1") // as the user-data bootstrap stores it
        val activity = UserRoute.start()
        UserRoute.click(UserRoute.menu(activity).findViewById(R.id.premium_banner))
        val paywall = activity.screen() as IntroduceFragment

        // The page's subscribe link: the plan list, empty while Play Billing does not connect.
        assertTrue(paywall.navigator.findHandler(paywall, Uri.parse("renvanix://renvanix.jp/subscribe?product=monthly&menu=menu"))!!.proceed())
        UserRoute.idle()
        val plans = activity.supportFragmentManager.fragments.filterIsInstance<GoogleBillingDialog>().single()
        assertEquals(0, plans.dialog!!.findViewById<ViewGroup>(R.id.normal_course).childCount)
        plans.dismiss()

        // The direct purchase fails with the app's message; the account stays free.
        paywall.navigator.findHandler(paywall, Uri.parse("renvanix://renvanix.jp/subscribe_direct?product=monthly&menu=menu"))!!.proceed()
        UserRoute.idle()
        assertEquals(app.getString(R.string.failed_to_get_data), ShadowToast.getTextOfLatestToast())
        assertFalse(app.preferences().get(PreferenceKey.IS_PREMIUM, false))
        assertNull(app.preferences().get(PreferenceKey.AWS_ACCT_PROF, null))
    }
}
