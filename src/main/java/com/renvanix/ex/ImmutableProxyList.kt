package com.renvanix.ex

/**
 * 元のリストを包んで変更操作を受け付けなくしたリスト (コピーはしないので元の変更は見える)。
 * Java から add などを呼ぶと UnsupportedOperationException になる。
 */
internal class ImmutableProxyList<T>(private val source: List<T>) : List<T> by source {
    override fun equals(other: Any?): Boolean = source == other
    override fun hashCode(): Int = source.hashCode()
    override fun toString(): String = source.toString()
}
