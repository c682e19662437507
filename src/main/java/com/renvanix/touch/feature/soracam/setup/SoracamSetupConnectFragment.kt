/*
 * Shows a setup screen that gets a binding token from a server and encodes it, with the Wi-Fi SSID
 * and password from the arguments, into a QR code shown on screen for scanning. When the screen is
 * first created, updateBindingToken fetches the token and generateQrImage draws the code. The
 * confirm button then runs onSoracamConnected, which asks the server for the bound device ID and
 * opens the setup form. bindingToken is saved across recreation, so a restored screen redraws the
 * QR without a new request. showQrImage decides whether full screen brightness comes back when an
 * overlaid dialog closes.
 */
package com.renvanix.touch.feature.soracam.setup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.android.util.startRotateAnimation
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.api.SoracamForBizApi
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSetupConnectBinding
import com.renvanix.touch.feature.soracam.dialog.SoracamSetupHowToScanDialog
import com.renvanix.touch.feature.soracam.model.SoracamDeviceIdResponse
import com.renvanix.touch.feature.soracam.model.SoracamTokenRequest
import com.renvanix.touch.feature.soracam.model.SoracamTokenResponse
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger
import io.brarorix.soracomatomcamqrmaker.BrarorixAtomCamQRMaker

/**
 * Built with the setup title, no bottom navigation and resizing for the soft keyboard. The Wi-Fi
 * values and the business flag are read only through requireArguments, so the fragment must be
 * created with newInstance.
 */
class SoracamSetupConnectFragment : FragmentBase(
    R.string.soracam_setup_title,
    0,
    FragmentBase.LayoutType.NO_BOTTOM_NAV,
    FragmentBase.SoftInputType.ADJUST_RESIZE
) {

    companion object {
        /**
         * Passed as the display name into the QR string, together with the token, SSID and
         * password.
         */
        private const val PRODUCT_DISPLAY_NAME = "ATOM Cam 2"
        private const val ARG_SSID = "soracam_connect:ssid"
        private const val ARG_PASSWORD = "soracam_connect:password"
        /**
         * Saved in onSaveInstanceState and read back with Bundles.requireString when the view is
         * rebuilt.
         */
        private const val STATE_BINDING_TOKEN = "soracam_connect:binding_token"
        /**
         * Width and height passed to the QR encoder for the bit matrix.
         */
        private const val QR_CODE_SIZE = 300

        @JvmStatic
        fun newInstance(ssidStr: String, passwordStr: String, isForBiz: Boolean = false): SoracamSetupConnectFragment {
            val fragment = SoracamSetupConnectFragment()
            val bundle = Bundle()
            bundle.putString(ARG_SSID, ssidStr)
            bundle.putString(ARG_PASSWORD, passwordStr)
            bundle.putBoolean("soracam:arg_for_biz", isForBiz)
            fragment.arguments = bundle
            return fragment
        }
    }
    /**
     * Read from the arguments on every access. It picks the API used both for the token request
     * and for the device ID lookup.
     */
    private val isForBiz get() = requireArguments().getBoolean("soracam:arg_for_biz")

    private lateinit var binding: FragmentSoracamSetupConnectBinding

    /**
     * Set to true only after a QR image has been set. Cleared while a new token is loading or when
     * the QR string could not be made.
     */
    private var showQrImage = false

    /**
     * An empty value means no token is held yet. onSoracamConnected stops when it is empty, and a
     * restored empty value triggers a new fetch.
     */
    private var bindingToken = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        track("mylivecam", Params("action", "qr_scan"))
    }

    override fun onCreateContentView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSoracamSetupConnectBinding.inflate(inflater, parent, false)

        // ナビゲーションバーの高さ分だけ下端にパディングを付ける
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Keeps the existing left, top and right padding and sets only the bottom to the
            // navigation bar height. The insets are returned unconsumed.
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, insets.bottom)
            windowInsets
        }

        // The confirm button and the connection retry button both run the same device ID check.
        action().onClick(binding.qrConfirmButton).subscribe {
            onSoracamConnected()
        }

        action().onClick(binding.qrRetryButton).subscribe {
            // Hides the QR error and requests a fresh token, which redraws the code on success.
            binding.qrErrorLayout.visibility = View.GONE
            updateBindingToken()
        }

        action().onClick(binding.connectionRetryButton).subscribe {
            onSoracamConnected()
        }

        action().onClick(binding.linkHowToScan).subscribe {
            SoracamSetupHowToScanDialog.showDialog(this)
        }

        action().onClick(binding.linkNotHearingMessage).subscribe {
            dismiss()
        }

        action().onClick(binding.cancelButton).subscribe {
            // Resets the brightness before dismissing, so the window does not stay at full
            // brightness after this screen closes.
            clearBrightnessOverride()
            dismiss()
        }

        // On a fresh start a token is fetched. After recreation a saved token such as "abc" is
        // reused to redraw the QR with no server call, and only a saved "" leads to a new request.
        when (savedInstanceState) {
            null -> {
                updateBindingToken()
            }
            else -> {
                bindingToken = Bundles.requireString(savedInstanceState, STATE_BINDING_TOKEN)
                if (bindingToken.isEmpty()) {
                    updateBindingToken()
                } else {
                    generateQrImage()
                }
            }
        }


        return binding.root
    }

    override fun onSaveInstanceState(state: Bundle) {
        super.onSaveInstanceState(state)
        // The saved token can be empty if the fetch had not finished or had failed.
        state.putString(STATE_BINDING_TOKEN, bindingToken)
    }

    /**
     * Resets showQrImage and the brightness, then switches to the loading layout before the
     * request. If no AKEY preference is stored, it throws IllegalArgumentException before any
     * request is sent.
     */
    private fun updateBindingToken() {
        showQrImage = false

        clearBrightnessOverride()
        setLoadingAnimation(binding, true)

        val akey = preferences().get(PreferenceKey.AKEY, null)
            ?: throw IllegalArgumentException("akeyが取得できません")
        if (isForBiz) {
            getBindingTokenForBiz(akey)
        } else {
            action()
                .onApi(SoracamApi::class)
                .getToken(SoracamTokenRequest(akey))
                .subscribe { response, error ->
                    when {
                        // Success requires a non-null response whose isValid is true. In any other
                        // case the transport error is logged, or the response's own error when
                        // there is no transport error, and the token error UI is shown.
                        response?.isValid == true -> {
                            bindingToken = response.token
                            generateQrImage()
                            setLoadingAnimation(binding, false)
                        }
                        else -> {
                            Logger.e(this, error ?: response!!.error)
                            showBindingTokenError(response)
                        }
                    }
                }
        }
    }

    /**
     * ビジネス向けAPIでバインディングトークンを取得し、QRコードを生成します
     */
    private fun getBindingTokenForBiz(akey: String) {
        // Handles the result the same way as the consumer branch of updateBindingToken, so both
        // paths end in generateQrImage or showBindingTokenError.
        action()
            .onApi(SoracamForBizApi::class)
            .getTokenForBiz(akey)
            .subscribe { response, error ->
                when {
                    response?.isValid == true -> {
                        bindingToken = response.token
                        generateQrImage()
                        setLoadingAnimation(binding, false)
                    }
                    else -> {
                        Logger.e(this, error ?: response!!.error)
                        showBindingTokenError(response)
                    }
                }
            }
    }

    /**
     * Builds the QR payload from the current bindingToken and the argument credentials, then
     * encodes it with zero margin and error correction level L before rendering it to a bitmap.
     */
    private fun generateQrImage() {
        val ssid = Bundles.requireString(requireArguments(), ARG_SSID)
        val pass = Bundles.requireString(requireArguments(), ARG_PASSWORD)

        val qrString = BrarorixAtomCamQRMaker.makeQRString(bindingToken, PRODUCT_DISPLAY_NAME, ssid, pass)
        // The password and the QR string are masked in the log. The token and the SSID are logged
        // as they are.
        Logger.d(this, "QRString token: %s, ssid: %s, pass: %s, qr: %s", bindingToken, ssid, "***", "***")

        // A null QR string skips encoding, which leaves matrix null, so only the failure branch
        // below runs.
        val matrix = qrString?.let {
            val writer = MultiFormatWriter()
            writer.encode(it, BarcodeFormat.QR_CODE, QR_CODE_SIZE, QR_CODE_SIZE,
                mapOf(
                    EncodeHintType.MARGIN to 0,
                    EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.L
                )
            )
        }

        matrix?.let {
            // A rendering exception is logged and leaves bmp null. The steps after this block
            // still run with that null bitmap.
            val bmp = try {
                val barcodeEncoder = BarcodeEncoder()
                barcodeEncoder.createBitmap(it)
            } catch (e: Exception) {
                Logger.e(this, "QRコードの生成に失敗", e)
                null
            }

            // NOTE: QR画像を表示したタイミングでも説明ダイアログを表示
            SoracamSetupHowToScanDialog.showDialog(this)

            binding.soracamQrImage.setImageBitmap(bmp)
            binding.qrConfirmButton.isEnabled = true
            // Setting this here means that closing the how-to dialog raises the brightness for
            // scanning.
            showQrImage = true
        }
        // When the QR string is null, the image is cleared, the error layout with its retry button
        // is shown and confirm is disabled.
        if (qrString == null) {
            // NOTE: QR生成に失敗
            showQrImage = false
            binding.soracamQrImage.setImageBitmap(null)
            binding.qrErrorLayout.setVisible(true)
            binding.qrConfirmButton.isEnabled = false
        }
    }

    /**
     * Brightness returns to normal while any dialog is on top of this screen.
     */
    override fun onDialogFragmentAttached(fragment: DialogFragment) {
        clearBrightnessOverride()
        super.onDialogFragmentAttached(fragment)
    }

    override fun onDialogFragmentDetached(fragment: DialogFragment) {
        // For example, after a QR has been drawn, closing the how-to dialog sets full brightness.
        // While the token is still loading, closing it leaves the brightness unchanged.
        if (showQrImage) {
            setBrightnessOverrideFull()
        }
        super.onDialogFragmentDetached(fragment)
    }

    override fun onDestroy() {
        clearBrightnessOverride()
        super.onDestroy()
    }

    private fun clearBrightnessOverride() {
        val params = activity?.window?.attributes
        // BRIGHTNESS_OVERRIDE_NONE goes back to the user's brightness setting. Assigning the
        // attributes again applies the change. With no activity, both steps do nothing.
        params?.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        activity?.window?.attributes = params
    }

    private fun setBrightnessOverrideFull() {
        val params = activity?.window?.attributes
        // 1.0f is the highest window brightness override.
        params?.screenBrightness = 1.0f
        activity?.window?.attributes = params
    }

    /**
     * Resets the brightness, then needs both a stored AKEY and a non-empty bindingToken. If either
     * is missing, it only logs and returns, and the layouts stay as they were.
     */
    private fun onSoracamConnected() {
        clearBrightnessOverride()

        val akey = preferences().get(PreferenceKey.AKEY, null)
        if (akey.isNullOrEmpty() || bindingToken.isEmpty()) {
            Logger.e(this, "QRコードに必要な情報が不足しています | akey: %s, bindingToken: %s", akey, bindingToken)
            return
        }

        // Analytics are sent only after both checks pass.
        Analytics.logSoracamAction("connect")
        track("mylivecam", Params("action", "connect"))

        if (isForBiz) {
            onSoracamConnectedForBiz(akey)
        } else {
            // NOTE: 接続予定のソラカメ本体が紐付いてるかどうか、デバイスIDで確認する
            setLoadingAnimation(binding, true)
            // On a valid response it logs the device ID, sets slide animations, opens the form for
            // that ID and hides the loading layout. Failures go to showConnectingErrorDialog.
            action()
                .onApi(SoracamApi::class)
                .getDeviceId(akey)
                .subscribe { response, error ->
                    if (response?.isValid == true) {
                        Logger.d(this, "ソラカメ接続完了 device_id: %s", response.deviceId)

                        setTransactionAnimation(
                            R.anim.nav_anim_slide_in_left,
                            R.anim.nav_anim_slide_out_left,
                            R.anim.nav_anim_slide_in_right,
                            R.anim.nav_anim_slide_out_right
                        )
                        // The consumer form is created with the device ID only.
                        showFragment(SoracamSetupFormFragment.newInstance(response.deviceId), "soracam_setup_flow")

                        setLoadingAnimation(binding, false)
                    } else {
                        Logger.e(this, error ?: response!!.error)
                        showConnectingErrorDialog(response)
                    }
                }
        }
    }

    /**
     * ビジネス向けAPIで deviceId を取得してフォーム画面へ遷移します
     */
    private fun onSoracamConnectedForBiz(akey: String) {
        setLoadingAnimation(binding, true)
        // Same flow as the consumer branch, but it uses the business API's device ID lookup.
        action()
            .onApi(SoracamForBizApi::class)
            .getDeviceIdFromTokenForBiz(akey)
            .subscribe { response, error ->
                if (response?.isValid == true) {
                    Logger.d(this, "ソラカメ接続完了 device_id: %s", response.deviceId)

                    setTransactionAnimation(
                        R.anim.nav_anim_slide_in_left,
                        R.anim.nav_anim_slide_out_left,
                        R.anim.nav_anim_slide_in_right,
                        R.anim.nav_anim_slide_out_right
                    )

                    // Unlike the consumer branch, this passes isForBiz on to the form.
                    showFragment(SoracamSetupFormFragment.newInstance(response.deviceId, isForBiz), "soracam_setup_flow")
                    setLoadingAnimation(binding, false)
                } else {
                    Logger.e(this, error ?: response!!.error)
                    showConnectingErrorDialog(response)
                }
            }
    }

    /**
     * Switches between the QR scan layout and the connecting layout, and starts or clears the
     * rotation on the connecting image.
     */
    private fun setLoadingAnimation(viewBinding: FragmentSoracamSetupConnectBinding, isShow: Boolean) {
        if (isShow) {
            viewBinding.qrScanLayout.visibility = View.GONE
            viewBinding.connectLayout.visibility = View.VISIBLE
            viewBinding.connectingImage.startRotateAnimation(1000L)
        } else {
            viewBinding.connectingImage.clearAnimation()
            viewBinding.connectLayout.visibility = View.GONE
            viewBinding.qrScanLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Stops the spinner and returns to the scan layout, with the error shown and confirm disabled,
     * so the QR retry button is the way forward.
     */
    private fun showBindingTokenError(response: SoracamTokenResponse?) {
        binding.connectingImage.clearAnimation()
        binding.connectLayout.setVisible(false)
        binding.qrScanLayout.setVisible(true)
        binding.qrErrorLayout.setVisible(true)
        binding.qrConfirmButton.isEnabled = false

        val builder = AlertDialog.Builder(requireContext())
        // Uses the detailed message with the server's reason when there is one, and the generic
        // message otherwise.
        val message = response?.reason?.let { getString(R.string.soracam_connecting_qr_code_api_error_with_detail, it) } ?: getString(R.string.soracam_connecting_qr_code_api_error)

        builder
            .setMessage(message)
            .setPositiveButton(R.string.close_label) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Shows connectionErrorLayout, whose retry button calls onSoracamConnected again, plus a
     * dialog that includes the reason when the response has one.
     */
    private fun showConnectingErrorDialog(response: SoracamDeviceIdResponse?) {
        binding.connectingImage.clearAnimation()
        binding.connectingLayout.setVisible(false)
        binding.connectionErrorLayout.setVisible(true)

        val builder = AlertDialog.Builder(requireContext())
        val message = response?.reason?.let { getString(R.string.brarorix_connecting_error_with_detail, it) } ?: getString(R.string.brarorix_connecting_error)

        builder
            .setMessage(message)
            .setPositiveButton(R.string.close_label) { dialog, _ ->
                dialog.cancel()
            }
            .show()
    }
}
