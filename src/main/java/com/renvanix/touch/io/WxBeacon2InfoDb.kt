/*
 * Stores beacon sensor readings in a local SQLite table and reads them back as WxBeacon2Info
 * lists. Writes go through insert, which puts all rows of one call in a single transaction. Reads
 * go through select, which builds a WHERE clause from optional time bounds, runs it through query
 * on a strict SQLiteQueryBuilder and turns each cursor row into a reading. Times are stored as
 * integer epoch values made and parsed by Dates.
 */
package com.renvanix.touch.io

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteQueryBuilder
import android.text.TextUtils

import com.renvanix.touch.model.sensor.WxBeacon2Info
import com.renvanix.util.Dates
import com.renvanix.util.Logger

import java.time.ZonedDateTime

class WxBeacon2InfoDb(private val context: Context) {
  /**
   * A fresh install runs onCreate and gets the version 2 schema directly, so onUpgrade runs only
   * for an existing older database.
   */
  private val helper = object : SQLiteOpenHelper(context, "wxbeacon2_log.db", null, DB_VERSION) {
    override fun onCreate(db: SQLiteDatabase) {
      Logger.d("WxBeaconInfoDb", "データベースを新規作成します: \n$DB_CREATE_SQL")
      db.execSQL(DB_CREATE_SQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
      if (oldVersion == 1 && newVersion == 2) {
        Logger.d("WxBeaconInfoDb", "データベースをバージョン 2 に更新します。")
        // Any created value above 9999999999 is divided by 1000 with integer division, so
        // 1600000000123 becomes 1600000000; values at or below that limit are left unchanged.
        db.execSQL("update $DB_TABLE set $DB_COLUMN_CREATED = $DB_COLUMN_CREATED / 1000 where $DB_COLUMN_CREATED > 9999999999")
      }
    }
  }

  /** データベースに登録されている最後（最新）のWxBeacon2Infoを取得します */
  fun last(): List<WxBeacon2Info> {
    // With no bounds, query returns only the newest row by created, so this list holds at most one
    // reading.
    return select(null, null)
  }

  /** 指定した時刻より後のWxBeacon2Infoを取得します */
  fun after(since: ZonedDateTime): List<WxBeacon2Info> {
    // A reading whose created equals since is excluded, because this branch compares with > rather
    // than between.
    return select(since, null)
  }

  /**
   * Only the case with both bounds includes both ends; each single-bound case uses a strict
   * comparison, and every range result is sorted oldest first.
   */
  private fun select(since: ZonedDateTime?, until: ZonedDateTime?): List<WxBeacon2Info> {
    val cursor = when {
      since != null && until != null -> {
        val selection = "$DB_COLUMN_CREATED between ? and ?"
        val selectionArgs = arrayOf(
          Dates.toUtcEpoch(since).toString(),
          Dates.toUtcEpoch(until).toString(),
        )
        query(selection, selectionArgs, DB_DEFAULT_SORT)
      }
      since == null && until == null -> query(null, null, "$DB_COLUMN_CREATED asc LIMIT 1")
      since != null -> {
        val selection = "$DB_COLUMN_CREATED > ?"
        val selectionArgs = arrayOf(Dates.toUtcEpoch(since).toString())
        query(selection, selectionArgs, DB_DEFAULT_SORT)
      }
      else -> {
        val selection = "$DB_COLUMN_CREATED < ?"
        val selectionArgs = arrayOf(Dates.toUtcEpoch(until!!).toString())
        query(selection, selectionArgs, DB_DEFAULT_SORT)
      }
    }

    // use closes the cursor on every exit, including the early return for an empty result and any
    // exception thrown while reading.
    return cursor.use {
      if (it.count == 0) {
        Logger.i(TAG, "データ件数がゼロでした。")
        return listOf()
      }

      val all = mutableListOf<WxBeacon2Info>()
      it.moveToFirst()

      val temperatureIndex = it.getColumnIndex(DB_COLUMN_TEMPERATURE)
      val humidityIndex = it.getColumnIndex(DB_COLUMN_HUMIDITY)
      val pressureIndex = it.getColumnIndex(DB_COLUMN_PRESSURE)
      val illuminanceIndex = it.getColumnIndex(DB_COLUMN_ILLUMINANCE)
      val uvIndexIndex = it.getColumnIndex(DB_COLUMN_UV_INDEX)
      val noiseIndex = it.getColumnIndex(DB_COLUMN_NOISE)
      val discomfortIndex = it.getColumnIndex(DB_COLUMN_DISCOMFORT)
      val heatIndex = it.getColumnIndex(DB_COLUMN_HEAT)
      val batteryIndex = it.getColumnIndex(DB_COLUMN_BATTERY)
      val createdIndex = it.getColumnIndex(DB_COLUMN_CREATED)
      // getColumnIndex returns -1 for an absent column, so one missing column fails the whole read
      // instead of producing partial readings.
      if (temperatureIndex < 0 || humidityIndex < 0 || pressureIndex < 0 ||
        illuminanceIndex < 0 || uvIndexIndex < 0 || noiseIndex < 0 ||
        discomfortIndex < 0 || heatIndex < 0 || batteryIndex < 0 || createdIndex < 0) {
        throw IllegalStateException("データベースにWxBeacon2Infoの生成に必要なカラムが含まれていません: ${TextUtils.join(",", it.columnNames)}")
      }

      while (true) {
        if (it.isNull(temperatureIndex) || it.isNull(humidityIndex) || it.isNull(pressureIndex) ||
          it.isNull(illuminanceIndex) || it.isNull(uvIndexIndex) || it.isNull(noiseIndex) ||
          it.isNull(discomfortIndex) || it.isNull(heatIndex) || it.isNull(batteryIndex) ||
          it.isNull(createdIndex)) {
          it.moveToNext()
          // データにnullが含まれる場合はスキップする
          Logger.w(TAG, "データにnullが含まれていたのでスキップしました。")
          continue
        }

        val temperature = it.getFloat(temperatureIndex)
        val humidity = it.getFloat(humidityIndex)
        val pressure = it.getFloat(pressureIndex)
        // Illuminance is read as an integer to match its integer column, while the other values
        // are read as Float from double columns.
        val illuminance = it.getInt(illuminanceIndex)
        val uvIndex = it.getFloat(uvIndexIndex)
        val noise = it.getFloat(noiseIndex)
        val discomfort = it.getFloat(discomfortIndex)
        val wbgt = it.getFloat(heatIndex)
        val battery = it.getFloat(batteryIndex)
        // The stored epoch integer is read as a Long and turned back into a ZonedDateTime with the
        // Dates helpers that pair with toUtcEpoch in insert.
        val created = Dates.inHere(Dates.fromUtcEpoch(it.getLong(createdIndex)))

        // The constructor takes illuminance third and pressure fifth, which differs from the order
        // the fields are read above, so check positions when editing.
        val wxBeacon2Info = WxBeacon2Info(temperature, humidity, illuminance, uvIndex, pressure, noise, discomfort, wbgt, battery, created)
        all.add(wxBeacon2Info)
        if (it.isLast) {
          break
        }
        it.moveToNext()
      }

      return all
    }
  }

  private fun query(selection: String?, selectionArgs: Array<String>?, sortOrder: String): Cursor {
    val db = helper.readableDatabase ?: throw IllegalStateException("select対象のデータベースが取得できませんでした。")

    val builder = SQLiteQueryBuilder()
    builder.tables = DB_TABLE
    // selection を厳格に検証する
    builder.isStrict = true
    // Without arguments, both selection and the passed sortOrder are ignored.
    if (selectionArgs == null) {
      // 日時を指定しないと取得は最新のデータ1件だけになる
      return builder.query(db, null, null, null, null, null, "$DB_COLUMN_CREATED desc", "1")
    }
    // The values in selectionArgs fill the ? placeholders in order, so since must come before
    // until.
    return builder.query(db, null, selection, selectionArgs, null, null, sortOrder)
  }

  fun insert(values: Iterable<WxBeacon2Info>): Long {
    // Copies the whole Iterable first so that every reading is written in the single transaction
    // of the vararg overload.
    return insert(*values.toList().toTypedArray())
  }

  fun insert(vararg values: WxBeacon2Info): Long {
    val db = helper.writableDatabase ?: throw IllegalStateException("insert対象のデータベースが取得できませんでした。")

    // If any row fails and throws, setTransactionSuccessful is never reached and endTransaction
    // rolls back all rows from this call.
    db.beginTransaction()
    try {
      val ids = values.map {
        val contentValues = ContentValues()
        contentValues.put(DB_COLUMN_TEMPERATURE, it.temperature)
        contentValues.put(DB_COLUMN_HUMIDITY, it.humidity)
        contentValues.put(DB_COLUMN_PRESSURE, it.pressure)
        contentValues.put(DB_COLUMN_ILLUMINANCE, it.illuminance)
        contentValues.put(DB_COLUMN_UV_INDEX, it.uvIndex)
        contentValues.put(DB_COLUMN_NOISE, it.noise)
        contentValues.put(DB_COLUMN_DISCOMFORT, it.discomfort)
        contentValues.put(DB_COLUMN_HEAT, it.wbgt)
        contentValues.put(DB_COLUMN_BATTERY, it.battery)
        contentValues.put(DB_COLUMN_CREATED, Dates.toUtcEpoch(it.created))
        val id = db.insert(DB_TABLE, null, contentValues)
        // SQLiteDatabase.insert reports failure as -1 instead of throwing, so this check turns it
        // into an exception that aborts the transaction.
        if (id < 0) {
          throw IllegalStateException("データの投入に失敗しました")
        }
        return@map id
      }

      // With no readings, last() throws NoSuchElementException before the transaction is marked
      // successful; otherwise the row id of the final reading is returned.
      val last = ids.last()
      db.setTransactionSuccessful()

      return last
    } finally {
      db.endTransaction()
    }
  }

  companion object {
    /**
     * onUpgrade acts only on a move from version 1 to 2.
     */
    private const val DB_VERSION = 2

    private const val DB_TABLE = "wxbeacon2_log"

    private const val DB_COLUMN_TEMPERATURE = "temperature"
    private const val DB_COLUMN_HUMIDITY = "humidity"
    private const val DB_COLUMN_PRESSURE = "pressure"
    private const val DB_COLUMN_ILLUMINANCE = "illuminance"
    private const val DB_COLUMN_UV_INDEX = "uv_index"
    private const val DB_COLUMN_NOISE = "noise"
    private const val DB_COLUMN_DISCOMFORT = "discomfort"
    private const val DB_COLUMN_HEAT = "heat"
    private const val DB_COLUMN_BATTERY = "battery"
    private const val DB_COLUMN_CREATED = "created"

    /**
     * _id is the autoincrement key whose values insert returns, and every data column is declared
     * not null.
     */
    private const val DB_CREATE_SQL =
      "create table $DB_TABLE (" +
        "_id integer primary key autoincrement, " +
        "$DB_COLUMN_TEMPERATURE double not null, " +
        "$DB_COLUMN_HUMIDITY double not null, " +
        "$DB_COLUMN_PRESSURE double not null, " +
        "$DB_COLUMN_ILLUMINANCE integer not null, " +
        "$DB_COLUMN_UV_INDEX double not null, " +
        "$DB_COLUMN_NOISE double not null, " +
        "$DB_COLUMN_DISCOMFORT double not null, " +
        "$DB_COLUMN_HEAT double not null, " +
        "$DB_COLUMN_BATTERY double not null, " +
        "$DB_COLUMN_CREATED integer not null);"

    private const val DB_DEFAULT_SORT = "$DB_COLUMN_CREATED asc"

    private const val TAG = "WxBeaconInfoDb"
  }
}
