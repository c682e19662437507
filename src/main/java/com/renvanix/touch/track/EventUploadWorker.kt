/*
 * Uploads tracked events in two steps. First, Manager.enqueue saves the upload's JSON as a queue
 * row and schedules one-time work carrying that row's id and event count. The worker then reads
 * the row, posts the JSON to the analysis API and deletes the row once the post succeeds. Every
 * request shares one unique work name under APPEND_OR_REPLACE, so new uploads are chained behind
 * pending ones. After MAX_RETRY_COUNT failed retries the work still ends as success, and the row
 * stays in the table.
 */
package com.renvanix.touch.track

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.io.MediaTypes
import com.renvanix.io.json.JsonSerializables
import com.renvanix.model.ApiException
import com.renvanix.touch.api.AnalysisApi
import com.renvanix.touch.base.WorkerBase
import com.renvanix.touch.track.model.EventUpload
import com.renvanix.util.DoNotDump
import com.renvanix.util.Logger
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

/**
 * キューに積まれたイベントをアップロードするワーカー
 */
class EventUploadWorker(context: Context, params: WorkerParameters): WorkerBase(context, params) {
    private val uploadApi = retrofit().create(AnalysisApi::class.java)

    @DoNotDump
    private val eventUploadQueDb = EventUploadQueDb.newInstance(context)

    /**
     * The database opened for this worker is closed on every outcome, including exceptions from
     * uploadQueued.
     */
    override fun doWork(): Result = try {
        uploadQueued()
    } finally {
        eventUploadQueDb.close()
    }

    private fun uploadQueued(): Result {
        // The count is only checked for being positive and then logged; the request body comes
        // from the stored JSON.
        val count = inputData.getInt(ARG_EVENT_COUNT, 0)
        if (count <= 0) {
            // なぜかタスクに空を指定されたら？まぁこれで良いのでは
            return Result.success()
        }

        // A missing id or row ends as success, so no retry is scheduled.
        val uploadId = inputData.getString(ARG_EVENT_UPLOAD_ID)
                ?: return Result.success()
        val json = eventUploadQueDb.eventTriggerDao().getJsonById(uploadId)
        if (json == null) {
            // なんかキューが正しく読めなければ？まぁこれで良いのでは
            return Result.success()
        }

        Logger.d(TAG, "[%s] %d件の計測をアップロードします...", uploadId, count)

        try {
            val response = uploadApi.upload(json.toRequestBody(MediaTypes.JSON))
                    .execute().body()
            // A null body or one failing isValid becomes an exception, so it takes the same retry
            // path as network errors.
            if (response == null || !response.isValid()) {
                throw ApiException("APIの呼び出しに失敗しました")
            }

            Logger.d(TAG, "[%s] 計測のアップロードに成功しました", uploadId)

            // アップロードに成功した分をキューから削除する
            eventUploadQueDb.eventTriggerDao().delete(uploadId)

            return Result.success()
        } catch (ex: Exception) {
            // runAttemptCount starts at 0, so with a limit of 3, runs 0, 1 and 2 retry and the
            // fourth run gives up. Giving up returns success, so work appended under the same name
            // still runs.
            if (runAttemptCount < MAX_RETRY_COUNT) {
                Logger.e(TAG, "[%s] 計測のアップロードに失敗しました。リトライします。", uploadId, ex)
                return Result.retry()
            } else {
                Logger.e(TAG, "[%s] 計測のアップロードに失敗しました。アップロードを諦めます。", uploadId, ex)
                // これは成功として処理
                return Result.success()
            }
        }
    }

    /**
     * イベントをキューに積んでアップロード用のワーカーをエンキューする
     */
    class Manager(context: GlobalContext) {
        private val gson = context.gson()

        /**
         * Resolved on the first enqueue, not when Manager is built.
         */
        private val workManager by lazy { WorkManager.getInstance(context.application()) }

        @DoNotDump
        private val eventUploadQueDb = EventUploadQueDb.newInstance(context.application())

        init {
            // イベントアップロードデータがJSONにシリアライズできるか先に調べる
            JsonSerializables.assertJsonSerializable(EventUpload::class.java)
        }

        fun enqueue(upload: EventUpload) {
            // The row is written before the work is enqueued, so the worker can find it by id.
            val uploadQue = EventUploadQue(upload, gson)
            eventUploadQueDb.eventTriggerDao().insert(uploadQue)

            // Work runs only on a connected network. LINEAR backoff waits 10, 20, then 30 seconds
            // between retries.
            workManager.enqueueUniqueWork(WORKER_NAME, ExistingWorkPolicy.APPEND_OR_REPLACE,
                    OneTimeWorkRequestBuilder<EventUploadWorker>()
                            .setConstraints(Constraints.Builder()
                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                    .build())
                            .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                            .setInputData(Data.Builder()
                                    .putString(ARG_EVENT_UPLOAD_ID, uploadQue.id)
                                    .putInt(ARG_EVENT_COUNT, upload.events.size)
                                    .build())
                            .build())
        }
    }

    companion object {
        // ユニークワークの名前
        private const val WORKER_NAME = "tracker_event_upload"

        /**
         * ワーカーコンストラクタデータのイベントアップロードID
         */
        private val ARG_EVENT_UPLOAD_ID = "event_upload_id"

        /**
         * ワーカーコンストラクタデータのイベント数
         */
        private val ARG_EVENT_COUNT = "event_count"

        /**
         * 最大リトライ数
         */
        private const val MAX_RETRY_COUNT = 3
        private const val TAG = "EventUploadWorker"
    }
}
