/*
 * Shows a radar map screen that fetches a sequence of radar images for the area on the map and
 * lets a sequence slider pick which image is visible. The first map layout, an area change or a
 * refresh calls load, which asks RadarApi for the data. render then builds one hidden WebImageView
 * per image, and checkAllImageLoaded adds them to the map only after every image has loaded. load
 * and cancel reset the shared state (imageViewList, loadingImageStateMap, radarData,
 * contentLoader) before each new request and detach old callbacks. A GPS button requests location
 * permission, converts the position to map coordinates and places a pin. Back navigation walks up
 * through parent areas.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.RadarApi;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.databinding.FragmentRadarBinding;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.WniMapPointResult;
import com.renvanix.touch.model.WniMapRadar;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.AreaOverTakable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.pattern.Refreshable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.util.Dialogs;
import com.renvanix.touch.util.TakeOvers;
import com.renvanix.touch.view.BalloonView;
import com.renvanix.touch.view.wnimap.WniMapDisplayInfo;
import com.renvanix.touch.view.wnimap.WniMapView;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import io.reactivex.disposables.Disposable;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * レーダーメインページ
 */
public class RadarFragment extends FragmentBase implements Refreshable, AreaOverTakable, MyWeatherRegisterable {

    private static final String  TAG = "RadarFragment";
    private static final String  ARG_AREA = "area";

    /**
     * Reference width and height in map coordinates. WniMapDisplayInfo.calculate fits this size
     * into the map container to give the scale and vertical offset used to place the location pin.
     */
    private static final int     GPS_TO_MAP_XY_WIDTH = 768, GPS_TO_MAP_XY_HEIGHT = 1366;
    /**
     * Request code sent by onClickGpsButton. onRequestPermissionsResult handles only results with
     * this code and passes every other code to the base class.
     */
    private static final int     PERMISSION_REQUEST_LOCATION = 9001;

    /**
     * Assigned in onCreateContentView, and every later method reaches the views through it.
     */
    private FragmentRadarBinding binding;

    /** レーダー画像の WebImageView のリスト */
    private final List<WebImageView> imageViewList = new ArrayList<>();
    /** 最初に表示するレーダー画像のインデックス */
    private int                  firstSelectionIndex = 0;
    /** レーダーの読み込み処理のライフサイクル制御用インスタンス */
    private Disposable           contentLoader;
    /** レーダーデータ */
    private WniMapRadar          radarData;
    /** GPS と MapXY の対応関係 */
    private WniMapPointResult    positionResult;

    /**
     * Holds the actions logRadarAction has already logged. It is created empty in onCreate, so
     * once-only slider events are logged at most once per fragment instance.
     */
    private EnumSet<RadarAnalytics> radarAnalyticsFlags;

    /** 予測のレーダー画像を区分けする色 */
    private int forecastColor;
    /** 実況のレーダー画像を区分けする色 */
    private int observationColor;
    /** 予測レーダーの開始インデックス */
    private int forecastFrom = 0;
    /** 日時の表示フォーマット */
    private DateTimeFormatter dateFormat;
    /** 個々のレーダー画像の読み込み成功可否 */
    private final Map<Uri, Boolean> loadingImageStateMap = new HashMap<>();

    public RadarFragment() {
        super(R.string.menu_radar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        radarAnalyticsFlags = EnumSet.noneOf(RadarAnalytics.class);

        forecastColor    = ContextCompat.getColor(requireContext(), R.color.radar_seq_forecast);
        observationColor = ContextCompat.getColor(requireContext(), R.color.radar_seq_normal);
        dateFormat       = DateTimeFormatter.ofPattern(getResources().getString(R.string.format_date_time_localized_short));
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRadarBinding.inflate(inflater, container, false);
        binding.balloonView.setBalloonType(BalloonView.BalloonType.RADAR);
        binding.radarLegend.setVisibility(View.GONE);
        binding.radarGpsButton.setVisibility(View.GONE);

        binding.radarSequenceControl.setListener(this::changeRadarImage);
        binding.radarLegend.setVisibility(View.VISIBLE);
        binding.radarGpsButton.setVisibility(View.INVISIBLE);
        binding.locationPin.setVisibility(View.INVISIBLE);

        Area area;
        // Inside MyWeather the area comes from the code stored by createMyWeatherItem. A missing
        // code, or an area outside the radar root's tree, falls back to the root area.
        if (isInMyWeather()) {
            area = Area.of(Bundles.optString(getArguments(), ARG_AREA));
            if ((area == null) || !WniMapView.Type.RADAR.getRootArea().isAncestorOf(area)) {
                area = WniMapView.Type.RADAR.getRootArea();
            }
        } else {
            // Otherwise the area handed over from another screen is used if the radar map can show
            // it, and the root area if not.
            area = TakeOvers.getArea(getArguments());
            if (!WniMapView.canShowArea(WniMapView.Type.RADAR, area)) {
                area = WniMapView.Type.RADAR.getRootArea();
            }
        }
        setTitle(area.getShortNameRes());

        binding.wniMap.setCurrentArea(area, false);
        binding.wniMap.setOnMapLayoutListener(this::onMapLayout);
        binding.wniMap.setOnAreaChangingListener(this::onAreaChanging);
        binding.wniMap.setOnAreaChangedListener(this::onAreaChanged);

        action().onClick(binding.radarGpsButton).subscribe(e -> onClickGpsButton());
        action().onClick(binding.radarCommentButton).subscribe(e -> onClickComment());

        binding.swipeRefresh.setOnRefreshListener(this);
        action().onClick(binding.fabReload).subscribe(e -> onRefresh());

        // Content stays masked until the first map layout starts the first load.
        showContentMask(0);

        return binding.getRoot();
    }

    /**
     * マップのレイアウトが完了した時に呼び出されます
     */
    private void onMapLayout(WniMapView sender, boolean isFirstLayout) {
        Logger.v(TAG, "onMapLayout()");
        // Only the first layout starts loading; later layouts leave the shown radar as it is.
        if (isFirstLayout) {
            showContentMask(0);
            load(binding.wniMap.getCurrentArea());
        }
    }

    /**
     * マップ上のエリアが変更 <b>される前</b> に呼び出されます
     * @param sender 呼び出し元の WniMapView
     * @param from 表示中のエリア
     * @param to 読み込み中のエリア
     */
    private void onAreaChanging(WniMapView sender, Area from, Area to) {
        Logger.v(TAG, "onAreaChanging() from=%s, to=%s", from, to);
        // Runs before the switch. It masks content, stops any running request and image loads,
        // removes old overlays and hides controls tied to the old area until render shows them
        // again.
        showContentMask(0);
        cancel();

        binding.wniMap.clearOverlay();
        binding.radarGpsButton.setVisibility(View.GONE);
        binding.radarDate.setVisibility(View.GONE);
        binding.radarCommentButton.setVisibility(View.GONE);
        binding.radarSequenceControl.setVisibility(View.GONE);
        binding.locationPin.setVisibility(View.GONE);

    }

    private void onAreaChanged(WniMapView sender, Area area, boolean isRootArea, boolean hasSubArea) {
        Logger.v(TAG, "onAreaChanged() area=%s, isRootArea=%s, hasSubArea=%s", area, isRootArea, hasSubArea);
        setTitle(area.getShortNameRes());
        load(area);

        // For a leaf area with no sub-areas, tryRecommendMyWeather is called after the load has
        // started.
        if (!hasSubArea) {
            tryRecommendMyWeather();
        }
    }

    @Override
    public void onRefresh() {
        showContentMask(0);
        load(binding.wniMap.getCurrentArea());
    }

    private void cancel() {
        // Disposing the request keeps its callback from rendering stale data. Clearing listeners
        // and lifecycle on each image view keeps late image results from reaching
        // checkAllImageLoaded or the error dialog.
        if (contentLoader != null) {
            contentLoader.dispose();
        }
        contentLoader = null;

        for (WebImageView webImageView : imageViewList) {
            webImageView.setOnLoadSuccessListener(null);
            webImageView.setOnLoadFailedListener(null);
            webImageView.setLifecycle(null);
        }
    }

    private void load(Area area) {
        Logger.d(this, "load() area=%s", area);
        // Every load starts from a blank state: earlier callbacks are cancelled, and overlays,
        // views and load flags are cleared, so images of the old area are not mixed in.
        cancel();
        radarData = null;
        binding.wniMap.clearOverlay();
        imageViewList.clear();
        loadingImageStateMap.clear();
        contentLoader = action().onApi(RadarApi.class)
                .getRadarData(area.getCode())
                .subscribe((radar, e) -> {
                    // The request has finished either way, so its handle is dropped before
                    // rendering or reporting an error.
                    contentLoader = null;
                    if ((radar != null) && radar.isValid()) {
                        render(radar);
                    } else {
                        // A null result means the call failed and e holds the cause; a non-null
                        // but invalid result carries its own error.
                        if (radar == null) {
                            Logger.e(TAG, e);
                        } else {
                            Logger.e(TAG, radar.getError());
                        }
                        var context = requireContext();
                        // Retry reloads the area passed to this call, not whatever is on the map
                        // now. Cancel just lifts the mask.
                        Dialogs.showRetryCancelDialog(context, R.string.message_load_error, (dialog, which) -> {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                load(area);
                            } else {
                                hideContentMask();
                            }
                        });
                    }
                });
    }

    private void render(WniMapRadar radar) {
        radarData = radar;
        // Ends as the index of the last observation image, because each observation overwrites it.
        // It stays -1 when no image is an observation.
        var forecastFromApi = -1;
        for (var i = 0; i < radar.getImages().size(); i++) {
            var radarImage = radar.getImages().get(i);
            if (radarImage.isObservation()) {
                forecastFromApi = i;
            }

            // Each image gets a hidden view whose load success marks its URL as done. The views
            // are not on the map yet; checkAllImageLoaded adds them once all have succeeded.
            var webImageView = new WebImageView(this);
            webImageView.setLifecycle(this);
            webImageView.setLoadingIndicator(false);
            webImageView.setOnLoadSuccessListener((loadingImageView, drawable) -> {
                loadingImageStateMap.put(radarImage.getUrl(), true);
                checkAllImageLoaded();
            });
            webImageView.setOnLoadFailedListener((loadingImageView, drawable) -> {
                // A single failed image cancels the whole set and offers a retry, which reloads
                // the area on the map at that moment.
                cancel();
                Dialogs.showRetryCancelDialog(requireContext(), R.string.message_image_error, (dialog, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        load(binding.wniMap.getCurrentArea());
                    } else {
                        hideContentMask();
                    }
                });
            });
            webImageView.setVisibility(View.GONE);
            // Marked false before setImageDrawable starts the load, so a success for this URL is
            // not overwritten afterwards. Images sharing a URL share one entry.
            loadingImageStateMap.put(radarImage.getUrl(), false);

            imageViewList.add(webImageView);
            webImageView.setImageDrawable(new WebDrawable(radarImage.getUrl()));
        }
        // 実況レーダーが無い。
        if (forecastFromApi == -1) {
            // 実況レーダーがないのでスライダーは先頭から開始。
            firstSelectionIndex = 0;
            forecastFrom = -1;
        } else {
            // スライダーは実況レーダーの位置から開始。
            firstSelectionIndex = forecastFromApi;
            // 予測レーダーは実況レーダーの次の位置から開始。
            forecastFrom = forecastFromApi + 1;
        }

        // With images [obs, obs, obs, fc, fc], the loop ends with forecastFromApi at 2, so the
        // slider starts at 2 and forecastFrom is 3. The control is reset to 5 sequences with
        // nothing disabled.
        binding.radarSequenceControl.setDisabledIndexset(new ArrayList<>());
        binding.radarSequenceControl.setNumberOfSequences(radar.getImages().size());
        binding.radarSequenceControl.setForecastStartIndex(forecastFrom);
        binding.radarSequenceControl.setCurrentSequence(firstSelectionIndex);
        binding.radarSequenceControl.invalidate();

        binding.radarDate.setVisibility(View.VISIBLE);
        binding.radarCommentButton.setVisibility(View.VISIBLE);
        binding.radarSequenceControl.setVisibility(View.VISIBLE);
        binding.radarGpsButton.setVisibility(View.VISIBLE);

        // Redraws the pin for the new area from any stored GPS result, then tracks the view with
        // the MyWeather parameters.
        renderCurrentPinLocation();
        track("radar", myWxParams());
    }

    /**
     * すべての画像が読み込まれたらマップにWebImageViewを追加してレーダーを表示可能にします
     */
    private void checkAllImageLoaded() {
        // A URL still marked false means an image is pending, so only the last success to arrive
        // passes this check.
        if (loadingImageStateMap.containsValue(false)) {
            return;
        }
        Logger.i(TAG, "レーダー画像読み込み完了");
        // Listeners are removed before the views join the map so they do not report again. The
        // flags are cleared because the set is complete.
        for (var webImageView : imageViewList) {
            webImageView.setOnLoadSuccessListener(null);
            webImageView.setOnLoadFailedListener(null);
            binding.wniMap.addOverlay(webImageView);
        }
        loadingImageStateMap.clear();
        // Shows the starting frame chosen in render, which also logs its slider analytics, then
        // lifts the mask.
        changeRadarImage(firstSelectionIndex);
        hideContentMask();
    }

    private void changeRadarImage(int position) {
        Logger.d(this, "changeRadarImage %d", position);

        // visibility を変更し、表示するレーダーを切り替えます
        for (var i = 0; i < imageViewList.size(); i++) {
            // Only the view at position is made visible. position must be a valid index into both
            // imageViewList and radarData's images.
            imageViewList.get(i).setVisibility(i == position ? View.VISIBLE : View.GONE);
        }

        var radarImage = radarData.getImages().get(position);
        String displayTimeSuffixText;

        if (radarImage.isForecast()) {
            displayTimeSuffixText = this.getResources().getString(R.string.label_forecast);
        } else {
            displayTimeSuffixText = "";
        }

        binding.radarDate.setText(getString(R.string.radar_date_label, radarImage.getTime().format(dateFormat), displayTimeSuffixText));

        // Forecast images use the forecast color and the forecast label; all others use the
        // observation color with no suffix.
        final int textColor = radarImage.isForecast() ? forecastColor : observationColor;
        binding.radarDate.setTextColor(textColor);

        // Positions are grouped relative to forecastFrom. With forecastFrom 6, position 5 is
        // current and not logged, 0 to 4 are past, 6 to 8 fall in the within-3-hours band, and 9
        // onward in the after-3-hours band.
        if(position == forecastFrom - 1) {
            // 現在のレーダー画像を表示
            Logger.d(TAG, "スライダー移動:現在");
        } else if(position < forecastFrom - 1) {
            // 過去のレーダー画像を表示
            Logger.d(TAG, "スライダー移動:過去");
            logRadarAction(RadarAnalytics.MOVE_SLIDER_PAST);
        } else if(position < forecastFrom + 3) {
            // 未来の3時間以内のレーダー画像を表示
            Logger.d(TAG, "スライダー移動:未来3時間以内");
            logRadarAction(RadarAnalytics.MOVE_SLIDER_BEFORE_3HOUR);
        } else {
            // 未来の3時間以上のレーダー画像を表示
            Logger.d(TAG, "スライダー移動:未来3時間以上");
            logRadarAction(RadarAnalytics.MOVE_SLIDER_AFTER_3HOUR);
        }
    }

    /**
     * GPS座標とマップ座標の変換結果をもとにPinViewの位置更新を行います
     * レーダーの描画時や現在地の取得時に呼び出します
     */
    private void renderCurrentPinLocation() {
        var area = binding.wniMap.getCurrentArea();
        // No pin is drawn until a GPS result exists, and none is drawn on the root area.
        if ((positionResult == null) || (area == WniMapView.Type.RADAR.getRootArea())) {
            binding.locationPin.setVisibility(View.GONE);
            return;
        }

        // The GPS result may have no position for this area, in which case the pin stays hidden.
        var position = positionResult.findPositionAt(area);
        if (position == null) {
            binding.locationPin.setVisibility(View.GONE);
            return;
        }

        if ((binding.locationPin.getMeasuredWidth() <= 0) || (binding.locationPin.getMeasuredHeight() <= 0)) {
            // An unmeasured pin is measured with unspecified specs so its natural size is known
            // before its first layout.
            binding.locationPin.measure(0, 0);
        }

        var pinWidth  = binding.locationPin.getMeasuredWidth();
        var pinHeight = binding.locationPin.getMeasuredHeight();
        var displayInfo = WniMapDisplayInfo.calculate(binding.mapContainer.getWidth(), binding.mapContainer.getHeight(),
                GPS_TO_MAP_XY_WIDTH, GPS_TO_MAP_XY_HEIGHT);
        // The pin's bottom centre marks the point. x is scaled and shifted left by half the pin
        // width; y is scaled, raised by the full pin height and shifted by the display offset. For
        // x 400, scale 1.5 and width 40, pinX is 580.
        var pinX = (int) (position.getX() * displayInfo.getScale()) - pinWidth / 2;
        var pinY = (int) (position.getY() * displayInfo.getScale()) - pinHeight + displayInfo.getOffset();
        Logger.d(TAG, "renderCurrentPinLocation() area=%s, [%d, %d] => [%d, %d]", area, position.getX(), position.getY(), pinX, pinY);

        var layoutParams = (FrameLayout.LayoutParams) binding.locationPin.getLayoutParams();
        layoutParams.setMargins(pinX, pinY, 0, 0);
        binding.locationPin.setLayoutParams(layoutParams);
        binding.locationPin.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!isInMyWeather()) {
            showTutorial();
        }
    }

    private void showTutorial() {
        // The flag is saved before the balloon animates, so the tutorial shows only while the
        // stored preference is unset.
        if (!preferences().get(PreferenceKey.IS_SHOWN_TUTORIAL_RADAR, Boolean.FALSE)) {
            preferences().set(PreferenceKey.IS_SHOWN_TUTORIAL_RADAR, true);
            binding.balloonView.fadeInOut();
        }
    }

    private void onClickComment() {
        var radar = radarData;
        // Shows nothing until a radar with a comment has loaded. An empty message is replaced by a
        // fallback string.
        if ((radar != null) && (radar.getComment() != null)) {
            new AlertDialogFragment.Builder(this)
               .title(radar.getComment().getTitle())
               .message(Strings.emptyToFallback(radar.getComment().getMessage(), getString(R.string.default_comment_fallback)))
               .positive(R.string.close)
               .show();
            logRadarAction(RadarAnalytics.TAP_COMMENT);
        } else {
            Logger.w(this, "表示すべきコメントがありません");
        }
    }

    private void onClickGpsButton() {
        // Content stays masked while permission and location are requested; each outcome handled
        // in onRequestPermissionsResult lifts the mask.
        showContentMask(0);
        requestLocationPermission(PERMISSION_REQUEST_LOCATION);
        Analytics.logRadarGps(this);
    }

    @Override
    public void onRequestPermissionsResult(PermissionState state) {
        if (state.getRequestCode() != PERMISSION_REQUEST_LOCATION) {
            super.onRequestPermissionsResult(state);
        } else if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            hideContentMask();
            onRequestPermissionsDenied(state, null, TAG);
        } else {
            // Getting the location and converting it to a map point are two chained requests.
            // Either failure shows a dialog, and success passes the result to showCurrentLocation.
            action().onLocation(false)
                .subscribe(
                    location -> {
                        Logger.d(this, "Location = %s", location);
                        action().onApi(RadarApi.class)
                            .toWniMapPoint(location.getLatitude(), location.getLongitude())
                            .subscribe((result, e) -> {
                                hideContentMask();
                                if (e != null) {
                                    Dialogs.showOkDialog(requireContext(), R.string.failed_to_get_data);
                                    return;
                                }

                                showCurrentLocation(result);
                            });
                    },
                    e -> {
                        hideContentMask();
                        Dialogs.showOkDialog(requireContext(), R.string.location_settings_message5);
                    }
                );
            // Runs as soon as the location request has started, without waiting for it to finish.
            analyzePermissionResult(state, PermissionSet.LOCATION);
        }
    }

    private void showCurrentLocation(WniMapPointResult result) {
        var area = result.getArea();
        // A result with no area is ignored, and any earlier pin position is kept.
        if (area == null) {
            return;
        }

        // Stored first so the pin can be placed either now or by render after the map switches to
        // the located area and reloads.
        positionResult = result;
        if (binding.wniMap.getCurrentArea() == area) {
            renderCurrentPinLocation();
        } else {
            binding.wniMap.setCurrentArea(area, false);
        }
    }

    @Override
    protected void onContentMaskShown() {
        // The reload button is hidden while content is masked. Unmasking restores it and stops the
        // swipe-refresh spinner.
        binding.fabReload.hide();
    }

    @Override
    protected void onContentMaskHidden() {
        binding.fabReload.show();
        binding.swipeRefresh.setRefreshing(false);
    }

    /**
     * 解析ログを記録します。
     * 引数のRadarAnalyticsにisOnceがtrueが含まれたフラグの場合、
     * RadarFragmentインスタンスのライフサイクル間でこのロギングは一度だけ実行されます。
     *
     * @param action 記録する操作
     */
    private void logRadarAction(final RadarAnalytics action) {
        // Once-only actions return after their first log; the others, such as TAP_COMMENT, are
        // logged on every call.
        if (action.isOnce && (radarAnalyticsFlags.contains(action))) {
            return;
        }
        Analytics.logRadarAction(action.action, action.type);
        radarAnalyticsFlags.add(action);
    }

    @Override
    public boolean onBackPressed() {
        // Inside MyWeather, back returns false on the saved area, otherwise climbs to a parent
        // area, otherwise jumps to the saved area. Outside MyWeather it climbs parents and
        // otherwise defers to the base class.
        if (isInMyWeather()) {
            Area area = Area.of(Bundles.optString(getArguments(), ARG_AREA));
            if (binding.wniMap.getCurrentArea() == area) {
                return false;
            } else if (binding.wniMap.hasParentArea()) {
                binding.wniMap.gotoParentArea();
                return true;
            } else if (area != null) {
                binding.wniMap.setCurrentArea(area, true);
                return true;
            }
        } else if (binding.wniMap.hasParentArea()) {
            binding.wniMap.gotoParentArea();
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public Area getTakeOverArea() {
        return binding.wniMap.getCurrentArea();
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        return createMyWeatherItem(requireContext(), binding.wniMap.getCurrentArea());
    }

    /**
     * Stores the area code under ARG_AREA, the key that onCreateContentView and onBackPressed read
     * back, and names the item with the area's short name.
     */
    public static MyWeather.Item createMyWeatherItem(Context context, Area area) {
        var bundle = new Bundle();
        bundle.putString(ARG_AREA, area.getCode());
        return MyWeather.Item.from(AppCh.RADAR, context.getString(area.getShortNameRes()), bundle);
    }

    /**
     * Each constant carries the action and type passed to Analytics.logRadarAction. isOnce marks
     * the slider events that logRadarAction logs once per fragment.
     */
    private enum RadarAnalytics {
        TAP_COMMENT         ("tap_comment", null, false),
        MOVE_SLIDER_PAST    ("move_slider", "past", true),
        MOVE_SLIDER_BEFORE_3HOUR("move_slider", "before_3hour", true),
        MOVE_SLIDER_AFTER_3HOUR("move_slider", "after_3hour", true);

        private final String action;
        private final String type;
        private final boolean isOnce;

        RadarAnalytics(String action, String type, boolean isOnce) {
            this.action = action;
            this.type = type;
            this.isOnce = isOnce;
        }
    }
}
