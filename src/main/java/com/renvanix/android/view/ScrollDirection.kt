/*
 * Names three scroll directions, each printed by toString as its own label text.
 */
package com.renvanix.android.view

enum class ScrollDirection(private val text : String) {
    NONE("不明"),
    HORIZONTAL("横"),
    VERTICAL("縦"),
    ;

    override fun toString() = text
}
