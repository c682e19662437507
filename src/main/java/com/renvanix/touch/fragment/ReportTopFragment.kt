package com.renvanix.touch.fragment

/**
 * File-private, so only code in this file sees this tag.
 */
private const val TAG_SEARCH_REPORT = "SearchReport"
