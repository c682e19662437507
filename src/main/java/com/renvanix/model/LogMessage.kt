package com.renvanix.model

import java.io.PrintWriter
import java.io.StringWriter

/**
 * 出力先に渡される 1 件のログ。
 * [message] は書式文字列で、[args] が空でない場合だけ String.format で展開する。
 */
class LogMessage(
    @JvmField val level: LogLevel,
    @JvmField val tag: String,
    @JvmField val message: String,
    @JvmField val args: Array<out Any?>,
    @JvmField val exception: Throwable?
) {
    /** "D/Tag 本文" の形式。例外がある場合は次の行からスタックトレースを続ける */
    override fun toString(): String {
        val text = if (args.isEmpty()) message else try {
            String.format(message, *args)
        } catch (e: Exception) {
            // 書式と引数が合わない場合は書式のまま出す
            message
        }
        val line = "${level.tagPrefix}$tag $text"
        if (exception == null) {
            return line
        }
        val writer = StringWriter()
        PrintWriter(writer).use { exception.printStackTrace(it) }
        return "$line\n$writer"
    }
}
