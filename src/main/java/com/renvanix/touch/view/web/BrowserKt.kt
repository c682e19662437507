/*
 * Zoom helpers for WebSettings that treat zoom support and the built-in zoom controls as a single
 * switch.
 */
package com.renvanix.touch.view.web

import android.webkit.WebSettings

private const val TAG = "Browser"

/**
 * ズーム操作が有効かどうかを返します。
 */
private val WebSettings.isZoomEnabled: Boolean
    get() = supportZoom() && builtInZoomControls

/**
 * ズーム操作を有効化/無効化します。
 *
 * <p>このメソッドは、ズーム操作のみを制御します。
 */
internal fun WebSettings.setZoomEnabled(enabled: Boolean) {
    builtInZoomControls = enabled
    setSupportZoom(enabled)
}
