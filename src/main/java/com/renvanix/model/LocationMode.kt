package com.renvanix.model

/**
 *  位置情報の取得モード
 */
enum class LocationMode {
    /**
     * 前回取得した位置情報を優先して使う
     */
    USE_CACHE,

    /**
     * 常にキャッシュを使う（起動直後は前回の位置情報が無いので current を使う
     */
    ALWAYS_USE_CACHE,

    /**
     * キャッシュは使わずに、現在地の取得を試み、結果が取得できない場合はキャッシュを使う
     */
    CURRENT_LOCATION_USE_CACHE,

    /**
     * 常に current を使う
     */
    CURRENT_LOCATION,

    /**
     * 現在地が取得できなかったら null を返す
     */
    REQUIRE_CURRENT_LOCATION
}
