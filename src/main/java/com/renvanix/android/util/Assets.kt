/*
 * Reads a whole asset file into a String, both as an AssetManager extension and through the Assets
 * object for Java-style calls. Any IOException, whether it comes from opening or from reading, is
 * rethrown as a RuntimeException.
 */
package com.renvanix.android.util

import android.content.Context
import android.content.res.AssetManager

import com.renvanix.util.Closeables

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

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
            // Each line read gets a newline appended, so an asset "a\nb" yields "a\nb\n", and an
            // empty asset yields an empty string.
            builder.append(reader.readLine() ?: break).append("\n")
        }
    } catch (e: IOException) {
        throw RuntimeException(e)
    } finally {
        // Closes the reader whether the reading succeeded or threw.
        Closeables.close(reader)
    }
    return builder.toString()
}

/**
 * Assets.getString(...) の形で呼ぶための窓口 (中身は上の拡張関数)。
 */
object Assets {
    @JvmStatic
    fun getString(assets: AssetManager, fileName: String): String = assets.getString(fileName)

    @JvmStatic
    fun getString(context: Context, fileName: String): String = context.assets.getString(fileName)
}
