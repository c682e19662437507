package com.renvanix.touch.model.ch

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.model.LaunchInfo
import com.renvanix.touch.model.LaunchMode
import com.renvanix.touch.model.LaunchOrigin
import com.renvanix.touch.util.AppShortcutManager.AppShortcut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 起動インテント (ランチャーのショートカット、renvanix:// リンク、通知に載せた起動情報) から開く先を決める規則
 */
@RunWith(RobolectricTestRunner::class)
class LaunchRoutingRulesTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    private fun view(uri: Uri) = LaunchInfo.parse(Intent(Intent.ACTION_VIEW, uri))

    @Test
    fun shortcutsOpenTheirScreenAndAnUnknownOneOpensTheTopPage() {
        val radar = view(AppShortcut.ZOOM_RADAR.uri)
        assertEquals(LaunchMode.OPEN_ZOOM_RADAR, radar.launchMode)
        assertEquals(LaunchOrigin.APP_SHORTCUT, radar.launchOrigin)
        assertEquals(AppCh.ZOOM_RADAR.id, radar.channel)

        // A shortcut id this version no longer has is an ordinary link that names no channel.
        val unknown = view(Uri.parse("renvanix://app_shortcut/retired"))
        assertEquals(LaunchMode.DEFAULT, unknown.launchMode)
        assertEquals(LaunchOrigin.URL, unknown.launchOrigin)
        assertNull(unknown.channel)
    }

    @Test
    fun renvanixLinksOpenTheChannelWhosePatternTheyMatch() {
        val sky = view(Uri.parse("renvanix://renvanix.jp/smarttop?curation_id=12"))
        assertEquals(LaunchMode.OPEN_CHANNEL, sky.launchMode)
        assertEquals(AppCh.SKY_PIECE.id, sky.channel)
        assertEquals(LaunchOrigin.URL, sky.launchOrigin)

        assertEquals(LaunchMode.SCROLL_TO_PINPOINT_CARD, view(Uri.parse("renvanix://renvanix.jp/pinpoint_scroll?card=rain")).launchMode)

        // A camera link opens that camera, not the retired camera list whose pattern it also fits.
        assertEquals(AppCh.LIVECAM_DETAIL.id, view(Uri.parse("renvanix://renvanix.jp/livecam?pno=123")).channel)
    }

    @Test
    fun aNotificationCarriesItsTargetThroughTheIntent() {
        val sent = LaunchInfo().apply {
            launchMode = LaunchMode.OPEN_CHANNEL
            launchOrigin = LaunchOrigin.PUSH
            channel = AppCh.QUAKE.id
            uri = Uri.parse("renvanix://renvanix.jp/quake?quake_id=q1")
            analyticParams = Bundle().apply { putString("from", "quake_push") }
            pushId = 7
        }
        val got = LaunchInfo.parse(sent.createIntent(context))
        assertEquals(LaunchMode.OPEN_CHANNEL, got.launchMode)
        assertEquals(LaunchOrigin.PUSH, got.launchOrigin)
        assertEquals(AppCh.QUAKE.id, got.channel)
        assertEquals(sent.uri, got.uri)
        assertEquals("quake_push", got.analyticParams!!.getString("from"))
        assertEquals(7, got.pushId)
        // No zoom was sent; the 0 read back means none.
        assertNull(got.zoomLevel)

        // A channel launch that lost its channel is refused.
        assertFalse(LaunchInfo().apply { launchMode = LaunchMode.OPEN_CHANNEL }.isValid)
    }
}
