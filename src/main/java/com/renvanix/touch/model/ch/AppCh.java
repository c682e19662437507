/*
 * Maps each screen of the app, called a channel here, to a stable string ID, a localized title, an
 * optional menu icon, an optional web URL and a factory for the fragment that shows it. Incoming
 * links are resolved with fromUrl, and saved or parcelled IDs with fromId. Both scan the constants
 * in declaration order and skip any channel whose isAvailable is false. createFragment then runs
 * the constant's own onCreateFragment, which reads the link's query parameters, and tags the
 * result with the channel and the request URI. Each constant builds its custom-scheme and web URI
 * patterns once, during enum construction, from getId and getUrl.
 */
package com.renvanix.touch.model.ch;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.google.gson.annotations.SerializedName;
import com.renvanix.android.app.LifecycleContext;
import com.renvanix.android.model.UriPattern;
import com.renvanix.android.util.Bundles;
import com.renvanix.android.util.Uris;
import com.renvanix.model.LatLon;
import com.renvanix.touch.App;
import com.renvanix.touch.R;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.fragment.BrowserFragment;
import com.renvanix.touch.fragment.CategoryReportTimelineFragment;
import com.renvanix.touch.fragment.CurationReportTimelineFragment;
import com.renvanix.touch.fragment.FamilyFragment;
import com.renvanix.touch.fragment.GensaiFragment;
import com.renvanix.touch.fragment.HereWeatherFragment;
import com.renvanix.touch.fragment.LivecamDetailFragment;
import com.renvanix.touch.fragment.MyProfileFragment;
import com.renvanix.touch.fragment.MyWeatherFragment;
import com.renvanix.touch.fragment.NoChannelFragment;
import com.renvanix.touch.fragment.QuakeFragment;
import com.renvanix.touch.fragment.RadarFragment;
import com.renvanix.touch.fragment.ReportDetailFragment;
import com.renvanix.touch.fragment.ReportTopFragment;
import com.renvanix.touch.fragment.SensorDataFragment;
import com.renvanix.touch.fragment.TsunamiFragment;
import com.renvanix.touch.fragment.TyphoonFragment;
import com.renvanix.touch.fragment.WeatherFragment;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.fragment.WeatherReportFragment;
import com.renvanix.touch.fragment.WxChartFragment;
import com.renvanix.touch.fragment.ZoomRadarFragment;
import com.renvanix.touch.fragment.radar.ZoomRadarArgs;
import com.renvanix.touch.fragment.setting.MyWeatherSettingFragment;
import com.renvanix.touch.fragment.setting.alarm.AlarmMenus;
import com.renvanix.touch.fragment.setting.alarm.WeatherAlarmFragment;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.IconType;
import com.renvanix.touch.model.settings.SettingsFragmentType;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.state.LivecamDetailState;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.Map;
import java.util.regex.Pattern;

public enum AppCh implements Channel {
    @SerializedName("forecast") FORECAST() { // マップ (非WC)
        @Override public String getId() {
            return "map";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_map);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_forecast);
            return Channel.applyIconType(drawable, iconType);
        }

        // Ignores the URI, so the map opens the same way from a link as from the menu.
        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new WeatherFragment();
        }

        // getUrl is non-null here, but this override makes onCreateWebPattern return null. Web
        // links to that URL therefore never resolve to this channel, and isMyWeatherRegisterable
        // becomes true, because it negates this value.
        @Override public boolean isWebContent() {
            return false;
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/s/forecast/");
        }
    },

    @SerializedName("pinpoint") PINPOINT() { // マップ (非WC)
        @Override public String getId() {
            return "pinpoint";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_map);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_forecast);
            return Channel.applyIconType(drawable, iconType);
        }


        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // A missing or unparsable coordinate becomes -1, which the check below treats as "not
            // given".
            final double lat = Strings.toDouble(Uris.getQuery(uri, "lat"), -1);
            final double lon = Strings.toDouble(Uris.getQuery(uri, "lon"), -1);
            final String name = Uris.getQuery(uri, "name");
            final String mode = Uris.getQuery(uri, "mode");

            // Any one given value selects the located instance, and the unset values pass through
            // as -1 or null. For example, "?name=X" gives lat -1, lon -1 and name X, and takes
            // this branch. A URI with none of the three takes the else branch. mode goes to
            // TabMode.fromCode in both branches, even when it is null.
            if (lat != -1f || lon != -1f || name != null) {
                return WeatherPinpointFragment.newInstance(lat, lon, name, WeatherPinpointFragment.TabMode.fromCode(mode));
            } else {
                return WeatherPinpointFragment.newInstance(WeatherPinpointFragment.TabMode.fromCode(mode));
            }
        }
    },

    @SerializedName("report") @Deprecated REPORT_MAP() { // レポートマップ
        @Override public String getId() {
            return "report";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_report);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_reportmap);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override protected UriPattern onCreateUrlPattern() {
            return new UriPattern.Builder()
                    .scheme("renvanix")
                    .host("renvanix\\.jp")
                    .path("/report/?")
                    .build();
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // A null URI means the channel was opened from inside the app, so the report screen
            // starts with its own defaults.
            if (uri == null) {
                return new WeatherReportFragment();
            } else {
                final String lat = uri.getQueryParameter("lat");
                final String lon = uri.getQueryParameter("lon");
                final String category = uri.getQueryParameter("category");
                final String defaultCategoryId = "1000";
                // A missing or empty category falls back to the ID "1000". REPORT_LIST also
                // defaults to "1000", but only when the parameter is null.
                final String categoryId = Strings.isEmpty(category) ? defaultCategoryId : category;

                // Both coordinates must be non-empty strings. A value that is present but does not
                // parse as a number falls back to the fixed coordinates below rather than dropping
                // the location.
                if (!Strings.isEmpty(lat) && !Strings.isEmpty(lon)) {
                    final double lat2 = Strings.toDouble(lat, 35.681052); // 東京駅
                    final double lon2 = Strings.toDouble(lon, 139.767498); // 東京駅
                    // Location takes a provider name, and this one is only a label for the origin
                    // of the coordinates. Only latitude and longitude are set on it.
                    final Location location = new Location("SchemeActionUtil");
                    location.setLatitude(lat2);
                    location.setLongitude(lon2);
                    return WeatherReportFragment.newInstance(categoryId, location);
                } else {
                    // With one or both coordinates missing, the category is still used and the
                    // fragment gets a null location.
                    return WeatherReportFragment.newInstance(categoryId, null);
                }
            }
        }
    },

    @SerializedName("livecam") @Deprecated LIVECAMERA() { // ライブカメラ一覧  (非WC)
        @Override public String getId() {
            return "livecam";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_livecam);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_livecam);
            return Channel.applyIconType(drawable, iconType);
        }

        // Unavailable, so fromId without ignoreAvailable and fromUrl both skip this constant. A
        // parcelled LIVECAMERA therefore comes back as null.
        @Override public boolean isAvailable() {
            return false;
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new NoChannelFragment();
        }
    },

    @SerializedName("livecam_pinpoint") LIVECAM_DETAIL() { // ライブカメラ詳細 (非WC)
        @Override public String getId() {
            return "livecam_pinpoint";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_livecam);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_livecam);
            return Channel.applyIconType(drawable, iconType);
        }

        // renvanix://renvanix.jp/livecam?pno=... の形式のみ一致させる
        @Override public boolean matches(Uri uri) {
            // Replaces the base pattern test entirely, so the mUrlPattern built from
            // "livecam_pinpoint" is never consulted for this constant. A match needs exactly one
            // path segment, "livecam", plus a pno parameter. Any value passes, including an empty
            // one, because only null is rejected.
            return uri != null
                    && "renvanix".equals(uri.getScheme())
                    && "renvanix.jp".equals(uri.getHost())
                    && uri.getPathSegments().size() == 1
                    && uri.getLastPathSegment().equals("livecam")
                    && uri.getQueryParameter("pno")!=null;
        }

        @Override public FragmentBase onCreateFragment(Context context, Uri uri) {
            // A null URI gives a detail fragment with no camera chosen. Otherwise the pno value is
            // passed with the LINK origin. matches has already guaranteed that pno is present when
            // this constant was reached through fromUrl.
            if (uri == null) {
                return new LivecamDetailFragment();
            }

            return LivecamDetailFragment.newInstance(uri.getQueryParameter("pno"), LivecamDetailState.From.LINK);
        }

    },

    @SerializedName("hiresradar") ZOOM_RADAR() { // レーダー画面(静止画)
        @Override public String getId() {
            return "hiresradar";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_zoom_radar);
        }

        // The path accepts "radar" as well as "hiresradar". RADAR is declared after this constant,
        // so fromUrl offers a radar-path link to ZOOM_RADAR first, if this pattern accepts it.
        @Override protected UriPattern onCreateUrlPattern() {
            return new UriPattern.Builder()
                    .scheme("renvanix")
                    .host("renvanix\\.jp")
                    .path("/(hiresradar|radar)")
                    .build();
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            final Map<String, String> query = Uris.getQueryMap(uri);
            final String mode = query.get("mode");
            final LatLon location;
            // A location is only built when both keys are present. An unparsable value becomes
            // -999 instead of dropping the location, so a caller can receive an out-of-range
            // LatLon.
            if (query.containsKey("lat") && query.containsKey("lon")) {
                location = new LatLon(
                        Strings.toDouble(query.get("lat"), -999),
                        Strings.toDouble(query.get("lon"), -999)
                );
            } else {
                location = null;
            }
            // -1 marks a missing or unparsable zoom or radius.
            final int zoomInt = Strings.toInt(query.get("zoom"), -1);
            final int radiusInt = Strings.toInt(query.get("radius"), -1);
            // Only the exact string "1" enables these flags. "true" or "0" leave them false.
            final boolean enableGps = Strings.equals(query.get("gps"), "1");
            final String point = query.get("point_id");
            final boolean reportMode = Strings.equals(query.get("report_mode"), "1");
            final String typhoonMode = query.get("typhoon_mode");
            final String number = query.get("number");
            final String buttonType = query.get("type");
            final String questionId = query.get("question_id");

            // Unset values are passed as null rather than sentinels, but the two numbers are
            // handled differently. A zoom of 0 stays 0, because only -1 becomes null, while a
            // radius of 0 or any negative radius becomes null. The other string parameters pass
            // through as read, including null.
            return ZoomRadarFragment.newInstance(new ZoomRadarArgs.Builder()
                    .setMode(mode)
                    .setLocation(location)
                    .setZoom((zoomInt == -1) ? null : zoomInt)
                    .setGps(enableGps)
                    .setSelectedPoint(point)
                    .setRadius((radiusInt > 0) ? radiusInt : null)
                    .setReportMode(reportMode)
                    .setReportModeButtonType(buttonType)
                    .setReportModeQuestionId(questionId)
                    .setTyphoonMode(typhoonMode)
                    .setTyphoonFocusNumber(number)
                    .build());
        }

        // No icon, so menus that show icons must allow null here. MY_WEATHER_SETTING, SKY_PIECE
        // and the other screens reached only by link do the same.
        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }
    },

    @SerializedName("radar") RADAR() { // レーダー (非WC)
        @Override public String getId() {
            return "radar";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_radar);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_radar);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new RadarFragment();
        }
    },

    @SerializedName("thunder") @Deprecated THUNDER() { // 雷 (非WC)
        @Override public String getId() {
            // The ID "thunder2" differs from the serialized name "thunder". Parcels and fromId use
            // the ID.
            return "thunder2";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_thunder2);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_thunder);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public boolean isAvailable() {
            return false;
        }

        // Unavailable channels still return a placeholder fragment, so createFragment works even
        // when the constant was found with fromId(id, true).
        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new NoChannelFragment();
        }
    },

    @SerializedName("satellite") SATELLITE() { // 衛星 (非WC)
        @Override public String getId() {
            return "satellite";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_unknown);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_default);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public boolean isAvailable() {
            return false;
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new NoChannelFragment();
        }
    },

    /**
     * 天気図
     */
    @SerializedName("wxchart") CHART() { // 天気図
        @Override public String getId() {
            return "wxchart";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_wxchart);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_wxchart);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new WxChartFragment();
        }
    },

    /**
     * 地震
     */
    @SerializedName("quake") QUAKE() { // 地震情報 (非WC)
        @Override public String getId() {
            return "quake";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_quake);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_quake);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // A null URI skips all parameter handling and opens the default quake view.
            if (uri != null) {
                // quake_idがあれば開く
                final String quakeId = uri.getQueryParameter("quake_id");
                // A quake_id wins over any coordinates. Any non-null value is passed, even an
                // empty one.
                if (quakeId != null) {
                    return QuakeFragment.newInstance(quakeId, null, null);
                }

                // Missing or unparsable coordinates become -999. The LatLon.isValid call decides
                // whether they are used.
                final LatLon location = new LatLon(
                        Strings.toDouble(uri.getQueryParameter("lat"), -999),
                        Strings.toDouble(uri.getQueryParameter("lon"), -999)
                );
                // The zoom is passed on as -1 when missing. It is not turned into null as in
                // ZOOM_RADAR.
                final int zoomInt = Strings.toInt(uri.getQueryParameter("zoom"), -1);
                // If the location is not valid, control falls through to the default instance and
                // the zoom is dropped.
                if (location.isValid()) {
                    return QuakeFragment.newInstance(null, location, zoomInt);
                }
            }

            return QuakeFragment.newInstance();
        }
    },

    /**
     * 津波
     */
    @SerializedName("tsunami") TSUNAMI() { // 津波情報 (非WC)
        @Override public String getId() {
            return "tsunami";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_tsunami);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_tsunami);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            if (uri != null) {
                // Same coordinate handling as QUAKE, but without an ID parameter. Invalid or
                // missing coordinates fall through to the default instance.
                final LatLon location = new LatLon(
                        Strings.toDouble(uri.getQueryParameter("lat"), -999),
                        Strings.toDouble(uri.getQueryParameter("lon"), -999)
                );
                final int zoomInt = Strings.toInt(uri.getQueryParameter("zoom"), -1);
                if (location.isValid()) {
                    return TsunamiFragment.newInstance(location, zoomInt);
                }
            }

            return TsunamiFragment.newInstance();
        }
    },

    /**
     * 台風情報
     */
    @SerializedName("typhoon") TYPHOON() { // 台風情報
        @Override public String getId() {
            return "typhoon";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_typhoon);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_typhoon);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new TyphoonFragment();
        }
    },

    /**
     * 現災
     */
    @SerializedName("gensai") GENSAI() { // 現災
        @Override public String getId() {
            return "gensai";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_gensai);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_gensai);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return GensaiFragment.newInstance();
        }
    },

    /**
     * 警報注意報
     */
    @SerializedName("warning") WARNING() {
        @Override public String getId() {
            return "warning";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_warning);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_warning);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // The browser fragment receives the constant itself rather than a URL string.
            return BrowserFragment.newInstance(WARNING);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/onebox/warn/");
        }

        // This channel is web content, which would make the default false. This override makes it
        // registerable anyway, and TOPICS does the same.
        @Override public boolean isMyWeatherRegisterable() {
            return true;
        }
    },

    /**
     * Kept so that the ID "warning_pinpoint" still resolves, but it only opens the placeholder
     * fragment. Unlike LIVECAMERA, isAvailable is still true, so fromUrl and fromId do return it.
     */
    @Deprecated @SerializedName("warning_pinpoint") WARNING_PINPOINT() { // 警報注意報 (非WC)
        @Override public String getId() {
            return "warning_pinpoint";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_warning);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_warning);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new NoChannelFragment();
        }
    },

    /**
     * WNL
     */
    @SerializedName("solive24") LIVE() {
        @Override public String getId() {
            return "solive24";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.live);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            // MONO_WHITE uses the white asset as it is. MONO_GRAY tints that same white asset
            // through applyIconType. Every other icon type gets the full-colour asset without
            // applyIconType. TOPICS follows the same scheme.
            switch (iconType) {
                case MONO_WHITE:
                    return ContextCompat.getDrawable(context.context(), R.drawable.ic_wni_live_white);
                case MONO_GRAY:
                    return Channel.applyIconType(ContextCompat.getDrawable(context.context(), R.drawable.ic_wni_live_white), iconType);
                default:
                    return ContextCompat.getDrawable(context.context(), R.drawable.ic_wni_live_color);
            }
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(LIVE);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/wnl/");
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }

        // Web content is already not registerable by default, so this override restates the
        // default value.
        @Override public boolean isMyWeatherRegisterable() {
            return false;
        }
    },

    /**
     * ソラテナ
     */
    @SerializedName("soratena") SORATENA() {
        @Override public String getId() {
            return "soratena";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_soratena);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_soratena);
            return Channel.applyIconType(drawable, iconType);
        }

        // Has no URL, so it is not web content and is reached only through the custom-scheme
        // pattern for "soratena". It always opens the placeholder fragment.
        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new NoChannelFragment();
        }
    },

    /**
     * あのコロ部
     */
    @SerializedName("anokoro") ANOKORO() { // あのコロ部
        @Override public String getId() {
            return "anokoro";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_anokoro);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_anokoro);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(ANOKORO);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/s/");
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * 設定
     */
    @SerializedName("setting") SETTING() { // 設定
        // The ID "member" drives both the default URL pattern and parcelling, even though the
        // constant and the serialized name say "setting".
        @Override public String getId() {
            return "member";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_member);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_setting);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // 引数のtargetで開く設定画面を指定する
            final Map<String, String> args = Uris.getQueryMap(uri);
            final String targetArg = args.get("target");
            // The origin label records whether the screen came from a link ("schema") or from
            // in-app navigation ("menu"). MY_PAGE uses "tabmenu" instead of "menu".
            final String fromArg = (uri != null)? "schema" : "menu";
            return SettingsFragmentType.createFragment(context, targetArg, fromArg);
        }
    },

    /**
     * ヘルプ
     */
    @SerializedName("help") HELP() { // ヘルプ
        @Override public String getId() {
            return "help";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_help);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_howto);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(HELP);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/android/help5/");
        }

        @Override public boolean isMyWeatherRegisterable() {
            return false;
        }
    },

    /**
     * FAQ
     */
    @SerializedName("faq") FAQ() { // FAQ
        @Override public String getId() {
            return "faq";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_faq);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_faq);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(FAQ);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/smart/locale/ja/faq_v2/");
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * お知らせ
     */
    @SerializedName("info") INFO() { // お知らせ
        @Override public String getId() {
            return "info";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.notice);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_info);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(INFO);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/android/info/");
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * お知らせ(URLスキーム等から呼ぶ用)
     */
    @SerializedName("info2") INFO2() { // お知らせ2
        // The ID differs from INFO's, so links using the "information" path resolve here. There is
        // no URL, so this constant is matched only by the custom-scheme pattern and not as web
        // content.
        @Override public String getId() {
            return "information";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.notice);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // Passes INFO, not INFO2, to the browser fragment. createFragment then sets INFO2 as
            // the fragment's channel.
            return BrowserFragment.newInstance(INFO);
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }


    },

    /**
     * ファミリー
     */
    @SerializedName("family") FAMILY() {
        @Override public String getId() {
            return "family";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_family);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_family);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return FamilyFragment.newInstance();
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * ソラマス
     */
    @Deprecated @SerializedName("wxbeacon") WXBEACON() { // ソラマス
        @Override public String getId() {
            return "soramas";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_wxbeacon_data);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_wxbeacon);
            return Channel.applyIconType(drawable, iconType);
        }

        // WXBEACON, WXBEACON2 and SENSOR_DATA all open the same sensor data screen. They differ
        // only in ID, title and icon.
        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new SensorDataFragment();
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * WXBeacon2
     */
    @Deprecated @SerializedName("wxbeacon2") WXBEACON2() { // wxbeacon2
        @Override public String getId() {
            return "wxbeacon2";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_wxbeacon2_data);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_wxbeacon2);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new SensorDataFragment();
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * センサーデータ
     */
    @SerializedName("sensor_data") SENSOR_DATA() { // センサーデータ
        @Override public String getId() {
            // The ID "obsdata" differs from the serialized name "sensor_data".
            return "obsdata";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_sensor_data);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_obsdata);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return new SensorDataFragment();
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * マイページ
     */
    @SerializedName("mypage") MY_PAGE() { // マイページ
        @Override public String getId() {
            return "mypage";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_myprofile);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            // The stored profile is read on every call, so the icon follows the user's current
            // level. A null profile falls back to the gray egg icon.
            WxMyProfileData wxMyProfileData = App.fromContext(context.context()).preferences().get(PreferenceKey.MY_PROFILE, null);
            if (wxMyProfileData != null) {
                Drawable drawable = ContextCompat.getDrawable(context.context(), wxMyProfileData.getBirdLevel().getIconRes());
                // With a profile, MONO_GRAY skips applyIconType and shows the level icon untinted.
                // Every other type is passed through applyIconType. In the no-profile branch all
                // types, including MONO_GRAY, go through applyIconType.
                switch (iconType) {
                    case MONO_GRAY:
                        break;
                    default:
                        drawable = Channel.applyIconType(drawable, iconType);
                        break;
                }
                return drawable;
            } else {
                final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_level_egg_gray);
                return Channel.applyIconType(drawable, iconType);
            }
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // 引数のtargetで開くメニューを指定する
            final String targetArg = Uris.getQuery(uri, "target");
            final String fromArg = (uri != null) ? "schema" : "tabmenu";
            final MyProfileFragment.MyProfileMenus menu = MyProfileFragment.MyProfileMenus.of(targetArg);
            return MyProfileFragment.newInstance(menu, fromArg);
        }

        @Override protected boolean isSugotokuAvailable() {
            return false;
        }
    },

    /**
     * お天気アラーム
     */
    @SerializedName("smart_alarm") SMART_ALARM() { // お天気アラーム (非WC)
        @Override public String getId() {
            // The ID "notification" is what links and parcels use for this alarm screen.
            return "notification";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_smart_alarm);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // 引数のtargetで開くアラームのメニューを指定する
            final String targetArg = Uris.getQuery(uri, "target");
            final String fromArg = (uri != null) ? "schema" : "menu";
            // AlarmMenus.of maps the target string to a menu. The fragment opens there, labelled
            // with the link or menu origin.
            final AlarmMenus menu = AlarmMenus.of(targetArg);
            return WeatherAlarmFragment.newInstance(menu, fromArg);
        }

        // As with FORECAST, a URL is declared but web matching is turned off, which also leaves
        // this channel registerable.
        @Override public boolean isWebContent() {
            return false;
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/smart/alarm/");
        }
    },

    /**
     * 空のカケラ
     */
    @SerializedName("sky_piece") SKY_PIECE() { // 空のカケラ
        @Override public String getId() {
            return "smart5point";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_sky_photo);
        }

        // Two alternative paths, each with an optional trailing slash, select this channel.
        // Neither path is derived from the ID.
        @Override protected UriPattern onCreateUrlPattern() {
            return new UriPattern.Builder()
                    .scheme("renvanix")
                    .host("renvanix\\.jp")
                    .path("/(smart5point|smarttop)/?")
                    .build();
        }

        @Override public FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // curation_id takes priority over cuid. Both feed the same curation timeline factory.
            // With neither present, the report top screen opens.
            final String curationId = Uris.getQuery(uri, "curation_id");
            final String cuid = Uris.getQuery(uri, "cuid");
            if (curationId != null) {
                return CurationReportTimelineFragment.newInstance(curationId);
            } else if (cuid != null) {
                return CurationReportTimelineFragment.newInstance(cuid);
            } else {
                return ReportTopFragment.newInstance();
            }
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }
    },

    /**
     * フルメニュー用画面(WC)
     */
    @SerializedName("fullmenu") FULL_MENU() { // フルメニュー
        @Override public String getId() {
            return "fullmenu";
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_full_menu);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.show_full_menu);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(FULL_MENU);
        }

        @Override public Uri getUrl() {
            // This URL also sets the web pattern: http or https, this host and this exact path.
            return Uri.parse("https://renvanix.jp/smart/wnt_full/android_ver4.html");
        }
    },

    /**
     * トピックス
     */
    @SerializedName("topics") TOPICS() { // トピックス
        @Override public String getId() {
            return "topics";
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            switch (iconType) {
                case MONO_WHITE:
                    return ContextCompat.getDrawable(context.context(), R.drawable.ic_topics_white);
                case MONO_GRAY:
                    return Channel.applyIconType(ContextCompat.getDrawable(context.context(), R.drawable.ic_topics_white), iconType);
                default:
                    return ContextCompat.getDrawable(context.context(), R.drawable.ic_topics);
            }
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.menu_topics);
        }

        @Override public Uri getUrl() {
            return Uri.parse("https://renvanix.jp/s/topics/");
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            return BrowserFragment.newInstance(TOPICS);
        }

        @Override public boolean isMyWeatherRegisterable() {
            return true;
        }
    },

    /**
     * マイ天気設定
     */
    @SerializedName("mywx_setting") MY_WEATHER_SETTING() { // マイ天気設定
        @Override public String getId() {
            return "mywx_setting";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_my_weather_setting);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // The only input taken from the URI is whether it exists at all. No query parameters
            // are read.
            final String fromArg = (uri != null)? "schema" : "menu";
            return MyWeatherSettingFragment.newInstance(fromArg);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }
    },

    /**
     * リストを開くスキーム
     */
    @SerializedName("report_list") REPORT_LIST() {
        @Override public String getId() {
            return "report_list";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_report);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // A null URI opens the report top screen instead of a category timeline.
            if (uri == null) {
                return ReportTopFragment.newInstance();
            } else {
                final String categoryId = uri.getQueryParameter("category_id");
                final String reportLat = uri.getQueryParameter("report_lat");
                final String reportLon = uri.getQueryParameter("report_lon");
                Location reportLocation = null;
                // Both coordinates must be present and non-empty before any parsing is tried.
                if (reportLat != null && reportLon != null && !reportLat.isEmpty() && !reportLon.isEmpty()) {
                    try {
                        reportLocation = new LatLon(Double.parseDouble(reportLat), Double.parseDouble(reportLon)).toLocation();
                    } catch (NumberFormatException e) {
                        Logger.e("getFragmentSchemeAction", "緯度経度の引数が不正です");
                    }
                }
                // An absent category_id becomes "1000", but an empty one is passed through
                // unchanged. The origin is always labelled "url_scheme".
                return CategoryReportTimelineFragment.newInstance(categoryId != null ? categoryId : "1000", reportLocation, "url_scheme");
            }
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }
    },

    /**
     * 画像指定でポップアップ
     */
    @SerializedName("report_detail") REPORT_DETAIL() {
        @Override public String getId() {
            return "report_detail";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_report);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // report_idが正しい場合のみ画像を開く
            final String reportId;
            // report_id is used if it is non-empty. Otherwise repoid is read, which may itself be
            // null.
            final String tmpId = uri.getQueryParameter("report_id");
            if (!Strings.isEmpty(tmpId)) {
                reportId = tmpId;
            } else {
                // report_idが無ければrepoidを使う
                reportId = uri.getQueryParameter("repoid");
            }
            final String reportCategoryId = uri.getQueryParameter("rid");
            // The detail is loaded only when both the report ID and the rid value pass
            // Strings.isNumeric. In any other case, the fragment opens with empty IDs and the
            // first two flags set to false.
            if (Strings.isNumeric(reportId) && Strings.isNumeric(reportCategoryId)) {
                return ReportDetailFragment.newInstance(reportId, reportCategoryId, "url_scheme", true, true, false);
            } else {
                // 不正なパラメータなので空の詳細画面を開く
                return ReportDetailFragment.newInstance("", "", "url_scheme", false, false, false);
            }
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }
    },

    /**
     * ONE MORE SCREENをWebViewじゃなく使う
     */
    @SerializedName("pro") ONE_MORE_SCREEN() {
        @Override public String getId() {
            return "pro";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.renvanix);
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            final Drawable drawable = ContextCompat.getDrawable(context.context(), R.drawable.ic_renvanix_pro);
            return Channel.applyIconType(drawable, iconType);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // Ignores the URI and always returns a weather fragment configured to open the extra
            // screen at once.
            return MyWeatherFragment.forceOpenOneMoreScreen();
        }
    },

    /**
     * ここ検索
     */
    @SerializedName("kokosearch") KOKO_SEARCH() {
        @Override public String getId() {
            return "kokosearch";
        }

        @Override public String getTitle(final Context context) {
            return context.getString(R.string.title_here);
        }

        @Override protected FragmentBase onCreateFragment(final Context context, final Uri uri) {
            // The "scheme" label marks an entry from a link. In-app entry passes null.
            if (uri != null) {
                return HereWeatherFragment.newInstance("scheme");
            } else {
                return HereWeatherFragment.newInstance(null);
            }
        }

        @Override public Drawable getImage(final LifecycleContext context, final IconType iconType) {
            return null;
        }
    };

    /**
     * Unparcelling looks the constant up by the string that writeToParcel stored. Because fromId
     * skips unavailable channels, LIVECAMERA, THUNDER and SATELLITE come back as null. An unknown
     * ID also gives null.
     */
    static public final Parcelable.Creator<AppCh> CREATOR = new Parcelable.Creator<AppCh>() {
        @Override
        public AppCh createFromParcel(Parcel source) {
            return AppCh.fromId(source.readString());
        }

        @Override
        public AppCh[] newArray(int size) {
            return new AppCh[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only getId, not the ordinal or the name. The reverse lookup therefore depends on
        // every constant keeping a distinct ID.
        dest.writeString(getId());
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Both patterns are built once per constant while the enum is constructed, by calling the
     * overridable factories below. Those overrides only return literals or call getId, getUrl and
     * isWebContent, so they do not rely on state that the constant bodies set up later.
     */
    protected final UriPattern mUrlPattern = onCreateUrlPattern();
    /**
     * Null when the constant is not web content. matches checks for that before using it.
     */
    protected final UriPattern mWebPattern = onCreateWebPattern();
    /**
     * Each constant builds its own fragment here. A null URI means the channel was opened from
     * within the app rather than from a link.
     */
    protected abstract FragmentBase onCreateFragment(final Context context, final Uri uri);

    /**
     * The default accepts the app's custom scheme and host with the path "/<id>" and an optional
     * trailing slash. The ID is quoted, so it is matched literally. For example, the ID "faq"
     * matches the path /faq or /faq/.
     */
    protected UriPattern onCreateUrlPattern() {
        return new UriPattern.Builder()
                .scheme("renvanix")
                .host("renvanix\\.jp")
                .path("/" + Pattern.quote(getId()) + "/?")
                .build();
    }

    /**
     * Built only for web content. getUrl() must then be non-null and must have a host. The scheme
     * accepts http or https, and the host and path are quoted so they match literally. For WARNING
     * this gives the host renvanix.jp and the path /onebox/warn/.
     */
    protected UriPattern onCreateWebPattern() {
        // The decision uses the per-constant isWebContent. FORECAST and SMART_ALARM therefore get
        // no web pattern despite having URLs, and the getUrl non-null requirement only applies
        // when isWebContent is true.
        if (isWebContent()) {
            final Uri url = getUrl();
            return new UriPattern.Builder()
                    .scheme("https?")
                    .host(Pattern.quote(url.getHost()))
                    .path(Pattern.quote(url.getPath()))
                    .build();
        } else {
            return null;
        }
    }

    @Override public Uri getUrl() {
        // The default null makes a constant non-web content, unless it overrides isWebContent
        // itself.
        return null;
    }

    /**
     * Only LIVECAMERA, THUNDER and SATELLITE return false. fromUrl and fromId(id) skip them.
     */
    public boolean isAvailable() {
        return true;
    }

    @Override public boolean isWebContent() {
        return getUrl() != null;
    }

    protected boolean isSugotokuAvailable() {
        return true;
    }

    /**
     * The custom-scheme pattern is tried before the web pattern. LIVECAM_DETAIL replaces this
     * whole check with its own.
     */
    @Override public boolean matches(final Uri uri) {
        if (uri == null) {
            return false;
        } else if (mUrlPattern != null && mUrlPattern.test(uri)) {
            return true;
        } else {
            return mWebPattern != null && mWebPattern.test(uri);
        }
    }

    /**
     * This method is final, so every fragment passes through the tagging below, whatever the
     * constant's factory does.
     */
    @Override public final FragmentBase createFragment(final Context context, final Uri uri) {
        FragmentBase fragment = onCreateFragment(context, uri);
        if (fragment != null) {
            // The channel is set before the arguments. The request URI is stored under
            // KEY_REQUEST_URI and merged with any arguments the factory already set. A null URI is
            // stored as given.
            fragment.setChannel(this);
            fragment.setArguments(Bundles.edited(fragment.getArguments(), FragmentBase.KEY_REQUEST_URI, uri));
            return fragment;
        } else {
            // A null from the factory is replaced by the placeholder fragment, which is returned
            // without a channel or request URI attached.
            return new NoChannelFragment();
        }
    }

    public boolean isMyWeatherRegisterable() {
        // Native screens are registerable by default and web pages are not. WARNING and TOPICS
        // override this to true, while FORECAST and SMART_ALARM become registerable through their
        // isWebContent override.
        return !isWebContent();
    }

    /**
     * IDからアプリのチャンネルを検索します。
     *
     * @param id アプリのチャンネルID
     * @return 対応する {@link AppCh} 、見つからない場合は {@code null}
     */
    static public AppCh fromId(final String id) {
        // Unavailable channels are excluded here. This is the lookup used by the parcel creator.
        return fromId(id, false);
    }

    /**
     * IDからアプリのチャンネルを検索します。
     *
     * @param id アプリのチャンネルID
     * @param ignoreAvailable 利用不可のチャンネルも対象にする場合は {@code true}
     * @return 対応する {@link AppCh} 、見つからない場合は {@code null}
     */
    static public AppCh fromId(final String id, final boolean ignoreAvailable) {
        for (final AppCh channel : values()) {
            // The comparison is case-sensitive, and a null id matches nothing. The first constant
            // in declaration order with an equal ID wins.
            if (channel.getId().equals(id) && (channel.isAvailable() || ignoreAvailable)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * URIからアプリのチャンネルを検索します。
     *
     * @param uri アプリのチャンネルのURI
     * @return 対応する {@link AppCh} 、見つからない場合は {@code null}
     */
    static public AppCh fromUrl(final Uri uri) {
        for (final AppCh channel : values()) {
            // Declaration order decides between constants whose patterns accept the same URI, and
            // unavailable constants are skipped. A null URI matches nothing, so the result is
            // null.
            if (channel.matches(uri) && channel.isAvailable()) {
                return channel;
            }
        }
        return null;
    }
}
