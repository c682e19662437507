package com.renvanix.touch.util

import android.content.Context
import com.android.billingclient.api.Purchase

/**
 * Google Play 関連のユーティリティ
 */
object GoogleUtil {

    /**
     * 購入情報から、その Google アカウントの購入を表すキーを作成します。
     *
     * 購入トークンを並べ替えてつないだ文字列の SHA-256 なので、購入の並び順によらず同じ購入からは同じキーになります。
     */
    @JvmStatic
    fun createKey(context: Context, purchaseList: List<Purchase>): String {
        val source = purchaseList.map { it.purchaseToken }.sorted().joinToString(",")
        return Encrypts.sha256(source)
    }
}
