/*
 * Checks a fixed set of permissions synchronously during subscribe, on the subscribing thread. It
 * emits the resulting PermissionState when the state's checkPermission() passes, and otherwise
 * fails with PermissionNotGrantedException carrying that state. The Listener serves only as the
 * Disposable and holds the context until the check has run.
 */
package com.renvanix.android.rx;

import android.content.Context;

import com.renvanix.android.model.PermissionNotGrantedException;
import com.renvanix.android.permission.PermissionState;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.MainThreadDisposable;

/**
 * 権限チェックを行う Single
 * <p>
 * {@link PermissionState} により権限のチェックを行う Single。
 * この Single の subscribe は同期処理で行われる。
 */
public class PermissionSingle extends Single<PermissionState> {

    private final Context mContext;
    private final String[] mPermissions;

    public PermissionSingle(final Context context, final String[] permissions) {
        mContext = context;
        mPermissions = permissions;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super PermissionState> observer) {
        Listener listener = new Listener(mContext, mPermissions, observer);
        observer.onSubscribe(listener);
        // If the observer disposes inside onSubscribe, the check is skipped and nothing is
        // emitted.
        if (!listener.isDisposed()) {
            listener.check();
        }
    }

    private class Listener extends MainThreadDisposable {
        private Context mContext;
        private final String[] mPermissions;
        private final SingleObserver<? super PermissionState> mObserver;

        private Listener(final Context context, final String[] permissions, final SingleObserver<? super PermissionState> observer) {
            mContext = context;
            mPermissions = permissions;
            mObserver = observer;
        }

        private void check() {
            // The request code is always 0 because this state is only inspected and is never used
            // for an actual request.
            PermissionState state = PermissionState.ofRequest(mContext, 0, mPermissions);
            if (state.checkPermission()) {
                mObserver.onSuccess(state);
            } else {
                mObserver.onError(new PermissionNotGrantedException(state));
            }
        }

        @Override
        protected void onDispose() {
            // Dropping the context after disposal is harmless because check() runs only while not
            // disposed.
            mContext = null;
        }
    }
}
