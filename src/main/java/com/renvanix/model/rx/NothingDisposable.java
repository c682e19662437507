package com.renvanix.model.rx;

import io.reactivex.disposables.Disposable;

/**
 * 何も保持しない Disposable。dispose() されたかどうかだけを記録する。
 */
final class NothingDisposable implements Disposable {
    private volatile boolean mDisposed;

    @Override
    public void dispose() {
        mDisposed = true;
    }

    @Override
    public boolean isDisposed() {
        return mDisposed;
    }
}
