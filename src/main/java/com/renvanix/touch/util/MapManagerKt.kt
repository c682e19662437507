/*
 * Declares only a private log tag; the JVM class generated for this file is named MapManagerKt.
 */
@file:JvmName("MapManagerKt")

package com.renvanix.touch.util

private const val TAG = "MapManager"
