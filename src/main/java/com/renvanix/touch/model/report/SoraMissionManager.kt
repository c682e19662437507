/*
 * Runs a mission submission flow for one fragment and reports each outcome through a Listener.
 * Preparation uses a given or freshly requested location, looks up districts through GeoApi,
 * builds a pattern, validator and params from the first district, then fetches the join count
 * before notifying the listener. The validator, current params, progress dialog and listener are
 * shared state that later calls rely on. Until a preparation succeeds, updateParams always reports
 * invalid. Sending validates again, shows a progress dialog, posts with retries and routes the
 * outcome through handleSendResult. Destroying the fragment calls cancel, which disposes pending
 * subscriptions.
 */
package com.renvanix.touch.model.report

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.maps.model.LatLng
import com.renvanix.android.rx.Rx
import com.renvanix.android.rx.retryWithDelay
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.GeoApi
import com.renvanix.touch.api.SoraMissionApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.radar.SoraMissionDetail
import com.renvanix.touch.model.radar.SoraMissionJoinCount
import com.renvanix.touch.model.report.type.LocationType
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

import io.reactivex.disposables.CompositeDisposable

import java.util.concurrent.TimeUnit

/**
 * ソラミッション処理を管理するヘルパークラス
 *
 * 以下の機能を提供します：
 * - ソラミッションの準備と送信
 */
class SoraMissionManager(private val fragment: FragmentBase) : DefaultLifecycleObserver {
    companion object {
        private const val TAG = "SoraMissionManager"
    }

    /**
     * These getters go back to the fragment on every access, so requireContext throws if it runs
     * while the fragment is not attached to a context.
     */
    private val context get() = fragment.requireContext()
    private val action get() = fragment.action()
    private val preferences get() = fragment.preferences()

    /** 非同期処理を管理するための CompositeDisposable */
    private val disposables = CompositeDisposable()

    /** プログレスダイアログ */
    private var progressDialog: ProgressDialogFragment? = null

    /** ソラミッションバリデーター */
    private var soraMissionValidator: SoraMissionValidator? = null

    /** 現在のソラミッションパラメータ */
    private var currentSoraMissionParams: SoraMissionParams? = null

    /**
     * ソラミッション処理の結果を受け取るリスナー
     */
    interface Listener {
        /**
         * ソラミッションが準備完了したときに呼び出される
         */
        fun onSoraMissionPrepared(params: SoraMissionParams, pattern: SoraMissionPattern, joinCount: SoraMissionJoinCount?)

        /**
         * ソラミッション送信が成功したときに呼び出される
         */
        fun onSoraMissionSendSuccess(result: SoraMissionResult)

        /**
         * ソラミッション送信が失敗したときに呼び出される
         */
        fun onSoraMissionSendError(message: String)

        /**
         * ソラミッションバリデーションの結果が変更されたときに呼び出される
         */
        fun onValidationStateChanged(isValid: Boolean)

        /**
         * 位置情報取得エラーが発生したときに呼び出される
         */
        fun onLocationError(message: String)
    }

    /**
     * ソラミッション処理の結果を受け取るリスナー
     */
    private var listener: Listener? = null

    init {
        // Registering here means the owner never needs to call cancel; onDestroy below triggers
        // it.
        fragment.lifecycle.addObserver(this)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * ソラミッションのパラメータを更新し、バリデーションを実行
     */
    fun updateParams(params: SoraMissionParams) {
        currentSoraMissionParams = params

        // The validator exists only after createSoraMissionParams has received districts, so
        // before that any params are reported invalid.
        val isValid = soraMissionValidator?.isValid(params) ?: false
        listener?.onValidationStateChanged(isValid)

        Logger.d(TAG, "Parameters updated: $params, isValid: $isValid")
    }

    fun getCurrentParams(): SoraMissionParams? = currentSoraMissionParams

    fun clearParams() {
        currentSoraMissionParams = null
    }

    /**
     * ライフサイクルイベントの処理
     */
    override fun onDestroy(owner: LifecycleOwner) {
        cancel()
        super.onDestroy(owner)
    }

    /**
     * リソースを解放
     */
    fun cancel() {
        // clear disposes every pending subscription but leaves the container usable, so the
        // manager can start a new flow after cancel.
        disposables.clear()
        // The listener is dropped, so a caller reusing the manager after cancel must call
        // setListener again.
        listener = null
        hideProgressDialog()
        clearParams()
    }

    /**
     * ソラミッション準備処理の開始
     * 位置情報取得 → 地域情報取得 → SoraMissionPattern生成 → SoraMissionParams作成 → 参加人数取得の一連の流れを実行
     */
    fun prepareAndShowSoraMission(
        soraMissionDetail: SoraMissionDetail,
        location: LatLng? = null
    ) {

        Logger.d(TAG, "ソラミッション準備開始: ${soraMissionDetail.id}")

        // A caller-supplied location skips the location request entirely and goes straight to the
        // district lookup.
        if (location != null) {
            // 位置情報が既に取得済みの場合
            createSoraMissionParams(soraMissionDetail, location)
        } else {
            // 位置情報を取得してからSoraMissionParams作成
            disposables.add(action.onLocation().subscribe { currentLocation, error ->
                if (currentLocation != null) {
                    // The callback receives either a location or an error; any null location, with
                    // or without an error, goes to the error branch.
                    createSoraMissionParams(soraMissionDetail, currentLocation.toLatLng())
                } else {
                    Logger.e(TAG, "位置情報取得失敗", error)
                    listener?.onLocationError("位置情報を取得できませんでした")
                }
            })
        }
    }

    /**
     * SoraMissionParams作成
     * 位置情報からDistrict取得 → SoraMissionPattern生成 → SoraMissionParams作成の一連の流れを実行
     */
    private fun createSoraMissionParams(soraMissionDetail: SoraMissionDetail, latLng: LatLng) {
        Logger.d(TAG, "SoraMissionParams作成開始")

        // The district lookup is added to disposables, so cancel also stops its callback from
        // reaching the listener.
        disposables.add(action.onApi(GeoApi::class.java).getDistrictList(
            latLng.latitude, latLng.longitude
        ).subscribe { districtList, error ->
            if (error == null && !districtList.isNullOrEmpty()) {
                // Only the first district is used; an error or an empty or null list goes to
                // onLocationError instead.
                val district = districtList.first()
                val locationType = determineLocationType()

                // 1. SoraMissionPatternを作成
                val pattern = SoraMissionPattern.createBeType(
                    soraMissionId = soraMissionDetail.id,
                    soraMissionDetail = soraMissionDetail
                )

                // Each preparation replaces the validator, so later updateParams calls check
                // against the newest pattern.
                soraMissionValidator = SoraMissionValidator(pattern)

                // The stored key may be absent, in which case null is passed to
                // SoraMissionParams.create.
                val akey = preferences.get(PreferenceKey.AKEY, null)
                val soraMissionParams = SoraMissionParams.create(
                    akey = akey,
                    soraMissionPattern = pattern,
                    soraMissionId = soraMissionDetail.id,
                    location = district,
                    from = "radar",
                    proj = soraMissionDetail.project ?: "",
                    gpsType = locationType
                )
                // Params are stored before the join count arrives, so getCurrentParams can return
                // them before the listener hears about the preparation.
                currentSoraMissionParams = soraMissionParams

                // 2. 参加人数取得
                getSoraMissionJoinCount(soraMissionDetail.id) { joinCount ->
                    // 準備完了通知（パターンも提供）
                    val isValid = soraMissionValidator?.isValid(soraMissionParams) ?: false
                    // The listener receives the prepared data first and the validation state
                    // second, and joinCount is null when the count request failed.
                    listener?.onSoraMissionPrepared(soraMissionParams, pattern, joinCount)
                    listener?.onValidationStateChanged(isValid)
                }
            } else {
                Logger.e(TAG, "地域情報取得失敗", error)
                listener?.onLocationError("地域情報を取得できませんでした")
            }
        })
    }

    /**
     * ソラミッション送信
     */
    fun sendSoraMission(soraMissionParams: SoraMissionParams) {
        Logger.d(TAG, "ソラミッション送信開始")
        // A fresh validator is built from the params' own pattern, so sending does not depend on
        // the validator held from preparation.
        val validator = SoraMissionValidator(soraMissionParams.soraMissionPattern)

        val errors = validator.errorOf(soraMissionParams)
        if (errors.isEmpty()) {
            showProgressDialog()

            // The catch only covers exceptions thrown while building the request or subscribing;
            // errors emitted by the stream reach handleSendResult instead.
            try {
                // retryWhen resubscribes according to Rx.retryWithDelay(2, 5, TimeUnit.SECONDS),
                // so only a failure that outlasts those retries reaches the listener.
                disposables.add(action.onApi(SoraMissionApi::class.java)
                    .sendSoraMission(soraMissionParams.let {
                        SoraMissionRequest.fromMissionParams(it).also { request ->
                            Logger.i(TAG, "送信リクエスト: $request")
                        }
                    }).retryWhen(Rx.retryWithDelay(2, 5, TimeUnit.SECONDS))
                    .subscribe { result, error ->
                        handleSendResult(soraMissionParams, result, error)
                    })
            } catch (e: Exception) {
                Logger.e(TAG, "送信リクエスト作成エラー", e)
                hideProgressDialog()
                listener?.onSoraMissionSendError("送信処理でエラーが発生しました")
            }
        } else {
            // Only the error count is logged, and the listener gets one generic message whatever
            // the errors were.
            Logger.w(TAG, "バリデーションエラー: ${errors.size}件")
            listener?.onSoraMissionSendError("入力内容に不備があります")
        }
    }

    /**
     * ソラミッション参加人数取得
     */
    private fun getSoraMissionJoinCount(
        soraMissionId: String,
        callback: (SoraMissionJoinCount?) -> Unit
    ) {
        // A failure that remains after retryWithDelay is turned into a null callback, so
        // preparation still completes without a join count.
        disposables.add(action.onApi(SoraMissionApi::class.java)
            .getSoraMissionJoinCount(soraMissionId)
            .retryWithDelay()
            .subscribe({ joinCount ->
                Logger.d(TAG, "参加人数取得成功: ${joinCount.joinCount}")
                callback(joinCount)
            }, { error ->
                Logger.e(TAG, "参加人数取得失敗", error)
                // エラー時はnullで継続
                callback(null)
            }))
    }

    /**
     * ソラミッション送信結果の処理
     * 成功・失敗に応じてThanksポイント更新と通知処理を実行
     */
    private fun handleSendResult(
        soraMissionParams: SoraMissionParams,
        result: SoraMissionResult?,
        error: Throwable?
    ) {
        // The dialog is hidden first, in both the success and the failure branch.
        hideProgressDialog()

        // Success requires a non-null result whose isValid is true; a result that arrives but
        // fails isValid takes the failure path with a null error.
        if (result?.isValid() == true) {
            Logger.d(TAG, "送信成功: $result")
            // ソラミッション送信成功
            // Thanksポイントを更新
            updateThanksPoint(result.totalScore)

            // アナリティクス送信
            sendAnalytics(soraMissionParams, result)

            listener?.onSoraMissionSendSuccess(result)
        } else {
            // For an invalid result, error is null, so only the result itself, logged next,
            // explains the failure.
            Logger.e(TAG, "送信失敗", error)
            if (result != null) {
                Logger.e(TAG, "SoraMissionResult: $result")
            }
            // 送信失敗
            listener?.onSoraMissionSendError("送信に失敗しました")
        }
    }

    /**
     * 位置情報タイプを決定
     * 権限状態に応じて適切な位置情報タイプを返す
     */
    private fun determineLocationType(): LocationType {
        // Precise permission is checked first, approximate-only second, and with neither the type
        // falls back to a selected location.
        return if (PermissionRequestType.isCorrectLocationPermissionEnabled(context)) {
            LocationType.CORRECT_CURRENT_LOCATION
        } else if (PermissionRequestType.isOnlyApproximatePermissionEnabled(context)) {
            LocationType.APPROXIMATE_CURRENT_LOCATION
        } else {
            LocationType.SELECTED_LOCATION
        }
    }

    /**
     * Thanksポイントを更新
     * API結果のtotalScoreに基づいてプロフィールのThanksポイントを更新
     */
    private fun updateThanksPoint(totalScore: Int) {
        // A negative totalScore leaves the stored profile unchanged, and nothing is written when
        // no profile is stored.
        if (totalScore >= 0) {
            preferences.get(PreferenceKey.MY_PROFILE, null)?.also { userProfile ->
                userProfile.thanksPoint = totalScore
                preferences.set(PreferenceKey.MY_PROFILE, userProfile)
            }
        }
    }

    /**
     * プログレスダイアログを表示
     */
    private fun showProgressDialog() {
        val message = context.getString(R.string.submitting_soramission)
        // An already shown dialog only has its text updated, so repeated sends do not stack
        // dialogs.
        progressDialog?.also {
            it.setText(message)
        } ?: run {
            progressDialog = ProgressDialogFragment.showDialog(
                fragment, message
            )
        }
    }

    /**
     * プログレスダイアログを非表示
     */
    private fun hideProgressDialog() {
        progressDialog?.dismiss()
        // Resetting to null makes the next showProgressDialog create a new dialog rather than
        // reuse a dismissed one.
        progressDialog = null
    }

    /**
     * アナリティクス送信
     * ソラミッション送信時のアナリティクスイベントを送信
     */
    private fun sendAnalytics(
        soraMissionParams: SoraMissionParams,
        result: SoraMissionResult
    ) {
        val soraMissionId = soraMissionParams.soraMissionId
        val lat = soraMissionParams.latitude
        val lon = soraMissionParams.longitude
        val type = soraMissionParams.soraMissionPatternType
        val from = soraMissionParams.from
        // A null or empty comment counts as no comment.
        val hasComment = !soraMissionParams.comment.isNullOrEmpty()
        // A null answer stays null, so both the Analytics call and the tracking params receive
        // null for it.
        val answer = soraMissionParams.answer?.toInt()

        // ソラミッション送信アナリティクス
        Analytics.logRadarSendSoraMission(
            soraMissionId, lat, lon, type, from, hasComment, answer
        )

        // ソラミッション送信トラッキング
        fragment.track(
            "soramission", Params()
                .put("id", soraMissionId)
                .put("lat", lat)
                .put("lon", lon)
                .put("type", type)
                .put("from", from)
                .put("comment", hasComment)
                .put("answer", answer)
        )
    }
}
