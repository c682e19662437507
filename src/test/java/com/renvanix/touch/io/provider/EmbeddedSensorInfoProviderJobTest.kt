package com.renvanix.touch.io.provider

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.io.EmbeddedSensorInfoProvider
import com.renvanix.touch.model.sensor.EmbeddedSensorInfo
import com.renvanix.touch.model.sensor.EmbeddedSensorType
import com.renvanix.util.Dates
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * 組込センサーの記録: ContentResolver 経由で記録し、種別と期間で読み出し、古いものを消すこと
 */
@RunWith(RobolectricTestRunner::class)
class EmbeddedSensorInfoProviderJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun registerProvider() {
        // As the manifest declares it; Robolectric starts no providers by itself.
        Robolectric.setupContentProvider(EmbeddedSensorInfoProvider::class.java, "wni.RenvanixTouch.sensor.EmbededSensorInfoProvider")
    }

    @Test
    fun readingsAreLoggedAndReadBackByTypeAndAgeThenOldOnesDeleted() {
        val now = Dates.now().withNano(0)
        val recent = EmbeddedSensorInfo(EmbeddedSensorType.PRESSURE, 1013.5f, now.minusHours(1)).apply {
            latitude = 35.5
            longitude = 139.5
        }
        val old = EmbeddedSensorInfo(EmbeddedSensorType.PRESSURE, 1000f, now.minusDays(20))
        val temperature = EmbeddedSensorInfo(EmbeddedSensorType.TEMPERATURE, 21f, now.minusHours(2))
        for (info in listOf(old, recent, temperature)) {
            assertEquals(EmbeddedSensorInfoProvider.URI_INSERT, EmbeddedSensorInfoProvider.insert(app, info))
        }

        // Without a period the last 14 days of the asked type come back, oldest first.
        val pressure = EmbeddedSensorInfoProvider.select(app, EmbeddedSensorType.PRESSURE, null)
        assertEquals(1, pressure.size)
        assertEquals(1013.5f, pressure[0].value, 0f)
        assertEquals(35.5, pressure[0].latitude, 0.0)
        assertEquals(now.minusHours(1).toInstant(), pressure[0].created.toInstant())
        assertEquals(2, EmbeddedSensorInfoProvider.select(app, EmbeddedSensorType.PRESSURE, now.minusDays(30), now).size)

        assertEquals(1, EmbeddedSensorInfoProvider.delete(app, now.minusDays(14)))
        assertEquals(1, EmbeddedSensorInfoProvider.select(app, EmbeddedSensorType.PRESSURE, now.minusDays(30), now).size)
        assertEquals(1, EmbeddedSensorInfoProvider.delete(app, recent))
        assertEquals(0, EmbeddedSensorInfoProvider.select(app, EmbeddedSensorType.PRESSURE, null).size)

        // Each operation takes only its own uri (the code's message says which); rows are never updated.
        val wrong = assertThrows(IllegalArgumentException::class.java) {
            app.contentResolver.insert(EmbeddedSensorInfoProvider.URI_QUERY, ContentValues())
        }
        assertEquals("指定された uri が insert 用のURIではありません", wrong.message)
        assertThrows(UnsupportedOperationException::class.java) {
            app.contentResolver.update(EmbeddedSensorInfoProvider.URI_INSERT, ContentValues(), null, null)
        }
    }

    @Test
    fun readingsStoredByAVersion1DatabaseSurviveTheUpgrade() {
        // A phone still on schema 1: no position columns, the time in milliseconds.
        val received = Dates.now().withNano(0).minusHours(1)
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("emsensor_log.db").apply { parentFile!!.mkdirs() }, null).use { db ->
            db.execSQL("create table emsensor_log(_id integer primary key autoincrement, type integer not null, value double not null, received integer not null);")
            db.execSQL("insert into emsensor_log(type, value, received) values (?, 1013.5, ?)",
                arrayOf<Any>(EmbeddedSensorType.PRESSURE.code, Dates.toUtcEpoch(received) * 1000))
            db.version = 1
        }

        val pressure = EmbeddedSensorInfoProvider.select(app, EmbeddedSensorType.PRESSURE, null)
        assertEquals(1, pressure.size)
        assertEquals(1013.5f, pressure[0].value, 0f)
        assertEquals(received.toInstant(), pressure[0].created.toInstant())
    }
}
