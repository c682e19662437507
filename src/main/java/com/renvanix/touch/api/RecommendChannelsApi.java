/*
 * Fetches a fixed JSON document of recommended channels with one parameterless GET, mapped to
 * RecommendChannelList through an RxJava Single.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.RecommendChannelList;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface RecommendChannelsApi {

    /**
     * 推薦チャンネルデータをjsonで取得できる。
     */
    @GET("https://www.skycast.example/app/json/startup/android_recommend_5140.json")
    Single<RecommendChannelList> getChannels();
}
