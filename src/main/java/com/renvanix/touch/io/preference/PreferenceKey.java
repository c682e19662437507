/*
 * Declares the app's typed preference keys as static constants. Each constant pairs a store from
 * PreferenceName, a value Type from PreferenceKeyBase, and the string under which the value is
 * kept. Every constant is built through define, which calls the protected constructor, and the
 * constructor hands PreferenceKeyBase the store's name from getName() together with the type and
 * the key string. Because define takes its type parameter from the Type argument, a constant's
 * declared value type and its Type must agree or the declaration does not compile. All constants
 * are created once, in textual order, when the class is first initialized. The region comments
 * group keys by purpose, but the store argument, not the region, decides where a key lives.
 */
package com.renvanix.touch.io.preference;

import android.location.Location;

import com.renvanix.android.io.preference.PreferenceKeyBase;
import com.renvanix.touch.fragment.SensorDataFragment;
import com.renvanix.touch.fragment.TimelineType;
import com.renvanix.touch.fragment.WeatherPinpointFragment;
import com.renvanix.touch.location.RadarShortcut;
import com.renvanix.touch.model.Area;
import com.renvanix.touch.model.BottomNavItem;
import com.renvanix.touch.model.District;
import com.renvanix.touch.model.OverlayInfo;
import com.renvanix.touch.model.SearchHistory;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.WniAdCount;
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting;
import com.renvanix.touch.model.ch.Channel;
import com.renvanix.touch.model.pinpoint.AdXVariableSizeBanner;
import com.renvanix.touch.model.pinpoint.AlreadyShownId;
import com.renvanix.touch.model.pinpoint.AudienceCache;
import com.renvanix.touch.model.pinpoint.PinpointCache;
import com.renvanix.touch.model.pinpoint.PrefetchAd;
import com.renvanix.touch.model.profile.MyReportVisibility;
import com.renvanix.touch.model.radar.RewardedMode;
import com.renvanix.touch.model.report.CategoryTable;
import com.renvanix.touch.model.report.ReporterIncentiveDisplayCount;
import com.renvanix.touch.model.report.search.SearchReportHistory;
import com.renvanix.touch.model.sensor.WxBeacon2Info;
import com.renvanix.touch.model.settings.FortuneSettingType;
import com.renvanix.touch.model.settings.InlinePlaybackCondition;
import com.renvanix.touch.model.settings.MyWeather;
import com.renvanix.touch.model.settings.MyWeatherRecommendation;
import com.renvanix.touch.model.settings.OtenkiChokanSetting;
import com.renvanix.touch.model.settings.OtenkiGogaiSetting;
import com.renvanix.touch.model.settings.OtenkiYukanSetting;
import com.renvanix.touch.model.settings.PinpointTabContent;
import com.renvanix.touch.model.settings.QuakeChannelSetting;
import com.renvanix.touch.model.settings.StatusBarWeatherMode;
import com.renvanix.touch.model.settings.WindDirectionType;
import com.renvanix.touch.model.settings.ZoomRadarSetting;
import com.renvanix.touch.model.user.AcctProfData;
import com.renvanix.touch.model.user.AwsAcctProfData;
import com.renvanix.touch.model.user.OneMoreScreen;
import com.renvanix.touch.model.user.WxMyProfileData;
import com.renvanix.touch.util.MyBusiness;
import com.renvanix.touch.view.PinpointTutorialCounter;
import com.renvanix.touch.work.WorkRecord;

import java.time.ZonedDateTime;
import java.util.List;
import java.util.Set;

import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.BOOLEAN;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.DATE_TIME;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.INTEGER;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.INT_SET;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.LONG;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.OBJECT;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.OBJECT_LIST;
import static com.renvanix.android.io.preference.PreferenceKeyBase.Type.STRING;
import static com.renvanix.touch.io.preference.PreferenceName.APP_SETTINGS;
import static com.renvanix.touch.io.preference.PreferenceName.FLAG;

/**
 * アプリ内で使用するプリファレンスのキーを表す定数クラスです
 */
public class PreferenceKey<T> extends PreferenceKeyBase<T> {

    /**
     * プリファレンスのバージョン
     */
    public static final PreferenceKey<Integer> PREFERENCE_VERSION = define(
            PreferenceName.APP_SETTINGS,
            Type.INTEGER,
            "preference_version");

    /**
     * アプリのインストール日時
     */
    public static final PreferenceKey<ZonedDateTime> APP_INSTALLED = define(
            PreferenceName.APP_SETTINGS,
            Type.DATE_TIME,
            "app_installed");


    /**
     * A plain string key in the USER store. As with every constant here, only the last argument
     * (the key string), not the Java field name, reaches PreferenceKeyBase. Renaming the constant
     * therefore leaves the stored key unchanged, while editing the string literal changes the key
     * handed to the base class.
     */
    public static final PreferenceKey<String> AKEY = define(
            PreferenceName.USER,
            PreferenceKey.Type.STRING,
            "akey");

    /**
     * PreferenceKey.Type.STRING here, Type.STRING further down, and the statically imported STRING
     * all name the same constant. The three spellings are interchangeable throughout this class.
     */
    public static final PreferenceKey<String> CUSTOMER_ID = define(
            PreferenceName.USER,
            PreferenceKey.Type.STRING,
            "customer_id");

    /**
     * A String-valued key in the USER store. define infers T as String from the STRING type
     * argument, which matches the declared PreferenceKey<String>.
     */
    public static final PreferenceKey<String> RID = define(
            PreferenceName.USER,
            PreferenceKey.Type.STRING,
            "rid");

    /**
     * Another USER-store string. SUGOTOKU_TOKEN_EXPIRED in the FLAG region is a separate key with
     * its own store and type (DATE_TIME), so the two are read and written independently.
     */
    public static final PreferenceKey<String> SUGOTOKU_ID = define(
            PreferenceName.USER,
            PreferenceKey.Type.STRING,
            "sugotoku_id");

    /**
     * Type.BOOLEAN and the statically imported BOOLEAN are the same constant. Both forms appear in
     * this class with no difference in behaviour.
     */
    public static final PreferenceKey<Boolean> IS_PREMIUM = define(
            PreferenceName.USER,
            Type.BOOLEAN,
            "is_premium");

    @Deprecated
    public static final PreferenceKey<AcctProfData> ACCT_PROF = define(
            PreferenceName.USER,
            Type.OBJECT(AcctProfData.class),
            "acct_prof");

    /**
     * Type.OBJECT(AwsAcctProfData.class) yields a Type parameterized by the class it is given, so
     * T becomes AwsAcctProfData. Passing a different class here would make the assignment to
     * PreferenceKey<AwsAcctProfData> fail to compile.
     */
    public static final PreferenceKey<AwsAcctProfData> AWS_ACCT_PROF = define(
            PreferenceName.USER,
            Type.OBJECT(AwsAcctProfData.class),
            "aws_acct_prof");

    /**
     * A boolean kept beside AKEY in the USER store. Nothing in this class links the two keys, so
     * callers keep them consistent.
     */
    public static final PreferenceKey<Boolean> IS_AKEY_CHECKED = define(
            PreferenceName.USER,
            Type.BOOLEAN,
            "is_akey_checked");

    /**
     * An object-typed key whose stored value is a WxMyProfileData. The class literal passed to
     * OBJECT fixes that type for every read and write through this constant.
     */
    public static final PreferenceKey<WxMyProfileData> MY_PROFILE = define(
            PreferenceName.USER,
            Type.OBJECT(WxMyProfileData.class),
            "my_profile");

    /**
     * LOGIN_ID and BIZ_LOGIN_ID below use distinct key strings in the same store, so each holds
     * its own value.
     */
    public static final PreferenceKey<String> LOGIN_ID = define(
            PreferenceName.USER,
            Type.STRING,
            "login_id");

    /**
     * The BIZ_LOGIN_ID string is kept in the USER store. The IS_BIZ and IS_PRO_BIZ booleans live
     * in the FLAG store instead.
     */
    public static final PreferenceKey<String> BIZ_LOGIN_ID = define(
            PreferenceName.USER,
            Type.STRING,
            "biz_login_id");

    /**
     * プラン購入日時
     */
    public static final PreferenceKey<Long> PURCHASE_TIME = define(
            PreferenceName.USER,
            Type.LONG,
            "purchase_time");

    /**
     * トライアル開始日時
     */
    public static final PreferenceKey<Long> TRIAL_START_TIME = define(
            PreferenceName.USER,
            Type.LONG,
            "trial_start_time");

    /**
     * トライアル終了日時
     */
    public static final PreferenceKey<Long> TRIAL_END_TIME = define(
            PreferenceName.USER,
            Type.LONG,
            "trial_end_time");

    /**
     * A boolean in the USER store. The smart alarm area code, area name and update time are
     * separate constants, while SMARTALARM_JOB_ID sits in APP_SETTINGS, so related smart alarm
     * data spans two stores.
     */
    public static final PreferenceKey<Boolean> SMARTALARM = define(
            PreferenceName.USER,
            Type.BOOLEAN,
            "smartalarm");

    /**
     * A USER-store boolean, independent of SMARTALARM even though both sit in the same store.
     */
    public static final PreferenceKey<Boolean> CONTENT_ALARM = define(
            PreferenceName.USER,
            Type.BOOLEAN,
            "content_alarm");

    /**
     * スマートアラーム設定エリアのコード
     */
    public static final PreferenceKey<Integer> SMARTALARM_AREA_CODE = define(
            PreferenceName.USER,
            Type.INTEGER,
            "smartalarm_area_code");

    /**
     * スマートアラーム設定エリア名
     */
    public static final PreferenceKey<String> SMARTALARM_AREA_NAME = define(
            PreferenceName.USER,
            Type.STRING,
            "smartalarm_area_name");

    /**
     * MISSION and AWS_MISSION are two separate USER-store booleans with distinct key strings.
     */
    public static final PreferenceKey<Boolean> MISSION = define(
            PreferenceName.USER,
            Type.BOOLEAN,
            "mission");

    /**
     * The second of the paired mission booleans. Nothing in this class enforces any relation
     * between it and MISSION.
     */
    public static final PreferenceKey<Boolean> AWS_MISSION = define(
            PreferenceName.USER,
            Type.BOOLEAN,
            "aws_mission");

    /**
     * 最終起動日時
     */
    public static final PreferenceKey<ZonedDateTime> LAST_LAUNCHED = define(
            PreferenceName.USER,
            Type.DATE_TIME,
            "last_launched");

    /**
     * 最終終了日時
     */
    public static final PreferenceKey<ZonedDateTime> LAST_CLOSED = define(
            PreferenceName.USER,
            Type.DATE_TIME,
            "last_closed");

    /**
     * Declared as LONG, whereas LAST_LAUNCHED and LAST_CLOSED just above use DATE_TIME and yield
     * ZonedDateTime. Time values here come in both forms, and a caller must use the type of the
     * particular key. The unit of the long is not fixed in this class.
     */
    public static final PreferenceKey<Long> SMARTALARM_UPDATE_TIME = define(
            PreferenceName.USER,
            Type.LONG,
            "smartalarm_update_time");

    /**
     * プッシュ通知のログ
     */
    public static final PreferenceKey<Set<String>> WNI_PUSH_LOG = define(
            PreferenceName.USER,
            Type.STRING_SET,
            "wni_push_log");

    /**
     * An object-typed USER-store key holding a OneMoreScreen.
     */
    public static final PreferenceKey<OneMoreScreen> ONE_MORE_SCREEN = define(
            PreferenceName.USER,
            Type.OBJECT(OneMoreScreen.class),
            "one_more_screen");

    /**
     * 雨雲レーダーの検索履歴
     */
    public static final PreferenceKey<List<District>> RADAR_SEARCH_HISTORY = define(
            PreferenceName.USER,
            Type.OBJECT_LIST(District.class),
            "radar_search_history");

    /**
     * 地震の検索履歴
     */
    public static final PreferenceKey<List<District>> QUAKE_SEARCH_HISTORY = define(
            PreferenceName.USER,
            Type.OBJECT_LIST(District.class),
            "quake_search_history");

    /**
     * 津波の検索履歴
     */
    public static final PreferenceKey<List<District>> TSUNAMI_SEARCH_HISTORY = define(
            PreferenceName.USER,
            Type.OBJECT_LIST(District.class),
            "tsunami_search_history");

    /**
     * ソラカメステータスリスト
     */
    public static final PreferenceKey<List<String>> SORACAM_STATUS_LIST = define(
            PreferenceName.USER,
            Type.OBJECT_LIST(String.class),
            "soracam_status2");

    /**
     * ソラカメ台数
     */
    public static final PreferenceKey<Integer> SORACAM_DEVICE_COUNT = define(PreferenceName.USER,
            Type.INTEGER,
            "soracam_count");

    /**
     * The last USER-store key before the app_settings region comment. Keys from here on mostly use
     * APP_SETTINGS, but each constant's own store argument is what counts.
     */
    public static final PreferenceKey<String> OVERRIDE_OMS_URL = define(
            PreferenceName.USER,
            Type.STRING,
            "override_oms_url");
    // region Section: アプリの設定(app_settings)

    /**
     * 風向の表記
     */
    public static final PreferenceKey<WindDirectionType> WIND_DIR_TYPE = define(
            APP_SETTINGS,
            OBJECT(WindDirectionType.class),
            "wind_dir_type");

    /**
     * ピンポイント天気のタブ設定
     */
    public static final PreferenceKey<PinpointTabContent> PINPOINT_TAB_CONTENT = define(
            APP_SETTINGS,
            Type.OBJECT(PinpointTabContent.class),
            "pinpoint_tab_content");

    /**
     * ステータスバー天気設定
     */
    public static final PreferenceKey<Boolean> STATUSBAR_WEATHER = define(
            APP_SETTINGS,
            BOOLEAN,
            "statusbar_weather");

    /**
     * ステータスバー天気設定のタイプ
     */
    public static final PreferenceKey<StatusBarWeatherMode> STATUSBAR_WEATHER_MODE = define(
            APP_SETTINGS,
            Type.OBJECT(StatusBarWeatherMode.class),
            "statusbar_weather_mode");

    /**
     * The statically imported OBJECT(...) is the same factory as Type.OBJECT(...). Either form
     * produces a Type bound to the given class, here Channel.
     */
    public static final PreferenceKey<Channel> LAST_SHOWN_CHANNEL = define(APP_SETTINGS,
            OBJECT(Channel.class),
            "last_shown_channel");

    /**
     * Holds a BottomNavItem object in APP_SETTINGS under its own key string.
     */
    public static final PreferenceKey<BottomNavItem> LAST_SELECTED_BOTTOM_NAV_ITEM = define(APP_SETTINGS,
            OBJECT(BottomNavItem.class),
            "last_selected_bottom_nav_item");

    /**
     * 乗っ取りエリア情報のフラグ
     */
    public static final PreferenceKey<Boolean> TAKEOVER_AREA_INFO = define(APP_SETTINGS,
            BOOLEAN, "takeover_area_info");

    /**
     * 乗っ取りエリア
     */
    public static final PreferenceKey<Area> TAKEOVER_AREA = define(APP_SETTINGS,
            OBJECT(Area.class),
            "takeover_area");

    /**
     * 検索履歴データ
     */
    public static final PreferenceKey<SearchHistory> SEARCH_HISTORY = define(APP_SETTINGS,
            OBJECT(SearchHistory.class),
            "search_history");

    /**
     * リポートの検索履歴データ
     */
    public static final PreferenceKey<SearchReportHistory> SEARCH_REPORT_HISTORY = define(
            APP_SETTINGS,
            OBJECT(SearchReportHistory.class),
            "search_report_history");

    /**
     * An integer in APP_SETTINGS. The other smart alarm keys (SMARTALARM, its area code, name and
     * update time) are in USER, because the store is chosen per key rather than per feature.
     */
    public static final PreferenceKey<Integer> SMARTALARM_JOB_ID = define(
            APP_SETTINGS,
            INTEGER,
            "smartalarm_job_id");

    /**
     * The constant is named REG_ID but the string handed to the base class is "fcm_token". Anyone
     * searching stored data needs the string, and anyone searching code needs the constant name.
     */
    public static final PreferenceKey<String> REG_ID = define(
            APP_SETTINGS,
            STRING,
            "fcm_token");

    /**
     * PUSH_SOUND and PUSH_VIBRATION below are two independent booleans, so each can be toggled
     * without touching the other.
     */
    public static final PreferenceKey<Boolean> PUSH_SOUND = define(
            APP_SETTINGS,
            BOOLEAN,
            "push_sound");

    /**
     * The vibration setting is stored apart from PUSH_SOUND under its own key string.
     */
    public static final PreferenceKey<Boolean> PUSH_VIBRATION = define(
            APP_SETTINGS,
            BOOLEAN,
            "push_vibration");

    /**
     * Stores an android.location.Location through the generic OBJECT type. How the object is
     * turned into a stored value is left to PreferenceKeyBase's Type.
     */
    public static final PreferenceKey<Location> LOCATION = define(
            APP_SETTINGS,
            OBJECT(Location.class),
            "location");

    /**
     * A second Location key with a different key string from LOCATION. The two hold separate
     * values, so writing one does not change the other.
     */
    public static final PreferenceKey<Location> LOCATION_CACHE = define(
            APP_SETTINGS,
            OBJECT(Location.class),
            "location_cache");

    /**
     * ズーム型雨雲レーダーの設定
     */
    public static final PreferenceKey<ZoomRadarSetting> ZOOMRADAR_SETTINGS = define(
            APP_SETTINGS,
            OBJECT(ZoomRadarSetting.class),
            "radar_setting");

    /**
     * 地震チャネルマップの設定
     */
    public static final PreferenceKey<QuakeChannelSetting> QUAKE_CH_MAP_SETTING = define(
            APP_SETTINGS,
            OBJECT(QuakeChannelSetting.class),
            "quake_ch_map_setting");

    /**
     * マイ天気設定
     */
    public static final PreferenceKey<MyWeather> MY_WEATHER = define(
            APP_SETTINGS,
            OBJECT(MyWeather.class),
            "my_weather");

    /**
     * マイ天気設定(おすすめ地点登録用の地点を記録しておく)
     */
    public static final PreferenceKey<MyWeatherRecommendation> MY_WEATHER_RECOMMEND = define(
            APP_SETTINGS,
            OBJECT(MyWeatherRecommendation.class),
            "my_weather_recommend");

    /**
     * アプリ起動時のトップページ選択の値を保持する
     */
    public static final PreferenceKey<TopPageType> TOP_PAGE = define(
            APP_SETTINGS,
            OBJECT(TopPageType.class),
            "top_page");

    /**
     * 最後に選択されていたピンポイントのタブの天気状態
     */
    public static final PreferenceKey<WeatherPinpointFragment.WeatherState> PINPOINT_TAB = define(
            APP_SETTINGS,
            OBJECT(WeatherPinpointFragment.WeatherState.class),
            "pinpoint_tab");

    /**
     * おてんき朝刊の設定
     */
    public static final PreferenceKey<OtenkiChokanSetting> OTENKI_CHOKAN = define(APP_SETTINGS,
            OBJECT(OtenkiChokanSetting.class),
            "otenki_chokan");
    /**
     * The YUKAN and GOGAI settings each have their own setting class and key, separate from
     * OTENKI_CHOKAN above.
     */
    public static final PreferenceKey<OtenkiYukanSetting> OTENKI_YUKAN = define(APP_SETTINGS,
            OBJECT(OtenkiYukanSetting.class),
            "otenki_yukan");
    /**
     * The GOGAI setting, typed by OtenkiGogaiSetting, in APP_SETTINGS.
     */
    public static final PreferenceKey<OtenkiGogaiSetting> OTENKI_GOGAI = define(APP_SETTINGS,
            OBJECT(OtenkiGogaiSetting.class),
            "otenki_gogai");

    /**
     * A string in APP_SETTINGS. Together with the two subscription ARN keys that follow, it forms
     * three independent string values with no link enforced here.
     */
    public static final PreferenceKey<String> OTENKI_NEWS_ENDPOINT_ARN = define(
            APP_SETTINGS,
            STRING,
            "otenki_news_endpoint_arn");

    /**
     * The CHOKAN subscription ARN string, separate from the endpoint ARN and the YUKAN
     * subscription ARN.
     */
    public static final PreferenceKey<String> OTENKI_CHOKAN_SUBSCRIPTION_ARN = define(
            APP_SETTINGS,
            STRING,
            "otenki_chokan_subscription_arn");

    /**
     * The YUKAN subscription ARN string, stored under its own key.
     */
    public static final PreferenceKey<String> OTENKI_YUKAN_SUBSCRIPTION_ARN = define(
            APP_SETTINGS,
            STRING,
            "otenki_yukan_subscription_arn");

    /**
     * リアルタイム分析設定
     */
    public static final PreferenceKey<Boolean> REALTIME_ANALYSIS = define(
            APP_SETTINGS,
            BOOLEAN,
            "realtime_analysis");

    /**
     * The constant is named RAIN_ALARM but holds a FixedLocationAlarmSetting from the billing
     * model package. The declared type, not the name, decides what reads return.
     */
    public static final PreferenceKey<FixedLocationAlarmSetting> RAIN_ALARM = define(
            APP_SETTINGS,
            Type.OBJECT(FixedLocationAlarmSetting.class),
            "rain_alarm");

    /**
     * 緊急速報（津波）の設定
     */
    public static final PreferenceKey<Boolean> QUAKE_TSUNAMI_ALARM = define(APP_SETTINGS,
            BOOLEAN, "quake_tsunami_alarm");

    /**
     * 緊急地震速報の設定
     */
    public static final PreferenceKey<Boolean> QUAKE_LOCATION_ALARM = define(APP_SETTINGS,
            BOOLEAN, "quake_location_alarm");

    /**
     * 雨雲レーダーのショートカット情報を格納
     */
    public static final PreferenceKey<List<RadarShortcut>> RADAR_SHORTCUT_LIST = define(
            PreferenceName.APP_SETTINGS,
            OBJECT_LIST(RadarShortcut.class),
            "radar_shortcut_list");

    /**
     * プロフィールのリポート表示設定
     */
    public static final PreferenceKey<MyReportVisibility> MY_REPORT_VISIBILITY2 = define(
            PreferenceName.APP_SETTINGS,
            Type.OBJECT(MyReportVisibility.class),
            "my_profile_report_visibility");

    /**
     * そらミッションを全て表示するかどうか
     */
    public static final PreferenceKey<Boolean> MISSION_SHOW_ALL = define(PreferenceName.APP_SETTINGS,
            Type.BOOLEAN,
            "sora_mission_show_all");


    // region Section: レポートタイムライン用

    /**
     * タイムラインの種類
     */
    public static final PreferenceKey<TimelineType> REPORT_TIMELINE_TYPE = define(PreferenceName.APP_SETTINGS,
            OBJECT(TimelineType.class), "report_timeline_type");
    // endregion

    public static final PreferenceKey<InlinePlaybackCondition> INLINE_PLAYBACK_CONDITION = define(
            PreferenceName.APP_SETTINGS, OBJECT(InlinePlaybackCondition.class),
            "inline_playback_condition");

    /**
     * 過去の天気を表示するかどうか
     */
    public static final PreferenceKey<Boolean> SHOW_PAST_WEATHER = define(
            PreferenceName.APP_SETTINGS,
            Type.BOOLEAN,
            "show_past_weather");

    /**
     * ピンポイント画面で動画を自動再生するかどうか
     */
    public static final PreferenceKey<Boolean> PINPOINT_MOVIE_AUTO_PLAY = define(PreferenceName.APP_SETTINGS,
            Type.BOOLEAN,
            "pinpoint_movie_auto_play");

    /**
     * 運勢を表示するかどうか
     */
    public static final PreferenceKey<Boolean> SHOW_WEATHER_FORTUNE = define(
            PreferenceName.APP_SETTINGS,
            Type.BOOLEAN,
            "show_weather_fortune");

    /**
     * お天気運勢の設定が済んでいるか
     */
    public static final PreferenceKey<Boolean> IS_WEATHER_FORTUNE_SETTING_DONE = define(
            PreferenceName.APP_SETTINGS,
            Type.BOOLEAN,
            "is_weather_fortune_setting_done");

    /**
     * 運勢の閲覧可能日
     */
    public static final PreferenceKey<Integer> WEATHER_FORTUNE_VIEWABLE_DAY = define(
            PreferenceName.APP_SETTINGS,
            Type.INTEGER,
            "weather_fortune_viewable_day");

    /**
     * 運勢の最終閲覧可能日
     */
    public static final PreferenceKey<Long> WEATHER_FORTUNE_LAST_VIEWABLE_DATE = define(
            PreferenceName.APP_SETTINGS,
            Type.LONG,
            "weather_fortune_last_viewable_date");

    /**
     * お天気運勢の設定タイプ
     */
    public static final PreferenceKey<FortuneSettingType> WEATHER_FORTUNE_SETTING_TYPE = define(
            PreferenceName.APP_SETTINGS,
            Type.OBJECT(FortuneSettingType.class),
            "weather_fortune_setting_type");

    /**
     * センサーデータ画面の表示モード
     */
    public static final PreferenceKey<SensorDataFragment.DisplayMode> SENSOR_DATA_DISPLAY_MODE = define(
            APP_SETTINGS,
            Type.OBJECT(SensorDataFragment.DisplayMode.class),
            "sensor_data_display_mode");


    /**
     * デバイス ID
     */
    public static final PreferenceKey<String> DEVICE_ID = define(
            PreferenceName.APP_SETTINGS,
            Type.STRING,
            "device_id");

    /**
     * ダークモード表示設定
     */
    public static final PreferenceKey<Integer> DARK_MODE_SETTING = define(
            PreferenceName.APP_SETTINGS,
            Type.INTEGER,
            "dark_mode_setting");

    /**
     * 新しいフラグメント履歴を使用するかどうか
     */
    public static final PreferenceKey<Boolean> USE_NEW_FRAGMENT_HISTORY = define(
            FLAG,
            Type.BOOLEAN,
            "new_fragment_history");
    /**
     * ココ検索の地図表示タイプの保持
     */
    public static final PreferenceKey<Integer> KOKO_SEARCH_MAP_TYPE = define(
            APP_SETTINGS,
            Type.INTEGER,
            "koko_search_map_type_setting");
    // endregion


    // region Section: フラグ(flag)

    /**
     * リワード広告のモード一覧
     */
    public static final PreferenceKey<List<RewardedMode>> REWARDED_MODE_LIST = define(
            PreferenceName.USER,
            Type.OBJECT_LIST(RewardedMode.class),
            "rewarded_mode");

    /**
     * A FLAG-store boolean.
     */
    public static final PreferenceKey<Boolean> PREFS_CONVERTED = define(
            PreferenceName.FLAG,
            BOOLEAN,
            "prefs_converted");

    /**
     * 最終更新日時(Google系の情報取得用)
     */
    public static final PreferenceKey<Long> LAST_UPDATE_GOOGLE = define(
            FLAG,
            LONG,
            "last_update_google");

    /**
     * イントロ表示済判定
     */
    public static final PreferenceKey<Boolean> INTRO_SHOWN = define(
            PreferenceName.FLAG,
            BOOLEAN,
            "intro_shown");

    /**
     * 現在のバージョン情報
     */
    public static final PreferenceKey<String> CURRENT_VERSION_NAME = define(
            PreferenceName.FLAG,
            STRING,
            "current_version_name");

    /**
     * アプリレビュー依頼済みの場合はtrue
     */
    public static final PreferenceKey<Boolean> IS_REVIEW_REQUESTED = define(
            PreferenceName.FLAG,
            BOOLEAN,
            "is_review_requested");

    /**
     * 表示済みのタブレコメンドの ID
     */
    public static final PreferenceKey<String> ALREADY_SHOW_TAB_RECOMMEND_ID = define(
            PreferenceName.FLAG,
            STRING,
            "already_show_tab_recommend_id");

    /**
     * 表示済みのスクロールプロモーションの ID 一覧
     */
    public static final PreferenceKey<List<AlreadyShownId>> ALREADY_SHOWN_SCROLL_PROMOTION_ID = define(
            PreferenceName.FLAG,
            OBJECT_LIST(AlreadyShownId.class),
            "already_shown_scroll_promotion_id");

    /**
     * ズーム型雨雲レーダーのチュートリアル表示済みフラグ
     */
    public static final PreferenceKey<Boolean> IS_SHOWN_TUTORIAL_ZOOMRADAR = define(FLAG,
            BOOLEAN, "is_shown_tutorial_zoomradar");
    /**
     * 雨雲レーダーのチュートリアル表示済みフラグ
     */
    public static final PreferenceKey<Boolean> IS_SHOWN_TUTORIAL_RADAR = define(FLAG,
            BOOLEAN,
            "is_shown_tutorial_radar");

    /**
     * 位置情報のエラーメッセージを表示済みかどうか
     */
    public static final PreferenceKey<Boolean> IS_SHOWN_LOCATION_ERROR_MESSAGE = define(FLAG,
            BOOLEAN,
            "is_shown_location_error_message");
    // endregion Section: フラグ(flag)

    /**
     * プライバシーポリシーへの同意
     */
    public static final PreferenceKey<Boolean> AGREE_TO_PRIVACY_POLICY = define(FLAG,
            BOOLEAN,
            "agree_to_privacy_policy");


    // region Section: セットアップ時の同意した EULA のバージョン
    public static final PreferenceKey<Integer> AGREED_EULA_VERSION = define(
            FLAG,
            INTEGER,
            "agreed_eula_ver");
    // endregion


    /**
     * すごトクのトークン期限
     */
    public static final PreferenceKey<ZonedDateTime> SUGOTOKU_TOKEN_EXPIRED = define(
            FLAG,
            DATE_TIME,
            "sugotoku_token_expired");

    /**
     * A FLAG-store long. Like the other LONG time keys, its unit is not fixed in this class.
     */
    public static final PreferenceKey<Long> LAST_REPORT_SUPERZOOM = define(
            FLAG,
            LONG,
            "last_report_superzoom");

    /**
     * A FLAG-store string stored alongside LAST_REPORT_SUPERZOOM. The two are separate keys with
     * no enforced relation.
     */
    public static final PreferenceKey<String> LAST_REPORT_GOTEN_MAP_URL = define(
            FLAG,
            STRING,
            "last_report_goten_map_url");

    // region Section: レコメンド表示判定用

    /**
     * おてんき朝刊レコメンド表示判定用
     */
    public static final PreferenceKey<ZonedDateTime> OTENKI_CHOKAN_RECOMMENDED = define(
            FLAG,
            DATE_TIME,
            "recommend_otenki_chokan");

    /**
     * おてんき夕刊レコメンド表示判定用
     */
    public static final PreferenceKey<ZonedDateTime> OTENKI_YUKAN_RECOMMENDED = define(
            FLAG,
            DATE_TIME,
            "recommend_otenki_yukan");

    /**
     * スマートアラームのレコメンド表示判定用
     */
    public static final PreferenceKey<ZonedDateTime> SMART_ALARM_RECOMMENDED = define(
            FLAG,
            DATE_TIME,
            "recommend_smart_alarm");

    // endregion

    // region Section: ユーザーの状態管理

    /**
     * 各種広告の表示数
     */
    public static final PreferenceKey<WniAdCount> WNI_AD_COUNT = define(
            FLAG,
            OBJECT(WniAdCount.class),
            "wni_ad_count");

    /**
     * アプリにログインしているユーザーが Biz アカウントかどうか判定するフラグ
     */
    public static final PreferenceKey<Boolean> IS_BIZ = define(
            FLAG,
            BOOLEAN,
            "is_biz");

    /**
     * プロ Biz アカウントかどうか
     */
    public static final PreferenceKey<Boolean> IS_PRO_BIZ = define(
            FLAG,
            BOOLEAN,
            "is_pro_biz");


    // endregion

    // region Section: その他利用日時系

    /**
     * 最終クラウドプロフィールアップロード日時
     */
    public static final PreferenceKey<ZonedDateTime> LAST_UPLOAD_CLOUD_PROFILE = define(FLAG,
            DATE_TIME, "last_upload_cloud_profile");

    /**
     * Google の購入情報の最終確認日時
     */
    public static final PreferenceKey<ZonedDateTime> LAST_CHECK_GOOGLE_PURCHASE = define(FLAG,
            DATE_TIME, "last_check_google_purchase");

    // endregion Section: その他利用日時系

    // region Section: ダイアログ表示系

    /**
     * チュートリアルの表示要求
     */
    public static final PreferenceKey<Boolean> REQUEST_SHOW_TUTORIAL = define(FLAG, BOOLEAN,
            "request_show_tutorial");

    /**
     * スマートアラームのワーク実行記録
     */
    public static final PreferenceKey<WorkRecord> SMART_ALARM_WORK_RECORD = define(FLAG,
            OBJECT(WorkRecord.class), "work_record");

    /**
     * ショートカットボタンのレコメンドを表示済みかどうか
     */
    public static final PreferenceKey<Boolean> SHORTCUT_BUTTON_RECOMMENDED = define(FLAG,
            BOOLEAN, "shortcut_button_recommended");

    /**
     * プレミアムの復元可否
     */
    public static final PreferenceKey<Boolean> CAN_BE_RESTORED = define(FLAG,
            BOOLEAN, "can_be_restored");

    /**
     * AI レーダープレミアム案内の表示パターン
     */
    public static final PreferenceKey<Boolean> AI_RADAR_PREMIUM_C = define(FLAG,
            BOOLEAN, "ai_radar_premium_c");

    /**
     * アプリアイコンのダークモード表示の保持
     */
    public static final PreferenceKey<Boolean> IS_DARK_MODE_ICON = define(FLAG,
            BOOLEAN, "is_dark_mode_icon");

    /**
     * レポーターインセンティブメッセージの表示回数
     */
    public static final PreferenceKey<ReporterIncentiveDisplayCount>
            REPORTER_INCENTIVE_DISPLAY_COUNT = define(FLAG,
            OBJECT(ReporterIncentiveDisplayCount.class), "reporter_incentive_message_count");

    /**
     * レポーターインセンティブの上限を確認済みかどうか
     */
    public static final PreferenceKey<Boolean> REPORTER_INCENTIVE_LIMIT_CHECKED = define(FLAG,
            BOOLEAN, "reporter_incentive_limit_count");
    // endregion Section: ダイアログ表示系

    /**
     * Business の仮登録、本登録の画面遷移に使う情報
     */
    public static final PreferenceKey<MyBusiness.VerificationData> MY_BUSINESS_VERIFICATION_DATA =
            define(
                    FLAG,
                    OBJECT(MyBusiness.VerificationData.class),
                    "my_business_verification_data");

    /**
     * An object key holding a PinpointTutorialCounter, a type from the view package, in the FLAG
     * store.
     */
    public static final PreferenceKey<PinpointTutorialCounter> PINPOINT_TUTORIAL_COUNTER = define(
            FLAG,
            Type.OBJECT(PinpointTutorialCounter.class),
            "pinpoint_tutorial_counter");

    /**
     * AI レーダーのワンタイムトライアルが有効かどうか
     */
    public static final PreferenceKey<Boolean> IS_ENABLED_ONETIME_TRIAL_AIRADAR = define(FLAG,
            BOOLEAN, "is_enabled_onetime_trial_airadar");

    /**
     * 購入トークン
     */
    public static final PreferenceKey<List<String>> PURCHASE_TOKEN = define(FLAG,
            OBJECT_LIST(String.class), "purchase_token");

    /**
     * アップセルバナーを閉じたかどうか
     */
    public static final PreferenceKey<Boolean> IS_DISMISSED_UPSELL_BANNER = define(FLAG,
            BOOLEAN, "is_dismissed_upsell_banner");

    /**
     * プロフィール引き継ぎバナーを表示するかどうか
     */
    public static final PreferenceKey<Boolean> IS_SHOW_PROFILE_TAKEOVER_BANNER = define(FLAG,
            BOOLEAN, "is_show_profile_takeover_banner");

    /**
     * The key string "is_in_app_review_shown" orders its words differently from the constant name
     * IS_SHOWN_IN_APP_REVIEW. Both appear in the FLAG store region next to IS_REVIEW_REQUESTED,
     * which is a separate key.
     */
    public static final PreferenceKey<Boolean> IS_SHOWN_IN_APP_REVIEW = define(
            PreferenceName.FLAG,
            BOOLEAN, "is_in_app_review_shown");

    /**
     * Declared as DATE_TIME, so reads give a ZonedDateTime rather than the long used by some other
     * time keys.
     */
    public static final PreferenceKey<ZonedDateTime> APP_OPEN_AD_DISPLAYED_DATETIME =
            define(FLAG,
                    DATE_TIME, "app_open_ad_displayed_datetime");

    // region Section: オートキャッシュ(cache)
    /**
     * カテゴリーテーブルのキャッシュ
     */
    public static final PreferenceKey<CategoryTable> CATEGORY_TABLE = define(
            PreferenceName.CACHE,
            OBJECT(CategoryTable.class),
            "category_table");

    /**
     * An object-typed key in the CACHE store holding a PrefetchAd.
     */
    public static final PreferenceKey<PrefetchAd> PREFETCH_AD = define(
            PreferenceName.CACHE,
            Type.OBJECT(PrefetchAd.class),
            "prefetch_ad");

    /**
     * The only key declared with INT_SET, giving a Set<Integer>. WNI_PUSH_LOG is the only key
     * using STRING_SET, which gives a Set<String>.
     */
    public static final PreferenceKey<Set<Integer>> PINPOINT_CATCH_ID_HISTORY = define(PreferenceName.CACHE,
            INT_SET,
            "pinpoint_catch_id_history");

    /**
     * A CACHE-store object key holding a PinpointCache.
     */
    public static final PreferenceKey<PinpointCache> PINPOINT_CACHE = define(
            PreferenceName.CACHE,
            OBJECT(PinpointCache.class),
            "pinpoint_cache");

    /**
     * Named AI_RADAR_MODE but typed as OverlayInfo. Callers get an OverlayInfo object, not a mode
     * enum.
     */
    public static final PreferenceKey<OverlayInfo> AI_RADAR_MODE = define(
            PreferenceName.CACHE,
            OBJECT(OverlayInfo.class),
            "ai_radar_mode");

    /**
     * Web キャッシュをクリアするかどうかのフラグ
     */
    public static final PreferenceKey<Boolean> CLEAR_WEB_CACHE = define(PreferenceName.CACHE,
            BOOLEAN, "clear_web_cache");

    /**
     * A CACHE-store object key holding an AudienceCache.
     */
    public static final PreferenceKey<AudienceCache> AUDIENCE_CACHE = define(PreferenceName.CACHE,
            Type.OBJECT(AudienceCache.class), "audience_cache");

    /**
     * A CACHE-store boolean, stored separately from the ad-related objects above.
     */
    public static final PreferenceKey<Boolean> IS_KOKOKEN_AD_TARGET = define(PreferenceName.CACHE,
            BOOLEAN, "is_kokoken_ad_target");

    /**
     * ピンポイント画面の広告サイズのキャッシュ
     */
    public static final PreferenceKey<AdXVariableSizeBanner> PINPOINT_AD_SIZE_CACHE =
            define(PreferenceName.CACHE, Type.OBJECT(AdXVariableSizeBanner.class),
            "pinpoint_ad_size_cache");
    // endregion Section: オートキャッシュ(cache)

    // region Section: 外部センサー(sensor)

    public static final PreferenceKey<Boolean> BACKGROUND_SENSOR_UPDATE = define(
            PreferenceName.SENSOR,
            BOOLEAN,
            "background_sensor_update");

    /**
     * The constant name differs from its key string "wxbeacon2_device_address". Like the other
     * sensor keys, it lives in the SENSOR store.
     */
    public static final PreferenceKey<String> WXBEACON2_ADDRESS = define(
            PreferenceName.SENSOR,
            STRING,
            "wxbeacon2_device_address");

    /**
     * The constant is named WXBEACON2_ENABLED while its key string is
     * "wxbeacon2_background_receive".
     */
    public static final PreferenceKey<Boolean> WXBEACON2_ENABLED = define(
            PreferenceName.SENSOR,
            BOOLEAN,
            "wxbeacon2_background_receive");

    /**
     * The constant is named WXBEACON2_LAST_SERIAL while its key string is "wxbeacon2_serial".
     */
    public static final PreferenceKey<String> WXBEACON2_LAST_SERIAL = define(
            PreferenceName.SENSOR,
            STRING,
            "wxbeacon2_serial");

    /**
     * An object key holding a WxBeacon2Info, in the SENSOR store.
     */
    public static final PreferenceKey<WxBeacon2Info> WXBEACON2_LAST_MEASURED = define(
            PreferenceName.SENSOR,
            Type.OBJECT(WxBeacon2Info.class),
            "wxbeacon2_last_measured");

    /**
     * An integer in the SENSOR store. Its meaning as a mode value is defined outside this class.
     */
    public static final PreferenceKey<Integer> WXBEACON2_LAST_MODE = define(
            PreferenceName.SENSOR,
            INTEGER,
            "wxbeacon2_last_mode");

    /**
     * The constant is named WXBEACON2_MEASURE_SPAN while its key string is
     * "wxbeacon2_last_measure_span". The integer's unit is not fixed here.
     */
    public static final PreferenceKey<Integer> WXBEACON2_MEASURE_SPAN = define(
            PreferenceName.SENSOR,
            INTEGER,
            "wxbeacon2_last_measure_span");

    /**
     * One of three SENSOR keys for a token set: access token, refresh token and expiry. They are
     * independent entries, so callers update them together when needed.
     */
    public static final PreferenceKey<String> NETATMO_ACCESS_TOKEN = define(
            PreferenceName.SENSOR,
            STRING,
            "netatmo_access_token");

    /**
     * The refresh token string, kept under a key separate from the access token.
     */
    public static final PreferenceKey<String> NETATMO_REFRESH_TOKEN = define(
            PreferenceName.SENSOR,
            STRING,
            "netatmo_refresh_token");

    /**
     * The expiry uses DATE_TIME, so it reads back as a ZonedDateTime that can be compared with the
     * current time directly.
     */
    public static final PreferenceKey<ZonedDateTime> NETATMO_TOKEN_EXPIRE = define(
            PreferenceName.SENSOR,
            DATE_TIME,
            "netatmo_token_expire");

    // endregion

    //プロキシ設定
    public static final PreferenceKey<Boolean> HTTP_PROXY_ENABLED = define(
            PreferenceName.APP_SETTINGS,
            BOOLEAN,
            "http_proxy_enabled");

    /**
     * The host for the HTTP proxy. HTTP, HTTPS and SOCKS each get an enabled flag, a host string
     * and an integer port, nine keys in all, and each key is independent of the others.
     */
    public static final PreferenceKey<String> HTTP_PROXY_HOST = define(
            PreferenceName.APP_SETTINGS,
            STRING,
            "http_proxy_host");

    /**
     * The port is an Integer key. This class places no range check on it.
     */
    public static final PreferenceKey<Integer> HTTP_PROXY_PORT = define(
            PreferenceName.APP_SETTINGS,
            INTEGER,
            "http_proxy_port");

    /**
     * The HTTPS enabled flag, separate from HTTP_PROXY_ENABLED, so the two protocols can be
     * switched on or off independently.
     */
    public static final PreferenceKey<Boolean> HTTPS_PROXY_ENABLED = define(
            PreferenceName.APP_SETTINGS,
            BOOLEAN,
            "https_proxy_enabled");

    /**
     * The HTTPS proxy host string, stored apart from the HTTP host.
     */
    public static final PreferenceKey<String> HTTPS_PROXY_HOST = define(
            PreferenceName.APP_SETTINGS,
            STRING,
            "https_proxy_host");

    /**
     * The HTTPS proxy port integer. As with the other ports, no range is enforced here.
     */
    public static final PreferenceKey<Integer> HTTPS_PROXY_PORT = define(
            PreferenceName.APP_SETTINGS,
            INTEGER,
            "https_proxy_port");

    /**
     * The SOCKS enabled flag, independent of the HTTP and HTTPS flags.
     */
    public static final PreferenceKey<Boolean> SOCKS_PROXY_ENABLED = define(
            PreferenceName.APP_SETTINGS,
            BOOLEAN,
            "socks_proxy_enabled");

    /**
     * The SOCKS proxy host string.
     */
    public static final PreferenceKey<String> SOCKS_PROXY_HOST = define(
            PreferenceName.APP_SETTINGS,
            STRING,
            "socks_proxy_host");

    /**
     * The SOCKS proxy port integer, the last of the nine proxy keys.
     */
    public static final PreferenceKey<Integer> SOCKS_PROXY_PORT = define(
            PreferenceName.APP_SETTINGS,
            INTEGER,
            "socks_proxy_port");

    /**
     * Protected, so only this class, its package and subclasses can build keys directly. The
     * constants above all go through define instead.
     */
    protected PreferenceKey(PreferenceName preferenceName,
                            PreferenceKeyBase.Type<T> type,
                            String key) {
        // getName() is evaluated before the superclass constructor runs, so a null preferenceName
        // throws NullPointerException here. The base class receives only the store's name string,
        // not the PreferenceName itself.
        super(preferenceName.getName(), type, key);
    }

    /**
     * A private generic factory whose T comes from the Type<T> argument. This is what makes each
     * constant's declared type and its Type argument agree at compile time, for example
     * PreferenceKey<Integer> with INTEGER.
     */
    private static <T> PreferenceKey<T> define(PreferenceName preferenceName, Type<T> type,
                                               String key) {
        // The diamond takes T from define's return type, so no explicit type argument is needed
        // for each constant.
        return new PreferenceKey<>(preferenceName, type, key);
    }
}
