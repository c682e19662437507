/*
 * Shows the lightning radar on the shared radar map base, loading data per channel and falling
 * back to a single image when there is no data. reloadData masks the content, fetches through
 * RadarApi and passes the result to renderRadarData. On the no-data path, renderRadarData hides
 * the sequence views, loads an image from the first entry's URL and leaves only the last sequence
 * step enabled. After loading, didFinishLoading shows the GPS button and places the
 * current-location pin, scaling from fixed API reference dimensions to the drawn map.
 */
package com.renvanix.touch.fragment;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.renvanix.android.view.WebDrawable;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.api.RadarApi;
import com.renvanix.touch.base.RadarFragmentBase;
import com.renvanix.touch.base.WniMapFragmentBase;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.model.RadarData;
import com.renvanix.touch.model.ThunderMapData;
import com.renvanix.touch.model.pattern.AreaOverTakable;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.util.MapPlotHelper;
import com.renvanix.touch.view.WniMapView;
import com.renvanix.util.Logger;

import java.util.ArrayList;
import java.util.Map;

public class ThunderFragment extends RadarFragmentBase implements AreaOverTakable, MyWeatherRegisterable {

    // API用の参照座標
    private static final int API_WIDTH = 768;
    /**
     * Reference size passed to MapPlotHelper together with the pin's location x and y, so they can
     * be scaled to the map's drawn width and height.
     */
    private static final int API_HEIGHT = 1366;

    //■Referenced Views ==========================================================
    @BindView(R.id.location_pin)
    ImageView mLocationPin;

    /**
     * Shown in place of the sequence views when the response has no data.
     */
    @BindView(R.id.no_data_image)
    WebImageView mNoDataImage;

    //■Variables ==================================================================
    private Area mArea;

    //■Constructors ===============================================================
    /** Constructor */
    public ThunderFragment() {
        // Uses the shared fragment_radar layout with the THUNDER map type.
        super(R.string.menu_thunder2, R.layout.fragment_radar, 0, WniMapView.Type.THUNDER);
    }

    //■Thunder Sequence Client ====================================================
    /** 雷レーダーの読み込みを行います */
    @Override
    protected void reloadData(String channel) {
        // Masks the old content while loading. mArea follows the channel of the latest request.
        showContentMask(0);

        mArea = Area.of(channel);
        // The subscription is kept in mContentLoader. On success the data is rendered before the
        // mask is lifted; any error shows the load-error message instead.
        mContentLoader = action().onApi(RadarApi.class).getThunderData(channel).subscribe(thunderData -> {
            Logger.d(this, "reloadData() thunderData = %s", Logger.dump(thunderData));
            renderRadarData(thunderData);
            hideContentMask();
        }, throwable -> {
            throwError(R.string.message_load_error);
        });
    }

    //■Live Cycle ==============================================================
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The arguments may carry a start area; if none is given, mArea stays null and no start
        // area is set.
        super.onCreate(savedInstanceState);

        // 起動パラメータを取得します
        mArea = WniMapFragmentBase.getAreaFromArguments(getArguments());
        if (mArea != null) {
            setStartArea(mArea);
        }
    }

    /**
     * Returns the base class's result when data exists; otherwise it switches to the no-data image
     * and returns true. Both paths send a thunder tracking event.
     */
    @Override
    protected boolean renderRadarData(final RadarData thunderData) {
        final boolean result;

        // 通常の雷画像を表示する
        if (thunderData.hasData()) {
            // Hides any image left over from an earlier empty response.
            mNoDataImage.setVisibility(View.INVISIBLE);

            result = super.renderRadarData(thunderData);
        } else {
            // データが存在しない場合は、代替画像を表示する
            mRadarData = thunderData;

            // シーケンスを表示するViewを非表示にする
            runOnUiThread(() -> {
                // This block runs later on the UI thread, so it rechecks that the view still
                // exists and null-checks each view it touches.
                if (isViewCreated()) {
                    clearRadarChildView();
                    if (mRadarSequenceControlView != null) {
                        mRadarSequenceControlView.setVisibility(View.INVISIBLE);
                    }
                    if (radarViewFlipper != null) {
                        radarViewFlipper.setVisibility(View.INVISIBLE);
                    }

                    if (mNoDataImage != null) {
                        // dataList must hold at least one entry here, or get(0) throws.
                        final String imageUrl = thunderData.dataList.get(0).url;

                        // URLから画像を読み込みます
                        mNoDataImage.setImageDrawable(new WebDrawable(Uri.parse(imageUrl)));
                    }
                    // Called here so the GPS button and the pin also appear on the no-data path.
                    didFinishLoading();
                }
            });

            // 最後以外のシーケンスを無効にする
            ArrayList<Integer> disabledIndexset = new ArrayList<>();
            // Disables every index except the last. With 4 entries, indexes 0, 1 and 2 are
            // disabled and 3 stays enabled; with 1 entry the list is empty.
            for (int i = 0; i < thunderData.dataList.size() -1; i++) {
                disabledIndexset.add(i);
            }
            // The control is given the full entry count, so the disabled indexes line up with its
            // steps.
            mRadarSequenceControlView.setNumberOfSequences(thunderData.dataList.size());
            setForecastStartIndex(calculateForecastStartIndex(thunderData));
            mRadarSequenceControlView.setDisabledIndexset(disabledIndexset);
            mRadarSequenceControlView.invalidate();

            // 日付を設定します
            setDateView(thunderData.dataList.size() - 1);

            // The view becomes visible now; its image is set in the UI-thread block above.
            mNoDataImage.setVisibility(View.VISIBLE);

            result = true;
        }
        // Sent on both paths, with the parameters from myWxParams.
        track("thunder", myWxParams());
        return result;
    }

    @Override
    protected void didFinishLoading() {
        super.didFinishLoading();

        // Reveals the GPS button that onViewCreated hid, after the base class finishes.
        mGpsButton.setVisibility(View.VISIBLE);

        // 現在地表示
        renderCurrentPinLocation();
    }

    //■Methods ===================================================================
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 雷用の背景色で表示する
        mMapView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.thunder_background_color));

        // The GPS button and the pin stay hidden until loading finishes and the pin is placed. The
        // button gets thunder-specific text.
        mGpsButton.setVisibility(View.INVISIBLE);
        mGpsButton.setText(getString(R.string.thunder_gps));
        mLocationPin.setVisibility(View.INVISIBLE);

        // 注意喚起ボタンを表示する
        showNoticeButton(R.string.url_eos_thunder, R.string.notice_close_channel);
    }

    @Override
    protected boolean onMapWillChange() {
        // Removed while the map changes; in this class only didFinishLoading makes it visible
        // again.
        mGpsButton.setVisibility(View.GONE);
        return super.onMapWillChange();
    }

    @Override
    protected void onMapDidChange() {
        // After a map change the pin's position no longer matches, so it is hidden. The null check
        // skips all of this once the map view is gone.
        if (mMapView != null) {
            super.onMapDidChange();

            mLocationPin.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public Map<Area, MapResource> getMapData() {
        // Supplies the thunder set of map resources for each area.
        return ThunderMapData.map;
    }

    @Override
    public Area getTakeOverArea() {
        // Hands the area currently shown to the screen that takes it over.
        return getCurrentArea();
    }

    /** 現在地点のピンをセットします */
    private void renderCurrentPinLocation() {
        // Needs a known current location and an area that is not the report root; otherwise the
        // pin is left unchanged.
        if (mCurrentLocation != null && !getCurrentArea().isReportRootArea()) {
            Logger.d(this, "CurrentArea : %s", getCurrentArea().getReportAreaCodeName());

            RadarData.CurrentLocation.PinLocation location = mCurrentLocation.findLocation(getCurrentArea().getReportAreaCodeName());
            if (location != null) {
                Logger.d(this, "CurrentArea(PIN) : %s", location.region);

                // Half the vertical gap between container and map. For example, a container of
                // 1000 and a map of 800 give 100, which is added to y so the pin lines up with the
                // map's offset.
                int mapBoxHandleMarginY = (mMapView.getContainerHeight() - mMapView.getMapHeight()) / 2;

                // Scales the location from the 768 by 1366 reference to the map's width and
                // height, also using the pin's measured size.
                Point point = MapPlotHelper.calculateXY(API_WIDTH, API_HEIGHT, //API用の固定値
                        mMapView.getMapWidth(), mMapView.getMapHeight(),
                        mLocationPin.getMeasuredWidth(), mLocationPin.getMeasuredHeight(),
                        location.x, location.y);

                int x = point.x;
                int y = point.y;

                // 画像位置再設定
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLocationPin.getLayoutParams();
                // The margins place the pin from the top-left of its parent; the cast requires a
                // FrameLayout parent.
                layoutParams.setMargins(x, y + mapBoxHandleMarginY, 0, 0);
                mLocationPin.setLayoutParams(layoutParams);
                mLocationPin.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public MyWeather.Item createMyWeatherItem() {
        return null;
    }
}
