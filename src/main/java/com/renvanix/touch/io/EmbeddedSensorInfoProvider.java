/*
 * Stores embedded sensor readings in a local SQLite table, emsensor_log, exposed through a
 * ContentProvider with separate query, insert and delete URIs. The static select, insert and
 * delete helpers build selections and ContentValues and route them through the ContentResolver to
 * the instance query, insert and delete methods. Those methods validate the URI, open the database
 * through the nested SQLiteOpenHelper created in onCreate, and notify observers after writes.
 * Update is rejected. The received column holds the value of Dates.toUtcEpoch, and every time
 * filter, sort and delete match compares against it.
 */
package com.renvanix.touch.io;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.renvanix.touch.model.sensor.EmbeddedSensorInfo;
import com.renvanix.touch.model.sensor.EmbeddedSensorType;
import com.renvanix.util.Dates;
import com.renvanix.util.Logger;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * EmbeddedSensorInfo の永続化を行う ContentProvider 実装クラス。
 */
public class EmbeddedSensorInfoProvider extends ContentProvider {

    /**
     * Log tag used by the Logger calls in this class and in the nested helper.
     */
    private static final String TAG = "EmbeddedSensorInfoProvider";

    // 期間指定がない場合に取得する期間
    private static final long SENSOR_LOG_RECENT_SPAN_DAYS = 14;    //14 days = 2 weeks

    /**
     * These three path strings serve both as the UriMatcher patterns and as the values getType
     * returns, so changing one changes both.
     */
    public static final String SENSOR_LOG_URI_QUERY_PATH = "log/query";
    public static final String SENSOR_LOG_URI_INSERT_PATH = "log/insert";
    public static final String SENSOR_LOG_URI_DELETE_PATH = "log/delete";
    /**
     * Starts with NO_MATCH, so any URI not registered below matches -1 and is rejected by query,
     * insert and delete.
     */
    private static final UriMatcher SENSOR_LOG_URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    private static final int SENSOR_LOG_URI_QUERY_PATH_CODE = 1;
    private static final int SENSOR_LOG_URI_INSERT_PATH_CODE = 2;
    private static final int SENSOR_LOG_URI_DELETE_PATH_CODE = 3;

    static {
        // The authority here must equal the one in the URI constants below and the one the
        // provider is registered under; a mismatch makes every static helper call fail to reach or
        // match this provider.
        SENSOR_LOG_URI_MATCHER.addURI("wni.RenvanixTouch.sensor.EmbededSensorInfoProvider", SENSOR_LOG_URI_QUERY_PATH, SENSOR_LOG_URI_QUERY_PATH_CODE);
        SENSOR_LOG_URI_MATCHER.addURI("wni.RenvanixTouch.sensor.EmbededSensorInfoProvider", SENSOR_LOG_URI_INSERT_PATH, SENSOR_LOG_URI_INSERT_PATH_CODE);
        SENSOR_LOG_URI_MATCHER.addURI("wni.RenvanixTouch.sensor.EmbededSensorInfoProvider", SENSOR_LOG_URI_DELETE_PATH, SENSOR_LOG_URI_DELETE_PATH_CODE);
    }

    /**
     * Static helpers send every request to these URIs; insert notifies observers of URI_INSERT and
     * delete notifies those of URI_DELETE, never those of URI_QUERY.
     */
    public static final Uri URI_QUERY = Uri.parse("content://wni.RenvanixTouch.sensor.EmbededSensorInfoProvider/" + SENSOR_LOG_URI_QUERY_PATH);
    public static final Uri URI_INSERT = Uri.parse("content://wni.RenvanixTouch.sensor.EmbededSensorInfoProvider/" + SENSOR_LOG_URI_INSERT_PATH);
    public static final Uri URI_DELETE = Uri.parse("content://wni.RenvanixTouch.sensor.EmbededSensorInfoProvider/" + SENSOR_LOG_URI_DELETE_PATH);

    /**
     * The same name also forms the database file name, emsensor_log.db, in the helper constructor.
     */
    private static final String SENSOR_LOG_DB_TABLE_NAME = "emsensor_log";
    private static final String SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME = "type";
    private static final String SENSOR_LOG_DB_SENSOR_VALUE_COLUMN_NAME = "value";
    private static final String SENSOR_LOG_DB_LATITUDE_COLUMN_NAME = "latitude";
    private static final String SENSOR_LOG_DB_LONGITUDE_COLUMN_NAME = "longitude";
    private static final String SENSOR_LOG_DB_RECEIVED_COLUMN_NAME = "received";
    /**
     * Raising this number runs onUpgrade. Only upgrades from 1 or 2 up to 3 migrate in place; any
     * other change drops the table and its data.
     */
    private static final int SENSOR_LOG_DB_VERSION = 3;
    /**
     * Schema for new databases and for the drop-and-recreate path in onUpgrade. type, value and
     * received are not null; latitude and longitude are nullable and are written only as a pair.
     * _id is never read by this class.
     */
    private static final String SENSOR_LOG_DB_CREATE_SQL = "create table " + SENSOR_LOG_DB_TABLE_NAME + "(_id integer primary key autoincrement, " +
        SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME + " integer not null, " +
        SENSOR_LOG_DB_SENSOR_VALUE_COLUMN_NAME + " double not null, " +
        SENSOR_LOG_DB_LATITUDE_COLUMN_NAME + " double, " +
        SENSOR_LOG_DB_LONGITUDE_COLUMN_NAME + " double, " +
        SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " integer not null);";

    /**
     * Ascending received order means callers that want the newest row take the last list element.
     */
    private static final String SENSOR_LOG_DB_DEFAULT_SORT = SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " asc";

    /**
     * Assigned in onCreate; query, insert and delete all read it, so they depend on onCreate
     * having run first.
     */
    private EmbeddedSensorInfoLogOpenHelper mEmbeddedSensorInfoLogOpenHelper;


    @Override
    public boolean onCreate() {
        // Constructing the helper does not open the database; the file is created or upgraded on
        // the first getReadableDatabase or getWritableDatabase call.
        mEmbeddedSensorInfoLogOpenHelper = new EmbeddedSensorInfoLogOpenHelper(getContext());
        return false;
    }

    /**
     * Provider クラスの getType 実装
     * uri に対応するパス文字列を返します。
     *
     * @param uri
     * @return uri に対応するパス文字列、該当しない場合は null
     * @see android.content.ContentProvider#getType(android.net.Uri)
     */
    @Override
    public String getType(Uri uri) {
        // Maps each registered URI to its own path constant, for example URI_QUERY gives
        // "log/query"; any other URI gives null.
        switch(SENSOR_LOG_URI_MATCHER.match(uri)) {
            case SENSOR_LOG_URI_QUERY_PATH_CODE:
                return SENSOR_LOG_URI_QUERY_PATH;
            case SENSOR_LOG_URI_INSERT_PATH_CODE:
                return SENSOR_LOG_URI_INSERT_PATH;
            case SENSOR_LOG_URI_DELETE_PATH_CODE:
                return SENSOR_LOG_URI_DELETE_PATH;
            default:
                return null;
        }
    }

    /**
     * Provider クラスの query 実装
     * emsensor_log テーブルを検索した結果の Cursor を返します。
     *
     * @see android.content.ContentProvider#query(android.net.Uri,
     *      java.lang.String[], java.lang.String, java.lang.String[],
     *      java.lang.String)
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The database is opened before the URI is checked, so even a rejected URI triggers
        // creation or upgrade of the database file.
        SQLiteDatabase db = mEmbeddedSensorInfoLogOpenHelper.getReadableDatabase();
        if (db == null) {
            Logger.e(TAG, "select対象のデータベースが取得できませんでした。");
            throw new IllegalStateException();
        }
        if (SENSOR_LOG_URI_MATCHER.match(uri) != SENSOR_LOG_URI_QUERY_PATH_CODE) {
            throw new IllegalArgumentException("指定された uri が query 用のURIではありません");
        }
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(SENSOR_LOG_DB_TABLE_NAME);
        // Selection, arguments, projection and sort order reach SQLite unchanged, with no grouping
        // or having clause; a null projection returns every column, _id included.
        return builder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
    }

    /**
     * Provider クラスの delete 実装
     * 条件に一致するレコードを emsensor_log テーブルから削除します。
     *
     * @param uri
     * @param selection
     * @param selectionArgs
     * @return 削除した件数
     * @see android.content.ContentProvider#delete(android.net.Uri, java.lang.String, java.lang.String[])
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only URI_DELETE is accepted; the query or insert URI throws IllegalArgumentException
        // before the database is opened.
        if (SENSOR_LOG_URI_MATCHER.match(uri) != SENSOR_LOG_URI_DELETE_PATH_CODE) {
            throw new IllegalArgumentException("指定された uri が delete 用のURIではありません");
        }
        // このメソッドでは readable database ではなく writable database を取得してください。
        SQLiteDatabase db = mEmbeddedSensorInfoLogOpenHelper.getWritableDatabase();
        if (db == null) {
            Logger.e(TAG, "delete対象のデータベースが取得できませんでした。");
            throw new IllegalStateException();
        }

        // A null selection deletes every row; the return value is the number of rows removed.
        int result = db.delete(SENSOR_LOG_DB_TABLE_NAME, selection, selectionArgs);

        // Observers of the delete URI are notified only when a Context is available; without one
        // the rows are still deleted.
        ContentResolver reslover = null;
        if(getContext() != null){
            reslover = getContext().getContentResolver();
        }
        if (reslover != null) {
            reslover.notifyChange(uri, null);
        }
        return result;
    }

    /**
     * Provider クラスの insert 実装
     * values で指定された内容を emsensor_log テーブルに格納し、
     * 指定された uri をそのまま返します。
     *
     * @param uri
     * @param values
     * @return uri パラメーター
     * @see android.content.ContentProvider#insert(android.net.Uri,
     *      android.content.ContentValues)
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only URI_INSERT is accepted, and the check runs before the database is opened.
        if (SENSOR_LOG_URI_MATCHER.match(uri) != SENSOR_LOG_URI_INSERT_PATH_CODE) {
            throw new IllegalArgumentException("指定された uri が insert 用のURIではありません");
        }
        // 更新のため readable database ではなく writable database を取得してください。
        SQLiteDatabase db = mEmbeddedSensorInfoLogOpenHelper.getWritableDatabase();
        if (db == null) {
            Logger.e(TAG, "insert対象のデータベースが取得できませんでした。");
            throw new IllegalStateException();
        }
        // db.insert returns the new row id, or -1 when SQLite rejects the row, for example when a
        // not-null column is missing; this value is only logged, and the method returns the
        // request URI either way.
        long insertResult = db.insert(SENSOR_LOG_DB_TABLE_NAME, null, values);
        Logger.v(TAG, SENSOR_LOG_DB_TABLE_NAME + " テーブルに " + insertResult + " 件のデータが格納されています。");
        ContentResolver reslover = null;
        if(getContext() != null){
            reslover = getContext().getContentResolver();
        }
        if (reslover != null) {
            reslover.notifyChange(uri, null);
        }
        return uri;
    }

    /**
     * Provider クラスの update 実装
     * update はサポートしません。
     * @param uri
     * @param values
     * @param selection
     * @param selectionArgs
     * @return
     * @see android.content.ContentProvider#update(android.net.Uri,
     *      android.content.ContentValues, java.lang.String, java.lang.String[])
     */
    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        // Any update call throws; stored rows change only through insert and delete.
        throw new UnsupportedOperationException("update操作はサポートされていません");
    }

    /**
     * 指定された種別で、afterDate より後に受信した EmbeddedSensorInfo を
     * emsensor_log テーブルから取得します。
     * @param context Context
     * @param embeddedSensorType
     * @param afterDate
     * @return 受信日時の昇順のリスト
     * @see android.content.ContentProvider#query(android.net.Uri,
     *      java.lang.String[], java.lang.String, java.lang.String[],
     *      java.lang.String)
     */
    public static List<EmbeddedSensorInfo> select(final Context context, EmbeddedSensorType embeddedSensorType, final ZonedDateTime afterDate) {
        // Passing null as beforeDate selects the after-only branch, so rows strictly after
        // afterDate are returned; a null afterDate here falls through to the 14-day default.
        return select(context, embeddedSensorType, afterDate, null);
    }

    /**
     * 指定された種別と期間の EmbeddedSensorInfo を emsensor_log テーブルから取得します。
     * 期間が指定されない場合は直近14日分を取得します。
     * @param context Context
     * @param embeddedSensorType
     * @param afterDate
     * @param beforeDate
     * @return 受信日時の昇順のリスト
     * @see android.content.ContentProvider#query(android.net.Uri,
     *      java.lang.String[], java.lang.String, java.lang.String[],
     *      java.lang.String)
     */
    public static List<EmbeddedSensorInfo> select(final Context context, EmbeddedSensorType embeddedSensorType, final ZonedDateTime afterDate, final ZonedDateTime beforeDate) {
        // cursor stays null if the resolver query returns null; that case is handled below as an
        // empty result.
        Cursor cursor = null;
        List<EmbeddedSensorInfo> samples = new ArrayList<>();
        try {
            // The filter shape depends on which bounds are present. With both bounds, between
            // includes rows equal to either end; a single bound uses strict > or <. Each shape
            // also matches the sensor type code.
            if (afterDate != null && beforeDate != null) {
                cursor = context.getContentResolver().query(URI_QUERY, null, "(" + EmbeddedSensorInfoProvider.SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " between ? and ?)" +
                        "and " + EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME + " = ?",
                    new String[]{String.valueOf(Dates.toUtcEpoch(afterDate)), String.valueOf(Dates.toUtcEpoch(beforeDate)), String.valueOf(embeddedSensorType.code)}, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_DEFAULT_SORT);
            } else if (afterDate != null) {
                // Only a lower bound: rows received strictly after afterDate, with no upper limit.
                cursor = context.getContentResolver().query(URI_QUERY, null, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " > ?" +
                        "and " + EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME + " = ?",
                    new String[]{String.valueOf(Dates.toUtcEpoch(afterDate)), String.valueOf(embeddedSensorType.code)}, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_DEFAULT_SORT);
            } else if (beforeDate != null) {
                // Only an upper bound: rows received strictly before beforeDate, with no lower
                // limit.
                cursor = context.getContentResolver().query(URI_QUERY, null, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " < ?" +
                        "and " + EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME + " = ?",
                    new String[]{String.valueOf(Dates.toUtcEpoch(beforeDate)), String.valueOf(embeddedSensorType.code)}, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_DEFAULT_SORT);
            } else {
                // With no bounds, the lower bound is 14 days before now; called at noon on the
                // 15th, rows received after noon on the 1st are returned.
                ZonedDateTime center = Dates.now().minusDays(SENSOR_LOG_RECENT_SPAN_DAYS);
                cursor = context.getContentResolver().query(URI_QUERY, null, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " > ?" +
                        "and " + EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME + " = ?",
                    new String[]{String.valueOf(Dates.toUtcEpoch(center)), String.valueOf(embeddedSensorType.code)}, EmbeddedSensorInfoProvider.SENSOR_LOG_DB_DEFAULT_SORT);
            }
        } catch (Exception e) {
            // Any exception from the resolver query is logged and yields Collections.emptyList(),
            // which cannot be modified, unlike the ArrayList returned on success or on zero rows.
            Logger.e(context, e);
            return Collections.emptyList();
        }

        // This block has only a finally, so exceptions thrown while reading rows, such as the
        // missing-column error below, reach the caller after the cursor is closed.
        try {
            // A null cursor or zero rows returns the empty, modifiable samples list.
            if(cursor == null || cursor.getCount() == 0){
                Logger.i(TAG, "データ件数がゼロでした。");
                return samples;
            }
            // A fresh cursor sits before the first row, so moveToFirst is needed before the
            // isAfterLast loop can read anything.
            cursor.moveToFirst();
            // Indexes are looked up once by name; -1 means the column is absent from the result.
            final int typeIndex =       cursor.getColumnIndex(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME);
            final int valueIndex =      cursor.getColumnIndex(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_VALUE_COLUMN_NAME);
            final int latitudeIndex =   cursor.getColumnIndex(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_LATITUDE_COLUMN_NAME);
            final int longitudeIndex =  cursor.getColumnIndex(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_LONGITUDE_COLUMN_NAME);
            final int receivedIndex =   cursor.getColumnIndex(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_RECEIVED_COLUMN_NAME);
             // All five columns must exist, even latitude and longitude, which may hold null.
             // Otherwise IllegalStateException is thrown listing the actual column names.
             if (typeIndex < 0 || valueIndex < 0 || receivedIndex < 0 || latitudeIndex < 0 || longitudeIndex < 0) {
                 throw new IllegalStateException("データベースにEmbededSensorInfoの生成に必要なカラムが含まれていません: " + TextUtils.join(",", cursor.getColumnNames()));
            }
            while (!cursor.isAfterLast()) {
                // Rows with a null type, value or received are skipped; the cursor is advanced
                // before continue, or the loop would revisit the same row forever.
                if (cursor.isNull(typeIndex) || cursor.isNull(valueIndex) || cursor.isNull(receivedIndex)) {
                    cursor.moveToNext();
                    Logger.w(TAG, "データにnullが含まれていたのでスキップしました。");
                    continue;
                }

                // Rows whose type code EmbeddedSensorType.valueOf maps to null are skipped the
                // same way, so only rows with a recognised type reach the list.
                final EmbeddedSensorType sensorType = EmbeddedSensorType.valueOf(cursor.getInt(typeIndex));
                if (sensorType == null) {
                    cursor.moveToNext();
                    continue;
                }
                final double value = cursor.getDouble(valueIndex);
                // Nullable columns are read as boxed Double so a stored null stays null instead of
                // becoming 0.0.
                final Double latitude = cursor.isNull(latitudeIndex) ? null : cursor.getDouble(latitudeIndex);
                final Double longitude = cursor.isNull(longitudeIndex) ? null : cursor.getDouble(longitudeIndex);
                // received holds the epoch form that insert writes via Dates.toUtcEpoch, turned
                // back into a ZonedDateTime with Dates.fromUtcEpoch and Dates.inHere.
                final ZonedDateTime received = Dates.inHere(Dates.fromUtcEpoch(cursor.getLong(receivedIndex)));

                // The stored double is narrowed to float for the constructor.
                EmbeddedSensorInfo embeddedSensorInfo = new EmbeddedSensorInfo(sensorType, (float)value, received);
                // Coordinates are attached only as a pair, mirroring insert, which writes them
                // only when both are present.
                if (latitude != null && longitude != null) {
                    embeddedSensorInfo.latitude = latitude;
                    embeddedSensorInfo.longitude = longitude;
                }
                samples.add(embeddedSensorInfo);
                cursor.moveToNext();
            }
        }
        finally {
            // The cursor is closed on every path after the first try, including the zero-row
            // return and any exception thrown while reading.
            if (cursor != null) {
                cursor.close();
            }
        }

        return samples;
    }

    /**
     * EmbeddedSensorInfo の内容を emsensor_log テーブルに格納します。
     * @param context Context
     * @param embeddedSensorInfo   EmbeddedSensorInfo
     * @return insert の結果の Uri、失敗した場合は null
     * @see android.content.ContentProvider#insert(android.net.Uri,
     *      android.content.ContentValues)
     */
    public static Uri insert(final Context context, final EmbeddedSensorInfo embeddedSensorInfo) {
        // Builds one row; _id is left for SQLite to assign.
        ContentValues values = new ContentValues();
        values.put(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME, embeddedSensorInfo.type.code);
        values.put(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_SENSOR_VALUE_COLUMN_NAME, embeddedSensorInfo.value);
        // A reading with only one coordinate is stored with both coordinate columns null.
        if (embeddedSensorInfo.latitude != null && embeddedSensorInfo.longitude != null) {
            values.put(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_LATITUDE_COLUMN_NAME, embeddedSensorInfo.latitude);
            values.put(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_LONGITUDE_COLUMN_NAME, embeddedSensorInfo.longitude);
        }
        // received comes from getCreated, and the single-reading delete converts getCreated the
        // same way to find this row again.
        values.put(EmbeddedSensorInfoProvider.SENSOR_LOG_DB_RECEIVED_COLUMN_NAME, Dates.toUtcEpoch(embeddedSensorInfo.getCreated()));
        try {
            // Returns whatever the provider's insert returns, which is URI_INSERT itself; any
            // exception is logged and turned into null.
            return context.getContentResolver().insert(EmbeddedSensorInfoProvider.URI_INSERT, values);
        }
        catch (Exception e) {
            Logger.e(context, e);
            return null;
        }
    }

    /**
     * 種別・値・受信日時が一致するレコードを emsensor_log テーブルから削除します。
     * @param context  Context
     * @param embeddedSensorInfo  EmbeddedSensorInfo
     * @return 削除した件数、失敗した場合は 0
     */
    public static int delete(final Context context, final EmbeddedSensorInfo embeddedSensorInfo) {
        try {
            // Matches rows by type code, value and received. The value is widened to double and
            // turned into text before comparison, so a row matches only if its stored value
            // compares equal. Every row with the same three values is deleted, not just one.
            return context.getContentResolver().delete(URI_DELETE,
                SENSOR_LOG_DB_SENSOR_TYPE_COLUMN_NAME + " = ? and " + SENSOR_LOG_DB_SENSOR_VALUE_COLUMN_NAME + " = ? and " + SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " = ?",
                new String[]{String.valueOf(embeddedSensorInfo.type.code), String.valueOf((double) embeddedSensorInfo.value), String.valueOf(Dates.toUtcEpoch(embeddedSensorInfo.getCreated()))});
        }
        catch (Exception e) {
            Logger.e(context, e);
            return 0;
        }
    }

    /**
     * before より前に受信したレコードを emsensor_log テーブルから削除します。
     * @param context  Context
     * @return 削除した件数、失敗した場合は 0
     */
    public static int delete(final Context context, final ZonedDateTime before) {
        try {
            // Strict less-than: rows received exactly at before are kept.
            return context.getContentResolver().delete(URI_DELETE,
                    SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " < ?",
                    new String[]{String.valueOf(Dates.toUtcEpoch(before))});
        }
        catch (Exception e) {
            Logger.e(context, e);
            return 0;
        }
    }

    /**
     * EmbeddedSensorInfo テーブルを作成する SQLiteOpenHelper クラスです。
     */
    private static class EmbeddedSensorInfoLogOpenHelper extends SQLiteOpenHelper {
        EmbeddedSensorInfoLogOpenHelper(final Context context) {
            // The file name is the table name plus ".db", opened with the default cursor factory
            // at SENSOR_LOG_DB_VERSION; raising that constant makes SQLiteOpenHelper call
            // onUpgrade on the next open.
            super(context, SENSOR_LOG_DB_TABLE_NAME + ".db", null, SENSOR_LOG_DB_VERSION);
        }
        @Override
        public void onCreate(final SQLiteDatabase db) {
            // Runs only when the database file does not exist yet, so it builds the version 3
            // schema directly without any upgrade step.
            Logger.d(TAG, "データベースをを新規作成します: \n" + SENSOR_LOG_DB_CREATE_SQL);
            db.execSQL(SENSOR_LOG_DB_CREATE_SQL);
        }
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // The steps run in order, so a jump such as 1→3 applies both. Any other change falls
            // to the else branch and loses all stored rows.
            if (oldVersion == 1 && newVersion >= 2) {
                // Version 2 adds the two nullable coordinate columns; existing rows get null in
                // both.
                Logger.d(TAG, "データベースをバージョン 2 に更新します。");
                db.execSQL("alter table " + SENSOR_LOG_DB_TABLE_NAME + " add column " + SENSOR_LOG_DB_LATITUDE_COLUMN_NAME + " double");
                db.execSQL("alter table " + SENSOR_LOG_DB_TABLE_NAME + " add column " + SENSOR_LOG_DB_LONGITUDE_COLUMN_NAME + " double");
            }
            if ((oldVersion == 1 || oldVersion == 2) && newVersion == 3) {
                Logger.d(TAG, "データベースをバージョン 3 に更新します。");
                // Rows whose received value exceeds 9999999999, that is, has eleven or more
                // digits, are divided by 1000 with integer division; for example, 12345678901234
                // becomes 12345678901. Smaller values are left unchanged.
                db.execSQL("update " + SENSOR_LOG_DB_TABLE_NAME + " set " + SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " = " + SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " / 1000 where " + SENSOR_LOG_DB_RECEIVED_COLUMN_NAME + " > 9999999999");
            }
            else if (oldVersion != 1 || newVersion != 2) {
                // The table and all its rows are discarded, then recreated from the version 3
                // schema string.
                Logger.d(TAG, "データベースを削除して作り直します。");
                db.execSQL("drop table " + SENSOR_LOG_DB_TABLE_NAME);
                db.execSQL(SENSOR_LOG_DB_CREATE_SQL);
            }
        }
    }
}
