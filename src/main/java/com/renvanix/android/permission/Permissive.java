package com.renvanix.android.permission;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

/**
 * 拡張パーミッションのIF 詳細は各実装や{@link PermissionState}を参照に...
 *
 */
public interface Permissive {
  /**
   * パーミッションを発泡する関数
   *
   * @param requestCode リクエストコード
   * @param permissions パーミッション
   * @see #onRequestPermissions(PermissionState)
   */
  @MainThread
  void requestPermissions(final int requestCode, @NonNull final String... permissions);

  /**
   * {@link #requestPermissions(int, String...)}の呼び出し時にパーミッションが足りない場合にコールされるイベント<br>
   * 既に許可済みの場合はこのコールバックはコールされずに
   * {@link #onRequestPermissionsResult(PermissionState)} がコールされる
   *
   * @param state {@link PermissionState}
   * @see #requestPermissions(int, String...)
   */
  @MainThread
  void onRequestPermissions(final PermissionState state);

  /**
   * パーミッション要求の結果を受け取る<br>
   * {@link #requestPermissions(int, String...)}
   * の呼び出し時にパーミッションが取得済みの場合は、ダイアログ表示をするまでもなくこのメソッドが即時コールされる<br>
   * そうでない場合はパーミッションダイアログの回答内容を受けてコールされる
   *
   * @param state {@link PermissionState}
   * @see #requestPermissions(int, String...)
   */
  @MainThread
  void onRequestPermissionsResult(final PermissionState state);
}
