package com.renvanix.touch.track

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.`annotation`.processing.Generated
import kotlin.reflect.KClass

@Suppress("ktlint")
@Generated(value = ["androidx.room.RoomProcessor"])
@SuppressWarnings(value = ["unchecked", "deprecation"])
public class EventUploadQueDb_Impl : EventUploadQueDb() {
  private val _eventUploadQueDao: Lazy<EventUploadQueDao> = lazy {
    EventUploadQueDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "935372e774a03f228942c653ec67a43a", "b2effb7206d33baed9f5b3ecba797717") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `upload_que` (`id` TEXT NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '935372e774a03f228942c653ec67a43a')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `upload_que`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsUploadQue: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsUploadQue.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsUploadQue.put("json", TableInfo.Column("json", "TEXT", true, 0, null, 1))
        val _foreignKeysUploadQue: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUploadQue: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUploadQue: TableInfo = TableInfo("upload_que", _columnsUploadQue,
            _foreignKeysUploadQue, _indicesUploadQue)
        val _existingUploadQue: TableInfo = read(connection, "upload_que")
        if (!_infoUploadQue.equals(_existingUploadQue)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |upload_que(com.renvanix.touch.track.EventUploadQue).
              | Expected:
              |""".trimMargin() + _infoUploadQue + """
              |
              | Found:
              |""".trimMargin() + _existingUploadQue)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "upload_que")
  }

  public override fun clearAllTables() {
    super.performClear(false, "upload_que")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(EventUploadQueDao::class, EventUploadQueDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun eventTriggerDao(): EventUploadQueDao = _eventUploadQueDao.value
}
