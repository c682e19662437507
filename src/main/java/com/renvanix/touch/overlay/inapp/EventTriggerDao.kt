/*
 * Room access for two tables: history rows record each firing of a trigger id, and master rows
 * hold each trigger's expiry. The count and latest-row queries back per-trigger history summaries,
 * while the expired-row query drives cleanup.
 */
package com.renvanix.touch.overlay.inapp

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query

@Dao
interface EventTriggerDao {
    @Insert
    fun insertHistory(history : TriggerHistory)
    @Insert
    fun insertMaster(master : TriggerMaster)

    /**
     * Removes every history row with this id, not just one row.
     */
    @Query("DELETE FROM history WHERE id = :id")
    fun deleteHistory(id : String)
    @Delete
    fun deleteMaster(master : TriggerMaster)

    @Query("""
        SELECT COUNT(*)
        FROM history
        WHERE id = :id AND :since <= triggered
    """)
    fun getTriggeredInAfter(id : String, since : Long) : Int

    @Query("SELECT COUNT(*) FROM history WHERE id = :id")
    fun getTriggeredInTotal(id : String) : Int

    @Query("""
        SELECT *
        FROM history
        WHERE id = :id
        ORDER BY triggered DESC
        LIMIT 1
    """)
    fun findLastTriggerHistory(id : String) : TriggerHistory?
    @Query("SELECT * FROM master WHERE expire < :now")
    fun getExpiredTriggerIds(now : Long) : List<TriggerMaster>
}
