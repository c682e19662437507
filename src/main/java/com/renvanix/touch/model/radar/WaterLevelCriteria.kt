/*
 * Lists water-level stages, each pairing a numeric level with full and short label string
 * resources and with background and foreground colour resources for display.
 */
package com.renvanix.touch.model.radar

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.renvanix.touch.R

enum class WaterLevelCriteria(
  val level: Int,
  @StringRes val fullNameRes: Int,
  @StringRes val shortNameRes: Int,
  @ColorRes val backgroundColorRes: Int,
  @ColorRes val foregroundColorRes: Int
) {
  STANDBY(
    1,
    R.string.water_level_1,
    R.string.water_level_1_short,
    R.color.water_level_1_background,
    R.color.water_level_1_foreground
  ),

  /**
   * The stages from here through FLOODING all use the level-1 foreground colour.
   */
  ADVISORY(
    2,
    R.string.water_level_2,
    R.string.water_level_2_short,
    R.color.water_level_2_background,
    R.color.water_level_1_foreground
  ),

  EVACUTION(
    3,
    R.string.water_level_3,
    R.string.water_level_3_short,
    R.color.water_level_3_background,
    R.color.water_level_1_foreground
  ),

  HAZARDOUS(
    4,
    R.string.water_level_4,
    R.string.water_level_4_short,
    R.color.water_level_4_background,
    R.color.water_level_1_foreground
  ),

  FLOODING(
    5,
    R.string.water_level_flood,
    R.string.water_level_flood_short,
    R.color.water_level_5_background,
    R.color.water_level_1_foreground
  ),

  /**
   * Uses the level-5 string and foreground names and shares its background colour with FLOODING.
   */
  PLANNED_HIGH(
    6,
    R.string.water_level_5,
    R.string.water_level_5_short,
    R.color.water_level_5_background,
    R.color.water_level_5_foreground
  ),
}
