/*
 * Gives the Repro carrier labels; UNKNOWN is Japanese, unlike the Firebase set.
 */
package com.renvanix.touch.util

/** UserCarrierTypeの文字列定義 */
object ReproCarrierType : UserCarrierType {
    override val DOCOMO = "docomo"
    override val AU = "au"
    override val SOFTBANK = "softbank"
    override val UNKNOWN = "不明"
}
