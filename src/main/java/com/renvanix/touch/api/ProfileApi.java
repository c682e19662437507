package com.renvanix.touch.api;

import com.renvanix.touch.model.StatusData;
import com.renvanix.touch.model.profile.MailRequest;
import com.renvanix.touch.model.profile.ProfileUpload;
import com.renvanix.touch.model.report.SubmitResult;
import com.renvanix.touch.model.user.LaunchMyProfileData;
import com.renvanix.touch.model.user.OneMoreScreenResponse;
import com.renvanix.touch.model.user.ProfSubmitData;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.model.user.WxOtherProfileData;

import io.reactivex.Single;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * マイプロフィールに関するAPIのエンドポイント
 */
public interface ProfileApi {

    /**
     * マイページに必要となる情報を取得するためのエンドポイント
     */
    String API_LAUNCH_MY_PROFILE = "https://api.skycast.example/lba/prof/launch_profile";
    /**
     * プロフィールの情報を取得するためのエンドポイント
     */
    String API_MY_PROFILE = "https://api.skycast.example/lba/my_profile/get";
    /**
     * OneMoreScreenの情報を取得するためのエンドポイント
     */
    String API_ONE_MORE_SCREEN = "https://api.skycast.example/lba/acct_prof/getwfb";

    /**
     * メールを登録するエンドポイント
     */
    @Headers("Content-Type: application/json")
    @POST("https://www.skycast.example/api/email-authentication")
    Single<Response<String>> registerEmail(
        @Body MailRequest mailRequest
    );

    /**
     * メールアドレスの登録を取り消すエンドポイント
     */
    @HTTP(method = "DELETE", path = "https://www.skycast.example/api/email-authentication", hasBody = true)
    Single<Response<String>> unregisterEmail(
        @Body MailRequest mailRequest
    );

    /**
     * マイプロフィールの情報を取得するためのエンドポイント
     */
    @GET(API_LAUNCH_MY_PROFILE)
    Single<LaunchMyProfileData> getLaunchMyProfile(
        @Query("akey") String akey,
        @Query("version") String version
    );

    /**
     * マイプロフィールの情報を取得するためのエンドポイント
     */
    @GET(API_LAUNCH_MY_PROFILE)
    Single<LaunchMyProfileData> getLaunchMyProfile(
        @Query("akey") String akey,
        @Query("lat") Double latAsWgs,
        @Query("lon") Double lonAsWgs,
        @Query("carrier") String carrier,
        @Query("version") String version
    );

    /**
     * マイプロフィールの情報を取得するためのエンドポイント
     */
    @GET(API_MY_PROFILE)
    Single<WxMyProfileData> getWxMyProfile(
        @Query("akey") String akey,
        @Query("ver") String version
    );

    /**
     * マイプロフィールの情報を取得するためのエンドポイント
     */
    @GET(API_MY_PROFILE)
    Single<WxMyProfileData> getWxMyProfile(
        @Query("akey") String akey,
        @Query("lat") Double latAsWgs,
        @Query("lon") Double lonAsWgs,
        @Query("ver") String version
    );

    /**
     * マイプロフィールの情報を取得するためのエンドポイント
     */
    @GET(API_MY_PROFILE)
    Single<WxMyProfileData> getWxMyProfile(
        @Query("akey") String akey,
        @Query("lat") Double latAsWgs,
        @Query("lon") Double lonAsWgs,
        @Query("carrier") String carrier,
        @Query("ver") String version
    );

    /**
     * マイプロフィールの情報をダミーデータから取得する。
     */
    @GET("http://dev.skycast.example/android/dummyjson/{filename}")
    Single<WxMyProfileData> getWxMyProfileDummy(
        @Path("filename") String filename
    );

    /**
     * OneMoreScreenの情報を取得するためのエンドポイント
     */
    @GET(API_ONE_MORE_SCREEN)
    Single<OneMoreScreenResponse> getOneMoreScreen(
        @Query("akey") String akey,
        @Query("customer_id") String customerId
    );

    /**
     * プロフィールの送信を行うためのエンドポイント
     */
    @POST("https://api.skycast.example/api/prof_submit")
    Single<ProfSubmitData> submitProfile(
        @Body ProfileUpload body
    );

    /**
     * 他のユーザのプロフィール情報を取得する
     */
    @GET("/smart/soratomo_prof_5g.cgi")
    Single<WxOtherProfileData> getWxOtherProfile(
        @Query("akey") String akey,
        @Query("reporter_id") String otherUserId,
        @Query("carrier") String carrier,
        @Query("ver") String version
    );

    /**
     * カバーフォトの送信
     */
    @PUT("https://upload.skycast.example/profile/cover_photo/{akey}")
    Single<SubmitResult> sendCoverPhoto(
        @Path("akey") String akey_64,
        @Body RequestBody cover
    );

    /**
     * プロフィール写真の送信
     */
    @PUT("https://upload.skycast.example/profile/reporter_photo/{akey}")
    Single<SubmitResult> sendReporterPhoto(
        @Path("akey") String akey_64,
        @Body RequestBody reporter
    );

    /**
     * プロフィール情報の削除
     **/
    @POST("https://api.skycast.example/api/issue/ruid")
    Single<StatusData> deleteReporter(
        @Body RequestBody ruid
    );

}
