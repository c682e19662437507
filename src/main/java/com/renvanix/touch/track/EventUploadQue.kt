/*
 * Maps one queued upload to a row of the upload_que table, keyed by a string id.
 */
package com.renvanix.touch.track

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.renvanix.touch.track.model.EventUpload
import java.util.UUID

@Entity(tableName = "upload_que")
class EventUploadQue(
                @PrimaryKey
        val id: String,

        @ColumnInfo(name = "json")
        val json: String,
) {
    /**
     * Gives each row a fresh random UUID key and stores the upload as Gson JSON.
     */
    constructor(upload: EventUpload, gson: Gson): this(
            id = UUID.randomUUID().toString(),
            json = gson.toJson(upload)
    )
}
