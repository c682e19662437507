/*
 * Fetches a fixed tab menu JSON, plus a menu configuration queried by akey, device id, version,
 * prefecture code, position and the fm menu mode. Latitude and longitude are boxed Doubles, so
 * Retrofit omits either query pair when its value is null.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.MenuConfig;
import com.renvanix.touch.model.TabMenu;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TabMenuApi {

    /**
     * タブメニューデータをjson形式で取得するためのエンドポイント
     */
    @GET("https://www.skycast.example/app/android/tabmenu/tabmenu.json")
    Single<TabMenu> getTabMenu();

    /**
     * メニュー設定を取得するためのエンドポイント
     */
    @GET("https://api.skycast.example/lbc/menu_customize/")
    Single<MenuConfig> getMenuConfig(
        @Query("akey") String akey, @Query("deviceid") String deviceId, @Query("version") String version,
        @Query("pref") String prefCode, @Query("lat") Double latitude, @Query("lon") Double longitude,
        @Query("fm") String menuMode
    );
}
