package com.renvanix.touch.navi

import androidx.annotation.NonNull

/**
 * 目的地がハンドルされた後に通知を受け取ります
 *
 * @param <T> 目的値の型
 */
fun interface OnDestinationHandledListener<T> {

    /**
     * 目的地がハンドリングされています
     */
    fun onHandleDestination(@NonNull handler: DestinationHandler<T>, @NonNull dest: Destination<T>)
}
