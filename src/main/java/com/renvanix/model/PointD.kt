package com.renvanix.model

/**
 * 倍精度の 2 次元座標
 */
data class PointD(@JvmField val x: Double, @JvmField val y: Double)
