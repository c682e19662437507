package com.renvanix.android.permission;

import android.app.Activity;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * パーミッション要求の処理が記述された{@link Activity} の実装クラス
 *
 */
@SuppressWarnings("unused")
public class PermissiveActivity extends Activity implements Permissive {
  /**
   * パーミッション要求を出す<br>
   * システムAPIのラッパーなのでオーバーライド不要
   *
   * @param requestCode リクエストコード
   * @param permissions パーミッションの配列
   */
  @Override
  public void requestPermissions(final int requestCode, @NonNull final String... permissions) {
    // Unknown names are dropped in PermissionState, so a request holding only unknown names goes
    // straight to the result callback.
    final PermissionState state = PermissionState.ofRequest(this, requestCode, permissions);

    if (state.checkPermission()) {
      // 既に許可済みの状態
      onRequestPermissionsResult(state);
    } else {
      // 未許可の状態
      onRequestPermissions(state);
    }
  }

  /**
   * {@link Activity#requestPermissions(String[], int)}
   * でパーミッション要求を発泡する
   * <p>
   * リクエストするパーミッションが許可済みである場合は呼び出されない<br>
   *
   * @param state パーミッション
   */
  @Override
  public void onRequestPermissions(final PermissionState state) {
    // Calls the platform Activity.requestPermissions(String[], int). The names are passed sorted
    // and without duplicates.
    requestPermissions(
      state.getAllPermissions().toArray(new String[0]),
      state.getRequestCode()
    );
  }

  /**
   * システムコールバック<br>
   * 結果は{@link #onRequestPermissionsResult(PermissionState)}で受け取る
   *
   * @see #onRequestPermissionsResult(PermissionState)
   */
  @Override
  public final void onRequestPermissionsResult(
    final int requestCode,
    @NonNull final String[] permissions,
    @NonNull final int[] grantResults) {
    // The state is rebuilt from the current grant status; grantResults is not used.
    onRequestPermissionsResult(
      PermissionState.ofResult(this, requestCode, permissions)
    );
  }

  /**
   * パーミッション要求の結果を受け取る<br>
   * {@link Permissive}インターフェースを利用する場合はこちらをオーバーライドする
   *
   * @param state {@link PermissionState}
   */
  @MainThread
  @Override
  public void onRequestPermissionsResult(final PermissionState state) {
    // overridable
  }
}
