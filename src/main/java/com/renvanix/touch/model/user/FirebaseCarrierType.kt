/*
 * Fixed lowercase carrier labels implementing UserCarrierType, one per carrier group plus unknown.
 */
package com.renvanix.touch.model.user

object FirebaseCarrierType : UserCarrierType {
    override val DOCOMO: String = "docomo"
    override val AU: String = "au"
    override val SOFTBANK: String = "softbank"
    override val UNKNOWN: String = "unknown"
}
