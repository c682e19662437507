/*
 * Defines the single-table Room database stored in event_upload_que.db.
 */
package com.renvanix.touch.track

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.renvanix.util.DoNotDump

/**
 * アップロード待ちのイベントをアプリ側で保持しておくキュー
 */
@DoNotDump
@Database(version = 1, entities = [EventUploadQue::class])
abstract class EventUploadQueDb : RoomDatabase() {
    companion object {
        /**
         * Builds a new, separate database object on each call. allowMainThreadQueries lets DAO
         * calls run on the main thread without Room throwing.
         */
        fun newInstance(context: Context): EventUploadQueDb {
            return Room
                    .databaseBuilder(context, EventUploadQueDb::class.java, "event_upload_que.db")
                    .allowMainThreadQueries()
                    .build()
        }
    }

    /**
     * Despite its name, this returns the upload queue DAO.
     */
    abstract fun eventTriggerDao(): EventUploadQueDao
}
