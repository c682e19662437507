/*
 * Declares each remotely tunable setting as a typed constant that pairs a Remote Config key, a
 * value parser and a default. Constants are built only through define(). values() here and
 * RemoteConfigs' own scan both find them by reflection over public static final fields, so adding
 * a setting needs only a new field declaration. RemoteConfigs reads the package-private key, type
 * and defaultValue directly: it registers the defaults and later parses remote values with the
 * type.
 */
package com.renvanix.touch.io.firebase.config;

import com.renvanix.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * T is the Java type the setting yields; the compiler checks that it agrees with the ConfigType
 * and default passed to define().
 */
public class Config<T> {
    /**
     * 履歴をトリガーとしてMYCH推奨を発動する基準回数。
     */
    public static final Config<Integer> MYCH_RECOMMEND_TRIGGER_THRESHOLD = define("mych_recommend_trigger_threshold", ConfigType.INTEGER, 3);

    /**
     * MYCH推奨トリガーとなるアクセス履歴の基準となる時間。（単位：時間）
     */
    public static final Config<Integer> MYCH_RECOMMEND_DETECTION_SPAN_HOUR = define("mych_recommend_detection_span_hour", ConfigType.INTEGER, 48);

    /** 異常終了後にご意見画面を表示するか */
    public static final Config<Boolean> SHOW_OPINION_AFTER_CRASH = define("show_opinion_after_crash", ConfigType.BOOLEAN, false);

    /** プレミアムボタンの表示グループ */
    public static final Config<String> MENU_PREMIUM_BUTTON_GROUP = define("menu_premium_button_group", ConfigType.STRING, "default");

    public static final Config<String> PINPOINT_CARD_PATTERN = define("pinpoint_card_pattern", ConfigType.STRING, "A");

    public static final Config<String> PINPOINT_AD_PATTERN = define("pinpoint_ad_pattern", ConfigType.STRING, "D");

    public static final Config<String> PINPOINT_AD_INCLUDE_TAM_PREBID_PATTERN = define("pinpoint_ad_include_tam_prebid_pattern", ConfigType.STRING, "D");

    public static final Config<String> RADAR_AD_INCLUDE_PREBID_PATTERN = define("radar_ad_include_prebid_pattern", ConfigType.STRING, "B");

    public static final Config<String> SETTINGS_BANNER_IMAGE_GROUP = define("settings_banner_image_group", ConfigType.STRING, "");

    public static final Config<String> SETTINGS_BANNER_URL_GROUP = define("settings_banner_url_group", ConfigType.STRING, "");

    public static final Config<String> MENU_DIRECT_BILLING = define("menu_direct_billing", ConfigType.STRING, "A");

    public static final Config<String> MENU_PRO_DIRECT_BILLING = define("menu_pro_direct_billing", ConfigType.STRING, "A");

    /**
     * ピンポイントの避難情報の表示可否
     */
    public static final Config<Boolean> SHOW_PINPOINT_EVACUATION = define("pinpoint_evacuation_show", ConfigType.BOOLEAN, false);

    public static final Config<String> MENU_AD_PATTERN = define("menu_ad_pattern", ConfigType.STRING, "A");

    public static final Config<String> KOKOKEN_AD_PATTERN = define("kokoken_ad_pattern", ConfigType.STRING, "A");

    /**
     * 広告にPPIDを含めるか
     */
    public static final Config<Boolean> IS_PPID_INCLUDE = define("include_ppid", ConfigType.BOOLEAN, true);

    /**
     * 広告にIMUIDを含めるか
     */
    public static final Config<Boolean> IS_IMUID_INCLUDE = define("include_imuid", ConfigType.BOOLEAN, false);

    /**
     * ズームレーダー画面で、動画のペイウォールを表示するか
     */
    public static final Config<Boolean> IS_ZOOM_RADAR_SHOW_RICH_PAYWALL = define("airadar_show_movie", ConfigType.BOOLEAN, true);
    
    public static final Config<Boolean> USE_NEW_FRAGMENT_HISTORY = define("android_new_history", ConfigType.BOOLEAN, false);

    /**
     * 自マチのチュートリアル表示モード
     */
    public static final Config<String> MY_WEATHER_TUTORIAL_MODE = define("mywx_tutorial_mode", ConfigType.STRING, "A");

    // 位置情報取得APIの切り替え
    public static final Config<String> LOCATION_SINGLE_PROVIDER = define("location_provider_api", ConfigType.STRING, "B");

    /** 顔検出 機能有効判別フラグ（false:disable, true:enable） */
    public static final Config<Boolean> FACE_DETECTION_ENABLE = define("face_detection_enable", ConfigType.BOOLEAN, false);

    /** ピンポイントの各広告スロットのpreload機能を使うか */
    public static final Config<Boolean> PINPOINT_AD_PRELOAD_ENABLE = define("pinpoint_ad_preload_enable", ConfigType.BOOLEAN, false);

    public static final Config<Boolean> IS_SHOW_DIGEST_MODE = define("airadar_show_digest_mode", ConfigType.BOOLEAN, false);

    /** アプリ内レビューを有効にするか */
    public static final Config<Boolean> IN_APP_REVIEW_ENABLE = define("in_app_review_enable", ConfigType.BOOLEAN, false);

    public static final Config<Integer> AIRADAR_TAM_REFRESH_INTERVAL = define("airadar_tam_refresh_interval", ConfigType.INTEGER, -1);

    /**
     * 投稿時のAIレーダー送信エリアタイプ
     */
    public static final Config<String> AIRADAR_SEND_REPORT_MEDIA_AREA = define("airadar_send_report_media_area", ConfigType.STRING, "A");

    public static final Config<String> PINPOINT_WEATHER_TAG_SHOW = define("pinpoint_weather_tag_show", ConfigType.STRING, "A");

    /**
     * Remote Config parameter name used for both defaults and lookups. Two constants must not
     * share a key, because the defaults map would keep only one of their defaults.
     */
    final String key;
    /**
     * Parser that turns a FirebaseRemoteConfigValue into T. It can return null, and readers then
     * substitute defaultValue.
     */
    final ConfigType<T> type;
    /**
     * Fallback value, also registered as the in-app default after conversion with String.valueOf,
     * so 48 is registered as "48".
     */
    final T defaultValue;

    /**
     * Private, so the constants declared in this class are the only instances that values() and
     * RemoteConfigs can enumerate.
     */
    private Config(String key, ConfigType<T> type, T defaultValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
    }

    private static <T> Config<T> define(String key, ConfigType<T> type, T defaultValue) {
        return new Config<>(key, type, defaultValue);
    }

    /**
     * Collects the constants by reflection. getFields returns public fields, each field is
     * filtered to static final, and its generic type, such as Config<Integer>, is unwrapped to the
     * raw class before the comparison with Config. A field that cannot be read is logged and left
     * out rather than aborting the scan. Each call builds a new array, in whatever order
     * reflection reports the fields.
     */
    static Config<?>[] values() {
        List<Config<?>> list = new ArrayList<>();
        for (Field field : Config.class.getFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                Type type = field.getGenericType();
                // Types declared like Config<String> arrive as ParameterizedType, and without
                // unwrapping they would never equal Config.class.
                if (type instanceof ParameterizedType) {
                    type = ((ParameterizedType)type).getRawType();
                }
                if (type == Config.class) {
                    try {
                        // The receiver is null because the fields are static; calling values()
                        // first initializes the class, so each field already holds its constant.
                        Config<?> config = (Config<?>)field.get(null);
                        list.add(config);
                    } catch (Exception error) {
                        Logger.e("Config", error);
                    }
                }
            }
        }
        return list.toArray(new Config<?>[0]);
    }

    /**
     * Gives callers outside the package the fallback, since they cannot see the field.
     */
    public T getDefaultValue() {
        return defaultValue;
    }
}
