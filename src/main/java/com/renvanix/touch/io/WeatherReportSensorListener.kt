package com.renvanix.touch.io

/**
 * Receives the median azimuth and pitch in whole degrees once per batch of samples.
 */
interface WeatherReportSensorListener {
    /**
     * センサー情報の検知
     * @param azimuth 方位角
     * @param pitch センサーの角度
     */
    fun onSensorChanged(azimuth: Int, pitch: Int): Unit
}
