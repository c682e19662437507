/*
 * Declares one Retrofit call that reads the typhoon list from a path under the base URL.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.TyphoonInfo
import io.reactivex.Single
import retrofit2.http.GET

interface TyphoonApi {

    /**
     * 台風のリストを獲得
     */
    @GET("/ip/typhoon_data_2021.json?ver=6.4.3")
    fun typhoonList(): Single<TyphoonInfo>

}
