/*
 * Plays a camera stream inside an embedded browser. On each resume it either reloads a stream it
 * already holds or fetches one from SoracamApi, using the stored akey and the device id from the
 * arguments. It then loads the stream's uri through BrowserBehaviour. The fetched stream is kept
 * in a field and saved as JSON in onSaveInstanceState, so a recreated fragment skips the request.
 * A progress mask follows page loading, and every failure path shows an alert whose button
 * dismisses this dialog.
 */
package com.renvanix.touch.feature.soracam.dialog

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.optString
import com.renvanix.android.util.requireString
import com.renvanix.model.ApiException
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.databinding.DialogSoracamStreamBinding
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.model.SoracamStream
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

/**
 * ソラカムのストリーミング再生ダイアログ
 * - StreamingのAPIを呼び出してURLを取得し、ブラウザで読み込んで再生します。
 * - 画面回転などでフラグメントが再作成された際には、保存しておいたストリームを復元して再生します。
 *
 * @see SoracamApi.getSoracamStream
 */
@Suppress("MemberVisibilityCanBePrivate")
class SoracamStreamDialog : DialogFragmentBase() {

    private lateinit var binding: DialogSoracamStreamBinding
    private lateinit var behaviour: BrowserBehaviour

    /**
     * Read from the arguments on each access; showDialog is where this key is put.
     */
    private val deviceId: String get() = requireArguments().requireString(ARG_DEVICE_ID)
    /**
     * Null until a fetch succeeds or saved state brings one back; onResume uses its presence to
     * choose between playing and fetching.
     */
    private var stream: SoracamStream? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside taps do not close the dialog, so the close buttons are the way
        // out.
        isCancelable = false
        // With no saved state, stream stays null and onResume fetches anew; otherwise the JSON
        // written in onSaveInstanceState is parsed back.
        stream = savedInstanceState?.optString(STATE_STREAM)?.let {
            gson().fromJson(it, SoracamStream::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written until a stream exists, so a fragment recreated before the fetch
        // completes fetches again.
        stream?.let {
            outState.putString(STATE_STREAM, gson().toJson(it))
        }
    }

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogSoracamStreamBinding.inflate(layoutInflater)
        // Built here because it needs the freshly inflated browser view; onResume relies on both
        // binding and behaviour already being set.
        behaviour = BrowserBehaviour(this, binding.browser).also {
            it.setOnLoadStartedListener {
                // The visibility check skips a second show when the mask is already up, for
                // example after fetchStream has shown it.
                if (!binding.progressMask.isVisible) binding.progressMask.show()
            }
            it.setOnLoadFinishedListener {
                binding.progressMask.dismiss(true)
            }
        }
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
            .setPositiveButton(R.string.soracam_stream_dialog_close) { _, _ -> dismiss() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back to the dialog reloads the held stream instead of
        // calling the API again.
        stream?.let { playStream(it) } ?: fetchStream()
    }

    private fun fetchStream() {
        // On success the mask is hidden by the load-finished listener once the browser finishes
        // loading the uri.
        binding.progressMask.show()

        val akey = preferences().get(PreferenceKey.AKEY, null)
        // Without an akey no request is made; the failure is logged and the generic error is shown.
        if (akey.isNullOrEmpty()) {
            Logger.e(this, "akeyが取得できませんでした")
            binding.progressMask.dismiss(true)
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.soracam_stream_dialog_error)
                .setPositiveButton(R.string.soracam_stream_dialog_close) { _, _ -> dismiss() }
                .show()
            return
        }

        action().onApi(SoracamApi::class)
            .getSoracamStream(akey, deviceId)
            .subscribe { response, error ->
                when {
                    // A response counts as success only when isValid is true; a null response or
                    // an invalid one goes to the else branch.
                    response?.isValid == true -> {
                        // A valid response can still lack a stream for this device id, and in that
                        // case the generic error alert is shown instead of playback.
                        response.getStream(deviceId)?.let {
                            stream = it
                            playStream(it)
                        }
                        ?: AlertDialog.Builder(requireContext())
                            .setMessage(R.string.soracam_stream_dialog_error)
                            .setPositiveButton(R.string.soracam_stream_dialog_close) { _, _ -> dismiss() }
                            .show()
                    }
                    else -> {
                        // If the callback brings no error object, a placeholder ApiException is
                        // logged so the failure is still recorded.
                        Logger.e(TAG, error ?: ApiException("ストリームAPIが不正です"))
                        AlertDialog.Builder(requireContext())
                            .setMessage(response?.reason?.let {
                                getString(R.string.soracam_stream_dialog_error_with_code, it)
                            } ?: getString(R.string.soracam_stream_dialog_error))
                            .setPositiveButton(R.string.soracam_stream_dialog_close) { _, _ -> dismiss() }
                            .show()
                    }
                }
            }
    }

    private fun playStream(stream: SoracamStream) {
        // Only the uri is used here; the start and finish of loading drive the progress mask
        // listeners.
        behaviour.load(stream.uri)
    }

    companion object {
        private const val TAG = "SoracamStreamDialog"
        private const val ARG_DEVICE_ID = "soracam_stream:device_id"
        private const val STATE_STREAM = "soracam_stream:stream"

        /** [parent]の子フラグメントマネージャにこのフラグメントをダイアログとして登録します */
        fun showDialog(parent: Fragment, profile: SoracamProfile): SoracamStreamDialog {
            return SoracamStreamDialog().also {
                it.arguments = Bundle().also {
                    it.putString(ARG_DEVICE_ID, profile.deviceId)
                }
                // Shown with a null tag, so this instance cannot be looked up by tag.
                it.show(parent.childFragmentManager, null)
            }
        }
    }
}
