/*
 * Exception for a failed banner load, carrying the card id and error text.
 */
package com.renvanix.wrapper.ad

class NetworkAdLoadException(adType: Ad.BannerAdType, errorString: String?) : Exception(
    "広告の読み込みに失敗しました : 広告種別 = " +
        "${adType.cardId}, エラー内容 = $errorString"
)
