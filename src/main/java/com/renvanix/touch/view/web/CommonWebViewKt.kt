@file:JvmName("CommonWebViewKt")

package com.renvanix.touch.view.web

import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.renvanix.android.util.children

private const val TAG = "CommonWebView"

/**
 * Returns false when the root is not a ViewGroup.
 */
fun ViewBinding.isDestroyed(): Boolean {
    return root.let { it as? ViewGroup }?.isDestroyed() ?: false
}

/**
 * Searches all descendants depth-first. It returns true on the first destroyed CommonWebView, and
 * false when there are no children.
 */
fun ViewGroup.isDestroyed(): Boolean {
    for (child in children) {
        if (child is CommonWebView) {
            if (child.isDestroyed()) {
                return true
            }
        }
        if (child is ViewGroup) {
            if (child.isDestroyed()) {
                return true
            }
        }
    }
    return false
}
