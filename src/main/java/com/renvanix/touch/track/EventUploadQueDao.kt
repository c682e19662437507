/*
 * Room DAO that adds, reads and deletes upload_que rows by id.
 */
package com.renvanix.touch.track

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventUploadQueDao {
    @Insert
    fun insert(que: EventUploadQue)

    /**
     * Returns null when no row has this id.
     */
    @Query("select json from upload_que where id = :id")
    fun getJsonById(id: String): String?

    @Query("delete from upload_que where id = :id")
    fun delete(id: String)
}
