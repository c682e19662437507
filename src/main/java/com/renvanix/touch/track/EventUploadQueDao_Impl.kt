package com.renvanix.touch.track

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class EventUploadQueDao_Impl(
  __db: RoomDatabase,
) : EventUploadQueDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfEventUploadQue: EntityInsertAdapter<EventUploadQue>
  init {
    this.__db = __db
    this.__insertAdapterOfEventUploadQue = object : EntityInsertAdapter<EventUploadQue>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `upload_que` (`id`,`json`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: EventUploadQue) {
        statement.bindText(1, entity.id)
        statement.bindText(2, entity.json)
      }
    }
  }

  public override fun insert(que: EventUploadQue): Unit = performBlocking(__db, false, true) { _connection ->
    __insertAdapterOfEventUploadQue.insert(_connection, que)
  }

  public override fun getJsonById(id: String): String? {
    val _sql: String = "select json from upload_que where id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        val _result: String?
        if (_stmt.step()) {
          if (_stmt.isNull(0)) {
            _result = null
          } else {
            _result = _stmt.getText(0)
          }
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun delete(id: String) {
    val _sql: String = "delete from upload_que where id = ?"
    return performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, id)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
