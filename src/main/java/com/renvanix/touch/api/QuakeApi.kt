/*
 * Declares Retrofit calls for the free and premium earthquake lists and for one earthquake's
 * details.
 */
package com.renvanix.touch.api

import android.net.Uri
import com.renvanix.touch.model.QuakeData
import com.renvanix.touch.model.QuakeList
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * getQuakeData has no fixed path; the caller passes the full Uri, and Retrofit uses it as the
 * request URL.
 */
interface QuakeApi {
    /**
     * 無料地震速報の一覧のjsonをとってくる
     */
    @GET("https://tpf.example/sp/quake/json/index/free.json")
    fun getQuakeListForFree(): Single<QuakeList>

    /**
     * プレミアム地震速報の一覧のjsonをとってくる
     */
    @GET("https://tpf.example/sp/quake/json/index/premium.json")
    fun getQuakeListForPremium(): Single<QuakeList>

    /**
     * 地震速報の詳細情報をとってくる
     */
    @GET
    fun getQuakeData(@Url uri: Uri): Single<QuakeData>
}
