@file:JvmName("UserDatasKt")

package com.renvanix.touch.util

import com.renvanix.touch.model.user.UserData

/** ユーザーのキャリア情報の文字列が合致するcarrierを渡す */
fun <T : UserCarrierType> UserData.getUserCarrier(source: T) =
    UserDatas.getUserCarrierType(source)

/** ユーザーの課金区分が合致する文字列のchargeTypeを渡す */
fun <T : UserChargeType> UserData.getUserChargeType(source: T) =
    UserDatas.getUserChargeType(this, source)

/** ユーザーの契約身分が合致する文字列のfamilyChargeTypeを渡す */
fun <T : UserFamilyChargeType> UserData.getUserFamilyChargeType(source: T) =
    UserDatas.getUserFamilyChargeType(this, source)
