/*
 * Declares two Retrofit calls that post the same receipt request type as JSON to two billing
 * endpoints and emit the parsed receipt response.
 */
package com.renvanix.touch.api

import com.renvanix.touch.model.billing.GoogleBillingReceiptRequest
import com.renvanix.touch.model.billing.GoogleBillingReceiptResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface GoogleBillingApi {

    @POST("https://app-api.example/lba/android/billing")
    @Headers("Content-Type: application/json")
    fun sendReceipt(
        @Body body: GoogleBillingReceiptRequest
    ): Single<GoogleBillingReceiptResponse>

    /**
     * Shares the request and response types with sendReceipt; only the endpoint differs.
     */
    @POST("https://app-api.example/lba/android/billing/submit_receipt")
    @Headers("Content-Type: application/json")
    fun updateToken(
        @Body body: GoogleBillingReceiptRequest
    ): Single<GoogleBillingReceiptResponse>
}
