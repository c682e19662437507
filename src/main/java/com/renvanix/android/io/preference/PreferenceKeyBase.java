/*
 * Describes one stored preference by three values: the preferences file name, the key string and a
 * Type that reads and writes the value. Each Type is a strategy. Its get reads from
 * SharedPreferences with a fallback default, and its set writes through an Editor. Values that
 * SharedPreferences cannot hold directly (Integer sets, doubles, date-times, Gson objects and
 * lists) are turned into strings, string sets or longs. Preferences finds the file by
 * getPreferenceName and then calls the Type with getKey. Type's constructor is private, so only
 * code inside this class can create Type instances.
 */
package com.renvanix.android.io.preference;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renvanix.io.json.JsonSerializables;
import com.renvanix.util.Dates;
import com.renvanix.util.Strings;

import java.time.ZonedDateTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * すべての {@link PreferenceKey} の基底クラス
 *
 * @param <T> {@link PreferenceKey} の型
 */
public abstract class PreferenceKeyBase<T> {

    private final String mPreferenceName;

    private final Type<T> mType;

    private final String mKey;

    /**
     * Nothing is validated here. A name that was never registered with Preferences only fails,
     * with an IllegalStateException, when the key is first used.
     */
    protected PreferenceKeyBase(String preferenceName, Type<T> type, String key) {
        mPreferenceName = preferenceName;
        mType = type;
        mKey = key;
    }

    /**
     * @return Preference 名を取得する
     */
    public String getPreferenceName() {
        return mPreferenceName;
    }

    /**
     * @return データ型を取得する
     */
    public Type<T> getType() {
        return mType;
    }

    /**
     * @return キー文字列を取得する
     */
    public String getKey() {
        return mKey;
    }

    /**
     * Preferenceで保存可能なキー
     *
     * @param <T> キーの型
     */
    public abstract static class Type<T> {

        /** 文字列型のキー */
        public static final Type<String> STRING =
            new Type<String>() {
                @Override
                String get(SharedPreferences preferences, Gson gson, String key, String defaultValue) {
                    return preferences.getString(key, defaultValue);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, String value) {
                    edit.putString(key, value);
                }
            };

        public static final Type<Set<String>> STRING_SET =
            new Type<Set<String>>() {
                @Override
                Set<String> get(SharedPreferences preferences, Gson gson, String key, Set<String> defaultValue) {
                    // When the key is absent, getStringSet hands back the default itself, and that
                    // is returned unchanged. Otherwise a LinkedHashSet copy is returned, because
                    // the set that SharedPreferences returns must not be modified by callers.
                    Set<String> result = preferences.getStringSet(key, defaultValue);
                    if (result == defaultValue) {
                        return result;
                    }
                    return new LinkedHashSet<>(result);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Set<String> value) {
                    edit.putStringSet(key, value);
                }
            };

        public static final Type<Set<Integer>> INT_SET =
            new Type<Set<Integer>> () {
                @Override
                Set<Integer> get(SharedPreferences preferences, Gson gson, String key, Set<Integer> defaultValue) {
                    // Integers are stored as their decimal strings in a string set. The read uses
                    // a null default so that an absent key can be told apart from an empty set.
                    Set<String> rawValue = preferences.getStringSet(key, null);
                    if (rawValue != null) {
                        Set<Integer> result = new LinkedHashSet<>();
                        for (String s : rawValue) {
                            try {
                                // One bad element discards the whole set. For example, {"3","x"}
                                // fails on "x" and returns defaultValue, while {"3","7"} becomes
                                // {3, 7}.
                                result.add(Integer.valueOf(s));
                            } catch (Exception e) {
                                // すべて Integer に変換できなかったら defaultValue を返す
                                return defaultValue;
                            }
                        }
                        return result;
                    }
                    return defaultValue;
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Set<Integer> value) {
                    // A null set is written as an empty set, not removed. Null elements are
                    // skipped, so {1, null, 2} is stored as {"1","2"}.
                    Set<String> result = new LinkedHashSet<>();
                    if (value != null) {
                        for (Integer v : value) {
                            if (v == null) {
                                continue;
                            }
                            result.add(String.valueOf(v));
                        }
                    }
                    edit.putStringSet(key, result);
                }
            };

        /** Boolean型のキー */
        public static final Type<Boolean> BOOLEAN =
            new Type<Boolean>() {
                @Override
                Boolean get(SharedPreferences preferences, Gson gson, String key, Boolean defaultValue) {
                    // A null default becomes false, so this get never returns null. INTEGER, LONG
                    // and FLOAT below do the same with 0.
                    return preferences.getBoolean(key, defaultValue != null ? defaultValue : false);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Boolean value) {
                    edit.putBoolean(key, value);
                }
            };

        /** Integer型のキー */
        public static final Type<Integer> INTEGER =
            new Type<Integer>() {
                @Override
                Integer get(SharedPreferences preferences, Gson gson, String key, Integer defaultValue) {
                    return preferences.getInt(key, defaultValue != null ? defaultValue : 0);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Integer value) {
                    edit.putInt(key, value);
                }
            };

        /** Long型のキー */
        public static final Type<Long> LONG =
            new Type<Long>() {
                @Override
                Long get(SharedPreferences preferences, Gson gson, String key, Long defaultValue) {
                    return preferences.getLong(key, defaultValue != null ? defaultValue : 0L);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Long value) {
                    edit.putLong(key, value);
                }
            };

        /** Float型のキー */
        public static final Type<Float> FLOAT =
            new Type<Float>() {
                @Override
                Float get(SharedPreferences preferences, Gson gson, String key, Float defaultValue) {
                    return preferences.getFloat(key, defaultValue != null ? defaultValue : 0f);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Float value) {
                    edit.putFloat(key, value);
                }
            };

        /** Double型のキー */
        public static final Type<Double> DOUBLE =
            new Type<Double>() {
                @Override
                Double get(SharedPreferences preferences, Gson gson, String key, Double defaultValue) {
                    String value = preferences.getString(key, null);
                    return Strings.isEmpty(value) ? defaultValue : Strings.toDouble(value, defaultValue);
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, Double value) {
                    edit.putString(key, String.valueOf(value));
                }
            };

        /** DateTime型のキー */
        public static final Type<ZonedDateTime> DATE_TIME =
            new Type<ZonedDateTime>() {
                @Override
                ZonedDateTime get(SharedPreferences preferences, Gson gson, String key,
                    ZonedDateTime defaultValue) {
                    // Long.MIN_VALUE serves as the marker for a missing key. A stored epoch of
                    // exactly Long.MIN_VALUE therefore also reads as defaultValue.
                    long epoch = preferences.getLong(key, Long.MIN_VALUE);
                    return epoch == Long.MIN_VALUE ? defaultValue : Dates.inHere(Dates.fromUtcEpoch(epoch));
                }

                @Override
                void set(SharedPreferences.Editor edit, Gson gson, String key, ZonedDateTime value) {
                    // Stored as the long from Dates.toUtcEpoch, which get turns back with
                    // Dates.fromUtcEpoch and Dates.inHere.
                    edit.putLong(key, Dates.toUtcEpoch(value));
                }
            };

        /**
         * Gsonを用いたオブジェクト型のキー
         *
         * @param clazz オブジェクトのクラス
         * @param <T> キーの型
         * @return キーの型
         */
        public static <T> Type<T> OBJECT(Class<T> clazz) {
            // Each call creates a new GsonType for the given class; nothing is cached.
            return new GsonType<>(clazz);
        }

        /**
         * Gsonを用いたオブジェクトリスト型のキー
         *
         * @param clazz オブジェクトのクラス
         * @param <T>   キーの型
         * @return キーの型
         */
        public static <T> Type<List<T>> OBJECT_LIST(Class<T> clazz) {
            return new GsonListType<>(clazz);
        }

        /**
         * Private, so new kinds of Type can only be declared inside PreferenceKeyBase.
         */
        private Type() {
        }

        /**
         * Returns defaultValue when nothing usable is stored. Preferences calls this with a null
         * default to capture the old value before a change.
         */
        abstract T get(SharedPreferences preferences, Gson gson, String key, T defaultValue);
        abstract void set(SharedPreferences.Editor edit, Gson gson, String key, T value);

        /**
         * Stores the object as a Gson JSON string under the key. A missing or empty string returns
         * defaultValue; anything else goes through gson.fromJson with the stored class.
         */
        static class GsonType<T> extends Type<T> {

            final Class<T> mClass;

            private GsonType(Class<T> cls) {
                mClass = cls;
            }

            @Override
            T get(SharedPreferences preferences, Gson gson, String key, T defaultValue) {
                String value = preferences.getString(key, null);
                return Strings.isEmpty(value) ? defaultValue : gson.fromJson(value, mClass);
            }

            @Override
            void set(SharedPreferences.Editor edit, Gson gson, String key, T value) {
                edit.putString(key, gson.toJson(value));
            }
        }

        static class GsonListType<E, T extends List<E>> extends Type<T> {

            private final java.lang.reflect.Type listType;

            private GsonListType(Class<E> cls) {
                // Element classes other than String go through
                // JsonSerializables.assertJsonSerializable. Any check it makes therefore runs
                // once, when the list type is created, and not on each read or write.
                if (cls != String.class) {
                    JsonSerializables.assertJsonSerializable(cls);
                }
                // The parameterized List type keeps the element class that erasure would drop. For
                // example, OBJECT_LIST(Foo.class) gives List<Foo>, so Gson builds Foo elements
                // instead of generic maps.
                listType = TypeToken.getParameterized(List.class, cls).getType();
            }

            @Override
            T get(SharedPreferences preferences, Gson gson, String key, T defaultValue) {
                String value = preferences.getString(key, null);
                return Strings.isEmpty(value) ? defaultValue : gson.fromJson(value, listType);
            }

            @Override
            void set(SharedPreferences.Editor edit, Gson gson, String key, T value) {
                // Serializing against listType makes Gson write each element using the declared
                // element type.
                edit.putString(key, gson.toJson(value, listType));
            }
        }
    }
}
