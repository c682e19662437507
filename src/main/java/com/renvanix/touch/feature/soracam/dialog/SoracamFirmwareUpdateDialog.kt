/*
 * Runs a camera firmware update inside one dialog whose views are switched in place instead of
 * opening new dialogs. The isLatest argument chooses between an up-to-date notice and an update
 * offer. Accepting the offer leads to a caution screen, then to a request that starts the update.
 * Once the server accepts, a ten-minute CountDownTimer drives the on-screen countdown while a
 * separate poll reads the update status. Completion, error or timeout all end in
 * showOnlyMainMessage. The timer is shared state: the poll cancels it on a result and calls its
 * onFinish when the poll window closes, and onDestroy cancels it.
 */
package com.renvanix.touch.feature.soracam.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.databinding.DialogSoracamFirmwareUpdateBinding
import com.renvanix.touch.feature.soracam.model.SoracamFirmawareUpdateRequest
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

//ソラカメのファームウェアアップデート用ダイアログ
class SoracamFirmwareUpdateDialog : DialogFragmentBase() {
    /**
     * Inflated in onCreateDialog; every later screen change edits these same views.
     */
    private lateinit var binding: DialogSoracamFirmwareUpdateBinding
    /**
     * Assigned only in showUpdatingDialog, so it stays uninitialized if the update is never
     * accepted.
     */
    private lateinit var timer: CountDownTimer

    /**
     * Wraps the binding in a plain Dialog with a transparent window background, so only the
     * layout's own drawing is visible; requireArguments throws if the arguments from showDialog
     * are missing.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSoracamFirmwareUpdateBinding.inflate(layoutInflater)
        this.isCancelable = true
        val arguments = requireArguments()
        val isLatest = Bundles.requireBoolean(arguments, ARG_IS_LATEST)
        // When true, a single close button is shown; when false, the update and cancel pair is
        // shown, and update leads to the caution screen.
        if (isLatest) {
            //最新バージョン
            Logger.d(this, "最新のファームウェアです")
            binding.run {
                title.text = getString(R.string.SoracamFirmwareUpdate_title)
                title.setVisible(true)

                mainMessage.text = getString(R.string.SoracamFirmwareUpdate_AlreadyUpToDate)
                mainMessage.setVisible(true)

                buttonClose.text = getString(R.string.account_dialog_close)
                buttonClose.setVisible(true)
                buttonClose.setOnClickListener { dismiss() }
            }
        } else {
            //最新バージョンじゃない
            Logger.d(this, "ファームウェアアップデートが可能です")
            binding.run {
                title.text = getString(R.string.SoracamFirmwareUpdate_title)
                title.setVisible(true)

                mainMessage.text = getString(R.string.SoracamFirmwareUpdate_Update)
                mainMessage.setVisible(true)

                buttonClose.setVisible(false)
                buttonArea.setVisible(true)

                // showCautionsDialog replaces this listener, so a second press on the same button
                // starts the update.
                buttonUpdate.setOnClickListener {
                    showCautionsDialog()
                }
                buttonCancel.setOnClickListener { dismiss() }
            }
        }

        val dialog = Dialog(requireContext())
        dialog.setContentView(binding.root)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }

    private fun showCautionsDialog() {
        // Set back to true here; it only becomes false once the server has accepted the update.
        this.isCancelable = true
        binding.run {
            title.text = getString(R.string.SoracamFirmwareUpdate_title_Caution)
            title.setVisible(true)

            mainMessage.setVisible(false)
            updateCautionsArea.setVisible(true)

            buttonClose.setVisible(false)
            buttonArea.setVisible(true)

            buttonUpdate.setOnClickListener {
                Logger.d(this, "ファームウェアアップデートを開始します")
                // Disabled before the request so repeated taps cannot send several start requests;
                // it is never re-enabled, because every outcome replaces this screen.
                buttonUpdate.isEnabled = false
                startUpdate()
            }
            buttonCancel.setOnClickListener { dismiss() }
        }
    }

    //ファームウェアアップデートを開始する
    private fun startUpdate() {
        Logger.v(TAG, "startUpdate()")

        // A missing device id falls back to an empty string and is still sent.
        val android_id = requireArguments().getString(ARG_DEVICE_ID) ?: ""
        action().onApi(SoracamApi::class).startFirmwareUpdate(
            SoracamFirmawareUpdateRequest(
                preferences().get(PreferenceKey.AKEY, null),
                android_id
            )
        ).subscribe { response, e ->
            if (response != null && response.isValid) {
                //ファームウェアアップデート処理成功
                showUpdatingDialog()
            } else {
                //ファームウェアアップデート処理失敗
                Logger.e(this, e ?: response!!.error)
                // A reason sent by the server is put inside the failure text; otherwise the
                // generic failure message is used.
                if (response?.reason != null) {
                    //エラーメッセージ設定あり
                    showOnlyMainMessage(
                        getString(R.string.SoracamFirmwareUpdate_Update_Failure_Message, response.reason),
                        getString(R.string.account_dialog_back)
                    )
                } else {
                    showOnlyMainMessage(
                        getString(R.string.SoracamFirmwareUpdate_Update_Failure),
                        getString(R.string.account_dialog_back)
                    )
                }
            }
        }
    }

    //更新中ダイアログを表示する
    private fun showUpdatingDialog() {
        // Blocks back and outside-touch dismissal while the device updates; showOnlyMainMessage
        // turns it back on.
        this.isCancelable = false

        checkUpdateStatus()
        // 600 seconds in total; onTick counts this local copy down itself instead of using
        // millisUntilFinished.
        var secondAll = 60 * 10L
        binding.run {
            title.text = getString(R.string.SoracamFirmwareUpdate_title_Caution)
            title.setVisible(true)

            mainMessage.setVisible(false)
            updateCautionsArea.setVisible(false)

            buttonClose.setVisible(false)
            buttonArea.setVisible(false)

            updateProgressArea.setVisible(true)

            // The first label is written by hand because onTick decrements before it formats, so
            // its first output is already 09:59 and 10:00 would never appear.
            countdownTimerText.text = getString(
                R.string.SoracamFirmwareUpdate_TimeLeft,
                // ゼロ足し
                10.toString().padStart(2, '0'), 0.toString().padStart(2, '0')
            )
        }

        //タイマーを開始
        timer = object : CountDownTimer(secondAll * 1000, 1000) {
            override fun onFinish() {
                Logger.v(TAG, "CountDownTimer.onFinish()")
                // Fragment.getString needs an attached context, so a callback that arrives after
                // detachment returns early instead of throwing.
                if (!isAdded) return
                //タイムアウト
                showOnlyMainMessage(
                    getString(R.string.SoracamFirmwareUpdate_Update_Failure),
                    getString(R.string.account_dialog_back)
                )
            }

            override fun onTick(millisUntilFinished: Long) {
                Logger.v(TAG, "CountDownTimer.onTick()")
                if (!isAdded) return
                // On the first tick 600 becomes 599, which shows as (599 % 3600) / 60 = 9 and 599
                // % 60 = 59, padded to 09 and 59; the % 3600 step changes nothing below an hour.
                secondAll--
                binding.countdownTimerText.text = getString(
                    R.string.SoracamFirmwareUpdate_TimeLeft,
                    // ゼロ足し
                    ((secondAll % 3600L) / 60).toString().padStart(2, '0'),
                    (secondAll % 3600L % 60).toString().padStart(2, '0')
                )
            }
        }

        timer.start()
    }

    //アップデートの開始後に、アップデートの途中状況を監視する
    private fun checkUpdateStatus() {
        Logger.v(TAG, "checkUpdateStatus()")

        // Uses the same empty-string fallback as startUpdate.
        val android_id = requireArguments().getString(ARG_DEVICE_ID) ?: ""
        // disposable holds the status request in flight, and pollDisposable holds the repeating
        // schedule so that a result inside a request can stop it.
        var disposable: Disposable? = null
        var pollDisposable: Disposable? = null
        // Polls every 10 seconds for up to 10 minutes. When that window ends, failure is reported
        // through timer.onFinish() on the main thread.
        pollDisposable = action().repeat(10, TimeUnit.SECONDS)
            .take(10, TimeUnit.MINUTES, AndroidSchedulers.mainThread())
            .doOnComplete {
                //全ポーリング完了
                disposable?.dispose()
                // Called directly so the poll reuses the timeout failure screen when its window
                // closes without a completion status.
                timer.onFinish()
            }.subscribe {
                Logger.d(TAG, "ファームウェアアップデート状況を取得します")
                // Disposing the previous request first keeps at most one status call in flight
                // when a response takes longer than the poll interval.
                disposable?.dispose()
                disposable = action().onApi(SoracamApi::class).getFirmwareUpdateStatus(
                    preferences().get(PreferenceKey.AKEY, null),
                    android_id
                ).subscribe { updateStatus, e ->
                    if (updateStatus != null && updateStatus.isValid) {
                        // Only the value 1 ends polling with success; any other value in a valid
                        // response leaves the poll and the countdown running until the next tick.
                        if (updateStatus.updateStatus == 1) {
                            //完了ステータスの読み取りに成功した
                            pollDisposable?.dispose()
                            timer.cancel()
                            showOnlyMainMessage(
                                getString(R.string.SoracamFirmwareUpdate_Update_Finish),
                                getString(R.string.account_dialog_back),
                            )
                            Logger.d(this, "ファームウェアアップデートが完了しました")
                        }
                    } else {
                        Logger.e(
                            TAG,
                            "ファームウェアアップデート状況の取得に失敗しました",
                            e ?: updateStatus!!.error
                        )
                        // An invalid response or an error stops both the poll and the countdown at
                        // once, so a single failed status read ends the flow.
                        pollDisposable?.dispose()
                        timer.cancel()
                        if (updateStatus?.reason != null) {
                            //エラーメッセージ設定あり
                            showOnlyMainMessage(
                                getString(R.string.SoracamFirmwareUpdate_Update_Failure_Message, updateStatus.reason),
                                getString(R.string.account_dialog_back)
                            )
                        } else {
                            showOnlyMainMessage(
                                getString(R.string.SoracamFirmwareUpdate_Update_Failure),
                                getString(R.string.account_dialog_back)
                            )
                        }
                    }
                }
            }

    }


    //メインメッセージ表示用
    private fun showOnlyMainMessage(message: String, buttonText: String) {
        // Every end state goes through here, which makes the dialog dismissable again and leaves
        // one close button that dismisses it.
        this.isCancelable = true
        binding.run {

            title.setVisible(false)
            updateCautionsArea.setVisible(false)
            updateProgressArea.setVisible(false)
            buttonArea.setVisible(false)

            mainMessage.text = message
            mainMessage.setVisible(true)

            buttonClose.text = buttonText
            buttonClose.setVisible(true)
            buttonClose.setOnClickListener { dismiss() }
        }
    }

    override fun onDestroy() {
        // The isInitialized check avoids an UninitializedPropertyAccessException when the dialog
        // closes before any update was started.
        if (::timer.isInitialized) timer.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "SoracamFirmwareUpdateDialog"
        private const val ARG_IS_LATEST = "is_latest"
        private const val ARG_DEVICE_ID = "device_id"

        //インスタンス生成用
        fun showDialog(
            parent: Fragment,
            deviceId: String,
            isLatest: Boolean
        ): SoracamFirmwareUpdateDialog {
            // The values go into the arguments Bundle and not into fields, so the FragmentManager
            // can recreate the dialog with them.
            val dialog = SoracamFirmwareUpdateDialog()
            val arguments = Bundle()
            arguments.putString(ARG_DEVICE_ID, deviceId)
            arguments.putBoolean(ARG_IS_LATEST, isLatest)
            dialog.arguments = arguments

            // Shown on the parent's child FragmentManager with no tag, so its lifetime follows the
            // parent fragment.
            dialog.show(parent.childFragmentManager, null)
            return dialog
        }
    }
}
