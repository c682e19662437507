@file:JvmName("MyBusinessKt")

package com.renvanix.touch.util

/**
 * Log tag; internal, so MyBusiness in this package uses it.
 */
internal const val TAG = "MyBusiness"
