@file:JvmName("SearchReportViewKt")

package com.renvanix.touch.view.report

/**
 * Log tag shared by the search report views in this package.
 */
internal const val TAG = "SearchReport"
