/*
 * Lists the four carrier labels that each analytics tool's constant set must supply.
 */
package com.renvanix.touch.util

/** 各種分析ToolのUserCarrierTypeの文字列定義インターフェース */
interface UserCarrierType {
    val DOCOMO: String
    val AU: String
    val SOFTBANK: String
    val UNKNOWN: String
}
