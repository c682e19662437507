package com.renvanix.touch.fragment.radar

/**
 * Top-level private, so visible only within this file.
 */
private const val SLOW_API_REPORT_LIMIT = 10000L

private const val TAG = "ZoomRadarLoaders"
