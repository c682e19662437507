/*
 * Extension helpers for lists and maps: read-only wrappers, copies that drop entries with null
 * keys or values, index-aware grouping and a size cap. The null filters fill a LinkedHashMap and
 * return toMap(), so the source's entry order is kept.
 */
package com.renvanix.ex

/**
 * コレクションを変更不可のコレクションとして変換する。
 */
fun <T> List<T>.toImmutableList(): List<T> {
    return ImmutableProxyList(this)
}

/**
 * マップを変更不可のマップとして変換する。
 */
fun <K, V> Map<K, V>.toImmutableMap(): Map<K, V> {
    return ImmutableProxyMap(this)
}

/**
 * 値がnullのキーと値のペアを削除した新しいマップを生成する。
 */
fun <K, V> Map<K, V?>.filterNullValue(): Map<K, V> {
    val map = LinkedHashMap<K, V>()
    for (entry in entries) {
        val value = entry.value
        if (value != null) {
            map.put(entry.key, value)
        }
    }
    return map.toMap()
}

/**
 * キーがnullのキーと値のペアを削除した新しいマップを生成する。
 */
fun <K, V> Map<K?, V>.filterNullKey(): Map<K, V> {
    val map = LinkedHashMap<K, V>()
    for (entry in entries) {
        val key = entry.key
        if (key != null) {
            map.put(key, entry.value)
        }
    }
    return map.toMap()
}

/**
 * キーまたは値がnullのキーと値のペアを削除した新しいマップを生成する。
 */
fun <K, V> Map<K?, V?>.filterNull(): Map<K, V> {
    val map = LinkedHashMap<K, V>()
    for (entry in entries) {
        val key = entry.key
        val value = entry.value
        if (key != null && value != null) {
            map.put(key, value)
        }
    }
    return map.toMap()
}

/**
 * グループ化する。
 */
inline fun <V, K> Iterable<V>.groupByIndexed(keySelector: (index: Int, value: V) -> K): Map<K, List<V>> {
    // Pairs each element with its position, groups by the selector's key, then strips the index so
    // each list holds only values in their original order.
    return withIndex().groupBy { keySelector(it.index, it.value) }.mapValues { entry -> entry.value.map { it.value } }
}

/**
 * リスト内の要素数の制限する
 */
fun <T> List<T>.limit(max: Int): List<T> {
    // Returns a subList view over the first max items, not a copy; a list of 5 with max 3 yields
    // items 0 to 2, and a max at or above the size returns the list itself.
    return if (size > max) subList(0, max) else this
}

/**
 * [limit] を対象のリストを引数に取って呼ぶ形
 */
@JvmName("limitOf")
fun <T> limit(list: List<T>, max: Int): List<T> = list.limit(max)
