package com.renvanix.touch.feature.soracam

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import android.net.Uri
import com.google.gson.GsonBuilder
import com.renvanix.android.io.json.UriTypeAdapter
import com.renvanix.io.json.ZonedDateTimeAdapter
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.model.SoracamDeviceStatus
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZonedDateTime

/**
 * そらカメのステータス: サーバーのコードからの読み取り、タグと注記の規則
 */
@RunWith(RobolectricTestRunner::class)
class SoracamStatusRulesTest {

    private val gson = GsonBuilder()
        .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
        .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
        .create()
    private val resources = ApplicationProvider.getApplicationContext<Context>().resources

    @Test
    fun statusCodesMapToTagsAndNotes() {
        val banned = gson.fromJson("""{"device_id":"D1","status":"6","message":"spam"}""", SoracamProfile::class.java)
        assertEquals(SoracamDeviceStatus.BANNED, banned.status)
        assertEquals(R.drawable.soracam_assign_status_box_gray_item_background, banned.status.tagDrawableRes)
        // Only the banned note takes the server message, on a line of its own.
        assertEquals("This camera is suspended.\nspam", banned.status.getNote(resources, banned.errorMessage).toString())
        assertEquals("", SoracamDeviceStatus.PUBLIC.getNote(resources).toString())
        assertEquals(resources.getString(R.string.soracam_profile_status_in_request),
            SoracamDeviceStatus.of(3).getNote(resources).toString())

        // Unknown codes fall back to NOT_REGISTERED, which like CONNECTED is not a valid status.
        assertEquals(SoracamDeviceStatus.NOT_REGISTERED, SoracamDeviceStatus.of(9))
        assertFalse(SoracamDeviceStatus.of(9).isValid())
        assertFalse(SoracamDeviceStatus.of(1).isValid())
        assertTrue(SoracamDeviceStatus.of(5).isValid())
        assertEquals("Paused", resources.getString(SoracamDeviceStatus.of(5).tagTextRes))
    }
}
