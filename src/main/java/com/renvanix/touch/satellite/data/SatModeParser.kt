/*
 * Turns a response body into T, and a throw makes SatModeLoader retry.
 */
package com.renvanix.touch.satellite.data

import okhttp3.ResponseBody

/**
 * サテモのコンテンツをパースする
 */
internal interface SatModeParser<T> {

    @Throws(Exception::class)
    fun parse(response: ResponseBody): T
}
