package com.renvanix.touch.dialog

/**
 * Log tag private to this file, named after the file.
 */
private const val TAG = "RiverPlotPointDetailDialog"
