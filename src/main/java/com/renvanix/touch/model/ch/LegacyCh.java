/*
 * Maps My Weather entries stored in an older string format onto current MyWeather.Item values. of
 * finds the constant whose class path is a prefix of the entry, and createMyWeatherItem hands the
 * whole entry to that constant's supplier. Suppliers strip the class path with removeClassPath and
 * read the rest as an area color number, a colon-separated pinpoint record or a tab-separated live
 * camera record. Channels without an area ignore the rest.
 */
package com.renvanix.touch.model.ch;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;

import com.renvanix.touch.fragment.BrowserFragment;
import com.renvanix.touch.fragment.LiveCameraPinpointFragment;
import com.renvanix.touch.fragment.QuakeFragment;
import com.renvanix.touch.fragment.TsunamiFragment;
import com.renvanix.touch.fragment.TyphoonFragment;
import com.renvanix.touch.fragment.WarningPinpointFragment;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.fragment.WxChartFragment;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.util.Strings;

/**
 * 旧形式で永続化されたマイ天気のエントリを扱うＣＨ。
 * <p>
 * 旧形式のエントリから対応するＣＨを判断し、現在のマイ天気の項目に変換します。
 */
public enum LegacyCh {
  /**
   * Entries look like a class path, a comma, then the rest; for area channels the rest is an
   * integer passed to Area.ofColor.
   */
  FORECAST("wni.RenvanixTouch.jp.Forecast.ForecastMain", (context, entry) -> {
    var area = pickOutArea(entry);
    if (area == null)
      return null;
    return createWniMapMyWeatherItem(context, AppCh.FORECAST, area);
  }),
  PINPOINT("wni.RenvanixTouch.jp.Pinpoint.PinpointMain", (context, entry) -> createPinpointMyWeatherItem(entry)),
  RADAR("wni.RenvanixTouch.jp.Radar.RadarMain", (context, entry) -> createWniMapMyWeatherItem(context, AppCh.RADAR, pickOutArea(entry))),
  SATELLITE("wni.RenvanixTouch.jp.Satellite.SatelliteMain", (context, entry) -> createWniMapMyWeatherItem(context, AppCh.SATELLITE, pickOutArea(entry))),
  LIVECAM_DETAIL("wni.RenvanixTouch.jp.LiveCamera.LiveCamDetails", (context, entry) -> createLivecamPinpointMyWeatherItem(entry)),
  WARNING("wni.RenvanixTouch.jp.Warn.WarnMain", (context, entry) -> createWniMapMyWeatherItem(context, AppCh.WARNING, pickOutArea(entry))),
  WARNING_DETAIL("wni.RenvanixTouch.jp.Warn.WarnPrefDetailView", (context, entry) -> {
    var area = pickOutArea(entry);
    if (area == null)
      return null;
    return WarningPinpointFragment.createMyWeatherItem(context, area);
  }),
  QUAKE("wni.RenvanixTouch.jp.Quake.QuakeMain", (context, entry) -> QuakeFragment.createMyWeatherItem(context)),
  TSUNAMI("wni.RenvanixTouch.jp.Tsunami.TsunamiMain", (context, entry) -> TsunamiFragment.createMyWeatherItem(context)),
  TYPHOON("wni.RenvanixTouch.jp.Typhoon.TyphoonMain", (context, entry) -> TyphoonFragment.createMyWeatherItem(context)),
  WX_CHART("wni.RenvanixTouch.jp.WxChart.WxChartMain", (context, entry) -> WxChartFragment.createMyWeatherItem(context)),
  SOLIVE24("wni.RenvanixTouch.jp.Solive24.Solive24Main", (context, entry) -> BrowserFragment.createMyWeatherItem(context, AppCh.LIVE)),
  /**
   * Because its class path is null, of never matches this constant, so it is reached only as the
   * fallback.
   */
  UNKNOWN(null, (context, entry) -> null); // どのＣＨにも当てはまらない場合、この値となります

  /**
   * 永続化されたマイ天気のエントリから特定のＣＨを判断します。
   * <p>
   * エントリの先頭がこのクラスパスで始まるかを検査します。
   */
  private final String classPath;
  /**
   * エントリからマイ天気のＣＨを精製します。各々こう考えています：
   * <pre>
   *   Context  : エントリの詳細を構築するのに必要なため引数に取ります
   *   entry    : ＣＨを精製途中のエントリそのものです
   * </pre>
   */
  private final MyWeatherItemSupplier myWeatherItemSupplier;

  LegacyCh(String classPath, MyWeatherItemSupplier myWeatherItemSupplier) {
    this.classPath = classPath;
    this.myWeatherItemSupplier = myWeatherItemSupplier;
  }

  /**
   * 永続化されたエントリからクラスパスを削除します。
   * <p>
   * 「クラスパス, Rest」で構成されているものとして、クラスパスを読み捨てます。正常に動作している場合、「Rest」が残る想定です。
   *
   * @param entry クラスパス付きのエントリ
   * @return "Rest"
   */
  private static String removeClassPath(String entry) {
    if (Strings.isEmpty(entry)) {
      return null;
    }

    // Exactly two parts are required. "P,123" yields "123", while "P,1,2" or "P" yields null.
    // Because split drops trailing empty strings, "P," also yields null.
    var items = entry.split(",");
    if (items.length != 2)
      return null;
    return items[1];
  }

  /**
   * ピンポイントのマイ天気エントリを生成します。
   */
  private static MyWeather.Item createPinpointMyWeatherItem(String entry) {
    if (Strings.isEmpty(entry)) {
      return null;
    }

    // クラスパス以降は「:」区切りの4要素で、2番目が名称、4番目がURL
    var rest = removeClassPath(entry);
    if (Strings.isEmpty(rest)) {
      return null;
    }

    // Four fields are required; index 1 becomes the name and index 3 the URL, and the other two
    // are ignored.
    var items = rest.split(":");
    if (items.length != 4) {
      return null;
    }

    var name = items[1];
    var url = items[3];
    if (Strings.isEmpty(name) || Strings.isEmpty(url)) {
      return null;
    }

    var encodedUrl = Uri.parse(url).buildUpon().build();
    var areaCode = encodedUrl.getQueryParameter("areacode");
    var latitude = encodedUrl.getQueryParameter("lat");
    var longitude = encodedUrl.getQueryParameter("lon");

    // An area code wins over coordinates when both are present. Coordinates are used only when
    // both lat and lon are non-empty.
    if (!Strings.isEmpty(areaCode)) {
      return WeatherPinpointFragment.createMyWeatherItem(name, areaCode);
    }

    if (!Strings.isEmpty(latitude) && !Strings.isEmpty(longitude)) {
      var location = new Location((String) null);
      // Double.valueOf throws NumberFormatException for non-numeric coordinates, and nothing in
      // this method catches it.
      location.setLatitude(Double.valueOf(latitude));
      location.setLongitude(Double.valueOf(longitude));
      return WeatherPinpointFragment.createMyWeatherItem(name, location);
    }

    return null;
  }

  /**
   * ライブカメラのマイ天気エントリを生成します。
   */
  private static MyWeather.Item createLivecamPinpointMyWeatherItem(String entry) {
    if (Strings.isEmpty(entry)) {
      return null;
    }

    // クラスパス以降はタブ区切りの4要素で、1番目が名称、2番目がURL
    var rest = removeClassPath(entry);
    if (Strings.isEmpty(rest)) {
      return null;
    }

    // Unlike pinpoint records, these fields put the name first and the URL second; four fields are
    // still required.
    var items = rest.split("\t");
    if (items.length != 4) {
      return null;
    }

    var name = items[0];
    var url = items[1];
    if (Strings.isEmpty(name) || Strings.isEmpty(url)) {
      return null;
    }

    var encodedUrl = Uri.parse(url).buildUpon().build();
    var pointNumber = encodedUrl.getQueryParameter("pno");
    // Without a pno query parameter there is no camera point to register, so the entry yields
    // null.
    if (Strings.isEmpty(pointNumber)) {
      return null;
    }

    return LiveCameraPinpointFragment.createMyWeatherItem(name, pointNumber);
  }


  /**
   * 地域持ちのＣＨからマイ天気エントリを生成します。Forecast、Radar、Satellite、Warning向けです。
   *
   * @param context エリア名の取得に必要
   * @param ch      生成するマイ天気のＣＨ
   * @param area    対象のエリア
   * @return 生成したマイ天気のエントリ。エリアが `null` の場合は `null`
   */
  private static MyWeather.Item createWniMapMyWeatherItem(Context context, AppCh ch, Area area) {
    // This check lets RADAR, SATELLITE and WARNING pass pickOutArea's result straight in, even
    // when it is null.
    if (area == null)
      return null;

    var arguments = new Bundle();
    arguments.putSerializable("area", area);
    // The item title is the area's short name, and the area itself travels in the arguments under
    // the key "area".
    return MyWeather.Item.from(ch, context.getString(area.getShortNameRes()), arguments);
  }

  private static Area pickOutArea(String entry) {
    if (Strings.isEmpty(entry)) {
      return null;
    }

    // クラスパス以降を色の値として扱い、エリアを取得する
    var area = removeClassPath(entry);
    try {
      // A null rest from removeClassPath also ends up in the catch, since Integer.valueOf(null)
      // throws NumberFormatException. For example, "P,abc" yields null, while "P,42" yields
      // Area.ofColor(42).
      return Area.ofColor(Integer.valueOf(area));
    } catch (NumberFormatException e) {
      return null;
    }
  }

  /**
   * 渡されたエントリから、これを表すマイ天気のエントリを構築します。
   *
   * @param context 処理に必要なコンテクスト
   * @param entry   永続化されたマイ天気のエントリ
   * @return 構築したマイ天気のエントリ。これが取れない場合はヌルを返却します。
   */
  public static MyWeather.Item createMyWeatherItem(Context context, String entry) {
    var legacy = of(entry);
    // UNKNOWN is filtered out before its supplier runs, so an unrecognized entry never reaches the
    // parsing helpers.
    if (legacy == UNKNOWN)
      return null;
    return legacy.myWeatherItemSupplier.apply(context, entry);
  }

  /**
   * 渡されたエントリに対応するＣＨを返却します。
   *
   * @param entry チェック対象のエントリ
   * @return 判断が可能な場合は対応するＣＨを、判断できない場合は {@link #UNKNOWN}
   */
  public static LegacyCh of(String entry) {
    if (!Strings.isEmpty(entry)) {
      // Constants are tried in declaration order and the first prefix match wins. None of the
      // listed class paths is a prefix of another, so at most one can match.
      for (var legacy : values()) {
        if (legacy.classPath != null && entry.startsWith(legacy.classPath))
          return legacy;
      }
    }
    return UNKNOWN;
  }

  /**
   * マイ天気の項目を生成する関数の表現です。
   */
  private interface MyWeatherItemSupplier {
    /**
     * entry is the full stored string with its class path included, which is why each parser
     * strips the class path itself.
     */
    MyWeather.Item apply(Context context, String entry);
  }
}
