/*
 * Shows satellite imagery on a map screen built on the shared radar fragment base, starting at an
 * area passed in arguments when there is one. reloadData fetches satellite data for an area code
 * through RadarApi and renders it. renderRadarData sends a tracking event only after a successful
 * draw. The last requested area stays in mArea so that createMyWeatherItem can register it in My
 * Weather.
 */
package com.renvanix.touch.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.renvanix.touch.api.RadarApi;
import com.renvanix.touch.base.RadarFragmentBase;
import com.renvanix.touch.base.WniMapFragmentBase;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.MapResource;
import com.renvanix.touch.model.RadarData;
import com.renvanix.touch.model.SatelliteMapData;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.touch.model.pattern.MyWeatherRegisterable;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.view.WniMapView;
import com.renvanix.util.Logger;

import java.util.Map;

import wni.RenvanixTouch.jp.R;

/**
 * 衛星ＣＨ
 *
 * <h3>概要説明</h3>
 * <p>
 * 衛星画像を表示します。
 *
 * <h3>カスタマイズ</h3>
 * <p>
 * SatelliteMapDataで地図のイメージをエリアごとにカスタマイズできます。
 */
public class SatelliteFragment extends RadarFragmentBase implements MyWeatherRegisterable {

  /**
   * Area most recently passed in arguments or reloaded; it stays null until one of those supplies
   * it.
   */
  private Area mArea;

  /**
   * コンストラクタ。
   */
  public SatelliteFragment() {
    super(R.string.menu_satellite, R.layout.fragment_radar, 0, WniMapView.Type.SATELLITE);
  }

  @Override
  public Area getRootArea() {
    return Area.JAPAN_WIDE;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Area area = WniMapFragmentBase.getAreaFromArguments(getArguments());
    // Without an area in the arguments, no start area is set here and mArea stays null.
    if ((mArea = area) != null)
      setStartArea(area);
  }

  @Override
  protected void reloadData(String areaCode) {
    Logger.d("reloadData", areaCode);

    mArea = Area.of(areaCode);

    showContentMask(0);
    // The subscription is kept in mContentLoader. Only the success path calls hideContentMask; a
    // failure reports the load error message instead.
    mContentLoader = action().onApi(RadarApi.class) //
        .getSatelliteData(areaCode).subscribe(data -> {
          renderRadarData(data);
          hideContentMask();
        }, e -> throwError(R.string.message_load_error));
  }

  /**
   * 衛星画像のデータを描画し、描画できた場合はトラッキングを送信します。
   */
  @Override
  protected boolean renderRadarData(RadarData data) {
    if (super.renderRadarData(data)) {
      track("satellite", myWxParams());
      return true;
    } else {
      return false;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mMapView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.satellite_background_color));
    showNoticeButton(R.string.url_eos_satellite, R.string.notice_move_channel);
  }

  @Override
  public Map<Area, MapResource> getMapData() {
    return SatelliteMapData.map;
  }

  @Override
  public MyWeather.Item createMyWeatherItem() {
    // Returns null until an area is known, so nothing can be registered before the first area
    // arrives.
    return (mArea == null) ? null : createMyWeatherItem(requireContext(), mArea);
  }

  public static MyWeather.Item createMyWeatherItem(Context context, Area area) {
    return WniMapFragmentBase.createMyWeatherItem(context, AppCh.SATELLITE, area);
  }
}
