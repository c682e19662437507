/*
 * Turns accelerometer and magnetometer events into a device heading and tilt in whole degrees,
 * smoothed as the median of every ten readings. start registers this object for both sensors at UI
 * rate, and stop unregisters it. Each event replaces the latest reading of its sensor. Once both
 * sensors have reported, every event adds one azimuth and pitch sample. At ten samples, the
 * medians replace azimuth and pitch, the buffers are emptied and the listener is told.
 */
package com.renvanix.touch.io

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.renvanix.android.util.sensorManager
import com.renvanix.util.Logger

import java.util.Collections

/**
 * レポート投稿時に向き/角度のセンサー情報取得するクラス
 *
 * 10回分の値の中央値を返す
 *
 * 角度が60度以上の場合は、方位角の代わりにOHを返す
 * @param context Context
 */
class WeatherReportSensorManager(
    context: Context
) : SensorEventListener {
    /**
     * Construction throws when the context provides no sensor manager.
     */
    private val mSensorManager: SensorManager = context.sensorManager!!
    private var mAccelerometerSensorValue: FloatArray? = null
    private var mMagneticSensorValue: FloatArray? = null
    private val mAzimuthList = ArrayList<Int>()
    private val mPitchList = ArrayList<Int>()
    private var mListener: WeatherReportSensorListener? = null

    companion object {
        private const val SAMPLE_NUMBER = 10
    }

    /**
     * 方位角の取得センサーの取得
     */
    var azimuth: Int = -999
    /**
     * 角度(スマホの上下)の取得
     */
    var pitch: Int = -999

    /**
     * Until the first batch of ten samples azimuth stays -999 and shows as "NA". For example,
     * azimuth 120 shows as "OH" with pitch 75 and as "120" with pitch 30.
     */
    val azimuthString: String
        get() = when {
            azimuth in 0..359 -> if (60 <= pitch) "OH" else azimuth.toString()
            else -> "NA"
        }

    val pitchString: String
        get() = when {
            pitch in -90..90 -> pitch.toString()
            else -> "NA"
        }

    // リスナーの設定
    fun setWeatherReportSensorListener(listener: WeatherReportSensorListener) {
        mListener = listener
    }

    fun start() {
        // 加速度センサー
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI
        )
        // 地磁気センサー
        mSensorManager.registerListener(
            this,
            mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    fun stop() {
        mSensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            // The values are copied because the framework may reuse event objects.
            Sensor.TYPE_ACCELEROMETER -> mAccelerometerSensorValue = event.values.clone()
            Sensor.TYPE_MAGNETIC_FIELD -> mMagneticSensorValue = event.values.clone()
            else -> return
        }

        val accelerometerSensorValue = mAccelerometerSensorValue ?: return
        val magneticSensorValue = mMagneticSensorValue ?: return

        // sensorValueを元に回転行列を作る
        val radian = FloatArray(9)
        SensorManager.getRotationMatrix(radian, null, accelerometerSensorValue, magneticSensorValue)
        // 座標系を入れ替えた回転行列を作る
        val apVectors = FloatArray(9)
        // Remapping X and Z makes the angles describe the device held upright rather than lying
        // flat.
        SensorManager.remapCoordinateSystem(radian, SensorManager.AXIS_X, SensorManager.AXIS_Z, apVectors)
        // 回転行列から方位角(azimuth)と傾きをラジアンで取得
        val values = FloatArray(3)
        SensorManager.getOrientation(apVectors, values)
        // 度に変換
        val azimuthDegree = radianToAzimuth(values[0])
        val pitchDegree = radianToDegree(values[1]) * -1
        mAzimuthList.add(azimuthDegree)
        mPitchList.add(pitchDegree)
        // Only the azimuth buffer is counted, since both buffers always grow together.
        if (SAMPLE_NUMBER <= mAzimuthList.size) {
            azimuth = getMedian(mAzimuthList)
            pitch = getMedian(mPitchList)
            mAzimuthList.clear()
            mPitchList.clear()
            Logger.v(this, "azimuth = %d, pitch = %d", azimuth, pitch)
            mListener?.onSensorChanged(azimuth, pitch)
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
        // Nothing to do
    }

    private fun radianToAzimuth(rad: Float): Int {
        val degree = radianToDegree(rad)
        // Negative headings are shifted up by 360, so -90 becomes 270 and -0.5 becomes 359 after
        // flooring.
        return if (degree >= 0) degree else degree + 360
    }

    /**
     * sampleData.size >= SAMPLE_NUMBER のときのみ実行される
     * ソート後のSAMPLE_NUMBER / 2番目のデータを中央値として返す
     */
    private fun getMedian(sampleData: ArrayList<Int>): Int {
        Collections.sort(sampleData)
        // With ten samples this is the sixth smallest value, the higher of the two middle ones;
        // the sort reorders the buffer, which is cleared afterwards.
        return sampleData[SAMPLE_NUMBER / 2]
    }

    // ラジアンから角度に変換
    private fun radianToDegree(rad: Float): Int {
        // Flooring rounds toward negative infinity, so 10.7 becomes 10 and -10.2 becomes -11.
        return Math.floor(Math.toDegrees(rad.toDouble())).toInt()
    }
}
