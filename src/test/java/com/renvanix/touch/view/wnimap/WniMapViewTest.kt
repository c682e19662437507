package com.renvanix.touch.view.wnimap

import android.view.View.MeasureSpec
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.renvanix.touch.model.Area
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 地域の地図: 表示できる地域の判定、地域の移動と通知、地図の範囲への配置、重ねる画像
 */
@RunWith(RobolectricTestRunner::class)
class WniMapViewTest {

    private val view = WniMapView(RuntimeEnvironment.getApplication())
    private val events = mutableListOf<String>()

    init {
        view.setOnMapLayoutListener { _, first -> events.add("layout:$first") }
        view.setOnAreaChangingListener { _, from, to -> events.add("changing:$from>$to") }
        view.setOnAreaChangedListener { _, area, root, sub -> events.add("changed:$area:$root:$sub") }
    }

    private fun layout(width: Int, height: Int) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    @Test
    fun areasFollowTheMapTables() {
        assertTrue(WniMapView.canShowArea(WniMapView.Type.RADAR, Area.TOKYO))
        assertTrue(WniMapView.canShowArea(WniMapView.Type.WARNING, Area.JAPAN))
        // ルートより広い地域と地図のない地域は表示できない
        assertFalse(WniMapView.canShowArea(WniMapView.Type.WEATHER, Area.JAPAN_WIDE))
        assertFalse(WniMapView.canShowArea(WniMapView.Type.WEATHER, Area.NO_AREA))
        assertFalse(WniMapView.canShowArea(WniMapView.Type.WEATHER, null))
        assertTrue(WniMapView.hasSubArea(WniMapView.Type.WEATHER, Area.KANTO))
        assertFalse(WniMapView.hasSubArea(WniMapView.Type.WEATHER, Area.TOKYO))
    }

    @Test
    fun movingBetweenAreasNotifiesBeforeAndAfter() {
        assertSame(Area.JAPAN, view.currentArea)
        assertFalse(view.hasParentArea())

        view.setCurrentArea(Area.KANTO, false)
        assertTrue(view.hasParentArea())
        view.setCurrentArea(Area.KANTO, true)
        view.gotoParentArea()
        view.gotoParentArea()

        assertEquals(
            listOf("changing:japan>kanto", "changed:kanto:false:true",
                "changing:kanto>japan", "changed:japan:true:true"),
            events
        )
        assertSame(Area.JAPAN, view.currentArea)
    }

    @Test
    fun mapFillsTheWidthCentredVerticallyAndCarriesOverlays() {
        // 768 x 1366 の地図を幅 384 に合わせると高さ 683、上下の余白は (1000 - 683) / 2
        layout(384, 1000)
        val map = view.getChildAt(0)
        assertEquals(683, map.height)
        assertEquals(158, map.top)
        layout(384, 1000)
        layout(768, 1366)
        assertEquals(0, view.getChildAt(0).top)
        assertEquals(listOf("layout:true", "layout:false"), events)

        val overlay = ImageView(view.context)
        view.addOverlay(overlay)
        view.addOverlay(overlay)
        assertEquals(ImageView.ScaleType.FIT_XY, overlay.scaleType)
        assertTrue(overlay.parent != null)
        view.clearOverlay()
        assertEquals(null, overlay.parent)
    }
}
