/*
 * Extension that applies Rx.retryWithDelay to a Single, defaulting to maxRetry 3 and delay 1 in
 * seconds.
 */
package com.renvanix.android.rx

import io.reactivex.Single

import java.util.concurrent.TimeUnit

fun <T : Any> Single<T>.retryWithDelay(maxRetry: Int = 3, delay: Int = 1,
                                       timeUnit: TimeUnit = TimeUnit.SECONDS): Single<T> =
        retryWhen(Rx.retryWithDelay(maxRetry, delay, timeUnit))
