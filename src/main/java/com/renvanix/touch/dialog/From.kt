/*
 * Defines the three From values: QUAKE, TSUNAMI and UNKNOWN.
 */
package com.renvanix.touch.dialog

enum class From{ QUAKE, TSUNAMI, UNKNOWN }
