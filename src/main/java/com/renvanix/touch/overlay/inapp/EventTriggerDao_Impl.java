package com.renvanix.touch.overlay.inapp;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO over the `history` and `master` tables. Every write runs in its own transaction, and
 * every read releases its cursor and query in finally.
 */
public final class EventTriggerDao_Impl implements EventTriggerDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TriggerHistory> __insertionAdapterOfTriggerHistory;

  private final EntityInsertionAdapter<TriggerMaster> __insertionAdapterOfTriggerMaster;

  private final EntityDeletionOrUpdateAdapter<TriggerMaster> __deletionAdapterOfTriggerMaster;

  private final SharedSQLiteStatement __preparedStmtOfDeleteHistory;

  public EventTriggerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTriggerHistory = new EntityInsertionAdapter<TriggerHistory>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a conflicting history row throw from insert. The surrounding transaction
        // then ends without being marked successful, so nothing is written.
        return "INSERT OR ABORT INTO `history` (`triggered`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TriggerHistory value) {
        // The binding order must match the column list in the query: `triggered` is 1 and `id` is
        // 2.
        stmt.bindLong(1, value.getRawTriggered());
        // A null id is stored as SQL NULL. The `id = ?` lookups in this class never match NULL, so
        // such rows are not found by id.
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
      }
    };
    this.__insertionAdapterOfTriggerMaster = new EntityInsertionAdapter<TriggerMaster>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE turns a second insert with the same key into an overwrite. Re-inserting a
        // master row this way updates its expire value.
        return "INSERT OR REPLACE INTO `master` (`id`,`expire`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TriggerMaster value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getRawExpire());
      }
    };
    this.__deletionAdapterOfTriggerMaster = new EntityDeletionOrUpdateAdapter<TriggerMaster>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `master` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TriggerMaster value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM history WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertHistory(final TriggerHistory history) {
    // Room check that fails if the caller is inside a suspending (coroutine) transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTriggerHistory.insert(history);
      // Reached only if insert did not throw. endTransaction in finally commits when this was set
      // and rolls back otherwise.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMaster(final TriggerMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTriggerMaster.insert(master);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMaster(final TriggerMaster master) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deletes by id only, so the expire value of the argument is ignored. A null id matches no
      // row.
      __deletionAdapterOfTriggerMaster.handle(master);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteHistory(final String id) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts. It must be released after
    // endTransaction, in finally, so it can be reused even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteHistory.acquire();
    int _argIndex = 1;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteHistory.release(_stmt);
    }
  }

  @Override
  public int getTriggeredInAfter(final String id, final long since) {
    // The bound is inclusive. With rows triggered at 100 and 200, since=200 gives 1 and since=201
    // gives 0.
    final String _sql = "SELECT count(1) FROM history WHERE id = ? AND ? <= triggered";
    // Pooled query. The arg count of 2 must match the placeholders, and release in finally returns
    // it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, since);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(1) always yields one row, so the fallback of 0 covers only an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getTriggeredInTotal(final String id) {
    final String _sql = "SELECT count(1) FROM history WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TriggerHistory findLastTriggerHistory(final String id) {
    // Returns the row with the largest triggered value, or null when the id has no history. Ties
    // resolve to an unspecified row.
    final String _sql = "SELECT * FROM history WHERE id = ? ORDER BY triggered DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfRawTriggered = CursorUtil.getColumnIndexOrThrow(_cursor, "triggered");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final TriggerHistory _result;
      if (_cursor.moveToFirst()) {
        final long _tmpRawTriggered;
        _tmpRawTriggered = _cursor.getLong(_cursorIndexOfRawTriggered);
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _result = new TriggerHistory(_tmpRawTriggered,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TriggerMaster> getExpiredTriggerIds(final long now) {
    // The comparison is strict. A row with expire=500 is returned for now=501 but not for now=500.
    final String _sql = "SELECT * FROM master WHERE expire < ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, now);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRawExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "expire");
      // Sized from the cursor count. The result is an empty list, never null, when nothing has
      // expired.
      final List<TriggerMaster> _result = new ArrayList<TriggerMaster>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TriggerMaster _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final long _tmpRawExpire;
        _tmpRawExpire = _cursor.getLong(_cursorIndexOfRawExpire);
        _item = new TriggerMaster(_tmpId,_tmpRawExpire);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are used: triggered and expire are stored as raw longs.
    return Collections.emptyList();
  }
}
