package com.renvanix.touch.service

import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 同意済みの新規ユーザーは、Android ID から akey を復元し、課金情報とプロフィールを読み込んで
 * AKEY・RID・プロフィールを保存する（スタンドインサーバーの例データから）
 */
@RunWith(RobolectricTestRunner::class)
class UserDataBootstrapJobTest {

    @Test
    fun aNewUserStoresAkeyRidAndProfileFromTheServer() {
        val app = ApplicationProvider.getApplicationContext<App>()
        // agreed at an earlier start (no longer a new install), still without an akey
        app.preferences().set(PreferenceKey.CURRENT_VERSION_NAME, "6.4.3")
        app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        PhoneHost.startMainActivity()
        // the service first asks for a location fix, which this phone does not give
        for (i in 0 until 60) {
            if (app.preferences().get(PreferenceKey.MY_PROFILE, null) != null) break
            PhoneHost.pass(250)
        }

        assertEquals("AK0123456789NEW", app.preferences().get(PreferenceKey.AKEY, null))
        assertEquals("R2024001", app.preferences().get(PreferenceKey.RID, null))
        assertEquals("Sorami", app.preferences().get(PreferenceKey.MY_PROFILE, null)?.reporterName)
        // the akey came from the Android ID lookup, and the account profile was asked with it
        val sent = StandIn.received()
        assertTrue(sent.any { it.startsWith("GET https://api.skycast.example/lba/acct_prof/authkey?") })
        assertTrue(sent.any { it.startsWith("GET https://api.skycast.example/lba/acct_prof/status/v2?akey=AK0123456789NEW") })
    }
}
