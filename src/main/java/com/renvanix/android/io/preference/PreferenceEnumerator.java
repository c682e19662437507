package com.renvanix.android.io.preference;

import java.util.List;

/**
 * アプリで参照する全ての {@link android.content.SharedPreferences} を列挙するための
 * インターフェース
 *
 */
public interface PreferenceEnumerator {

    /**
     * アプリで参照する全ての {@link android.content.SharedPreferences} を列挙する
     *
     * @return {@link android.content.SharedPreferences} の {@link PreferenceEntry} 一覧
     */
    List<PreferenceEntry> enumerate();
}
