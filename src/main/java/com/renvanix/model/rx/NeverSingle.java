/*
 * A Single that gives each subscriber a NothingDisposable and then never succeeds or errors.
 */
package com.renvanix.model.rx;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

public final class NeverSingle<T> extends Single<T> {
    @Override
    protected void subscribeActual(final SingleObserver<? super T> observer) {
        observer.onSubscribe(new NothingDisposable());
    }
}
