/*
 * Base fragment for a map-backed radar screen. It takes a list of radar frames, loads each frame's
 * image into its own child of a ViewFlipper, and lets a sequence control pick which frame is
 * shown. renderRadarData drives the flow: it reuses or rebuilds the image children, starts a
 * countdown of pending loads that hides the content mask at zero, and puts the slider on the
 * latest observed frame. Map changes hide the radar and buttons and dispose the content loader,
 * and onMapDidChange then reloads for the current area. The GPS button asks for location
 * permission, looks up the user's area through RadarApi and moves the map there, while slider
 * moves feed analytics that are partly sent only once per instance.
 */
package com.renvanix.touch.base;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.android.permission.PermissionState;
import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.PermissionRequestType;
import com.renvanix.touch.R;
import com.renvanix.touch.api.RadarApi;
import com.renvanix.touch.dialog.AlertDialogFragment;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.model.PermissionSet;
import com.renvanix.touch.model.RadarData;
import com.renvanix.touch.model.RadarMapData;
import com.renvanix.touch.view.RadarSequenceControlView;
import com.renvanix.touch.view.WniMapView;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Map;

public abstract class RadarFragmentBase extends WniMapFragmentBase {
    /**
     * Request code passed to requestLocationPermission and matched again in
     * onRequestPermissionsResult, so that this class handles the result instead of the superclass.
     */
    protected static final int PERMISSION_REQUEST_LOCATION = 9001;

    /**
     * Holds one WebImageView per radar frame, and the displayed child index is the same as the
     * frame's index in mRadarData.dataList.
     */
    @BindView(R.id.radar_viewflipper) protected ViewFlipper radarViewFlipper;
    @BindView(R.id.radar_sequencecontrolview) protected RadarSequenceControlView mRadarSequenceControlView;
    @BindView(R.id.radar_legendview) protected ImageView mLegendView;
    @BindView(R.id.radar_comment_button) protected MaterialButton mCommentButton;
    @BindView(R.id.radar_gps_button) protected MaterialButton mGpsButton;
    @BindView(R.id.radar_dateview) TextView mDateView;
    @BindView(R.id.padding_sample) protected View paddingSample;
    @BindView(R.id.cell_width_sample) protected View cellWidthSample;
    @BindView(R.id.fab_reload) protected FloatingActionButton fabReload;
    @BindView(R.id.button_notice_close_channel) protected TextView buttonNoticeCloseChannel;
    @BindView(R.id.button_area) protected View buttonArea;

    protected RadarSequenceControlView.SequenceControlListener mSequenceControlListener;

    protected RadarData.CurrentLocation mCurrentLocation;
    protected RadarData mRadarData;

    /**
     * Records which analytics events have already been sent. It is created in onCreate, so
     * logRadarAction must not run before that.
     */
    private EnumSet<RadarAnalytics> mRadarAnalyticsFlags;
    /**
     * The same views as the flipper's children, kept so clearRadarChildView can blank them and
     * renderRadarData can tell whether the frame count changed.
     */
    private WebImageView[] dataImageViewList;

    // 読み込み待ちのレーダー画像の数
    private int mLoadedRadarImageCount = 0;
    /**
     * Number of observed (non-forecast) frames. Index mForecastStartIndex - 1 is treated as the
     * current frame and mForecastStartIndex as the first forecast.
     */
    private int mForecastStartIndex = 0;
    /**
     * Only assigned in setForecastStartIndex, where it is set to an empty list, so no slider
     * position is disabled.
     */
    private ArrayList<Integer> disabledIndexset;

    protected RadarFragmentBase(final int titleId, final int layoutId, final int menuId, final WniMapView.Type type) {
        super(titleId, layoutId, menuId, type);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRadarAnalyticsFlags = EnumSet.noneOf(RadarAnalytics.class);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // View
        mMapView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.radar_background_color));
        mLegendView.setVisibility(View.GONE);
        mGpsButton.setVisibility(View.GONE);
        // Date, comment button and slider stay hidden until didFinishLoading shows them after a
        // successful render.
        setButtonVisible(false);
        initButton();

        // Listener
        mSequenceControlListener = this::changeRadarImage;
        mRadarSequenceControlView.setListener(mSequenceControlListener);

        // 画像調整  
        paddingSample.setVisibility(View.GONE);
        cellWidthSample.setVisibility(View.GONE);
        
        super.didFinishCreatingView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initButton() {
        action().onClick(mGpsButton).subscribe(event -> onClickGpsButton());
        action().onClick(mCommentButton).subscribe(event -> onClickComment());
        // Reload shows the mask through reloadData, and the mask callbacks at the end of this
        // class hide this same button while the mask is up.
        action().onClick(fabReload).subscribe(e -> reloadData());
    }

    /**
     * お知らせボタンを表示します。
     */
    protected void showNoticeButton(@StringRes final int urlResId, @StringRes final int titleResId) {
        buttonNoticeCloseChannel.setText(titleResId);
        buttonNoticeCloseChannel.setVisibility(View.VISIBLE);
        action().onClick(buttonNoticeCloseChannel).subscribe(event -> {
            BrowserDialog.showDialog(this, Uri.parse(getString(urlResId)), getString(R.string.notice));
        });
        // Moves the reload button and the area button down by the dp45 dimension so they sit below
        // the notice button that was just made visible.
        final int dp45 = getResources().getDimensionPixelSize(R.dimen.dp45);
        ((FrameLayout.LayoutParams) fabReload.getLayoutParams()).topMargin = dp45;
        ((FrameLayout.LayoutParams) buttonArea.getLayoutParams()).topMargin = dp45;
    }

    private void onClickComment() {
        // With no data or no comment, only a warning is logged and no dialog appears. An empty
        // message is replaced by the default_comment_fallback text.
        if (mRadarData != null && mRadarData.comment != null) {
            new AlertDialogFragment.Builder(this)
                    .title(mRadarData.comment.title)
                    .message(Strings.emptyToFallback(mRadarData.comment.message, getString(R.string.default_comment_fallback)))
                    .positive(R.string.close)
                    .show();
            // TAP_COMMENT is not once-only, so every tap is logged.
            logRadarAction(RadarAnalytics.TAP_COMMENT);
        } else {
            Logger.w(this, "表示すべきコメントがありません");
        }
    }

    protected void onClickGpsButton() {
        // The mask stays up until renderFinePinLocation or the location error handler in
        // onRequestPermissionsResult hides it.
        showContentMask(0);
        requestLocationPermission(PERMISSION_REQUEST_LOCATION);
        Analytics.logRadarGps(this);
    }

    private void loadRadarImage(String url, int index) {
        Logger.d(this, "index = %d", index);
        ((WebImageView)radarViewFlipper.getChildAt(index)).setImageDrawable(new WebDrawable(Uri.parse(url)));
    }

    // シークバー変更ごとに表示画像を変更
    private void changeRadarImage(int i) {
        // getChildAt returns null for an out-of-range index, for example -1 when every frame is a
        // forecast. In that case only a log line and an invalidate happen.
        if (radarViewFlipper.getChildAt(i) != null) {
            radarViewFlipper.setDisplayedChild(i);
            setDateView(i);
            Logger.d(this, "changeRadarImage %d", i);
        } else {
            Logger.d(this, "changeRadarImage NULL %d", i);
        }
        radarViewFlipper.invalidate();
    }


    // --- テキストやシークバーの設定 ------------------------------------------------

    protected void setDateView(int position) {
        // position must be a valid index into dataList. Callers pass the flipper child index,
        // which matches it.
        RadarData.Data data = mRadarData.dataList.get(position);
        // シークバー下部分の各種テキストカラーの設定
        int highlightColor = ContextCompat.getColor(requireContext(), R.color.radar_seq_forecast);
        int commonColor = ContextCompat.getColor(requireContext(), R.color.radar_seq_normal);
        // Forecast frames get the highlight color and the forecast label. Observed frames fall
        // back to the normal color with an empty label.
        int color = highlightColor;

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(getResources().getString(R.string.format_date_time_localized_short));
        String forecast = data.forecast() ? getResources().getString(R.string.label_forecast) : "";
        mDateView.setText(getString(R.string.radar_date_label, data.time.format(formatter), forecast));
        if (!data.forecast()) {
            color = commonColor;
        }
        // カラーセット
        mDateView.setTextColor(color);
        // Buckets the position against mForecastStartIndex. With 12 observed frames: 11 is the
        // current frame and is not logged, 0 to 10 log past, 12 to 14 log the before-3-hour event,
        // and 15 onward log after-3-hour. Slider events are once-only, so each bucket is logged at
        // most once per instance.
        if (position == mForecastStartIndex - 1) {
            Logger.d(TAG, "スライダー移動:現在");
        } else if (position < mForecastStartIndex - 1) {
            Logger.d(TAG, "スライダー移動:過去");
            logRadarAction(RadarAnalytics.MOVE_SLIDER_PAST);
        } else if (position < mForecastStartIndex + 3) {
            Logger.d(TAG, "スライダー移動:未来3時間以内");
            logRadarAction(RadarAnalytics.MOVE_SLIDER_BEFORE_3HOUR);
        } else {
            Logger.d(TAG, "スライダー移動:未来3時間以上");
            logRadarAction(RadarAnalytics.MOVE_SLIDER_AFTER_3HOUR);
        }
    }

    /**
     * Replaces all flipper children with size new WebImageViews, each sized to the map's current
     * width and height and centered so the frame lies over the map.
     */
    private void addRadarChildView(int size) {
        radarViewFlipper.removeAllViews();

        dataImageViewList = new WebImageView[size];
        for (int i = 0; i < dataImageViewList.length; i++) {
            dataImageViewList[i] = new WebImageView(this);
            dataImageViewList[i].setLoadingIndicatorColor(Color.WHITE);
            dataImageViewList[i].setLifecycle(this);
            dataImageViewList[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Success also invalidates the flipper so the loaded frame is redrawn. The null check
            // covers callbacks that arrive after unbind has cleared the field.
            dataImageViewList[i].setOnLoadSuccessListener((imageLoader, url) -> {
                checkAllImageLoaded();

                if (radarViewFlipper != null) {
                    radarViewFlipper.invalidate();
                }
            });
            // A failed load is counted too, so one missing frame does not keep the mask up.
            dataImageViewList[i].setOnLoadFailedListener((imageView, drawable) -> checkAllImageLoaded());
            radarViewFlipper.addView(dataImageViewList[i]);
            dataImageViewList[i].setLayoutParams(new FrameLayout.LayoutParams(
                    mMapView.getMapWidth(), mMapView.getMapHeight(), Gravity.CENTER));
        }

    }

    /**
     * Blanks every frame's drawable but keeps the views, so a following render with the same frame
     * count reuses them.
     */
    protected void clearRadarChildView() {
        if (dataImageViewList == null) {
            return;
        }

        for (WebImageView dataImageView : dataImageViewList) {
            if (dataImageView != null) {
                dataImageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Returns false and reports failed_to_get_data for null data or an empty frame list, leaving
     * the previous mRadarData in place.
     */
    protected boolean renderRadarData(final RadarData data) {
        if (data == null) {
            throwError(R.string.failed_to_get_data);
            return false;
        }
        else if(data.dataList == null || data.dataList.isEmpty()) {
            throwError(R.string.failed_to_get_data);
            return false;
        }

        mRadarData = data;

        // The flipper stays hidden while its children are reset, and is shown again once every
        // load has started.
        radarViewFlipper.setVisibility(View.INVISIBLE);

        Logger.d(this, "initImageDispose");
        // 画像がある
        if (dataImageViewList != null) {
            clearRadarChildView();
        }
        // imageViewがないか、サイズが違う
        if (dataImageViewList == null || dataImageViewList.length != data.dataList.size()) {
            addRadarChildView(mRadarData.dataList.size());
        }

        // Set before any load starts so each success or failure callback counts down from the
        // full frame count. For example, 18 frames hide the mask on the 18th finished load.
        mLoadedRadarImageCount = mRadarData.dataList.size();

        int i=0;
        for (RadarData.Data d : mRadarData.dataList) {
            loadRadarImage(d.url, i);
            i++;
        }
        radarViewFlipper.setVisibility(View.VISIBLE);

        mRadarSequenceControlView.setNumberOfSequences(mRadarData.dataList.size());

        // setForecastStartIndex then shows frame count - 1 and moves the slider there, which also
        // runs setDateView for that frame.
        mForecastStartIndex = calculateForecastStartIndex(data);
        setForecastStartIndex(mForecastStartIndex);

        // 再描画
        mRadarSequenceControlView.invalidate();

        // Shows the date, comment button and slider through didFinishLoading even though images
        // may still be loading behind the mask.
        didFinishLoading();
        return true;
    }

    /**
     * データの読み込みが完了しました
     */
    @Override
    protected void didFinishLoading() {
        super.didFinishLoading();

        setButtonVisible(true);
    }

    private void checkAllImageLoaded() {
        // Using <= 0 rather than == 0 means extra load callbacks past zero only hide the mask
        // again.
        if (--mLoadedRadarImageCount <= 0) {
            hideContentMask();
        }
    }

    /**
     * Counts non-forecast frames anywhere in the list. This equals the first forecast index when
     * all observed frames come first. For example, 12 observed frames followed by 6 forecast
     * frames gives 12.
     */
    protected int calculateForecastStartIndex(RadarData data) {
        // 実況の数を調べる。
        int count = 0;
        for (RadarData.Data d : data.dataList) {
            if (!d.forecast()) {
                ++count;
            }
        }
        return count;
    }

    // 予報スタート位置を設定
    protected void setForecastStartIndex(int forecastStartIndex) {
        mRadarSequenceControlView.setForecastStartIndex(forecastStartIndex);

        // シークバーの無効な領域を設定
        disabledIndexset = new ArrayList<>();
        mRadarSequenceControlView.setDisabledIndexset(disabledIndexset);
        // 現在地近くに移動する
        changeRadarImage(forecastStartIndex-1);
        // Both the flipper and the slider land on the latest observed frame, for example index 11
        // when forecasts start at 12.
        mRadarSequenceControlView.setCurrentSequence(forecastStartIndex-1);
    }


    // --- 位置情報処理 -----------------------------------------------------

    @Override
    public void onRequestPermissionsResult(final PermissionState state) {
        final int requestCode = state.getRequestCode();
        if (requestCode == RadarFragmentBase.PERMISSION_REQUEST_LOCATION) {
            // If permission is still not granted, the denial handler takes over. Otherwise one
            // location fix is requested, sent to RadarApi.getCurrentLocation, and the returned
            // area is shown.
            if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
                onRequestPermissionsDenied(state, null, TAG);
            } else {
                action().onLocation(false)
                        .subscribe(location -> {
                            Logger.d(this, "Location = %s", location);
                            action().onApi(RadarApi.class).getCurrentLocation(location.getLatitude(), location.getLongitude())
                                    .subscribe(this::renderFinePinLocation,
                                               e -> throwError(R.string.failed_to_get_data));
                        }, e -> {
                            // A location failure hides the mask and shows a settings toast, while
                            // an API failure instead goes through throwError.
                            hideContentMask();
                            Toast.makeText(requireContext(), R.string.location_settings_message5, Toast.LENGTH_SHORT).show();
                        });
                analyzePermissionResult(state, PermissionSet.LOCATION);
            }
        } else {
            super.onRequestPermissionsResult(state);
        }
    }

    private void renderFinePinLocation(final RadarData.CurrentLocation location) {
        // Stores the location, hides the mask raised by onClickGpsButton, and moves the map to the
        // location's fine area.
        mCurrentLocation = location;
        hideContentMask();
        goToArea(Area.of(location.getFineArea()));
    }


    // ----マップ関連 -------------------------------------------------------------

    @Override
    protected void reloadData() {
        super.reloadData();
        // Shows the mask at once and hides the flipper so old frames are not seen. The mask goes
        // again when the frame loads count down to zero.
        showContentMask(0);
        radarViewFlipper.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onMapDidChange() {
        Logger.d(this, "onMapDidChange");
        super.onMapDidChange();
        // Without a current area nothing is reloaded, so the radar stays hidden from
        // onMapWillChange.
        if (getCurrentArea() != null) {
            reloadData(getCurrentArea().name);
        }
    }

    /**
     * 地図コンテントを更新するために非表示にします。
     */
    @Override
    protected boolean onMapWillChange() {
        super.onMapWillChange();
        Logger.d(this, "onMapWillChange");
        // Hides radar content and the buttons, and disposes any running content load so its result
        // is not rendered over the new map.
        radarViewFlipper.setVisibility(View.INVISIBLE);
        setButtonVisible(false);

        if (mContentLoader != null) {
            mContentLoader.dispose();
        }
        return true;
    }

    @Override
    public Map<Area, MapResource> getMapData() {
        // Returns the shared static area-to-resource table from RadarMapData.
        return RadarMapData.map;
    }


    // テキストボタン系のViewをまとめて隠す・出す
    private void setButtonVisible(boolean vis) {
        if (!vis) {
            mDateView.setVisibility(View.GONE);
            mCommentButton.setVisibility(View.GONE);
            mRadarSequenceControlView.setVisibility(View.GONE);
        } else {
            mDateView.setVisibility(View.VISIBLE);
            mCommentButton.setVisibility(View.VISIBLE);
            mRadarSequenceControlView.setVisibility(View.VISIBLE);
        }
    }


    // --- Analytics系 ------------------------------------------------

    private void logRadarAction(final RadarAnalytics flag) {
        // Sends the event unless it is once-only and already recorded. Every sent event is added
        // to the set, but only once-only ones are checked against it.
        if (!flag.isOnce || !mRadarAnalyticsFlags.contains(flag)) {
            Analytics.logRadarAction(flag.action, flag.type);
            mRadarAnalyticsFlags.add(flag);
        }
    }


    /**
     * Radar screen analytics events, each with an action name, an optional type, and whether it is
     * sent at most once per fragment instance.
     */
    private enum RadarAnalytics {
        TAP_COMMENT("tap_comment", null, false),
        MOVE_SLIDER_PAST("move_slider", "past", true),
        MOVE_SLIDER_BEFORE_3HOUR("move_slider", "before_3hour", true),
        MOVE_SLIDER_AFTER_3HOUR("move_slider", "after_3hour", true);

        private final String action;
        private final String type;
        private boolean isOnce;

        RadarAnalytics(final String action, final String type, final boolean isOnce) {
            this.action = action;
            this.type = type;
            this.isOnce = isOnce;
        }
    }


    /**
     * リロードボタンを非表示にします。
     */
    @Override
    protected void onContentMaskShown() {
        // Hidden while the content mask is shown, so reload is offered only when the content is
        // visible.
        fabReload.hide();
    }

    /**
     * リロードボタンを表示します。
     */
    @Override
    protected void onContentMaskHidden() {
        fabReload.show();
    }
}
