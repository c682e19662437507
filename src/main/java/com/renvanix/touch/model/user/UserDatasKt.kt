@file:JvmName("UserDatasKt")

package com.renvanix.touch.model.user

import android.content.Context

/**
 * Top-level forms that delegate straight to UserDatas and behave the same.
 */
fun <T : UserCarrierType> getUserCarrier(source: T, context: Context): String? {
    return UserDatas.getUserCarrierType(source, context)
}

fun <T : UserChargeType> AwsAcctProfData.getUserChargeType(source: T): String {
    return UserDatas.getUserChargeType(this, source)
}
