/*
 * Stores WxBeacon readings (temperature, humidity, pressure, an optional position and a received
 * time) in one SQLite table and exposes that table as a content provider. The static insert helper
 * turns a WxBeaconInfo into ContentValues and sends it to URI_INSERT. The static select helper
 * builds a time filter on the received column, queries URI_QUERY and rebuilds WxBeaconInfo objects
 * from the cursor. query, insert and delete each accept only their own URI, matched by
 * WXBEACON_LOG_URI_MATCHER, and reach the table through the nested open helper, which also creates
 * and migrates the schema.
 */
package com.renvanix.touch.io;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.renvanix.touch.model.sensor.WxBeaconInfo;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.time.Duration;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * WxBeacon 計測値ログを保存するためのコンテントプロバイダー
 */
public class WxBeaconInfoProvider extends ContentProvider {

    private static final String TAG = WxBeaconInfoProvider.class.getSimpleName();

    /**
     * 直近のログを取得する際の時間幅
     */
    private static final Duration WXBEACON_LOG_RECENT_SPAN = Duration.of(10, ChronoUnit.MINUTES);

    /**
     * 引数で指定されたURIにマッチするかを判定するための {@link UriMatcher}
     */
    private static final UriMatcher WXBEACON_LOG_URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // Codes 1, 2 and 3 are the values tested by the switches in getType, query, insert and
        // delete, so a new path needs both a code here and a case there.
        WXBEACON_LOG_URI_MATCHER.addURI("wni.RenvanixTouch.wxbeacon.WxBeaconInfoProvider", "log/query",  1);
        WXBEACON_LOG_URI_MATCHER.addURI("wni.RenvanixTouch.wxbeacon.WxBeaconInfoProvider", "log/insert", 2);
        WXBEACON_LOG_URI_MATCHER.addURI("wni.RenvanixTouch.wxbeacon.WxBeaconInfoProvider", "log/delete", 3);
    }

    /**
     * データを取得する際の URI
     */
    public static final Uri URI_QUERY = Uri.parse("content://wni.RenvanixTouch.wxbeacon.WxBeaconInfoProvider/log/query");

    /**
     * データを追加する際の URI
     */
    public static final Uri URI_INSERT = Uri.parse("content://wni.RenvanixTouch.wxbeacon.WxBeaconInfoProvider/log/insert");

    /**
     * データを削除する際の URI
     */
    private static final Uri URI_DELETE = Uri.parse("content://wni.RenvanixTouch.wxbeacon.WxBeaconInfoProvider/log/delete");

    /**
     * Created in onCreate; SQLiteOpenHelper opens or creates the file only on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private WxBeaconInfoLogOpenHelper mWxBeaconInfoLogOpenHelper;

    @Override
    public boolean onCreate() {
        mWxBeaconInfoLogOpenHelper = new WxBeaconInfoLogOpenHelper(getContext());
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (WXBEACON_LOG_URI_MATCHER.match(uri)) {
            case 1: return "log/query";
            case 2: return "log/insert";
            case 3: return "log/delete";
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // The database is opened before the URI is checked, so even an unknown URI opens the
        // database (creating or upgrading it if needed) before IllegalArgumentException is thrown.
        SQLiteDatabase db = mWxBeaconInfoLogOpenHelper.getReadableDatabase();
        if (db == null) {
            Logger.e(TAG, "select対象のデータベースが取得できませんでした。");
            throw new IllegalStateException();
        }

        switch (WXBEACON_LOG_URI_MATCHER.match(uri)) {
            case 1: // query
                SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
                builder.setTables("wxbeacon_log");

                return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("指定された uri が query 用のURIではありません");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (WXBEACON_LOG_URI_MATCHER.match(uri)) {
            case 2: // insert

                SQLiteDatabase db = mWxBeaconInfoLogOpenHelper.getWritableDatabase();
                if (db == null) {
                    Logger.e(TAG, "insert対象のデータベースが取得できませんでした。");
                    throw new IllegalStateException();
                }

                // db.insert returns the new row id, or -1 on failure. The value is only logged,
                // and the caller gets back the insert URI itself rather than a row URI.
                long id = db.insert("wxbeacon_log", null, values);
                Logger.v(TAG, "wxbeacon_log テーブルに " + id + " 件のデータが格納されています。");

                // The change is announced on the URI that was passed in, so an observer must watch
                // that URI, or an ancestor with descendants enabled, to see it.
                getContext().getContentResolver().notifyChange(uri, null);

                return uri;
            default:
                throw new IllegalArgumentException("指定された uri が insert 用のURIではありません");
        }
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        switch (WXBEACON_LOG_URI_MATCHER.match(uri)) {
            case 3: // delete

                SQLiteDatabase db = mWxBeaconInfoLogOpenHelper.getWritableDatabase();
                if (db == null) {
                    Logger.e(TAG, "delete対象のデータベースが取得できませんでした。");
                    throw new IllegalStateException();
                }

                // A null where deletes every row; the return value is the number of rows removed.
                int count = db.delete("wxbeacon_log", where, whereArgs);

                getContext().getContentResolver().notifyChange(uri, null);

                return count;
            default:
                throw new IllegalArgumentException("指定された uri が delete 用のURIではありません");
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        throw new UnsupportedOperationException("update操作はサポートされていません");
    }

    /**
     * 計測ログをストレージから読み込む
     *
     * @param context コンテキスト
     * @return 計測ログ
     */
    public static List<WxBeaconInfo> select(Context context) {
        // With both bounds null, the call takes the last branch of the three-argument select and
        // returns only readings from the last ten minutes.
        return select(context, null, null);
    }

    /**
     * 計測ログをストレージから読み込む
     *
     * @param context コンテキスト
     * @param begin 開始日時 (begin と end が共に null の時は直近十分以内の計測ログを取得する)
     * @param end 終了日時 (null の時は終了日時を指定しない)
     * @return 計測ログ
     */
    public static List<WxBeaconInfo> select(Context context, ZonedDateTime begin, ZonedDateTime end) {
        final Cursor cursor;
        try {
            // Bounds are converted with Dates.toUtcEpoch, the same form insert stores, and passed
            // as string arguments. With both bounds, BETWEEN includes rows exactly at begin and at
            // end; with a single bound the comparison is strict. Every branch sorts the oldest
            // first.
            if (begin != null && end != null) {
                cursor = context.getContentResolver().query(URI_QUERY, null, "received between ? and ?", new String[] {
                    String.valueOf(Dates.toUtcEpoch(begin)), String.valueOf(Dates.toUtcEpoch(end))
                }, "received asc");

            } else if (begin != null) {
                cursor = context.getContentResolver().query(URI_QUERY, null, "received > ?", new String[] {
                    String.valueOf(Dates.toUtcEpoch(begin))
                }, "received asc");

            } else if (end != null) {
                cursor = context.getContentResolver().query(URI_QUERY, null, "received < ?", new String[] {
                    String.valueOf(Dates.toUtcEpoch(end))

                }, "received asc");

            } else {
                // Example: if Dates.now() is 12:30, creationTime is 12:20, and only rows received
                // after 12:20 are returned.
                ZonedDateTime creationTime = Dates.now().minus(WXBEACON_LOG_RECENT_SPAN);
                cursor = context.getContentResolver().query(URI_QUERY, null, "received > ?", new String[] {
                    String.valueOf(Dates.toUtcEpoch(creationTime))
                }, "received asc");
            }
        } catch (Exception ex) {
            // Any exception while querying is logged and turns into an empty, immutable list,
            // unlike the mutable ArrayList returned below for a cursor with no rows.
            Logger.e(context, ex);
            return Collections.emptyList();
        }

        List<WxBeaconInfo> entries = new ArrayList<>();
        try {
            if (cursor == null || cursor.getCount() == 0) {
                Logger.i(TAG, "データ件数がゼロでした。");
                return entries;
            }

            cursor.moveToFirst();
            final int idxTemperature = cursor.getColumnIndex("temperature");
            final int idxHumidity    = cursor.getColumnIndex("humidity");
            final int idxPressure    = cursor.getColumnIndex("pressure");
            final int idxReceived    = cursor.getColumnIndex("received");
            final int idxLatitude    = cursor.getColumnIndex("latitude");
            final int idxLongitude   = cursor.getColumnIndex("longitude");

            // A missing column throws IllegalStateException, which is not caught here, so it
            // reaches the caller after finally has closed the cursor.
            if (idxTemperature < 0 || idxHumidity < 0 || idxPressure < 0 || idxReceived < 0 || idxLatitude < 0 || idxLongitude < 0) {
                throw new IllegalStateException("データベースにWxBeaconInfoの生成に必要なカラムが含まれていません: " +
                    TextUtils.join(",", cursor.getColumnNames()));
            }

            while (cursor.isAfterLast() == false) {
                // データの中でnullのものが存在した場合は、スキップする
                if (cursor.isNull(idxTemperature) || cursor.isNull(idxHumidity) || cursor.isNull(idxPressure) || cursor.isNull(idxReceived)) {
                    // Advancing before continue is required; without it the loop would test the
                    // same row forever.
                    cursor.moveToNext();
                    Logger.w(TAG, "データにnullが含まれていたのでスキップしました。");
                    continue;
                }

                // Values are read as double and narrowed to float, so any precision beyond float
                // is lost.
                float temperature = (float) cursor.getDouble(idxTemperature);
                float humidity    = (float) cursor.getDouble(idxHumidity);
                float pressure    = (float) cursor.getDouble(idxPressure);
                Double latitude   = cursor.isNull(idxLatitude) ? null : cursor.getDouble(idxLatitude);
                Double longitude  = cursor.isNull(idxLongitude) ? null : cursor.getDouble(idxLongitude);
                // received is read as a long, turned into a ZonedDateTime by Dates.fromUtcEpoch,
                // then passed through Dates.inHere.
                ZonedDateTime created = Dates.inHere(Dates.fromUtcEpoch(cursor.getLong(idxReceived)));
                WxBeaconInfo info = new WxBeaconInfo(temperature, humidity, pressure, -1, created);

                // Position is kept only when both coordinates are present; a row with just one of
                // them yields an info whose position fields are not set.
                if (latitude != null && longitude != null) {
                    info.latitude  = latitude;
                    info.longitude = longitude;
                }

                entries.add(info);
                cursor.moveToNext();
            }

            return entries;

        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 計測ログをデータベースに保存する
     *
     * @param context コンテキスト
     * @param info 計測ログ
     */
    public static void insert(Context context, WxBeaconInfo info) {

        // Latitude and longitude are written only as a pair. If either is null, both columns stay
        // NULL in the new row, and select reads that back as no position.
        ContentValues values = new ContentValues();
        values.put("temperature", info.getTemperature());
        values.put("humidity",    info.getHumidity());
        values.put("pressure",    info.getPressure());

        if (info.latitude != null && info.longitude != null) {
            values.put("latitude",  info.latitude);
            values.put("longitude", info.longitude);
        }

        values.put("received", Dates.toUtcEpoch(info.getCreated()));

        try {
            // Failures are logged and dropped, so the caller cannot tell whether the row was
            // stored.
            context.getContentResolver().insert(URI_INSERT, values);

        } catch (Exception ex) {
            Logger.e(context, ex);
        }
    }

    /**
     * 計測ログのデータベースを管理する
     */
    private static class WxBeaconInfoLogOpenHelper extends SQLiteOpenHelper {

        private static final String TBL_NAME = "wxbeacon_log";

        /**
         * temperature, humidity, pressure and received are NOT NULL. latitude and longitude are
         * nullable and are added by the migration from version 1 for older databases.
         */
        private static final String TBL_CREATE =
            "create table " + TBL_NAME + "(_id integer primary key autoincrement, " +
                "temperature double not null, " +
                "humidity double not null, "    +
                "pressure double not null, "    +
                "latitude double, "             +
                "longitude double, "            +
                "received integer not null);";

        private static final String TBL_DROP   = "drop table " + TBL_NAME;

        WxBeaconInfoLogOpenHelper(Context context) {
            // The file is named after the table. Version 3 decides whether onCreate runs for a new
            // file or onUpgrade runs for an older one.
            super(context, TBL_NAME + ".db", null, 3);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Logger.d(TAG, "データベースを新規作成します: \n" + TBL_CREATE);
            db.execSQL(TBL_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The steps 1 to 2 and 2 to 3 keep existing rows and run in sequence, so 1 to 3 applies
            // both; every other version pair drops and recreates the table.
            if (oldVersion == 1 && (newVersion == 2 || newVersion == 3)) {
                Logger.d(TAG, "データベースをバージョン 2 に更新します。");

                // バージョン 1 から 2 にアップグレードの時
                db.execSQL("alter table " + TBL_NAME + " add column latitude double");
                db.execSQL("alter table " + TBL_NAME + " add column longitude double");
            }

            // Values above 9999999999 are taken as milliseconds and divided by 1000; for example,
            // 1500000000000 becomes 1500000000. Values at or below that threshold are left
            // untouched.
            if ((oldVersion == 1 || oldVersion == 2) && newVersion == 3) {
                Logger.d(TAG, "データベースをバージョン 3 に更新します。");

                // バージョン 2 から 3 にアップグレードの時
                String sql = "update " + TBL_NAME + " set received = received / 1000 where received > 9999999999"; // ミリ秒で保存された値を秒に変換する
                db.execSQL(sql);

            } else if (oldVersion != 1 || newVersion != 2) {
                // Trace for 1 to 2: the first block adds both columns, the test above is false
                // because newVersion is not 3, and the else test is false too, so the table is
                // kept.
                Logger.d(TAG, "データベースを削除して作り直します。");

                // それ以外の時は、DB を削除して、新規作成し直す
                db.execSQL(TBL_DROP);
                db.execSQL(TBL_CREATE);
            }
        }
    }

}
