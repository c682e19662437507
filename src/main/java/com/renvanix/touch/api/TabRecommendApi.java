/*
 * Declares a Retrofit call that fetches the tab recommendation JSON from a fixed absolute URL and
 * emits it once as a TabRecommend.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.TabRecommend;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * タブ・レコメンドの JSON を取得するインターフェースです。
 */
public interface TabRecommendApi {

    @GET("https://content.example/app/json/tab_rec/tab_recommend.json")
    Single<TabRecommend> getTabRecommend();

}
