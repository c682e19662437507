package com.renvanix.touch.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.fragment.SensorDataFragment
import com.renvanix.touch.model.sensor.DataType
import com.renvanix.touch.model.sensor.SensorGraph
import com.renvanix.touch.service.EmbeddedSensorService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/**
 * A reading of the phone's pressure sensor is logged by the sensor service and drawn on
 * the sensor-data screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class SensorDataJobTest {

    @Test
    fun loggedPressureReadingIsShownAsAGraph() {
        val app = ApplicationProvider.getApplicationContext<App>()
        val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE))

        val service = Robolectric.buildService(EmbeddedSensorService::class.java).create().get()
        // Started in the background (no activity), it listens to the sensor and logs its reading.
        service.start(null)
        val event = SensorEventBuilder.newBuilder()
            .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE))
            .setValues(floatArrayOf(1008.5f))
            .setAccuracy(SensorManager.SENSOR_STATUS_ACCURACY_HIGH)
            .setTimestamp(1L)
            .build()
        shadowOf(sensorManager).sendSensorEventToListeners(event)

        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = SensorDataFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()

        assertEquals(View.GONE, view.findViewById<View>(R.id.nodata).visibility)
        val cards = view.findViewById<ListView>(R.id.sensor_card_list).adapter
        assertEquals(1, cards.count)
        val graph = cards.getItem(0) as SensorGraph<*>
        assertEquals(DataType.PRESSURE, graph.dataType)
        assertEquals(1, graph.dataSeries.size)
        assertEquals(1008.5, graph.dataSeries[0].y, 0.01)
    }
}
