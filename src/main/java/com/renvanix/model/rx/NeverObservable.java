/*
 * An Observable that gives each subscriber a NothingDisposable and then never emits, completes or
 * errors.
 */
package com.renvanix.model.rx;

import io.reactivex.Observable;
import io.reactivex.Observer;

public final class NeverObservable<T> extends Observable<T> {
    @Override
    protected void subscribeActual(final Observer<? super T> observer) {
        observer.onSubscribe(new NothingDisposable());
    }
}
