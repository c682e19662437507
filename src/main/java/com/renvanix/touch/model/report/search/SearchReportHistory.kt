/*
 * Keeps a list of at most six recent search words, newest first. The whole object is stored under
 * one preference key, and load returns an empty history when nothing is stored. Each change is
 * saved at once.
 */
package com.renvanix.touch.model.report.search

import com.renvanix.android.io.preference.Preferences
import com.renvanix.touch.io.preference.PreferenceKey

class SearchReportHistory private constructor() {

    companion object {
        private const val MAX = 6

        fun load(preferences: Preferences): SearchReportHistory {
            return preferences.get(PreferenceKey.SEARCH_REPORT_HISTORY, SearchReportHistory())
        }
    }

    private var list = mutableListOf<String>()

    fun getList(): List<String> {
        return list
    }

    /**
     * Removing the word before inserting it keeps entries unique and moves a repeated word to the
     * front. For example, [a,b,c,d,e,f] plus c gives [c,a,b,d,e,f], and [a,b,c,d,e,f] plus g gives
     * seven entries, so f is dropped.
     */
    fun add(preferences: Preferences, word: String): List<String> {
        list.remove(word)
        list.add(0, word)
        if (list.size > MAX) {
            list = list.dropLast(1).toMutableList()
        }
        save(preferences)
        return list
    }

    fun deleteAll(preferences: Preferences): List<String> {
        list.clear()
        save(preferences)
        return list
    }

    private fun save(preferences: Preferences) {
        preferences.set(PreferenceKey.SEARCH_REPORT_HISTORY, this)
    }
}
