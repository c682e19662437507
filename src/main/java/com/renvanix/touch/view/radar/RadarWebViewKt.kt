/*
 * Declares only a file-private log tag, separate from the one in RadarWebView.kt.
 */
package com.renvanix.touch.view.radar

private const val TAG = "RadarWebView"
