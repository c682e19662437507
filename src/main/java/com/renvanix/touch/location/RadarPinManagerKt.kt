package com.renvanix.touch.location

/**
 * Log tag naming RadarPinManager.
 */
private const val TAG: String = "RadarPinManager"
