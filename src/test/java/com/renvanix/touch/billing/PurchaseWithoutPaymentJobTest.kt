package com.renvanix.touch.billing

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.GoogleBillingItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A purchase that is not paid for grants nothing.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class PurchaseWithoutPaymentJobTest {

    private class Outcome(val success: Boolean, val item: GoogleBillingItem?, val purchases: Int?, val gradeChange: GradeChange)

    @Test
    fun purchaseWithoutAStoreConnectionOrPaymentReportsFailureAndGrantsNothing() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val manager = GoogleBillingManager(activity)
        val outcomes = mutableListOf<Outcome>()
        val listener = GoogleBillingCallback.PurchaseListener { success, item, purchases, gradeChange ->
            outcomes += Outcome(success, item, purchases?.size, gradeChange)
        }

        // No store connection: the purchase fails at once for the requested plan.
        manager.purchase(activity, GoogleBillingItem.MONTHLY, listener)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, outcomes.size)
        assertFalse(outcomes[0].success)
        assertEquals(GoogleBillingItem.MONTHLY, outcomes[0].item)
        assertNull(outcomes[0].purchases)
        assertEquals(GradeChange.NONE, outcomes[0].gradeChange)

        assertFalse(app.preferences().get(PreferenceKey.IS_PREMIUM, false))
    }
}
