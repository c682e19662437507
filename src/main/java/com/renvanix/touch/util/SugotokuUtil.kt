package com.renvanix.touch.util

/**
 * isExclude returns false for every URL, so no URL is ever excluded.
 */
object SugotokuUtil {

    /**
     * @param url チェックURL
     */
    @JvmStatic
    fun isExclude(url: String): Boolean = false
}
