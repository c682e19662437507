/*
 * Runs one SplitInstallManager session for a set of modules and mirrors its progress on the
 * loading layout's progress bar. install registers the listener and starts the request. Each
 * update goes through onSplitInstallStateChanged, which adopts the session id on PENDING, drops
 * other sessions, drives the bar and opens Play's confirmation screen when asked. INSTALLED,
 * FAILED or CANCELED reset the state and call onContinueCallback a second later on the main
 * looper. A non-empty moduleNames marks a running install. cancel, onSuccess and onFailed clear it
 * together with sessionId.
 */
package com.renvanix.touch.feature

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.renvanix.android.util.Contexts
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentDynamicFeatureLoadingBinding
import com.renvanix.util.Logger

// Play's confirmation screen reports its outcome through the session's updates, so this result is
// not read.
private const val REQUEST_CODE_USER_CONFIRMATION = 1

class DynamicFeatureProxyBehavior(
    private val tag: String,
    private val splitInstallManager: SplitInstallManager,
    private val binding: FragmentDynamicFeatureLoadingBinding,
    private val onContinueCallback: (Boolean) -> Unit
) {
    // -1 はセッション未開始
    private var sessionId = -1
    /**
     * Filled by install and emptied when the session ends or is cancelled; isInstalling reads only
     * this set.
     */
    private val moduleNames = mutableSetOf<String>()

    /**
     * Kept as one instance so the same object is given to both registerListener and
     * unregisterListener.
     */
    private val listener: SplitInstallStateUpdatedListener = SplitInstallStateUpdatedListener { state ->
        onSplitInstallStateChanged(state)
    }

    fun isInstalling(): Boolean {
        return this.moduleNames.isNotEmpty()
    }

    /**
     * The task from startInstall is only used to cancel a session that was cancelled before its
     * id arrived. sessionId is taken from the PENDING update.
     */
    @Suppress("CheckResult")
    fun install(moduleName: String, vararg additional: String) {
        // 2重でインストールされないように
        if (sessionId == -1 && moduleNames.isEmpty()) {
            val request = SplitInstallRequest.newBuilder()
            // Being a set, repeated module names collapse into one entry in the request.
            this.moduleNames.add(moduleName)
            moduleNames.addAll(additional)
            moduleNames.forEach(request::addModule)

            Logger.d(tag, "インストール開始: moduleNames=%s", moduleNames)
            // The listener is registered before startInstall, so updates sent as soon as the
            // session begins reach it.
            splitInstallManager.registerListener(listener)
            splitInstallManager.startInstall(request.build())
                .addOnSuccessListener { id ->
                    if (moduleNames.isEmpty()) {
                        splitInstallManager.cancelInstall(id)
                    }
                }
        } else {
            // A second call during a running install only logs; the running session goes on
            // unchanged.
            Logger.w(tag, "すでにインストール中です: module=%s sessionId=%d", moduleNames, sessionId)
        }
    }

    fun cancel() {
        if (moduleNames.isNotEmpty()) {
            splitInstallManager.unregisterListener(listener)
            // Before PENDING there is no id to cancel; the success listener in install handles
            // that case.
            if (sessionId != -1) {
                splitInstallManager.cancelInstall(sessionId)
            }
            sessionId = -1
            moduleNames.clear()
        }
    }

    private fun onSplitInstallStateChanged(state: SplitInstallSessionState) {
        // The listener sees updates for every session. While sessionId is -1, any update passes;
        // once PENDING sets it, updates for other sessions are ignored.
        if(sessionId != -1 && sessionId != state.sessionId()) {
            return
        }
        when (state.status()) {
            SplitInstallSessionStatus.UNKNOWN -> {
                Logger.d(tag, "不明な状態")
            }
            SplitInstallSessionStatus.PENDING -> {
                this.sessionId = state.sessionId()
            }
            SplitInstallSessionStatus.DOWNLOADING -> {
                // The first DOWNLOADING update turns the spinner into a determinate bar.
                if (binding.loadingProgress.isIndeterminate) {
                    binding.loadingProgress.isIndeterminate = false
                }
                val totalBytesToDownload = state.totalBytesToDownload()
                val bytesDownloaded = state.bytesDownloaded()
                // For example, 3,000,000 of 12,000,000 bytes gives 0.25 × 100 = 25.
                val progress = ((bytesDownloaded.toDouble() / totalBytesToDownload.toDouble()) * 100).toInt()
                Logger.d(tag, "ダウンロード中... (%d%%)", progress)
                binding.loadingProgress.progress = progress
            }
            SplitInstallSessionStatus.DOWNLOADED,
            SplitInstallSessionStatus.INSTALLING -> {
                // The check makes the switch back to a spinner happen once, although DOWNLOADED
                // and INSTALLING may both arrive.
                if (!binding.loadingProgress.isIndeterminate) {
                    Logger.d(tag, "インストール中...")
                    binding.loadingProgress.isIndeterminate = true
                    binding.loadingProgress.progress = 0
                }
            }
            SplitInstallSessionStatus.INSTALLED -> {
                onSuccess()
            }
            SplitInstallSessionStatus.FAILED,
            SplitInstallSessionStatus.CANCELED -> {
                onFailed()
            }
            // Play's confirmation screen is shown over the loading screen's activity. The session
            // stays active: an accepted install goes on with DOWNLOADING, a declined one ends with
            // CANCELED.
            SplitInstallSessionStatus.REQUIRES_USER_CONFIRMATION -> {
                Logger.d(tag, "ユーザー確認待ち")
                // The confirmation screen needs an Activity, which is taken from the view's
                // context. If none is found, no screen is started.
                Contexts.unwrapActivity(binding.root.context)?.let {
                    splitInstallManager.startConfirmationDialogForResult(state, it, REQUEST_CODE_USER_CONFIRMATION)
                }
            }
            SplitInstallSessionStatus.CANCELING -> {
                Logger.d(tag, "キャンセル中...")
            }
            else -> {
                // Nothing to do
            }
        }
    }

    private fun onSuccess() {
        Logger.d(tag, "インストール完了: moduleNames=%s, sessionId=%d", moduleNames, sessionId)
        splitInstallManager.unregisterListener(listener)
        // State is cleared before the callback, so isInstalling is false by the time the caller
        // resumes.
        sessionId = -1
        moduleNames.clear()

        // The callback runs on the main thread 1000 ms later, and the loading screen stays up
        // until then.
        binding.root.context
            .mainLooper
            ?.let { Handler(it).postDelayed({ onContinueCallback(true) }, 1000) }
    }

    private fun onFailed() {
        // Reached for both FAILED and CANCELED, including a declined confirmation; it mirrors
        // onSuccess but reports false.
        Logger.d(tag, "インストール失敗: moduleNames=%s, sessionId=%d", moduleNames, sessionId)
        splitInstallManager.unregisterListener(listener)
        sessionId = -1
        moduleNames.clear()

        binding.root.context
            .mainLooper
            ?.let { Handler(it).postDelayed({ onContinueCallback(false) }, 1000) }
    }

    fun onBackPressed(): Boolean {
        return if (isInstalling()) {
            // The dialog cannot be dismissed by touch or back, so only Yes or No closes it.
            AlertDialog.Builder(binding.root.context)
                .setMessage(R.string.dynamic_feature_loading_cancel)
                .setPositiveButton(R.string.yes) { _, _ ->
                    cancel()
                    // cancel() has already unregistered the listener, so a later CANCELED update
                    // cannot call onFailed. The failure is reported here at once, without the
                    // one-second delay.
                    onContinueCallback(false)
                }
                .setNegativeButton(R.string.no, null)
                .setCancelable(false)
                .show()
            // Returning true tells the caller the back press was consumed.
            true
        } else {
            false
        }
    }
}
