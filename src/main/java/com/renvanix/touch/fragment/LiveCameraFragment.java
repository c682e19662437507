/*
 * Shows the live-camera map: a map view with a layer of camera cards laid over it, reloaded for
 * the current area whenever the map changes or the reload button is tapped. reloadData cancels any
 * running request, clears the cards, fetches the camera list for the area and adds one card per
 * camera, then hides the loading mask. Tapping a card, or picking an entry from the location list,
 * opens the pinpoint screen for that camera. The shared mContentLoader field holds the request in
 * flight, and the mask callbacks tie the reload button's visibility to loading.
 */
package com.renvanix.touch.fragment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.api.LiveCameraAPI;
import com.renvanix.touch.base.WniMapFragmentBase;
import com.renvanix.touch.dialog.BrowserDialog;
import com.renvanix.touch.dialog.LiveCameraLocationListDialog;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.LivecamMapArea;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.model.WeatherMapData;
import com.renvanix.touch.model.pattern.AreaOverTakable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.view.LivecamCardViewLayout;
import com.renvanix.touch.view.WniMapView;

import java.util.Map;

/**
 * ライブカメラ
 */
@Deprecated
public class LiveCameraFragment extends WniMapFragmentBase implements AreaOverTakable, MyWeatherRegisterable, LivecamCardViewLayout.OnClickLivecamListener {
    // Injections
    @BindView(R.id.icon_layer) LivecamCardViewLayout mLivecamCardViewLayout;
    @BindView(R.id.location_btn) MaterialButton        mLocationBtn;
    /**
     * Hidden while the content mask is shown and shown again when the mask is hidden.
     */
    @BindView(R.id.fab_reload) FloatingActionButton  fabReload;

    @BindView(R.id.button_notice_move_channel) View buttonNoticeMoveChannel;

    // タッチイベントを MapView へ転送する
    @SuppressLint("ClickableViewAccessibility")
    private View.OnTouchListener mProxyTouchListener = (view, event) -> mMapView.dispatchTouchEvent(event);

    /*---------------------------------------------------------------------------------------------
     * Fragment Overrides
     *--------------------------------------------------------------------------------------------*/

    public LiveCameraFragment() {
        super(R.string.menu_livecam, R.layout.fragment_live_camera, 0, WniMapView.Type.LIVECAMERA);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An area passed in the arguments becomes the start area; without one, no start area is
        // set here.
        final Area area = getAreaFromArguments(getArguments());
        if (area != null) {
            setStartArea(area);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mMapView.setBackgroundResource(R.drawable.livecamera_background);
        mMapView.setMapColor(R.color.livecamera_selected_map_color, R.color.livecamera_unselected_map_color);

        didFinishCreatingView();

        // The location list dialog calls back with the chosen camera, which opens its pinpoint
        // screen tagged as coming from the channel list.
        action().onClick(mLocationBtn).subscribe(
            event -> LiveCameraLocationListDialog.showDialog(
                getChildFragmentManager(),
                livecam -> showFragment(LiveCameraPinpointFragment.newInstance(livecam, LiveCameraPinpointFragment.AnalyticsKey.FROM_LIVE_CAMERA_CH_LIST)),
                0
            )
        );

        mLivecamCardViewLayout.setOnClickLivecamListener(this);
        action().onClick(fabReload).subscribe(event -> reloadData());

        // Opens the notice page from the string resource in a browser dialog titled with the
        // notice string.
        action().onClick(buttonNoticeMoveChannel)
            .subscribe(event -> BrowserDialog.showDialog(
                    this,
                    Uri.parse(getString(R.string.url_eos_livecam)),
                    getString(R.string.notice)
                )
            );
    }

    @Override
    public void onClickLivecam(final LivecamMapArea.Livecam livecam) {
        // Map cards pass only the camera's point number, and the analytics key marks the map as
        // the source.
        showFragment(
            LiveCameraPinpointFragment.newInstance(
                livecam.pointNumber,
                LiveCameraPinpointFragment.AnalyticsKey.FROM_LIVE_CAMERA_CH_MAP
            )
        );
    }

    /*---------------------------------------------------------------------------------------------
     * WniMapFragmentBase Overrides
     *--------------------------------------------------------------------------------------------*/

    @Override
    protected void onMapDidChange() {
        // Skipped when the map view is not bound, because the sizing and reload below both read
        // from it.
        if (mMapView != null) {
            super.onMapDidChange();
            // The card layer is sized to the map container's width and height before the cards are
            // reloaded.
            mLivecamCardViewLayout.setScreen(mMapView.getContainerWidth(), mMapView.getContainerHeight());
            reloadData();
        }
    }

    @Override
    protected void reloadData(final String area) {
        // The mask goes up and old cards are cleared before the request, so cards from the
        // previous area are not shown next to the new data.
        showContentMask(0);
        mLivecamCardViewLayout.removeAllViews();

        // Disposing the previous request keeps its late result from adding cards after this reload
        // has cleared them.
        if ((mContentLoader != null) && !mContentLoader.isDisposed()) {
            mContentLoader.dispose();
        }

        mContentLoader = action().onApi(LiveCameraAPI.class).getLiveCameraData(area).subscribe(
            livecameraData -> {
                // At a leaf node the listener is removed so the cards receive the touches
                // themselves; above a leaf node, touches are forwarded to the map.
                if (mMapView.isCurrentlyAtLeafNode()) {
                    mLivecamCardViewLayout.setOnTouchListener(null);
                } else {
                    mLivecamCardViewLayout.setOnTouchListener(mProxyTouchListener);
                }

                for (LivecamMapArea.Livecam livecam : livecameraData.getLivecams()) {
                    mLivecamCardViewLayout.addLivecam(livecam);
                }

                // Tracking, didFinishLoading and hiding the mask run only on success; a failure
                // goes to throwError with the load error message instead.
                track("livecamera", true, myWxParams());

                didFinishLoading();
                hideContentMask();
            }, e -> throwError(R.string.message_load_error)
        );
    }

    @Override
    public Map<Area, MapResource> getMapData() {
        return WeatherMapData.map;
    }

    @Override
    protected void onContentMaskShown() {
        fabReload.hide();
    }

    @Override
    protected void onContentMaskHidden() {
        fabReload.show();
    }

    /*---------------------------------------------------------------------------------------------
     * Interface Implementations
     *--------------------------------------------------------------------------------------------*/

    @Override
    public Area getTakeOverArea() {
        // The area handed to another screen is the one currently shown on the map.
        return getCurrentArea();
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        return null;
    }

}
