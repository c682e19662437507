package com.renvanix.model

/**
 * 幅と高さの組 (単位は使う側で決める。多くはピクセル)
 */
data class Size(val width: Int, val height: Int)
