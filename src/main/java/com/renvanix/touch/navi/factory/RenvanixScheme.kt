/*
 * Holds a file-private log tag string.
 */
package com.renvanix.touch.navi.factory

private val TAG = "RenvanixScheme"
