/*
 * Runs a permission request for a dialog fragment: the current state is built from getContext(),
 * reported straight to onRequestPermissionsResult(PermissionState) when all is granted, and
 * otherwise handed to onRequestPermissions(PermissionState), which asks the system through
 * Fragment.requestPermissions. The system result is turned back into a PermissionState and passed
 * to the same overridable callback.
 */
package com.renvanix.android.permission;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * パーミッション要求の処理が記述された{@link DialogFragment} の実装クラス
 *
 */
@SuppressWarnings("unused")
public abstract class PermissiveDialogFragment extends DialogFragment implements Permissive {
  /**
   * パーミッション要求を出す<br>
   * システムAPIのラッパーなのでオーバーライド不要
   *
   * @param requestCode リクエストコード
   * @param permissions パーミッションの配列
   */
  @Override
  public void requestPermissions(final int requestCode, @NonNull final String... permissions) {
    // Before the fragment has a Context this yields UNAVAILABLE, which is never granted, so
    // onRequestPermissions runs with no permissions and code 0.
    final PermissionState state = PermissionState.ofRequest(getContext(), requestCode, permissions);

    if (state.checkPermission()) {
      // 既に許可済みの状態
      onRequestPermissionsResult(state);
    } else {
      // 未許可の状態
      onRequestPermissions(state);
    }
  }

  /**
   * {@link androidx.fragment.app.Fragment#requestPermissions(String[], int)}
   * でパーミッション要求を発泡する
   *
   * @param state パーミッション
   */
  @Override
  public void onRequestPermissions(@NonNull final PermissionState state) {
    requestPermissions(
      state.getAllPermissions().toArray(new String[0]),
      state.getRequestCode()
    );
  }

  /**
   * システムコールバック<br>
   * 結果は{@link #onRequestPermissionsResult(PermissionState)}で受け取る
   *
   * @see PermissiveActivity#onRequestPermissionsResult(int, String[], int[])
   */
  @Override
  public final void onRequestPermissionsResult(
      final int requestCode,
      @NonNull final String[] permissions,
      @NonNull final int[] grantResults) {
    // grantResults is not read; the result state comes from fresh checks on the returned names.
    onRequestPermissionsResult(
      PermissionState.ofResult(getContext(), requestCode, permissions)
    );
  }

  /**
   * パーミッション要求の結果を受け取る<br>
   * {@link Permissive}インターフェースを利用する場合はこちらをオーバーライドする
   *
   * @param state パーミッション
   * @see PermissiveActivity#onRequestPermissionsResult(PermissionState)
   */
  @MainThread
  @Override
  public void onRequestPermissionsResult(@NonNull final PermissionState state) {
    // overridable
  }
}
