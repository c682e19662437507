package com.renvanix.touch.view.radar

import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.renvanix.touch.R
import com.renvanix.touch.view.radar.LiveCameraControlView.Mode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ライブカメラのコントロール: 再生/停止がプログラムからかユーザーからかの区別、コマ送り、タブ、リセット
 */
@RunWith(RobolectricTestRunner::class)
class LiveCameraControlViewTest {

    private val view = LiveCameraControlView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    private val events = mutableListOf<String>()

    init {
        view.setListener(object : LiveCameraControlView.Listener {
            override fun onProgressChanged(progress: Int, fromUser: Boolean) { events.add("progress:$progress:$fromUser") }
            override fun onTabChanged(mode: Mode) { events.add("tab:$mode") }
            override fun onPlayAnimation(byUser: Boolean) { events.add("play:$byUser") }
            override fun onStopAnimation(byUser: Boolean) { events.add("stop:$byUser") }
        })
        view.prepare(Mode.RANGE_10MINUTES)
    }

    @Test
    fun playAndStopTellProgramFromUser() {
        view.playAnimation()
        assertTrue(view.views.animationSwitch.isChecked)
        // ユーザーがスイッチを切る
        view.views.animationSwitch.isChecked = false
        view.views.animationSwitch.isChecked = true
        view.stopAnimation()
        assertFalse(view.views.animationSwitch.isChecked)
        assertEquals(listOf("play:false", "stop:true", "play:true", "stop:false"), events)
    }

    @Test
    fun framesTabsAndResetFollowTheirRules() {
        // コマがない (-1) 場合は最大 0
        view.setMaxProgress(-1)
        assertEquals(0, view.views.seekBar.max)
        view.setMaxProgress(23)
        view.progress = 23
        assertEquals(23, view.progress)
        assertEquals("progress:23:false", events.last())

        view.views.tabs.setTabs("10分", "24時間")
        view.views.tabs.getTab(1).getChildAt(0).performClick()
        assertEquals("tab:RANGE_24HOURS", events.last())
        assertEquals(Mode.RANGE_24HOURS_PAY_WALL.tabIndex, Mode.RANGE_24HOURS.tabIndex)

        view.setShowPayWall(true)
        assertEquals(View.VISIBLE, view.views.controllerPaywall.visibility)
        view.setShowPayWall(false)
        assertEquals(View.GONE, view.views.controllerPaywall.visibility)

        view.setDateTime("12/24 10:00")
        view.playAnimation()
        events.clear()
        view.reset()
        assertEquals("stop:false", events.first())
        assertEquals(0, view.views.seekBar.max)
        assertEquals(0, view.progress)
        assertEquals(view.context.getString(R.string.blank), view.views.textThumbnailDate.text.toString())
    }
}
