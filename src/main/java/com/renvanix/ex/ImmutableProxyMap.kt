package com.renvanix.ex

/**
 * 元のマップを包んで変更操作を受け付けなくしたマップ (コピーはしないので元の変更は見える)。
 * Java から put などを呼ぶと UnsupportedOperationException になる。
 */
internal class ImmutableProxyMap<K, V>(private val source: Map<K, V>) : Map<K, V> by source {
    override fun equals(other: Any?): Boolean = source == other
    override fun hashCode(): Int = source.hashCode()
    override fun toString(): String = source.toString()
}
