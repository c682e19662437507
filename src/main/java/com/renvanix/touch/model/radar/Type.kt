/*
 * Gives each plot kind a z-order and a report flag.
 */
package com.renvanix.touch.model.radar

/**
 * レーダー上のプロットの種別.
 */
enum class Type(val zIndex: Float, val isReport: Boolean) {
  MOVIE(3f, true),
  PHOTO(2f, true),
  GOTEN(1f, false)
}
