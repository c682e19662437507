package com.renvanix.android.permission;

import android.app.Service;

/**
 * {@link Permissive} を実装した {@link Service}
 *
 */
public abstract class PermissiveService extends Service implements Permissive {
    /**
     * {@inheritDoc}
     * <p>
     * 権限が既にあれば結果を直接通知し、なければ権限のリクエストを行う。
     */
    @Override
    public void requestPermissions(final int requestCode, final String... permissions) {
        // The request code and permissions travel inside the state, so either callback can tell
        // which request it is answering.
        final PermissionState state = PermissionState.ofRequest(this, requestCode, permissions);
        if (state.checkPermission()) {
            onRequestPermissionsResult(state);
        } else {
            onRequestPermissions(state);
        }
    }

    /**
     * アプリに対する権限が付与されていないので付与をリクエストする
     * <p>
     * 既定ではそのまま {@link #onRequestPermissionsResult(PermissionState)} を呼ぶので、
     * 必要ならオーバーライドして処理する。
     *
     * @param state 権限状態
     */
    @Override
    public void onRequestPermissions(final PermissionState state) {
        // No dialog is shown by default, so the result callback may get a state whose permissions
        // are still missing. Overrides must check the state.
        onRequestPermissionsResult(state);
    }

    /**
     * 権限リクエストの結果を受け取る
     * <p>
     * 既定では何もしないので必要ならオーバーライドして処理する。
     *
     * @param state 権限状態
     */
    @Override
    public void onRequestPermissionsResult(final PermissionState state) {
        // Do nothing
    }
}
