/*
 * Lists caller-defined strings for each charge category; UserDatas.getUserChargeType returns one
 * of them according to an account's member type and family type.
 */
package com.renvanix.touch.model.user

interface UserChargeType {
    val CREDIT: String
    val GOOGLE_PLAY: String
    val LOGIN: String
    val SUGOTOKU: String
    val COUPON: String
    val LITE: String
    val BIZ: String
    val PRO_BIZ: String
    val OTHER: String
    val FREE: String
    val STOCKHOLDER: String
}
