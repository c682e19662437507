/*
 * Restores the user's account key (akey) in one of two ways: from a Google account picked in the
 * system account chooser, or from the legacy device ID once the RESTORE permission set is granted.
 * Both ways send the identifier to DeviceId2AkeyApi, retried through Rx.retryWithDelay, and then
 * check the result's validation flag. A valid result passes the akey to UserDataUpdateService,
 * whose callback onFinishUpdateUserData leads into finishRestore. Every API outcome ends in
 * finishRestore, which either confirms and dismisses or shows a numbered error and keeps the
 * screen open.
 */
package com.renvanix.touch.fragment;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.touch.R;
import com.renvanix.touch.api.DeviceId2AkeyApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentRestoreTicketBinding;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.user.DeviceId2AkeyData;
import com.renvanix.touch.service.UserDataUpdateService;
import com.renvanix.touch.util.Devices;
import com.renvanix.util.Logger;

import java.util.concurrent.TimeUnit;

public class RestoreTicketFragment extends FragmentBase implements UserDataUpdateService.OnUpdateUserListener {
    private static final String TAG = "RestoreTicketFragment";

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * start the device-ID restore.
     */
    private static final int PERMISSION_REQUEST_RESTORE = 19001;
    private FragmentRestoreTicketBinding mBinding;

    /**
     * Request code for the account chooser, checked in onActivityResult so that other activity
     * results are ignored.
     */
    private static final int CHOOSE_ACCOUNT = 5000;

    public RestoreTicketFragment() {
        super(R.string.restore, 0, LayoutType.NO_BOTTOM_NAV);
        setUseGoUp(true);
    }

    @Override
    protected View onCreateContentView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        mBinding = FragmentRestoreTicketBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The progress indicator starts hidden and is shown only when a restore request actually
        // begins.
        hideLoadingProgress();

        mBinding.buttonRestoreTicket.getRoot().setLabel(R.string.restore_ticket);
        action().onClick(mBinding.buttonRestoreTicket.getRoot()).subscribe(event -> {
            // The allowed account type "com.google" limits the chooser to Google accounts, and the
            // picked account comes back to onActivityResult under CHOOSE_ACCOUNT.
            startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, false, getString(R.string.choose_account), null, null, null), CHOOSE_ACCOUNT);
        });

        mBinding.buttonRestoreDeviceId.getRoot().setLabel(R.string.restore_other);
        action().onClick(mBinding.buttonRestoreDeviceId.getRoot()).subscribe(event -> {
            // The grant result is not handled here; it arrives later through
            // onRequestPermissionsResult(PermissionState).
            requestPermissions(PERMISSION_REQUEST_RESTORE, PermissionSet.RESTORE);
        });
    }

    private void updateUserData(final String akey) {
        // Passing this as the listener routes the service's completion back into
        // onFinishUpdateUserData, and from there into finishRestore.
        action().onBind(UserDataUpdateService.class).subscribe(service -> service.updateUserData(akey, null, this));
    }

    /**
     * errorCode matters only when updated is false: -1003 to -1006 come from the device-ID path,
     * -1007 to -1010 from the account path, and any other value from the update service.
     */
    private void finishRestore(final boolean updated, final int errorCode) {
        if (updated) {
            Logger.i(this, "Restore完了 akey[%s] rid[%s]",
                    preferences().get(PreferenceKey.AKEY, null),
                    preferences().get(PreferenceKey.RID, null));
            Toast.makeText(context(), R.string.restore_successful, Toast.LENGTH_SHORT).show();
            dismiss();
        } else {
            Logger.e(this, "Restore失敗[%d]", errorCode);
            Toast.makeText(context(), getString(R.string.restore_failed, errorCode), Toast.LENGTH_SHORT).show();
            // Failure only hides the spinner instead of dismissing, so the user can try either
            // restore button again.
            hideLoadingProgress();
        }
    }

    private void showLoadingProgress() {
        if (mBinding.loadingProgress != null) mBinding.loadingProgress.setVisibility(View.VISIBLE);
    }

    private void hideLoadingProgress() {
        if (mBinding.loadingProgress != null) mBinding.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    public void onFinishUpdateUserData(final boolean success, final int errorCode) {
        finishRestore(success, errorCode);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser or any other request code returns here, before data is read.
        if (Activity.RESULT_OK != resultCode || requestCode != CHOOSE_ACCOUNT) return; // キャンセルだったら何もしない

        showLoadingProgress();

        // The chosen account's name is the identifier sent to the akey lookup.
        final String ak_devices_account_key = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

        Logger.d(TAG, "KEY_ACCOUNT_NAME:%s", ak_devices_account_key);

        // retryWhen resubscribes after an error, so the error handler (code -1009) runs only once
        // the retries are used up.
        action().onApi(DeviceId2AkeyApi.class)
                .getAkey(DeviceId2AkeyData.createParamsByGoogleAccount(requireContext(), ak_devices_account_key))
                .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                .subscribe(result -> {
                    if (result == null) {
                        finishRestore(false, -1007);
                        return;
                    }

                    // A null flag means the response carried no usable validation and is reported
                    // as -1008; false is reported as -1010.
                    @Nullable Boolean validation = result.checkValidation();
                    if (validation == null) {
                        finishRestore(false, -1008);
                        return;
                    }

                    if (validation) {
                        Logger.d(TAG, "checkValidation=true");
                        updateUserData(result.getAkey());
                    } else {
                        // レシート送信
                        Logger.d(TAG, "レシート送信");
                        finishRestore(false, -1010);
                    }

                }, error -> finishRestore(false, -1009));
    }

    @Override
    public void onRequestPermissionsResult(final PermissionState granted) {
        // A denied request is passed to onRequestPermissionsDenied, and no request or spinner is
        // started.
        if (!granted.checkPermission()) {
            onRequestPermissionsDenied(granted, null, TAG);
            return;
        }

        switch (granted.getRequestCode()) {
            case PERMISSION_REQUEST_RESTORE: {
                showLoadingProgress();
                // Reading the legacy device ID relies on the permissions that were just confirmed
                // as granted.
                final String deviceId = Devices.getDeviceIdLegacy(context());
                action().onApi(DeviceId2AkeyApi.class)
                        .getAkey(DeviceId2AkeyData.createParamsByDeviceId(requireContext(), deviceId))
                        .retryWhen(Rx.retryWithDelay(3, 3, TimeUnit.SECONDS))
                        .subscribe(result -> {
                            if (result == null) {
                                finishRestore(false, -1003);
                                return;
                            }

                            @Nullable Boolean validation = result.checkValidation();
                            if (validation == null) {
                                finishRestore(false, -1004);
                                return;
                            }

                            if (validation) {
                                final String akey = result.getAkey();
                                Logger.d(TAG, "checkValidation=true");
                                Logger.d(TAG, "アカウントが存在しました akey=%s", akey);
                                updateUserData(akey);
                            } else {
                                finishRestore(false, -1005);
                            }

                        }, error ->
                                finishRestore(false, -1006));
                // This runs right after subscribing, without waiting for the API result.
                analyzePermissionResult(granted, PermissionSet.RESTORE);
                break;
            }
        }
    }

    /**
     * Records parent and requestCode through setTargetFragment before the fragment is shown.
     */
    public static RestoreTicketFragment newInstance(final Fragment parent, final int requestCode) {
        final RestoreTicketFragment fragment = new RestoreTicketFragment();
        fragment.setTargetFragment(parent, requestCode);
        return fragment;
    }
}
