@file:JvmName("LiveCameraInfoKt")

package com.renvanix.touch.model.radar

/**
 * Log tag for LiveCameraInfo, visible to the whole module.
 */
internal const val TAG = "LiveCameraInfo"
