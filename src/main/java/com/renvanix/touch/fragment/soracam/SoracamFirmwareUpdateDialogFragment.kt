/*
 * Shows a dialog that either tells the user a device's firmware is current or walks them through
 * starting a firmware update and waiting for it to finish. Every screen comes from one inflated
 * layout whose sections are shown or hidden in turn: version notice, cautions, countdown progress,
 * then a single result message. Starting the update sends one request. On success the dialog polls
 * the update status every 10 seconds while a 10-minute countdown runs. The first of completion, a
 * failed reply or the end of the countdown stops both and shows the outcome.
 */
package com.renvanix.touch.fragment.soracam

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.touch.R
import com.renvanix.touch.api.SoracamApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogSoracamFirmwareUpdateBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.soracam.SoracamFirmawareUpdateRequest
import com.renvanix.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class SoracamFirmwareUpdateDialogFragment: DialogFragmentBase() {

    private lateinit var binding: DialogSoracamFirmwareUpdateBinding
    /**
     * Assigned only in showUpdatingDialog; the status callbacks in checkUpdateStatus cancel or
     * finish it, so they rely on it being set by the time they run.
     */
    private lateinit var timer: CountDownTimer
    /**
     * The status request currently in flight; each poll disposes the previous one before issuing
     * the next, so at most one is pending.
     */
    private var subscribe1: Disposable? = null
    /**
     * The 10-second polling stream started by checkUpdateStatus; disposed on completion, on a
     * failed reply and when the countdown ends.
     */
    private var subscribe2: Disposable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogSoracamFirmwareUpdateBinding.inflate(layoutInflater)
        isCancelable = true

        val args = requireArguments()
        // Chooses the first screen: true shows only a notice with an OK button, false offers
        // Update and Cancel.
        val isLatest = args.requireBoolean(ARG_IS_LATEST)

        if (isLatest) {
            Logger.d(this, "最新のファームウェアです")
            binding.title.setText(getString(R.string.soracam_title_firmware_version))
            binding.title.setVisible(true)
            binding.mainMessage.setText(getString(R.string.soracam_message_latest_firmware_ver))
            binding.mainMessage.setVisible(true)
            binding.buttonClose.setText(getString(R.string.ok))
            binding.buttonClose.setVisible(true)
            binding.buttonClose.setOnClickListener {
                dismiss()
            }
        }
        else {
            Logger.d(this, "ファームウェアアップデートが可能です")
            binding.title.setText(getString(R.string.soracam_title_firmware_version))
            binding.title.setVisible(true)
            binding.mainMessage.setText(getString(R.string.soracam_message_exists_available_firmware_ver))
            binding.mainMessage.setVisible(true)
            binding.buttonClose.setVisible(false)
            binding.buttonArea.setVisible(true)
            // Update here only moves on to the cautions screen, which replaces this listener so
            // that the next tap actually starts the update.
            binding.buttonUpdate.setOnClickListener {
                showCautionsDialog()
            }
            binding.buttonCancel.setOnClickListener {
                dismiss()
            }
        }

        // The transparent window background leaves the layout's own drawing as the only visible
        // frame.
        return Dialog(requireContext()).apply {
            setContentView(binding.root)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    private fun showCautionsDialog() {
        isCancelable = true
        binding.title.setText(getString(R.string.soracam_title_firmware_update))
        binding.title.setVisible(true)
        binding.mainMessage.setVisible(false)
        binding.updateCautionsArea.setVisible(true)
        binding.buttonClose.setVisible(false)
        binding.buttonArea.setVisible(true)
        binding.buttonUpdate.setOnClickListener {
            Logger.d(binding, "ファームウェアアップデートを開始します")
            // Disabled before the request so repeated taps cannot send a second start request; it
            // is never re-enabled because every outcome replaces this screen.
            binding.buttonUpdate.isEnabled = false
            startUpdate()
        }
        binding.buttonCancel.setOnClickListener {
            dismiss()
        }
    }

    private fun startUpdate() {
        Logger.v(TAG, "startUpdate()")

        // A missing device id becomes an empty string, and the request is still sent.
        val deviceId = requireArguments().getString(ARG_DEVICE_ID) ?: ""
        val request = SoracamFirmawareUpdateRequest(preferences().get(PreferenceKey.AKEY, null), deviceId)
        // A null result, or one whose isValid is false, counts as failure: the thrown error or the
        // result's error is logged, and the server's reason, when present, goes into the message.
        action().onApi(SoracamApi::class).startFirmwareUpdate(request).subscribe { result, e ->
            if (result == null || !result.isValid)
            {
                Logger.e(this, e ?: result!!.error)
                result?.reason?.let {
                    showOnlyMainMessage(
                        getString(R.string.soracam_message_update_failed_with_reason, it),
                        getString(R.string.close)
                    )
                } ?: showOnlyMainMessage(
                    getString(R.string.soracam_message_update_failed),
                    getString(R.string.close)
                )
            } else {
                showUpdatingDialog()
            }
        }
    }

    private fun showUpdatingDialog() {
        // The user cannot dismiss the dialog while the update runs; showOnlyMainMessage turns
        // cancelling back on.
        isCancelable = false
        // Polling starts before the timer below is assigned; its callbacks read the timer field
        // only when they run.
        checkUpdateStatus()
        // Countdown length in seconds, decremented by onTick; 10 * 60 = 600 matches the 10-minute
        // polling timeout.
        var secondAll: Long = 10 * 60
        binding.title.setText(getString(R.string.soracam_title_firmware_update))
        binding.title.setVisible(true)
        binding.mainMessage.setVisible(false)
        binding.updateCautionsArea.setVisible(false)
        binding.buttonClose.setVisible(false)
        binding.buttonArea.setVisible(false)
        binding.updateProgressArea.setVisible(true)

        // Splits the seconds into two-digit minutes and seconds: 600 gives "10" and "00", and 599
        // gives "09" and "59" (599 % 3600 / 60 = 9, 599 % 60 = 59).
        binding.countdownTimerText.setText(getString(R.string.soracam_message_countdown, (secondAll % 3600 / 60).toString().padStart(2, '0'), (secondAll % 3600 % 60).toString().padStart(2, '0')))

        // Ticks once a second over 600 000 ms; the shown time comes from secondAll rather than
        // from millisUntilFinished.
        timer = object : CountDownTimer(secondAll * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.v(TAG, "CountDownTimer.onTick()")
                // getString needs an attached fragment, so ticks that arrive after the dialog is
                // removed do nothing.
                if (!isAdded) return
                secondAll -= 1
                binding.countdownTimerText.setText(getString(R.string.soracam_message_countdown, (secondAll % 3600 / 60).toString().padStart(2, '0'), (secondAll % 3600 % 60).toString().padStart(2, '0')))
            }

            override fun onFinish() {
                Logger.v(TAG, "CountDownTimer.onFinish()")
                // Both subscriptions are disposed before the isAdded check, so polling stops even
                // when the dialog is already gone.
                subscribe2?.dispose()
                subscribe1?.dispose()
                if (!isAdded) return
                // Reaching the end of the countdown without a completed status is reported as a
                // failure.
                showOnlyMainMessage(
                    getString(R.string.soracam_message_update_failed),
                    getString(R.string.close)
                )
            }
        }

        timer.start()
    }

    private fun checkUpdateStatus() {
        Logger.v(TAG, "checkUpdateStatus()")

        val deviceId = requireArguments().getString(ARG_DEVICE_ID) ?: ""

        // Emits every 10 seconds; after 10 minutes the timeout handler calls timer.onFinish
        // directly on the main thread, which disposes this subscription and shows the failure
        // message.
        subscribe2 = action().repeat(10, TimeUnit.SECONDS).timeout(10, TimeUnit.MINUTES, AndroidSchedulers.mainThread()) { timer.onFinish(); }.subscribe {
            Logger.d(TAG, "ファームウェアアップデート状況を取得します")
            // Drops a still-pending earlier request so its late reply cannot act after a newer one
            // has been sent.
            subscribe1?.dispose()

            subscribe1 = action().onApi(SoracamApi::class).getFirmwareUpdateStatus(preferences().get(PreferenceKey.AKEY, null), deviceId).subscribe { result, e ->
                if (result == null || !result.isValid) {
                    Logger.e(TAG, "ファームウェアアップデート状況の取得に失敗しました", e ?: result!!.error)
                    // A failed status reply ends the whole wait: polling and the countdown stop
                    // before the failure message is shown.
                    subscribe2?.dispose()
                    timer.cancel()
                    result?.reason?.let {
                        showOnlyMainMessage(
                            getString(R.string.soracam_message_update_failed_with_reason, it),
                            getString(R.string.close)
                        )
                    } ?: showOnlyMainMessage(
                        getString(R.string.soracam_message_update_failed),
                        getString(R.string.close)
                    )
                } else {
                    // MEMO: updateStatus 1:完了
                    if (result.updateStatus == 1) {
                        // Completion stops polling and the countdown; any status other than 1
                        // falls through and waits for the next poll.
                        subscribe2?.dispose()
                        timer.cancel()
                        showOnlyMainMessage(
                            getString(R.string.soracam_message_update_complete),
                            getString(R.string.close)
                        )
                        Logger.d(this, "ファームウェアアップデートが完了しました")
                    }
                }
            }
        }
    }

    /**
     * Final screen for every outcome: hides all sections except the message and a close button,
     * and makes the dialog cancelable again.
     */
    private fun showOnlyMainMessage(message: String, buttonText: String) {
        isCancelable = true
        binding.title.setVisible(false)
        binding.updateCautionsArea.setVisible(false)
        binding.updateProgressArea.setVisible(false)
        binding.buttonArea.setVisible(false)
        binding.mainMessage.setText(message)
        binding.mainMessage.setVisible(true)
        binding.buttonClose.setText(buttonText)
        binding.buttonClose.setVisible(true)
        binding.buttonClose.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        private const val TAG = "SoracamFirmwareUpdateDialog"
        private const val ARG_DEVICE_ID = "device_id"
        private const val ARG_IS_LATEST = "is_latest"

        /**
         * Stores the device id and flag as fragment arguments so onCreateDialog can read them,
         * then shows the dialog under the parent's child fragment manager with no tag and returns
         * it.
         */
        fun showDialog(
            parent: Fragment,
            deviceId: String,
            isLatest: Boolean
        ): SoracamFirmwareUpdateDialogFragment {
            return SoracamFirmwareUpdateDialogFragment().apply {
                val args = Bundle()
                args.putString(ARG_DEVICE_ID, deviceId)
                args.putBoolean(ARG_IS_LATEST, isLatest)
                arguments = args
            }.also {
                it.show(parent.childFragmentManager, null)
            }
        }
    }
}
