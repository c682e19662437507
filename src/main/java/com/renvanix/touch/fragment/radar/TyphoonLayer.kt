package com.renvanix.touch.fragment.radar

import android.graphics.Color

private const val LIMIT_POLYGON_ALPHA_RATIO = 0.6

private const val MAX_POLYGON_ALPHA = 255

/**
 * Draw order runs from the model lines at the bottom up to the markers on top; a higher value
 * draws above a lower one.
 */
private const val Z_INDEX_MODEL = 0.01f

private const val Z_INDEX_CIRCLE_BOFU = 1.0f

private const val Z_INDEX_CIRCLE_GALE = 2.0f

private const val Z_INDEX_CIRCLE_STORM = 3.0f

private const val Z_INDEX_CIRCLE_FORECAST = 4.0f

private const val Z_INDEX_LINE_ROUTE = 5.0f

private const val Z_INDEX_LINE_FORECAST = 6.0f

private const val Z_INDEX_MARKER_DOT = 7.0f

private const val Z_INDEX_MARKER = 8.0f

const val OUTLINE_WHITE = Color.WHITE
