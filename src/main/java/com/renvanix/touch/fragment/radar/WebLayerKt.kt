package com.renvanix.touch.fragment.radar

/**
 * File-private, so it does not clash with other TAG constants.
 */
private const val TAG = "WebLayer"
