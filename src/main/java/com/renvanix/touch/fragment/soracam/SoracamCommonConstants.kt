/*
 * Shares the tag string that the edit screen passes to dismiss() after a deletion.
 */
package com.renvanix.touch.fragment.soracam

const val TAG_SORACAM_TOP = "soracam_top"
