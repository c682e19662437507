/*
 * Static helpers that carry out TouchCommonDelegate behavior for permission-aware components.
 * requestPermissions expands a PermissionSet into its permission list for the target.
 * onRequestPermissions lets an ActivityBase host confirm first; the fragment then re-requests
 * every permission in the state under its request code. onRequestPermissionDenied hands a denial
 * to the parent fragment if it is a delegate, otherwise to the activity.
 */
package com.renvanix.touch.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.permission.Permissive;
import com.renvanix.touch.model.PermissionSet;

class TouchCommonDelegateImpl
{
    static void requestPermissions(final Permissive target, final int requestCode, final PermissionSet type)
    {
        target.requestPermissions(requestCode, type.getPermissions());
    }

    /**
     * パーミッションの付与が足りていない場合、付与を促す旨の
     * ダイアログを出した上でリクエストを発行する
     *
     * @param state 未付与の情報を含むPermissionState
     */
    static <F extends Fragment> void onRequestPermissions(final F target, final PermissionState state)
    {
        FragmentActivity activity = target.getActivity();
        // Without an ActivityBase host, no confirmation is shown and no request is made.
        if(activity instanceof ActivityBase) {
            ((ActivityBase)activity).onRequestPermissionsConfirm(state, () ->
                target.requestPermissions(state.getAllPermissions().toArray(new String[0]), state.getRequestCode()),
                target.getClass().getSimpleName());
        }
    }

    /**
     * 必要なPermissionが取れなかった旨のエラー処理を親Fragment、なければActivityに移譲する
     */
    static <F extends Fragment> void onRequestPermissionDenied(final F target, final PermissionState state, final Runnable detail, final String from)
    {
        // The parent fragment takes precedence, and the activity is asked only when there is no
        // delegate parent. When neither is a delegate, the denial is ignored.
        Fragment parent = target.getParentFragment();
        // 親に任せる
        if(parent instanceof TouchCommonDelegate) {
            TouchCommonDelegate delegate = (TouchCommonDelegate)parent;
            delegate.onRequestPermissionsDenied(state, detail, from);
            return;
        }

        // Activityに任せる
        FragmentActivity activity = target.getActivity();
        if(activity instanceof TouchCommonDelegate) {
            TouchCommonDelegate delegate = (TouchCommonDelegate)activity;
            delegate.onRequestPermissionsDenied(state, detail, from);
        }
    }
}
