/*
 * Adds keyword and GPS search to the location-setting base, ending a successful search either in
 * SelectPointFragment or in the subclass's onFinishSelectLocation. Keyword search calls the
 * pinpoint search API with retries and shows the matching points. GPS search checks location
 * permission, requesting it through PermissionActivity when needed with the answer returned via
 * onActivityResult. Whatever the answer, it then reads the current location and queries two APIs
 * in parallel, merging them into one result. A content mask covers the screen from the start of a
 * search until its callback runs. Subclasses supply the completion handler, the confirmation flag
 * and the origin of the flow.
 */
package com.renvanix.touch.base;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.rx.Rx;
import com.renvanix.touch.PermissionActivity;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.PinpointSearchApi;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.fragment.SelectPointFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.SelectPinpointFrom;
import com.renvanix.touch.track.model.Params;
import com.renvanix.touch.view.LocationSearchEdit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * ピンポイント設定メニューに関するフラグメントの基底クラス。
 * キーワードまたはGPSでのピンポイント設定処理を実装。
 */
public abstract class LocationSettingMenuFragmentBase extends LocationSettingFragmentBase
{
    /**
     * Request code for the permission request started by the GPS button; onActivityResult routes
     * it to onFinishRequestPermission.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 2001;
    // 初回起動時の位置情報権限リクエスト用
    public static final int PERMISSION_REQUEST_LOCATION_FIRSTOPEN = 2002;

    protected LocationSettingMenuFragmentBase(final int title, @NonNull final LayoutType layoutType)
    {
        super(title, layoutType);
    }

    /**
     * キーワード検索用イベントを設定。
     */
    protected void initSearchByKeyword(final LocationSearchEdit locationKeywordEdit)
    {
        // The listener receives the entered word and runs onSearchByKeyword, which subclasses may
        // override.
        locationKeywordEdit.setOnSearchListener(this::onSearchByKeyword);
    }

    /**
     * GPSボタン押下イベントを設定。
     * @param view ボタン
     */
    protected void initSearchByLocation(final View view)
    {
        action().onClick(view)
                .subscribe(event -> {
                    hideKeyboard();
                    // The mask stays up through any permission screen and is hidden only by the
                    // location-failure or GPS-search callbacks.
                    showContentMask(0);

                    PermissionRequestType type = PermissionRequestType.getRequestLocationPermissionType(requireContext());
                    // When permission is already enabled, the handler runs directly and
                    // PermissionActivity is skipped. Otherwise the same handler runs later from
                    // onActivityResult under PERMISSION_REQUEST_LOCATION.
                    if(type.isEnabled(context())) {
                        onFinishRequestPermission(type.toPermissionState(context()));
                    }
                    else {
                        PermissionActivity.requestPermissions(this, type, PERMISSION_REQUEST_LOCATION);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The type and state are read after returning from the request, so they reflect the user's
        // answer.
        PermissionRequestType type = PermissionRequestType.getRequestLocationPermissionType(requireContext());
        switch(requestCode) {
            case PERMISSION_REQUEST_LOCATION: {
                onFinishRequestPermission(type.toPermissionState(context()));
                break;
            }
            // First-launch requests only analyze the permission result and start no GPS search.
            case PERMISSION_REQUEST_LOCATION_FIRSTOPEN: {
                onFinishRequestPermissionFirstOpen(type.toPermissionState(context()));
                break;
            }
        }
    }

    /**
     * 初回起動時の権限確認結果の処理。
     */
    private void onFinishRequestPermissionFirstOpen(final PermissionState permissionState)
    {
        // おおよその位置情報の権限がある場合のみ結果を解析する
        if(permissionState.checkPermission(PermissionSet.APPROXIMATE_LOCATION.getPermissions())) {
            // Reached only when approximate location is granted; without it nothing is analyzed.
            // The set analyzed is APPROXIMATE_LOCATION's own set when that type counts as enabled,
            // otherwise PermissionSet.LOCATION.
            PermissionRequestType type = PermissionRequestType.APPROXIMATE_LOCATION;
            if(type.isEnabled(context())) {
                analyzePermissionResult(permissionState, type.getPermissionSet());
            } else {
                analyzePermissionResult(permissionState, PermissionSet.LOCATION);
            }
        }
    }

    /**
     * 位置情報使用の許可ダイアログのレスポンスを受け取る。
     * 現在地を取得してGPS検索を行い、権限の結果を解析する。
     *
     * @param permissionState ユーザーの回答
     */
    private void onFinishRequestPermission(final PermissionState permissionState)
    {
        // The location is requested whether or not permission was granted. On failure the mask is
        // hidden and the location error message is shown instead of searching.
        action().onLocation(false)
                .subscribe(location -> onSearchByGps(location.getLatitude(), location.getLongitude()),
                        e -> {
                            hideContentMask();
                            showErrorDialog(R.string.location_settings_message5);
                        });

        // Called regardless of whether the location lookup succeeds or fails.
        analyzePermissionResult(permissionState, PermissionSet.LOCATION);
    }

    /**
     * キーワード検索を行う。
     *
     * @param searchWord 検索キーワード
     */
    protected void onSearchByKeyword(final String searchWord)
    {
        showContentMask(0);
        // Errors pass through the retry policy before reaching the subscriber, so the mask stays
        // up while retries run.
        action().onApi(PinpointSearchApi.class)
                .searchByKeyword(searchWord)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe((resultList, error) -> {
                    hideContentMask();
                    // Success means a non-null list and no error. An empty list gets a "no
                    // results" notice, while a non-empty one opens SelectPointFragment.
                    if(resultList != null && error == null) {
                        if(resultList.size() != 0) {
                            for(PinpointSearchResult result : resultList) {
                                // Every keyword result is marked as the last hierarchy level
                                // before the list is handed to SelectPointFragment.
                                result.setLastHierarchy(true);
                            }
                            showFragment(SelectPointFragment.newInstance(searchWord, resultList, showConfirmationDialog(), selectPinpointFrom()));
                        }
                        else {
                            new AlertDialogFragment.Builder(this)
                                .title(R.string.notice)
                                .message(R.string.location_settings_message3)
                                .positive(R.string.ok)
                                .show();
                        }
                    }
                    else {
                        // The failure is tracked only when the flow came from HERE_WEATHER, but
                        // the error dialog is shown in every failure case.
                        if (selectPinpointFrom() == SelectPinpointFrom.HERE_WEATHER) {
                            Analytics.logHereWeatherKeywordError();
                            track("kokosearch_action", new Params().put("action", "completion_error"));
                        }
                        showErrorDialog(R.string.failed_to_get_data);
                    }
                });
    }

    protected void onSearchByGps(final double latitude, final double longitude)
    {
        // 座標から地点リストと地点情報を並行して取得
        showContentMask(0);
        // Single.zip waits for both requests and emits only when both succeed; if either fails,
        // error is set and the pair is null. observeOn moves the callback to the main thread
        // before it touches views.
        action().watch(Single.zip(
                retrofit().create(PinpointSearchApi.class).searchPinpointListByLocation(latitude, longitude)
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS)),
                retrofit().create(PinpointSearchApi.class).searchByLocation(latitude, longitude)
                        .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS)),
                (r1, r2) -> Pair.create(r1, r2))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((pairResult, error) -> {
                    hideContentMask();
                    // error is tested first because pairResult is null on failure. Success also
                    // needs a non-empty list and a non-null location result.
                    if(error == null && pairResult.first != null
                            && !pairResult.first.isEmpty() && pairResult.second != null) {
                        // The location result is the one passed on, taking the query coordinates
                        // and the city code of the first list entry; for a list [A, B], A's city
                        // code is used.
                        PinpointSearchResult pinpointResult = pairResult.second;
                        pinpointResult.setLocation(latitude, longitude);
                        pinpointResult.setCityCode(pairResult.first.get(0).getCityCode());
                        onFinishSelectLocation(pinpointResult);
                    }
                    else {
                        showErrorDialog(R.string.failed_to_get_data);
                    }
                }));
    }

    /**
     * 選択した位置を呼び出し元に通知。
     *
     * @param resultData 選択した位置情報
     */
    protected abstract void onFinishSelectLocation(final PinpointSearchResult resultData);

    /**
     * 確認ダイアログを表示するかどうか。
     *
     * @return 確認ダイアログを表示する場合は <code>true</code>
     */
    protected abstract boolean showConfirmationDialog();

    /**
     * 位置情報設定の遷移元。
     */
    protected abstract SelectPinpointFrom selectPinpointFrom();
}
