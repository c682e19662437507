/*
 * Declares a file-private log tag constant for search report code.
 */
package com.renvanix.touch.view.report

private const val TAG = "SearchReport"
