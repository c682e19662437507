/*
 * Declares Retrofit account-profile calls, each returning an RxJava Single: a status lookup by
 * akey, customer id and key check, a lookup by regid, a dummy JSON fetch by file name, and
 * registration of a regid. Absolute URLs bypass the Retrofit base URL, while the regid lookup path
 * is resolved against it.
 */
package com.renvanix.touch.api;

import com.renvanix.model.Bool;
import com.renvanix.touch.model.report.SubmitResult;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.AwsAcctProfData;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * No request is sent until the returned Single is subscribed. setRegId sends its akey argument
 * under the query name aid, not akey.
 */
public interface AcctProfApi {

    /**
     * アカウント情報取得APIのエンドポイント
     */
    String API_ACCT_PROF = "https://api.skycast.example/lba/acct_prof/status/v2";

    /**
     * アカウント情報をダミーデータから取得する。
     */
    @GET("http://dev.skycast.example/android/dummyjson/{filename}")
    Single<AcctProfData> getAcctProfDummy(
        @Path("filename") String filename
    );

    /**
     * アカウント情報を返す。
     */
    @GET(API_ACCT_PROF)
    Single<AwsAcctProfData> getAcctProf(
        @Query("akey") String akey,
        @Query("customer_id") String customerId,
        @Query("key_check") Bool keyCheck
    );

    /**
     * スゴ得会員向けAPI。<br>
     * regidからアカウント情報を取得する。<br>
     */
    @GET("/android/billing/acct_profinfo_sgtk.cgi" + "?prot=fcm")
    Single<AwsAcctProfData> getAcctProfForSugotoku(
        @Query("akey") String akey,
        @Query("regid") String regid
    );

    /**
     * FCMのregidを登録する
     **/
    @GET("https://api.skycast.example/lba/smart_alarm/regist_token/regid" + "?prot=fcm")
    Single<SubmitResult> setRegId(
        @Query("id") String idCode, @Query("regid") String regId, @Query("aid") String akey
    );

}
