package com.renvanix.touch.util

import com.renvanix.touch.model.TimeSeriesModeContent
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * ズームレーダーのコマ送り (ページ分け・実況と予報の境目・有料のコマ) の規則
 */
class ZoomRadarUtilTest {

    private class Frame(
        override val label: String,
        override val isForecast: Boolean = false,
        override val isPremium: Boolean = false,
    ) : TimeSeriesModeContent {
        override val time: ZonedDateTime = ZonedDateTime.now()
    }

    private val frames = (0 until 6).map { Frame("f$it") }

    @Test
    fun divideIndexesSplitTheFramesIntoPages() {
        val divides = listOf(2, 4)
        assertEquals(listOf("f0", "f1"), ZoomRadarUtil.clipTileList(frames, divides, 0)!!.map { it.label })
        assertEquals(listOf("f2", "f3"), ZoomRadarUtil.clipTileList(frames, divides, 1)!!.map { it.label })
        assertEquals(listOf("f4", "f5"), ZoomRadarUtil.clipTileList(frames, divides, 2)!!.map { it.label })
        // Pages run from 0 to divides.size; anything else has no frames.
        assertNull(ZoomRadarUtil.clipTileList(frames, divides, 3))
        assertNull(ZoomRadarUtil.clipTileList(frames, divides, -1))
        // Without divide indexes the whole list is page 0.
        assertEquals(6, ZoomRadarUtil.clipTileList(frames, null, 0)!!.size)
    }

    @Test
    fun divideIndexesOutsideTheFramesAreDropped() {
        assertEquals(listOf(2, 4), ZoomRadarUtil.filterDivideIndexList(frames, listOf(4, 0, 2, 6, 4, 9)))
        assertNull(ZoomRadarUtil.filterDivideIndexList(frames, null))
    }

    @Test
    fun boundariesAreTheLastObservedAndTheLastFreeFrame() {
        val list = listOf(
            Frame("past"), Frame("now"),
            Frame("soon", isForecast = true), Frame("later", isForecast = true, isPremium = true),
        )
        assertEquals(1, ZoomRadarUtil.getBoundaryIndex(list))
        assertEquals(2, ZoomRadarUtil.getBoundaryIndexPremium(list))
        assertNull(ZoomRadarUtil.getBoundaryIndex(listOf(Frame("x", isForecast = true))))
        assertNull(ZoomRadarUtil.getBoundaryIndexPremium(listOf(Frame("x", isPremium = true))))
    }

    @Test
    fun allPremiumOnlyWhenEveryFrameIsPremium() {
        assertTrue(ZoomRadarUtil.isAllPremiumContent(listOf(Frame("a", isPremium = true))))
        assertFalse(ZoomRadarUtil.isAllPremiumContent(listOf(Frame("a", isPremium = true), Frame("b"))))
        assertFalse(ZoomRadarUtil.isAllPremiumContent(emptyList()))
        assertFalse(ZoomRadarUtil.isAllPremiumContent(null))
    }

    @Test
    fun focusZoomIsRaisedAndSatelliteZoomIsCapped() {
        assertEquals(10f, ZoomRadarUtil.adjustZoomLevel(5f), 0f)
        assertEquals(12f, ZoomRadarUtil.adjustZoomLevel(12f), 0f)
        assertEquals(6f, ZoomRadarUtil.adjustSatelliteZoomLevel(9f), 0f)
        assertEquals(4f, ZoomRadarUtil.adjustSatelliteZoomLevel(4f), 0f)
    }
}
