/*
 * Exception carrying the PermissionState of a request that still has at least one denied
 * permission, so a handler can read back which permissions were missing.
 */
package com.renvanix.android.model;

import com.renvanix.android.permission.PermissionState;

/**
 * パーミッションが不足しているときにスローされる例外
 *
 */
public class PermissionNotGrantedException extends SecurityException {
  private final PermissionState permissionState;

  public PermissionNotGrantedException(final PermissionState permissionState) {
    // Refuses states with no denied entry.
    if (permissionState.checkPermission()) {
      throw new IllegalStateException("指定されたPermissionStateはすべて許可されています");
    }

    this.permissionState = permissionState;
  }

  /**
   * {@link PermissionState} を取得する
   *
   * @return 本例外を生成した状態
   */
  public PermissionState getState() {
    return permissionState;
  }
}
