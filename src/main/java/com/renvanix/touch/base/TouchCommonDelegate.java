/*
 * Permission contract for base components: request the permissions in a PermissionSet, and handle
 * a denial given its state, a detail action and an origin name.
 */
package com.renvanix.touch.base;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.touch.model.PermissionSet;

public interface TouchCommonDelegate
{
    /**
     * {@link PermissionSet} の権限をリクエストする
     * @param requestCode リクエストコード
     * @param set 付与が必要なPermissionのセット
     */
    public void requestPermissions(final int requestCode, final PermissionSet set);

    public void onRequestPermissionsDenied(final PermissionState state, final Runnable detail, final String from);
}
