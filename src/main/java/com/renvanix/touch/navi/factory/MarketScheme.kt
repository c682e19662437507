/*
 * Declares a file-private log tag named for the market scheme.
 */
package com.renvanix.touch.navi.factory

private const val TAG = "MarketScheme"
