/*
 * Shows a non-cancelable dialog that plays one camera's live stream in an embedded browser. The
 * device id comes from the arguments set by showDialog. On every resume, the dialog either reloads
 * a stream it already has, which is kept across recreation as JSON in the saved state, or fetches
 * the stream from SoracamApi using the stored akey. A progress mask covers the browser while the
 * fetch and the page load run. Any failure (a missing akey, an invalid response, or no stream for
 * this device) opens an alert whose Close button dismisses this dialog.
 */
package com.renvanix.touch.dialog

import android.os.Bundle

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.renvanix.android.util.Bundles
import com.renvanix.android.util.isVisible
import com.renvanix.model.ApiException
import com.renvanix.touch.R
import com.renvanix.touch.api.SoracamApi
import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogSoracamStreamBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.soracam.SoracamProfile
import com.renvanix.touch.model.soracam.SoracamStream
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger

class SoracamStreamDialog : DialogFragmentBase() {
    private lateinit var binding: DialogSoracamStreamBinding
    private lateinit var behaviour: BrowserBehaviour
    /**
     * Read from the arguments on every access rather than cached in a field.
     */
    private val deviceId: String
        get() = Bundles.requireString(requireArguments(), ARG_DEVICE_ID)
    /**
     * Stays null until a fetch succeeds; once it is set, onResume plays it without calling the API
     * again.
     */
    private var stream: SoracamStream? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and outside touches do nothing, so only the Close button or a failure alert
        // ends the dialog.
        setCancelable(false)

        // Restores the stream saved in onSaveInstanceState, so a recreated dialog skips the
        // network call.
        stream = Bundles.optString(savedInstanceState, STATE_STREAM)
            ?.let { gson().fromJson(it, SoracamStream::class.java) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written until a stream has been fetched, so a recreation before that point
        // fetches again.
        stream?.let { stream ->
            outState.putString(STATE_STREAM, gson().toJson(stream))
        }
    }

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogSoracamStreamBinding.inflate(layoutInflater)
        behaviour = BrowserBehaviour(this, binding.browser).apply {
            setOnLoadStartedListener {
                // Skips showing the mask again when fetchStream has already made it visible before
                // the page starts loading.
                if (!binding.progressMask.isVisible) {
                    binding.progressMask.show()
                }
            }
            setOnLoadFinishedListener {
                binding.progressMask.dismiss(true)
            }
        }

        return super.onCreateDialogBuilder(savedInstanceState).apply {
            setView(binding.root)
            setPositiveButton(R.string.close) { dlg, btn -> dismiss() }
        }
    }

    override fun onResume() {
        super.onResume()
        // The elvis only falls through when stream is null, because playStream returns Unit, which
        // is never null; each resume reloads the URI.
        stream?.let { stream -> playStream(stream) } ?: fetchStream()
    }

    private fun fetchStream() {
        binding.progressMask.show()

        // An empty akey is treated the same as a missing one. Because subscribe returns a non-null
        // Disposable, the run block below is reached only in that case.
        preferences().get(PreferenceKey.AKEY, null)
            ?.takeIf { it.isNotEmpty() }
            ?.let { akey ->
                action().onApi(SoracamApi::class)
                    .getSoracamStream(akey, deviceId = deviceId)
                    .subscribe { res, err ->
                        if (res?.isValid == true) {
                            // With isValid true, a null here means the response has no stream for
                            // this device id.
                            val stream = res.getStream(deviceId)
                            if (stream != null) {
                                // Needs the qualifier because the local val stream shadows the
                                // property.
                                this@SoracamStreamDialog.stream = stream
                                playStream(stream)
                            } else {
                                // 表示する動画が無いので終了してしまう
                                AlertDialog.Builder(requireContext())
                                    .setMessage(R.string.soracam_message_failed_to_get_data)
                                    .setPositiveButton(R.string.close) { _, _ ->
                                        dismiss()
                                    }
                                    .show()
                            }
                        } else {
                            // When err is null, the call succeeded but the response was not valid,
                            // so a synthetic ApiException is logged in its place.
                            Logger.e(TAG, err ?: ApiException("ストリームAPIが不正です"))

                            // ストリーム取得に失敗してダイアログを終了
                            AlertDialog.Builder(requireContext())
                                .setMessage(
                                    res?.reason
                                        ?.let { getString(R.string.soracam_message_failed_to_get_data_with_reason, it) }
                                        ?: getString(R.string.soracam_message_failed_to_get_data)
                                )
                                .setPositiveButton(R.string.close) { _, _ ->
                                    dismiss()
                                }
                                .show()
                        }
                    }
            } ?: run {
                // Reached when no usable akey is stored, before any request is made.
                Logger.e(this, "akeyが取得できませんでした")
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.soracam_message_failed_to_get_data)
                    .setPositiveButton(R.string.close) { _, _ ->
                        dismiss()
                    }
                    .show()
            }
    }

    private fun playStream(stream: SoracamStream) {
        // The mask shown by fetchStream stays up until the browser's load-finished listener
        // dismisses it.
        behaviour.load(stream.uri)
    }

    companion object {
        private const val TAG = "SoracamStreamDialog"
        private const val ARG_DEVICE_ID = "soracam_stream:device_id"
        private const val STATE_STREAM = "soracam_stream:stream"

        /**
         * Only profile.deviceId is passed in; the dialog is shown without a tag under the parent's
         * child fragment manager.
         */
        fun showDialog(parent: Fragment, profile: SoracamProfile): SoracamStreamDialog =
            SoracamStreamDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_DEVICE_ID, profile.deviceId)
                }

                show(parent.childFragmentManager, null)
            }
    }
}
