/*
 * Fetches banner info for the info button via a parameterless GET on a base-URL-relative path.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.BannerInfo;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface BannerApi {

    /**
     * インフォボタン（バナー）に表示する情報を取得する
     */
    @GET("/android/infoinfo_v2.json")
    Single<BannerInfo> getBannerInfo();

}
