@file:JvmName("MyBusinessKt")

package com.renvanix.touch.util

/**
 * Log tag of MyBusiness.
 */
private const val TAG = "MyBusiness"
