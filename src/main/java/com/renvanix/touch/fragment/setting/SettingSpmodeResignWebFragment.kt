/*
 * Shows a WebView for releasing SP mode selection, but only when the device carrier is docomo and
 * an auth URI was passed; otherwise the screen dismisses itself at once. The load callbacks show
 * the content mask while a page loads and hide it when loading ends. Each URL the WebView is about
 * to open is checked. A WNI TOP link stops and closes the view. A docomo cancellation link
 * refreshes user data for the stored AKEY and then closes. Loading, history and cache are cleared
 * both on close and in onDestroyView.
 */
package com.renvanix.touch.fragment.setting

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.android.app.Eol
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingAuthWebBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.WniSchemaHandler
import com.renvanix.touch.model.billing.PaymentStatusSchemaHandler
import com.renvanix.touch.service.UserDataUpdateService
import com.renvanix.touch.util.Devices
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

/**
 * SP モード選択解除の WebView。
 *
 * docomoキャリアでのみ使用し、それ以外の場合は閉じる。
 */
class SettingSpmodeResignWebFragment : SettingFragmentBase(R.string.settings_member_only_resign_sp_mode, "resign_sp_mode") {

    /**
     * Set in onCreateContentView, and every later method reads it, so none of them may run before
     * the content view exists.
     */
    private lateinit var binding: FragmentSettingAuthWebBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingAuthWebBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is null when the argument is absent, which sends control to the dismiss branch
        // below.
        val uri = Bundles.optParcelable(arguments, ARG_AUTH_URI, Uri::class.java)

        when {
            Devices.getCarrier(requireContext()).isDocomo && uri != null -> {
                // 読み込み中はローディングを表示
                binding.authWebview.apply {
                    setOnLoadStartListener { showContentMask() }
                    setOnLoadFinishedListener { hideContentMask() }
                    // A load error also hides the mask, so a failed page is not left covered.
                    setOnLoadErrorListener { hideContentMask() }
                    addShouldOverrideUrlLoadingHandler { u ->
                        Logger.d(this, "SettingAuthWebFragment url: $u")

                        // WNIスキームのTOPへの遷移でWebViewを閉じる
                        if (WniSchemaHandler.of(u.toString()) == WniSchemaHandler.TOP) {
                            stopWebView()
                        }

                        // docomo解約時はユーザーデータを更新
                        if (PaymentStatusSchemaHandler.of(u) == PaymentStatusSchemaHandler.DOCOMO_CANCELLATION) {
                            updateUserData(preferences().get(PreferenceKey.AKEY, null))
                        }

                        // This is returned for every URL, so the handler never reports a URL as
                        // consumed; the checks above only add side effects.
                        false
                    }
                    loadUrl(uri.toString())
                }
            }
            else -> {
                // docomo以外またはURIがない場合は閉じる
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        binding.authWebview.apply {
            // 読み込みを停止し履歴とキャッシュを消去
            stopLoading()
            clearHistory()
            clearCache(true)
        }
        super.onDestroyView()
    }

    private fun stopWebView() {
        // WebView処理停止
        binding.authWebview.apply {
            stopLoading()
            clearHistory()
            clearCache(true)
        }
        // 閉じる
        dismiss()
    }

    /**
     * UserDataのアップデート
     *
     * aKeyがnullの場合は更新せずにWebViewを閉じる
     *
     * @param aKey AKEY
     */
    private fun updateUserData(aKey: String?) {
        // Without an AKEY there is nothing to update, so the mask is cleared and the screen closes
        // right away.
        if (aKey == null) {
            hideContentMask()
            stopWebView()
            return
        }
        showContentMask()
        // 2秒待機
        action().delay(2, TimeUnit.SECONDS, Eol.DESTROY).subscribe {
            // ユーザーデータを更新
            action().onBind(UserDataUpdateService::class.java).subscribe { service ->
                service.updateUserData(aKey, null) { _, _ ->
                    hideContentMask()
                    stopWebView()
                }
            }
        }
    }

    companion object {
        private const val ARG_AUTH_URI = "auth_uri"

        @JvmStatic
        fun newInstance(authUri: Uri) = SettingSpmodeResignWebFragment().apply {
            arguments = Bundle().apply {
                // from is always menu here, whichever screen calls newInstance.
                putString("from", "menu")
                putParcelable(ARG_AUTH_URI, authUri)
            }
        }
    }
}
