/*
 * Counts how often the user views pages and turns frequently viewed ones into recommendations.
 * check looks the item up in a history of pages already recommended, then in a count list; a new
 * page enters the count list with count 1, and on its third view it moves from the count list to
 * the history and RECOMMEND is returned. Each list keeps at most 30 entries by dropping its
 * oldest. The object lives in preferences, read by getInstance and written only by saveInstance,
 * so the caller has to save after check to keep the counts.
 */
package com.renvanix.touch.model.settings;

import android.content.Context;

import com.renvanix.android.app.GlobalContext;
import com.renvanix.touch.io.preference.PreferenceKey;
import com.renvanix.touch.model.ch.AppCh;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import java.util.ArrayList;

public class MyWeatherRecommendation {
    // 保存データ
    private RecommendList mRecommendList;   // オススメ閲覧候補履歴
    private RecommendList mCountList;       // 候補のページビュー数を保持したリスト

    // 定数
    private static final int THRESHOLD_COUNT = 3; // オススメ候補に追加される閾値

    /**
     * マイウェザに対する追加サポート「オススメ」処理を提供します
     * 直近のページビューを評価し一定以上のアクセスがあった場合にオススメ対象とします
     */
    private MyWeatherRecommendation() {
        // The fields are always null at this point, so both lists are created on every call to
        // this constructor.
        if (mRecommendList == null) {
            mRecommendList = new RecommendList();
        }

        if (mCountList == null) {
            mCountList = new RecommendList();
        }
    }

    /**
     * オススメ確認処理
     *
     * @param context
     * @param news
     */
    public Result check(final Context context, final MyWeather.Item news) {
        // Either argument being null yields ERROR, and both lists stay unchanged.
        if (context == null || news == null) {
            return Result.ERROR;
        }
        log("==============================\nチェック開始");
        log(news.toString());

        // オススメ履歴に存在する場合は何もしない
        if (mRecommendList.contains(context, news)) {
            log("オススメ済");
            showLog();
            return Result.ALREADY_RECOMMENDED;
        }

        // 一定回数以上のPVがあった場合にオススメリストに載せる
        if (mCountList.contains(context, news)) {
            log("カウントリストに存在");

            // countUp returns the new count. The first view stored a count of 1, so the second
            // view gives 2 and the third gives 3, which reaches the threshold.
            int count = mCountList.countUp(context, news);
            log("count=%d", count);

            if (THRESHOLD_COUNT <= count) {
                log("カウントリストから削除/オススメ履歴に追加");

                // The item is removed from the count list before it is added to the history, so it
                // is never in both lists at once.
                mCountList.remove(context, news);
                mRecommendList.add(news);
                // cleanUp drops at most one entry, which is enough because only one entry is added
                // per call.
                mRecommendList.cleanUp();
                showLog();
                return Result.RECOMMEND;
            }

        } else {
            log("カウントリストに新規追加");

            // A new entry starts at count 1 and COUNT_UP is returned, the same result as when the
            // count is still below the threshold.
            mCountList.add(news);
            mCountList.cleanUp();
        }

        showLog();
        return Result.COUNT_UP;
    }

    /**
     * オススメリストを取得します
     *
     * @return
     */
    public RecommendList getRecommendList() {
        return mRecommendList;
    }

    /**
     * カウントリストを取得します
     * @return
     */
    public RecommendList getCountList() {
        return mCountList;
    }

    /**
     * 履歴を初期化します
     */
    public void clearAll() {
        mRecommendList.clear();
        mCountList.clear();
    }

    /**
     * リストのデバッグログをまとめて出力します
     */
    private void showLog() {
        log("------------------------------\nCountList");
        if (mCountList != null) {
            for (RecommendItem item : mCountList) {
                log(item.toString());
            }
        }

        log("------------------------------\nRecommendList");
        if (mRecommendList != null) {
            for (RecommendItem item : mRecommendList) {
                log(item.toString());
            }
        }
        log("------------------------------");
    }

    // ############################################# static

    /**
     * MyWeatherRecommendationのインスタンスを取得します
     *
     * @param globalContext
     * @return
     */
    public static MyWeatherRecommendation getInstance(final GlobalContext globalContext) {
        // The new instance created here is not saved until saveInstance is called.
        MyWeatherRecommendation recommend = globalContext.preferences().get(PreferenceKey.MY_WEATHER_RECOMMEND, null);
        if (recommend == null) {
            recommend = new MyWeatherRecommendation();
        }
        return recommend;
    }

    /**
     *　MyWeatherRecommendationのインスタンスを保存します
     *
     * @param globalContext
     * @param myWeatherRecommend
     */
    public static void saveInstance(final GlobalContext globalContext, final MyWeatherRecommendation myWeatherRecommend) {
        globalContext.preferences().set(PreferenceKey.MY_WEATHER_RECOMMEND, myWeatherRecommend);
    }

    private static void log(final String format, final Object... args) {
        Logger.d("MyWeatherRecommendation", format, args);
    }

    /**
     * 確認処理の実行後に戻される【結果】です
     */
    public enum Result {
        ERROR,             // エラー発生
        COUNT_UP,          // PV数UP
        ALREADY_RECOMMENDED, // すでにオススメ表示済み
        RECOMMEND,         // オススメ表示
    }

    /**
     * おすすめリスト
     * ページビューの追加や重複チェックの処理などを備えています
     */
    public static class RecommendList extends ArrayList<RecommendItem> {
        // 保持するリストの上限数
        private static final int MAX_HISTORY = 30;

        /**
         * Linear scan that returns the first entry whose hit test matches the item, or null when
         * none does.
         */
        RecommendItem get(final Context context, final MyWeather.Item news) {
            for (RecommendItem item : this) {
                if (item.hit(context, news)) {
                    return item;
                }
            }
            return null;
        }

        boolean contains(final Context context, final MyWeather.Item news) {
            return get(context, news) != null;
        }

        boolean add(final MyWeather.Item news) {
            // Wraps the item in a new entry with count 1 and does no duplicate check; check calls
            // contains before this.
            return super.add(new RecommendItem(news));
        }

        boolean remove(final Context context, final MyWeather.Item news) {
            RecommendItem item = get(context, news);
            if (item == null) {
                return false;
            }
            return super.remove(item);
        }

        int countUp(final Context context, final MyWeather.Item news) {
            RecommendItem item = get(context, news);
            if (item == null) {
                // Returns -1 when the item is not in the list.
                return -1;
            }
            return item.countUp();
        }

        void cleanUp() {
            // 上限を超えた場合
            if (MAX_HISTORY < size()) {
                log("上限に達したので削除します" + get(0).toString());
                // Index 0 is the oldest entry because add appends at the end, so 31 entries go
                // back down to 30.
                remove(0);
            }
        }
    }

    /**
     * おすすめリストの項目情報
     */
    public static class RecommendItem {
        // サービスチャンネル
        private AppCh channel;
        // オーバーライドタイトル名
        private String title;
        // ページビュー
        private int count;

        /**
         * For a null item, channel and title stay null and count stays 0; if the original channel
         * is not an AppCh, only channel stays null.
         */
        RecommendItem(final MyWeather.Item news) {
            if (news == null) {
                return;
            }

            if (news.getChannel().getOriginal() instanceof AppCh) {
                channel = (AppCh) news.getChannel().getOriginal();
            }

            // Stores the override title, while hit compares against the title that
            // getTitle(context) returns for the other item.
            title = news.getChannel().getOverrideTitle();
            count = 1;
        }

        /**
         * PVを追加
         *
         * @return
         */
        public int countUp() {
            return ++count;
        }

        @Override
        public boolean equals(final Object obj) {
            // Equality ignores the view count, so two entries for the same page are equal whatever
            // their counts.
            if (obj != null && obj instanceof RecommendItem) {
                RecommendItem right = (RecommendItem) obj;
                if (channel == right.channel &&
                        Strings.equals(title, right.title)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * 対象のNEWSと同じ内容を保持しているかを調べる
         *
         * @param context
         * @param news
         * @return true:オススメリスト内に存在 false:存在しない
         */
        public boolean hit(final Context context, final MyWeather.Item news) {
            // Compares the original channel by identity, so pages from a different channel never
            // match.
            if (channel != news.getChannel().getOriginal()) {
                return false;
            }

            // Channels in the first group match on channel alone; those in the second also need
            // equal titles. Any other channel never matches, so each of its views adds a new count
            // entry at 1 and that page is never recommended.
            switch (channel) {
                case QUAKE:
                case TSUNAMI:
                case TYPHOON:
                case CHART:
                case LIVE:
                    return true;

                case FORECAST:
                case PINPOINT:
                case LIVECAM_DETAIL:
                case RADAR:
                case SATELLITE:
                    return Strings.equals(title, news.getChannel().getTitle(context));

                default:
                    return false;
            }
        }

        @Override
        public String toString() {
            return "RecommendItem{" +
                    "channel=" + channel +
                    ", title='" + title + '\'' +
                    ", count=" + count +
                    '}';
        }
    }
}
