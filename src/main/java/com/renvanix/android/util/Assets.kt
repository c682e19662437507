@file:JvmName("Assets")

package com.renvanix.android.util

import android.content.res.AssetManager

import com.renvanix.util.Closeables

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * Reads the whole asset as text and ends every line, including the last, with "\n". IOExceptions
 * are rethrown unchecked.
 */
fun AssetManager.getString(fileName: String): String {
    val reader: BufferedReader
    try {
        reader = BufferedReader(InputStreamReader(open(fileName)))
    } catch (e: IOException) {
        throw RuntimeException(e)
    }
    val builder = StringBuilder()
    try {
        while (true) {
            builder.append(reader.readLine() ?: break).append("\n")
        }
    } catch (e: IOException) {
        throw RuntimeException(e)
    } finally {
        // The reader is closed on success and on failure.
        Closeables.close(reader)
    }
    return builder.toString()
}
