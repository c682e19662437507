/*
 * Base for the location-driven tasks. Each subclass sends its own request in tryUpdate, calling
 * isUpdateRequired first and saveWorkRecord after success. Both helpers share one WorkRecord in
 * preferences and touch only the slot for this task's workAction.
 */
package com.renvanix.touch.work.task

import android.content.Context
import android.location.Location

import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.work.WorkAction
import com.renvanix.touch.work.WorkRecord
import com.renvanix.util.Logger

abstract class WorkerTask(private val workAction: WorkAction) {

    // 更新必要か確認する
    protected fun isUpdateRequired(context: GlobalContext, location: Location): Boolean {
        // A missing record or a missing entry for this action means nothing was sent yet, so the
        // update goes ahead. Elapsed time is checked before distance.
        val record = context.preferences().get(PreferenceKey.SMART_ALARM_WORK_RECORD, null) ?: return true
        val item = record.getItem(workAction) ?: return true
        if (workAction.isElapsed(item.timeStampMillis)) {
            Logger.d(this, "時間の閾値で送信")
            return true
        }
        if (workAction.isMoved(item.location, location)) {
            Logger.d(this, "距離の閾値で送信")
            return true
        }
        return false;
    }

    // 更新記録を保存する
    protected fun saveWorkRecord(context: GlobalContext, location: Location, timeStampMillis: Long) {
        // Reads the whole record, replaces this action's slot and writes the whole record back,
        // which keeps the other actions' entries.
        val record: WorkRecord = context.preferences().get(PreferenceKey.SMART_ALARM_WORK_RECORD, null) ?: WorkRecord()
        record.setItem(workAction, location, timeStampMillis)
        context.preferences().set(PreferenceKey.SMART_ALARM_WORK_RECORD, record)
    }

    abstract fun <C> tryUpdate(context: C, forceUpdate: Boolean, location: Location, timeStampMillis: Long) where C: Context, C: GlobalContext;

}
