package com.renvanix.android.permission;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * パーミッション要求の処理が記述された{@link Fragment} の実装クラス
 *
 */
@SuppressWarnings("unused")
public abstract class PermissiveFragment extends Fragment implements Permissive {
  /**
   * パーミッション要求を出す<br>
   * システムAPIのラッパーなのでオーバーライド不要
   *
   * @param requestCode リクエストコード
   * @param permissions パーミッションの配列
   */
  @Override
  public void requestPermissions(final int requestCode, @NonNull final String... permissions) {
    // getContext() is null while the fragment is detached. The resulting unavailable state is
    // never granted, so onRequestPermissions is called with an empty permission set.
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
   * {@link Fragment#requestPermissions(String[], int)}
   * でパーミッション要求を発泡する
   *
   * @param state パーミッション
   */
  @Override
  public void onRequestPermissions(@NonNull final PermissionState state) {
    // Passes the state's names, sorted and without duplicates, to Fragment.requestPermissions.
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
    // Grant status is checked afresh through getContext(); grantResults is ignored.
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
