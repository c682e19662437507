package com.renvanix.model

/**
 * 特定の時刻に対応する値の共通インターフェイスです。
 *
 * @property time 値が対応する時刻
 */
interface TimeDependent<T> {
    val time: T
}
