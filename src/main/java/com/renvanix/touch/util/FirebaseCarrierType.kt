/*
 * Gives the Firebase lowercase carrier labels to UserDatas.getUserCarrierType.
 */
package com.renvanix.touch.util

/** UserCarrierTypeの文字列定義 */
object FirebaseCarrierType : UserCarrierType {
    override val DOCOMO = "docomo"
    override val AU = "au"
    override val SOFTBANK = "softbank"
    override val UNKNOWN = "unknown"
}
