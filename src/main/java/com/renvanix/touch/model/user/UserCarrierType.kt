/*
 * Lists carrier strings that a caller supplies; UserDatas.getUserCarrierType returns one of them.
 */
package com.renvanix.touch.model.user

interface UserCarrierType {
    val DOCOMO: String
    val AU: String
    val SOFTBANK: String
    val UNKNOWN: String
}
