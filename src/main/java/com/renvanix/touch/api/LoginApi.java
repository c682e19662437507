/*
 * Declares three Retrofit calls. The first is a form-encoded POST that sends its id_num argument
 * as the user field along with a password. The second is a GET for business data keyed by akey.
 * The third is a form-encoded POST to a base-URL-relative path, carrying a fixed format query,
 * that changes a password through the id, op and np fields.
 */
package com.renvanix.touch.api;

import com.renvanix.touch.model.StatusData;
import com.renvanix.touch.model.user.LoginData;
import com.renvanix.touch.model.user.MyBusinessData;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApi {

    /**
     * ログインする
     */
    @FormUrlEncoded
    @POST("https://api.skycast.example/lbb/s/login/login_v4.cgi")
    Single<LoginData> login(@Field("user") String id_num, @Field("password") String password);

    /**
     * ビジネス版 ログイン時のレスポンス
     */
    @GET("https://api.skycast.example/lbb/oms/api_login.cgi")
    Single<MyBusinessData> loadMyBusiness(@Query("akey") String akey);

    /**
     * パスワード変更
     */
    @FormUrlEncoded
    @POST("/ip/my/chgpw.cgi?format=JSON")
    Single<StatusData> changePassword(@Field("id") String olniID, @Field("op") String oldpassword, @Field("np") String newpassword);
}
