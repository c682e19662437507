/*
 * Room database pairing trigger masters with their firing history. setTriggers purges expired
 * masters with their history, then inserts the given triggers; record appends one firing;
 * getEventTriggerHistory reads today's count, total count and last firing for one trigger.
 */
package com.renvanix.touch.overlay.inapp

import androidx.room.Database
import androidx.room.RoomDatabase
import com.renvanix.touch.overlay.inapp.model.EventTrigger
import com.renvanix.touch.overlay.inapp.model.EventTriggerHistory
import com.renvanix.util.Dates
import com.renvanix.util.DoNotDump
import io.reactivex.schedulers.Schedulers
import java.time.ZonedDateTime

@DoNotDump
@Database(entities = [ TriggerHistory::class, TriggerMaster::class ], version = 1)
abstract class EventTriggerDb : RoomDatabase() {
    abstract fun eventTriggerDao() : EventTriggerDao
    fun setTriggers(triggers: List<EventTrigger>) {
        val dao = eventTriggerDao()
        val now = Dates.currentUnixTime()
        // Runs later on an RxJava io thread, so the method returns before any rows change; now is
        // read beforehand.
        Schedulers.io().scheduleDirect {
            runInTransaction {
                // History is deleted before its master, so no rows of an expired id remain.
                dao.getExpiredTriggerIds(now).forEach { trigger ->
                    dao.deleteHistory(trigger.id)
                    dao.deleteMaster(trigger)
                }
                triggers.map { TriggerMaster(it.id, it.expire) }.forEach { dao.insertMaster(it) }
            }
        }
    }
    internal fun getEventTriggerHistory(trigger: EventTrigger, now: ZonedDateTime) : EventTriggerHistory {
        //NOTE - 呼び出し元でスレッドを切り替えることを期待
        val dao = eventTriggerDao()
        // Counts firings at or after the start of now's day, taken as a UTC epoch.
        val today = dao.getTriggeredInAfter(trigger.id, Dates.toUtcEpoch(Dates.dayStartOf(now)))
        val total = dao.getTriggeredInTotal(trigger.id)
        val last = dao.findLastTriggerHistory(trigger.id)?.let { Dates.fromUtcEpoch(it.rawTriggered) }

        return EventTriggerHistory(today, total, last)
    }
    fun record(trigger: EventTrigger) {
        val dao = eventTriggerDao()
        dao.insertHistory(TriggerHistory(trigger.id))
    }
}
