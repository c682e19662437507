package com.renvanix.touch.model

/**
 * ネットワークの接続種別
 *
 * @property priority 複数のネットワークがある場合の優先度。値が大きいほど優先される
 */
enum class ConnectionType(val priority: Int) {
    /** 接続なし */
    OFFLINE(0),

    /** 不明 (切断中など) */
    UNKNNOWN(1),

    /** 衛星通信 (帯域制限あり) */
    SATELLITE(2),

    /** モバイル通信 */
    MOBILE(3),

    /** Wi-Fi (有線LANを含む) */
    WIFI(4),
}
