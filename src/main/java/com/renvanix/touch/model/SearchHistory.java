/*
 * Keeps a most-recent-first list of at most six search results in preferences under
 * PreferenceKey.SEARCH_HISTORY. Each static entry point loads the stored SearchHistory and changes
 * it through the private instance methods. add always writes it back with set, while remove writes
 * only when an entry was actually removed. removeAll deletes the key outright.
 */
package com.renvanix.touch.model;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 検索履歴を扱うクラス.
 */
public class SearchHistory {

    private static final int MAX = 6;
    private List<PinpointSearchResult> mHistoryList;

    /**
     * 検索履歴を追加する.
     *
     * @param searchResult 検索結果
     */
    private void add(PinpointSearchResult searchResult) {
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        removeIfContains(searchResult);
        // A result that is already present is removed first, so adding it again moves it to the
        // front instead of duplicating it. Example: with A,B,C stored and B added again, the list
        // becomes B,A,C.
        mHistoryList.add(0, searchResult);
        if (mHistoryList.size() > MAX) {
            Logger.i(this,"最大値を超えたので最古の履歴を削除します");
            // The oldest entry sits at the end; with six stored, adding a seventh new result drops
            // the last one, so the size returns to six.
            mHistoryList.remove(mHistoryList.size() - 1);
        }
        Logger.i(this, searchResult.toString());
    }

    /**
     * 存在する場合は履歴から削除する.
     *
     * @param searchResult 検索結果
     * @return 削除に成功した場合はtrue
     */
    private boolean removeIfContains(PinpointSearchResult searchResult) {
        if (mHistoryList == null) {
            return false;
        }
        for (PinpointSearchResult history : mHistoryList) {
            if (history.equals(searchResult)) {
                Logger.i(this, "%sは既に存在するので一旦削除します", history.getName());
                // Removing inside the for-each works only because the method returns at once; only
                // the first entry equal under PinpointSearchResult.equals is removed.
                return mHistoryList.remove(history);
            }
        }
        return false;
    }

    /**
     * 履歴のリストを返す.
     *
     * @return 履歴リスト
     */
    private List<PinpointSearchResult> getHistoryList() {
        return mHistoryList;
    }

    /**
     * 検索履歴を追加する.
     *
     * @param globalContext globalContext
     * @param searchResult  検索結果
     */
    public static void add(GlobalContext globalContext, PinpointSearchResult searchResult) {
        SearchHistory searchHistory = globalContext.preferences().get(PreferenceKey.SEARCH_HISTORY, null);
        if (searchHistory == null) {
            searchHistory = new SearchHistory();
        }
        searchHistory.add(searchResult);
        globalContext.preferences().set(PreferenceKey.SEARCH_HISTORY, searchHistory);
    }

    /**
     * 履歴のリストを返す.
     *
     * @param globalContext globalContext
     * @return 履歴リスト
     */
    public static List<PinpointSearchResult> get(GlobalContext globalContext) {
        SearchHistory searchHistory = globalContext.preferences().get(PreferenceKey.SEARCH_HISTORY, null);
        // Returns the stored list object itself, or null when nothing has been stored or after
        // removeAll.
        return searchHistory == null ? null : searchHistory.getHistoryList();
    }

    /**
     * 指定した検索結果が履歴に存在する場合、削除する。
     *
     * @param globalContext globalContext
     * @param searchResult searchResult
     * @return 存在した場合、かつ削除に成功した場合はtrueを、それ以外はfalseを戻す
     */
    public static boolean remove(GlobalContext globalContext, PinpointSearchResult searchResult) {
        SearchHistory searchHistory = globalContext.preferences().get(PreferenceKey.SEARCH_HISTORY, null);
        if (searchHistory == null) {
            searchHistory = new SearchHistory();
        }
        // With nothing stored, a fresh empty history is used, removeIfContains returns false, and
        // nothing is written back.
        if (searchHistory.removeIfContains(searchResult)) {
            globalContext.preferences().set(PreferenceKey.SEARCH_HISTORY, searchHistory);
            return true;
        }
        return false;
    }

    /**
     * 履歴全てを削除する.
     *
     * @param globalContext globalContext
     */
    public static void removeAll(GlobalContext globalContext) {
        globalContext.preferences().remove(PreferenceKey.SEARCH_HISTORY);
    }
}
