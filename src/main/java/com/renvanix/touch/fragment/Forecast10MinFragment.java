/*
 * Shows a ten-minute forecast web page for one location, taken either from coordinates passed
 * through newInstance or, when none are given, from the device location after the location
 * permissions are checked. onViewCreated picks the path. The location path runs through the
 * permission dialogs and request codes 8001 and 8002 into onRequestPermissionsResult, which
 * fetches a location and loads the URL that createUrl builds. The search button lists area buttons
 * for premium users or opens a sample page for others, and onBackPressed and onStartLoading decide
 * when it shows again.
 */
package com.renvanix.touch.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.base.WebViewFragmentBase;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.view.LocationSettingButton;
import com.renvanix.touch.view.WebContainerView;
import com.renvanix.util.Strings;

import java.util.List;

import wni.RenvanixTouch.jp.R;

public class Forecast10MinFragment extends WebViewFragmentBase implements Refreshable {

    @BindView(R.id.webview) protected WebContainerView mWebContainerView;
    @BindView(R.id.search_button) Button mSearchButton;
    @BindView(R.id.search_by_area) LinearLayout mSearchByArea;

    /**
     * Decides whether createUrl adds the direct.html path segment. It is read once from the
     * arguments and reused for every later load made after a location fix.
     */
    private boolean mIsDirect = false;
    /**
     * Gate for the search button: onStart and onStartLoading show it only while this is true. It
     * stays true when the fragment has no arguments.
     */
    private boolean mIsShowSerchButton = true;

    public Forecast10MinFragment() {
        super(R.string.menu_fcst10m, R.layout.fragment_fcst10m, 0);
    }

    /**
     * All values go into the argument bundle so they survive re-creation, and onViewCreated reads
     * them back under the same keys. Passing -999 for lat or lon makes the fragment use the device
     * location instead.
     */
    public static Forecast10MinFragment newInstance(Boolean isDirect, String title, double lat, double lon,boolean isShowSearch) {

        Bundle args = new Bundle();
        args.putBoolean("is_direct", isDirect);
        args.putString("title", title);
        args.putDouble("lat", lat);
        args.putDouble("lon", lon);
        args.putBoolean("is_show_search", isShowSearch);

        Forecast10MinFragment fragment = new Forecast10MinFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        double lat;
        double lon;
        // Used only when there are no arguments; with arguments, the title argument replaces it.
        String title = getString(R.string.super_zoom);
        if (args != null) {
            mIsDirect = args.getBoolean("is_direct");
            title = args.getString("title");
            lat = args.getDouble("lat");
            lon = args.getDouble("lon");
            mIsShowSerchButton = args.getBoolean("is_show_search");
        } else {
            // -999 marks a missing coordinate, and the check below sends that case to the
            // permission path.
            lat = -999;
            lon = -999;
        }
        // Both coordinates must be real for a direct load. For example, lat 35.6 and lon 139.7
        // load at once, while lat -999 with any lon goes to the permission checks.
        if (lat != -999 && lon != -999) {
            load(createUrl(mIsDirect, lat, lon));
        } else {
            // 権限を持っていない場合があるため、チェックを入れ、権限がない場合はダイアログを表示するようにする
            boolean hasLocationPermission = PermissionRequestType.isLocationPermissionEnabled(requireContext());
            if (!hasLocationPermission) {
                // 最初から位置情報の権限が得られていない場合ダイアログ表示
                showLocationPermissionDialog();
            } else if (PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext())) {
                // おおよその位置情報の権限しか得られていない場合はダイアログを表示
                showCorrectLocationPermissionDialog();
            } else {
                // Location is granted and not only approximate, so request 8001 goes straight to
                // onRequestPermissionsResult, which fetches the location.
                requestCorrectLocationPermission(8001);
            }
        }
        setTitle(title);
        // After either branch the button is hidden. onBackPressed shows it again only when area
        // buttons are present.
        action().onClick(mSearchButton).subscribe(event -> {
            if (preferences().get(PreferenceKey.IS_PREMIUM, Boolean.FALSE).booleanValue()) {
                createButtonsSearchByArea();
            } else {
                Uri url = Uri.parse(getString(R.string.url_fcst10_sample))
                        .buildUpon()
                        .appendQueryParameter("nobar", "1")
                        .build();
                showFragment(BrowserFragment.newInstance(R.string.menu_fcst10m, url));
            }

            mSearchButton.setVisibility(View.GONE);
        });
    }

    /**
     * OK requests with code 8001, whose handler rechecks both plain and precise access. Cancelling
     * leaves no page loaded.
     */
    private void showLocationPermissionDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.runtime_permission_location_denied_title)
                .setMessage(R.string.superzoom_permission_location_denied_text)
                .setPositiveButton(R.string.ok, (di, i) -> requestCorrectLocationPermission(8001))
                .setCancelable(true)
                .show();
    }

    /**
     * Shown when only approximate location is granted. OK requests with code 8002, whose handler
     * skips the permission checks and fetches the location directly.
     */
    private void showCorrectLocationPermissionDialog() {
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.runtime_permission_correct_location_denied_title)
                .setMessage(R.string.superzoom_permission_correct_location_denied_text)
                .setPositiveButton(R.string.ok, (di, i) -> requestCorrectLocationPermission(8002))
                .setCancelable(true)
                .show();
    }

    /**
     * ACCESS_FINE_LOCATION の権限チェックを行う
     */
    @Override
    public void onRequestPermissionsResult(PermissionState state) {

        // Code 8001 rechecks the permissions before fetching, code 8002 fetches at once, and any
        // other code goes to the base class.
        switch (state.getRequestCode()) {
            // 位置情報の権限リクエスト時の結果をチェック
            case 8001 : {
                boolean check = PermissionRequestType.isLocationPermissionEnabled(requireContext());
                if (!check) {
                    // Still denied: the base denial handling runs, with a toast as its callback.
                    onRequestPermissionsDenied(state, () -> {
                        Toast.makeText(requireContext(),R.string.location_settings_message5 ,Toast.LENGTH_SHORT).show();
                    }, TAG);
                } else {
                    // 正確な位置情報の権限が得られていない場合はダイアログを表示
                    if (!PermissionRequestType.isCorrectLocationPermissionEnabled(requireContext())) {
                        // Granted but only approximate: this dialog chains into request 8002.
                        showCorrectLocationPermissionDialog();
                    } else {
                        // 位置情報の権限を保有している場合は処理継続
                        action().onLocation().subscribe((location, t) -> {
                            // The permission result is recorded before the location is checked, so
                            // it happens even when no fix arrives.
                            analyzePermissionResult(state, PermissionSet.LOCATION);

                            // A null location or an error ends with a toast and no page load.
                            if (location == null || t != null) {
                                // 位置情報が取れない
                                Toast.makeText(requireContext(),R.string.location_settings_message5 ,Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // 位置情報の取得に成功
                            load(createUrl(mIsDirect, location.getLatitude(),location.getLongitude()));
                        });
                    }
                }
            }
         break;
            // 正確な位置情報の権限リクエスト時の結果をチェック
            case 8002 : {
                // 位置情報を取得
                action().onLocation().subscribe((location, t) -> {
                    analyzePermissionResult(state, PermissionSet.LOCATION);

                    if (location == null || t != null) {
                        // 位置情報が取れない
                        Toast.makeText(requireContext(),R.string.location_settings_message5 ,Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // 位置情報の取得に成功
                    load(createUrl(mIsDirect, location.getLatitude(),location.getLongitude()));
                });
                break;
            }
            default:
                super.onRequestPermissionsResult(state);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Visibility is set again on each start, so a hide from the tap handler does not last past
        // a restart. onStartLoading may still change it once a page begins loading.
        if (mIsShowSerchButton) {
            mSearchButton.setVisibility(View.VISIBLE);
        } else {
            mSearchButton.setVisibility(View.GONE);
        }
    }

    @Override
    public Uri getUrl() {
        return Uri.parse(getString(R.string.url_fcst10m));
    }

    /**
     * Builds on getUrl: with isDirect true, direct.html is appended as a path segment before the
     * query. For example, lat 35.0 and lon 135.5 give base/direct.html?lat=35.0&lon=135.5.
     */
    private Uri createUrl(boolean isDirect, double lat, double lon) {
        Uri.Builder builder = getUrl().buildUpon();
        if (isDirect) {
            builder.appendPath("direct.html");
        }
        return builder
                .appendQueryParameter("lat", String.valueOf(lat))
                .appendQueryParameter("lon", String.valueOf(lon))
                .build();
    }

    private void createButtonsSearchByArea() {
        // Each child area of Area.JAPAN gets one button. An empty list returns before the
        // container is touched.
        List<Area> children = Area.JAPAN.getChildren();
        if (children.isEmpty()) {
            return;
        }
        // Cleared first so that repeated taps do not stack duplicate buttons.
        mSearchByArea.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());

        for (int i = 0; i < children.size(); i++) {
            // Inflated without a parent and then added to mSearchByArea below.
            LocationSettingButton button = (LocationSettingButton) inflater.inflate(R.layout.location_setting_button, null);
            button.setParams(LocationSettingButton.IntroButtonType.NORMAL, children.get(i));

            mSearchByArea.addView(button);
            // Opens Select10mPointFragment for the tapped button's own area; the instanceof check
            // guards the cast.
            action().onClick(button).subscribe(event -> {
                if (event.view instanceof LocationSettingButton) {
                    showFragment(Select10mPointFragment.newInstance(((LocationSettingButton) event.view).getArea()));
                }
            });
        }
    }


    /**
     * バックボタンが押されたとき
     * 現在選択可能ボタンの表示が出ている場合は表示を消して、スーパーズーム選択の初期画面へ戻る
     *
     * @return true の場合、バックボタンを処理したことを意味する
     */
    @Override
    public boolean onBackPressed() {
        // When area buttons are present, they are removed, the search button returns, and the back
        // press is consumed. Otherwise the base class handles it. The null check covers a call
        // made while the view is not bound.
        if (mSearchByArea != null && mSearchByArea.getChildCount() > 0) {
            mSearchByArea.removeAllViews();
            mSearchButton.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onStartLoading(String url, Bitmap favicon) {
        super.onStartLoading(url, favicon);
        // A null button skips the visibility update.
        if (mSearchButton == null) {
            return;
        }
        // index.html is stripped so that the page, with or without it, matches the default path;
        // for example, /x/index.html becomes /x/. The button shows only on that top page, and only
        // when mIsShowSerchButton allows it.
        String path = Uri.parse(url).getPath();
        path = path.replace("index.html", "");

        String defaultUrl = Uri.parse(getString(R.string.url_fcst10m)).getPath();
        if (mIsShowSerchButton && Strings.equals(path, defaultUrl)) {
            mSearchButton.setVisibility(View.VISIBLE);
        } else {
            mSearchButton.setVisibility(View.GONE);
        }

    }
}
