package com.renvanix.touch.track.model

import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * イベントの値 (Data) の型と文字列表現の規則
 */
class TrackDataTest {

    @Test
    fun valuesAreStoredInTheirSlotAsPlainText() {
        val map = mutableMapOf<String, Data>()
        map.put("s", "text")
        map.put("i", 5)
        map.put("l", 5L)
        map.put("d", 0.00001)
        map.put("f", 0.1f)
        map.put("yes", true)
        map.put("no", false)

        assertEquals(Data.Type.STRING, map["s"]!!.type)
        assertEquals(map["i"], map["l"])
        // No scientific notation and no float-to-double noise.
        assertEquals("0.00001", map["d"].toString())
        assertEquals("0.1", map["f"].toString())
        assertEquals(Data.Type.DOUBLE, map["f"]!!.type)
        // Booleans go into the INT slot as 1 and 0.
        assertEquals(Data(1), map["yes"])
        assertEquals(Data(0), map["no"])
    }

    @Test
    fun paramsSkipNullsAndNonFiniteNumbers() {
        val params = Params("a", "x").put("n", null as String?).put("nan", Double.NaN).put("inf", Float.POSITIVE_INFINITY).put("b", true)
        assertEquals(setOf("a", "b"), params.toMap().keys)
        assertEquals(Data(1), params.toMap()["b"])
    }
}
