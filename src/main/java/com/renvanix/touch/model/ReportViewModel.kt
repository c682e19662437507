/*
 * Keeps one ViewModel per report inside a ViewModelStoreOwner, keyed by report id. It holds that
 * report's latest change event in LiveData and passes it to the report views. of() creates or
 * fetches the instance and seeds the event once. update() then replaces the event with one whose
 * version is one higher, but only for a valid report with the same id. observe() stamps each
 * observer with the current version before attaching it, and the playback position lives on the
 * held event rather than as separate state.
 */
package com.renvanix.touch.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.renvanix.touch.model.wxreport.WxReportListInfo
import com.renvanix.util.Logger

/**
 * 通報のライブネタが更新されたときなどに通報を表示している各 View を更新するための ViewModel
 */
class ReportViewModel : ViewModel() {

    /**
     * Holds the current ReportChangeEvent; it is empty until of() seeds it, and update() replaces
     * it as a whole.
     */
    private val liveData = MutableLiveData<ReportChangeEvent>()

    /**
     * 動画の再生位置
     */
    var playbackPosition: Long
        get() = liveData.value?.playbackPosition ?: 0L
        set(value) {
            // Changes the held event in place without setting a new value, so observers are not
            // notified; when no event is held, the write is dropped.
            liveData.value?.playbackPosition = value
        }

    override fun onCleared() {
        super.onCleared()
        val reportId = liveData.value?.report?.reportId
        Logger.d(TAG, "onCleared(). reportId=$reportId")
    }

    /**
     * 通報内容が更新されたことを View に通知するメソッド
     *
     * @param report 最新の通報内容
     * @param action 通報に対して起こったアクション
     */
    fun update(report: WxReportListInfo.WxReport, action: ReportChangeAction) {
        if (!report.isValid()) {
            return
        }

        // Only updates for the report this instance holds are accepted; a report with a different
        // id is ignored.
        val reportId = liveData.value?.report?.reportId
        if (reportId != report.reportId) {
            return
        }

        // The version counts accepted updates, so a held version of 3 makes the new event version
        // 4.
        val next = (liveData.value?.version ?: 0) + 1
        Logger.d(TAG, "update(). reportId=${liveData.value?.report?.reportId}, version=$next")
        // setValue must run on the main thread and delivers the new event to every active
        // observer.
        liveData.value = ReportChangeEvent(report, action, next)
    }

    /**
     * 指定された observer が自分のものだと設定し、通報の変更を通知開始する
     *
     * @param observer ObserverView
     */
    fun observe(owner: LifecycleOwner, observer: ReportObserver) {
        val version = liveData.value?.version ?: 0
        Logger.d(TAG, "observe(). reportId=${liveData.value?.report?.reportId}, observer version=$version")
        // The version is stamped before the observer is attached, because LiveData hands the held
        // event to a new observer as soon as its owner is active.
        observer.version = version
        liveData.observe(owner, observer)
    }

    /**
     * 指定された observer に対する通報の変更の通知を止める
     *
     * @param observer ObserverView
     */
    fun removeObserver(observer: ReportObserver) {
        liveData.removeObserver(observer)
    }

    companion object {
        private const val TAG = "ReportViewModel"

        /**
         * 通報ごとの ViewModel を取得するメソッド。
         * 生成済みの ViewModel が存在する場合はそちらを返す
         *
         * @param owner ViewModel のオーナー
         * @param report WxReport
         * @return 生成済みあるいは新規の ReportViewModel (無効なreport渡された場合はnull)
         */
        @JvmStatic
        fun of(owner: ViewModelStoreOwner, report: WxReportListInfo.WxReport): ReportViewModel? {
            // An invalid report gets no ViewModel at all.
            val target = report.takeIf { it.isValid() } ?: return null

            val provider = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory())
            // Keying by reportId gives each report its own instance in the owner's store, so
            // repeated calls for the same id return the same object.
            val reportViewModel = provider.get(target.reportId ?: "", ReportViewModel::class.java)
            val reportChangeEvent = reportViewModel.liveData.value

            // Seeding happens only on first creation, so a reused instance keeps its latest event
            // and version instead of being reset to the passed report.
            if (reportChangeEvent == null) {
                reportViewModel.liveData.value = ReportChangeEvent(report, null)
            }
            return reportViewModel
        }
    }
}
