package com.renvanix.touch.util

/**
 * 位置情報の取得に使うAPIの種類 (Remote Config で切り替える)
 */
enum class LocationSingleProviderType(val remoteConfigGroup: String) {

    /** 端末の LocationManager */
    NATIVE("A"),

    /** Google Play 開発者サービスの FusedLocationProvider */
    FUSED("B");

    companion object {
        /**
         * remoteConfigGroup を元に[LocationSingleProviderType]を取得する
         * @param remoteConfigGroup 該当なしの場合は[NATIVE]
         */
        @JvmStatic
        fun of(remoteConfigGroup: String?): LocationSingleProviderType {
            return values().find { it.remoteConfigGroup == remoteConfigGroup } ?: NATIVE
        }
    }
}
