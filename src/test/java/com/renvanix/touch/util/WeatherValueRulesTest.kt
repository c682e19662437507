package com.renvanix.touch.util

import android.location.Address
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * 観測・予報値の範囲チェック、住所から県コード、位置情報APIの切り替えの規則
 */
@RunWith(RobolectricTestRunner::class)
class WeatherValueRulesTest {

    @Test
    fun valuesOutsideTheirRangeBecomeNull() {
        assertEquals(99f, 99f.getAsCelsius())
        assertNull(100f.getAsCelsius())
        assertNull((null as Float?).getAsCelsius())
        assertNull(299.getAsPressure())
        assertEquals(300, 300.getAsPressure())
        assertNull(17.getAsWindDirection())
        assertEquals(16, 16.getAsWindDirection())
        assertNull(101.getAsPercentage())
        assertNull((-0.5f).getAsPrecipitation1Hour())
        assertEquals(500f, 500f.getAsPrecipitation1Hour())
        assertNull(100.5f.getAsWindSpeed())
        assertNull(2001f.getAsSnowDepth())
    }

    private fun address(prefecture: String?) = Address(Locale.JAPAN).apply { adminArea = prefecture }

    @Test
    fun prefectureNameGivesItsAreaCode() {
        assertEquals("tokyo", GeocoderUtil.getPrefectureAreaCode(address("東京都")))
        assertEquals("kyoto", GeocoderUtil.getPrefectureAreaCode(address("京都府")))
        assertEquals("hokkaido", GeocoderUtil.getPrefectureAreaCode(address("北海道")))
        assertEquals("kanagawa", GeocoderUtil.getPrefectureAreaCode(address("神奈川県")))
        assertNull(GeocoderUtil.getPrefectureAreaCode(address("California")))
        assertNull(GeocoderUtil.getPrefectureAreaCode(address(null)))
        assertNull(GeocoderUtil.getPrefectureAreaCode(null))
    }

    @Test
    fun remoteConfigGroupChoosesTheLocationApi() {
        assertEquals(LocationSingleProviderType.NATIVE, LocationSingleProviderType.of("A"))
        assertEquals(LocationSingleProviderType.FUSED, LocationSingleProviderType.of("B"))
        assertEquals(LocationSingleProviderType.NATIVE, LocationSingleProviderType.of("Z"))
        assertEquals(LocationSingleProviderType.NATIVE, LocationSingleProviderType.of(null))
    }
}
