/*
 * Holds, for each satellite map area from the wide Japan view down to the regions, the three
 * drawable resources a MapResource is built from. The map is filled once in a static initializer
 * when the class is first loaded. SatelliteFragment returns this shared map from getMapData, so
 * every satellite screen reads the same instance.
 */
package com.renvanix.touch.model;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import wni.RenvanixTouch.jp.R;

/**
 * 衛星画像の定義。
 */
public class SatelliteMapData {
  /**
   * 衛星画像の地域ごとの画像リソース定義。
   */
  public static final Map<Area, MapResource> map;


  static {
    // A TreeMap keeps its keys in Area's natural order, so iteration follows that order rather
    // than insertion order. Area must be comparable, or put throws ClassCastException.
    map = new TreeMap<>();
    map.put(Area.JAPAN_WIDE, new MapResource( //
        R.drawable.japan_wide_blink,
        R.drawable.satellite_japan_wide_full,
        R.drawable.satellite_japan_wide_target));
    // From here on, most regions reuse a radar drawable for the first resource and satellite
    // drawables for the other two. JAPAN also takes its third resource from the radar set.
    map.put(Area.JAPAN, new MapResource( //
        R.drawable.radar_japan_zoom,
        R.drawable.satellite_japan_full,
        R.drawable.radar_japan_target));
    map.put(Area.HOKKAIDO, new MapResource( //
        R.drawable.radar_hokkaido_area_zoom,
        R.drawable.satellite_hokkaido_area_full,
        R.drawable.satellite_hokkaido_area_target));
    map.put(Area.TOHOKU, new MapResource( //
        R.drawable.radar_tohoku_area_zoom,
        R.drawable.satellite_tohoku_area_full,
        R.drawable.satellite_tohoku_area_target));
    map.put(Area.KANTO, new MapResource( //
        R.drawable.radar_kanto_area_zoom,
        R.drawable.satellite_kanto_area_full,
        R.drawable.satellite_kanto_area_target));
    map.put(Area.CHUBU, new MapResource( //
        R.drawable.radar_chubu_area_zoom,
        R.drawable.satellite_chubu_area_full,
        R.drawable.satellite_chubu_area_target));
    map.put(Area.KINKI, new MapResource( //
        R.drawable.radar_kinki_area_zoom,
        R.drawable.satellite_kinki_area_full,
        R.drawable.satellite_kinki_area_target));
    map.put(Area.CHUGOKU, new MapResource( //
        R.drawable.radar_chugoku_area_zoom,
        R.drawable.satellite_chugoku_area_full,
        R.drawable.satellite_chugoku_area_target));
    map.put(Area.SHIKOKU, new MapResource( //
        R.drawable.radar_shikoku_area_zoom,
        R.drawable.satellite_shikoku_area_full,
        R.drawable.satellite_shikoku_area_target));
    map.put(Area.KYUSHU, new MapResource( //
        R.drawable.radar_kyushu_area_zoom,
        R.drawable.satellite_kyushu_area_full,
        R.drawable.satellite_kyushu_area_target));
    map.put(Area.OKINAWA, new MapResource( //
        R.drawable.radar_okinawa_zoom,
        R.drawable.satellite_okinawa_full,
        R.drawable.satellite_okinawa_target));
    Collections.unmodifiableMap(map);
  }
}
