/*
 * Puts static calls in front of Firebase Remote Config to read the settings declared in Config. A
 * lazily created Companion holds the shared state: whether defaults were registered, whether a
 * fetch is in flight and whether one was ever started. get() starts the first fetch itself, then
 * returns the activated value, or the constant's default when the parser yields null. Fetching is
 * asynchronous, so reads made before it completes see the in-app defaults or earlier cached
 * values.
 */
package com.renvanix.touch.io.firebase.config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;
import com.renvanix.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Firebase Remote Configの設定値を扱う
 */
public class RemoteConfigs {
    // 公開API --------------------------------------------------------------------------------------

    /**
     * 初期化開始
     */
    public static void initAsync() {
        // Only applies the fetch interval and the defaults; it does not fetch.
        getINSTANCE().init();
    }

    /** 遠隔設定の取得開始 */
    public static void fetchAsync() {
        getINSTANCE().fetch();
    }

    /**
     * 現状の遠隔設定値を取得する。
     * <p>取得開始していない場合は取得を開始する。取得は非同期のため、即時にはリモート設定はまだ反映されていない。
     * @param config Configより一つを指定する。
     * @param <T> 型の識別子
     * @return 設定値。値が取れなかった場合はデフォルト値。
     */
    public static <T> T get(final Config<T> config) {
        return getINSTANCE().get(config);
    }

    public static <T> void setTestValue(final Config<T> config, final T value) {
    }

    // private static --------------------------------------------------------------------------------
        private static final String TAG = "RemoteConfigs";
        private static Map<Config<?>, Object> testValueMap;
        /**
         * Minimum fetch interval of 15 minutes, or 900 seconds; Firebase serves fetches within
         * this window from its cache.
         */
        private static final long CACHE_LIFETIME_SECS = TimeUnit.MINUTES.toSeconds(15);
        private static Companion sCompanion = null;

        /**
         * Creates the Companion once under the class lock, so concurrent first calls share one
         * instance.
         */
        private static Companion getINSTANCE() {
            synchronized (RemoteConfigs.class) {
                if (sCompanion == null) {
                    sCompanion = new Companion();
                }
            }
            return sCompanion;
        }

    // 実装詳細 --------------------------------------------------------------------------------------
    static class Companion {
        private boolean initialized = false;
        private boolean fetching = false;
        private boolean fetched = false;

        /**
         * Builds the defaults map from the public static final fields of Config whose type is
         * Config, and skips synthetic fields and nulls. Each default is stored as a string, so 3
         * becomes "3", false becomes "false" and -1 becomes "-1", and the matching ConfigType
         * parses them back. A field that cannot be read is logged and skipped. All keys found go
         * out in one debug log message.
         */
        static Map<String, Object> collectDefaults() {
            final Map<String, Object> defaults = new HashMap<>();
            // ログ
            StringBuilder sb = new StringBuilder();
            // すべてのConfigを集めて、リモートコンフィグのデフォルト値を生成
            for (final Field field : Config.class.getDeclaredFields()) {
                field.setAccessible(true);
                int modifiers = field.getModifiers();
                if (!Modifier.isPublic(modifiers)
                 || !Modifier.isStatic(modifiers)
                 || !Modifier.isFinal(modifiers)
                 || field.isSynthetic()
                 || field.getType() != Config.class) {
                    continue;
                }
                final Config<?> config;
                try {
                    config = (Config<?>) field.get(null);
                    if (config == null) {
                        continue;
                    }
                } catch (IllegalAccessException e) {
                    Logger.e(TAG, e.getMessage(), e);
                    continue;
                }
                sb.append("Config.")
                        .append(field.getName())
                        .append("::: key = ")
                        .append(config.key)
                        .append(", default = ")
                        .append(config.defaultValue)
                        .append("\n");
                defaults.put(config.key, String.valueOf(config.defaultValue));
            }
            Logger.d(TAG, "%s", sb);
            return defaults;
        }

        /**
         * The body runs only once. The flag is set before the asynchronous setters are called, so
         * a second call, including the one from fetch(), returns at once.
         */
        void init() {
            // 初期化済みなら何もしない
            if (initialized) {
                return;
            }
            initialized = true;
            final FirebaseRemoteConfig frc = FirebaseRemoteConfig.getInstance();
            frc.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(CACHE_LIFETIME_SECS)
                    .build());
            Map<String, Object> defaults = collectDefaults();
            frc.setDefaultsAsync(defaults);
        }

        /**
         * Runs one fetchAndActivate at a time; a call made while one is in flight returns without
         * doing anything.
         */
        void fetch() {
            // 取得中なら二重に開始しない
            if (fetching) {
                return;
            }
            // ここで取得済みとする
            fetched = true;
            // 未初期化なら初期化する
            if (!initialized) {
                // Registers the defaults before fetching, so reads made during the fetch, or after
                // a failed one, still resolve to them.
                init();
            }
            // フェッチ
            Logger.i(TAG, "Remote Configの設定値を取得しています...");
            // Set before the request and cleared in the listener on both success and failure, so a
            // failed fetch does not block later fetchAsync calls. fetched is already true, so
            // get() will not start another fetch even if this one fails.
            fetching = true;
            final long startTime = System.nanoTime();
            final FirebaseRemoteConfig frc = FirebaseRemoteConfig.getInstance();
            frc.fetchAndActivate().addOnCompleteListener((task) -> {
                fetching = false;
                // Converts nanoseconds to seconds; 1,500,000,000 ns gives 1.5, which is logged
                // with one decimal.
                double time = ((double) (System.nanoTime() - startTime)) / 1000 / 1000 / 1000; // かかった時間測定
                if (task.isSuccessful()) {
                    StringBuilder sb = new StringBuilder();
                    for (Config<?> config : Config.values()) {
                        final FirebaseRemoteConfigValue firvalue = FirebaseRemoteConfig.getInstance().getValue(config.key);
                        // Parses each value again only for the log. The source shows whether the
                        // value came from the server, the in-app defaults or the static fallback;
                        // when the parse gives null, the log shows the Config default instead.
                        Object o = config.type.get(firvalue);
                        // 値が取れない場合はデフォルト値で補う
                        String from = "修正デフォルト値";
                        if (o == null) {
                            o = config.defaultValue;
                        } else {
                            switch (firvalue.getSource()) {
                                case FirebaseRemoteConfig.VALUE_SOURCE_STATIC:
                                    from = "静的設定値";
                                    break;
                                case FirebaseRemoteConfig.VALUE_SOURCE_REMOTE:
                                    from = "遠隔設定値";
                                    break;
                                case FirebaseRemoteConfig.VALUE_SOURCE_DEFAULT:
                                default:
                                    from = "デフォルト値";
                                    break;
                            }
                        }
                        sb.append(config.key)
                                .append(" -> ")
                                .append(o)
                                .append(" [")
                                .append(from)
                                .append("]\n");
                    }
                    Logger.i(TAG, "取得成功 [%1.1f sec]\n%s", time, sb.toString());
                } else {
                    Logger.e(TAG, "取得失敗 [%1.1f sec]", time);
                }
            });
        }

        <T> T get(final Config<T> config) {
            // The first read starts a fetch, but its result arrives later, so this read still
            // returns the current value.
            if (!fetched) {
                fetch();
            }
            // フェッチ中は値が古い可能性がある
            if (fetching) {
                Logger.w(TAG, "フェッチ中のため値が古い可能性があります: key = %s", config.key);
            }
            // 値が取れなければデフォルト値を返す
            T firValue = config.type.get(FirebaseRemoteConfig.getInstance().getValue(config.key));
            if (firValue == null) {
                firValue = config.defaultValue;
            }
            return firValue;
        }
    }
}
