/*
 * Central read and write point for typed preference keys spread over several SharedPreferences
 * files, which are registered once at construction. Each call finds the file by the key's
 * preference name and leaves conversion to the key's Type, using the shared Gson. set and remove
 * read the previous value first, apply the edit, and then notify the key's change listeners, but
 * only if the value actually changed. get passes its result through an optional per-key
 * interceptor. Both the listener map and the interceptor map are keyed by the key objects
 * themselves.
 */
package com.renvanix.android.io.preference;

import android.content.SharedPreferences;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.renvanix.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Preference値を読み取るクラス
 *
 */
public class Preferences {
    private final HashMap<String, SharedPreferences> mSharedPreferencesMap = new HashMap<>();
    /**
     * Listeners are stored as raw Consumers, and each one receives a Pair of (old value, new
     * value).
     */
    private final HashMap<PreferenceKeyBase, List<Consumer>> mChangeListenerMap = new HashMap<>();
    private final HashMap<PreferenceKeyBase, Interceptor> mInterceptorMap = new HashMap<>();
    private final Gson mGson;

    public Preferences(PreferenceEnumerator enumerator, Gson gson) {
        // 使用する SharedPreferences を登録する
        for (PreferenceEntry entry : enumerator.enumerate()) {
            // If two entries share a name, the later one replaces the earlier.
            mSharedPreferencesMap.put(entry.name, entry.preferences);
        }

        mGson = gson;
    }

    /**
     * 値を設定する
     *
     * @param key         キー
     * @param value       値
     * @param <T>         値の型
     */

    public <T> void set(PreferenceKeyBase<T> key, T value) {
        Logger.v(this, "set(): %s[\"%s\"] = %s", key.getPreferenceName(), key.getKey(), value);
        // A null value is treated as a removal, so listeners receive the pair (old, null).
        if (value == null) {
            remove(key);
            return;
        }

        T oldValue = null;
        {
            SharedPreferences prefs = getTargetSharedPreferences(key);
            // The old value is read only when the key exists. Without this check, types with
            // primitive fallbacks would report 0 or false. For example, setting an absent INTEGER
            // key to 0 then gives the pair (null, 0) and fires listeners; with a read of 0 as the
            // old value, nothing would fire.
            if (prefs.contains(key.getKey())) {
                oldValue = key.getType().get(prefs, mGson, key.getKey(), null);
            }
        }

        // 値を設定
        {
            SharedPreferences.Editor edit = getTargetSharedPreferences(key).edit();
            key.getType().set(edit, mGson, key.getKey(), value);
            // apply updates the in-memory values at once and writes to disk asynchronously, so a
            // get right after this sees the new value.
            edit.apply();
        }

        // Listeners run synchronously on the calling thread, after the edit has been applied.
        triggerOnChange(key, oldValue, value);
    }

    /**
     * 値を読み取る
     *
     * @param key          キー
     * @param defaultValue キーの値が存在しない場合のデフォルト値
     * @param <T>          値の型
     * @return 値
     */

    public <T> T get(PreferenceKeyBase<T> key, T defaultValue) {
        SharedPreferences prefs = getTargetSharedPreferences(key);

        Interceptor<T> interceptor = findInterceptor(key);
        if (interceptor == null) {
            return key.getType().get(prefs, mGson, key.getKey(), defaultValue);
        } else {
            // The interceptor receives the value after the default has been applied. It also
            // receives this Preferences, so it can consult other keys.
            return interceptor.intercept(this, key.getType().get(prefs, mGson, key.getKey(), defaultValue));
        }
    }

    private <T> Interceptor<T> findInterceptor(final PreferenceKeyBase<T> key) {
        Interceptor interceptor = mInterceptorMap.get(key);
        // This unchecked cast relies on setInterceptor tying each interceptor's type to its key's
        // type.
        return interceptor == null ? null : (Interceptor<T>) interceptor;
    }

    /**
     * 値を全て消す
     *
     * @param name
     */
    public void clear(PreferenceNameBase name) {
        SharedPreferences prefs = mSharedPreferencesMap.get(name.getName());
        // All values in the file are dropped without reading them first, so no change listeners
        // fire.
        prefs.edit().clear().apply();
    }

    /**
     * 値を削除する
     *
     * @param key          キー
     */
    public <T> void remove(PreferenceKeyBase<T> key) {
        Logger.v(this, "remove(): %s[\"%s\"]", key.getPreferenceName(), key.getKey());

        // 現在の値を取得
        T oldValue = null;
        {
            SharedPreferences prefs = getTargetSharedPreferences(key);
            if (prefs.contains(key.getKey())) {
                oldValue = key.getType().get(prefs, mGson, key.getKey(), null);
            }
        }

        // 値を削除
        getTargetSharedPreferences(key).edit().remove(key.getKey()).apply();

        // Listeners fire only if the key held a value before the removal.
        triggerOnChange(key, oldValue, null);
    }

    public boolean contains(PreferenceKeyBase key) {
        return getTargetSharedPreferences(key).contains(key.getKey());
    }

    private SharedPreferences getTargetSharedPreferences(PreferenceKeyBase key) {
        String prefName = key.getPreferenceName();
        // Only names supplied by the enumerator at construction can be used.
        if (!mSharedPreferencesMap.containsKey(prefName)) {
            throw new IllegalStateException("指定されたPreference名はPreferenceNameで定義されていません");
        }
        return mSharedPreferencesMap.get(prefName);
    }

    private <T> void triggerOnChange(PreferenceKeyBase<T> key, T oldValue, T newValue) {
        // 両方 null のとき、または equals() で等しいときは変化なしとする
        if ((oldValue == null && newValue == null) || (oldValue != null && oldValue.equals(newValue))) {
            return;
        }

        List<Consumer> listeners = mChangeListenerMap.get(key);
        if (listeners != null) {
            // The list is copied so that a listener can add or remove listeners during dispatch
            // without a ConcurrentModificationException.
            for (Consumer listener : new ArrayList<>(listeners)) {
                listener.accept(Pair.create(oldValue, newValue));
            }
        }
    }

    /**
     * Preference の値が変更されたときのリスナーを設定する
     *
     * @param key      キー
     * @param listener リスナー
     * @param <T>      キーの型
     */
    public <T> void addOnChangeListener(PreferenceKeyBase<T> key, Consumer<Pair<T, T>> listener) {
        // The same listener can be added twice, and it is then called twice per change.
        // removeOnChangeListener removes only one occurrence.
        if (!mChangeListenerMap.containsKey(key)) {
            mChangeListenerMap.put(key, new ArrayList<>());
        }
        mChangeListenerMap.get(key).add(listener);
    }

    /**
     * Preference の値が変更されたときのリスナーを削除する
     *
     * @param key      キー
     * @param listener リスナー
     * @param <T>      キーの型
     */
    public <T> void removeOnChangeListener(PreferenceKeyBase<T> key, Consumer<Pair<T, T>> listener) {
        List<Consumer> listeners = mChangeListenerMap.get(key);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public <T> void setInterceptor(final PreferenceKeyBase<T> key, final Interceptor<T> interceptor) {
        // Each key has at most one interceptor, and a later call replaces it. Passing null makes
        // get skip interception.
        mInterceptorMap.put(key, interceptor);
    }

    public interface Interceptor<T> {
        T intercept(Preferences preferences, T originalValue);
    }
}
