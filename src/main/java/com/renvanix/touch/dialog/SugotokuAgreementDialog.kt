package com.renvanix.touch.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog

import com.renvanix.touch.base.DialogFragmentBase
import com.renvanix.touch.databinding.DialogSugotokuAgreementBinding
import com.renvanix.touch.io.preference.PreferenceKey

class SugotokuAgreementDialog: DialogFragmentBase() {

    private lateinit var binding: DialogSugotokuAgreementBinding

    override fun onCreateDialogBuilder(savedInstanceState: Bundle?): AlertDialog.Builder {
        binding = DialogSugotokuAgreementBinding.inflate(layoutInflater)

        // webviewのサイズ変更対応
        binding.webview.settings.useWideViewPort = true

        // 外部ブラウザを使わないようにする
        binding.webview.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                url?.let {
                    if (it.startsWith("file:///")) {
                        binding.webview.loadUrl(it)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        // urlを指定してhtmlを読み込む
        binding.webview.loadUrl("file:///android_asset/page/agreement/simple.html")

        binding.buttonAgree.setOnClickListener {
            // 許諾済の場合
            preferences().set(PreferenceKey.AGREED_EULA_VERSION, EULA_VERSION)
            trigger(AgreementDialogListener::class.java, AgreementDialogListener::onClickAgree)
            dismiss()
        }

        binding.buttonCancel.setOnClickListener {
            trigger(AgreementDialogListener::class.java, AgreementDialogListener::onClickCancel)
            dismiss()
        }

        // Not cancelable, so the only ways out are the two buttons.
        return super.onCreateDialogBuilder(savedInstanceState)
            .setView(binding.root)
            .setCancelable(false)
    }

    override fun onDialogCreated(dialog: Dialog, savedInstanceState: Bundle?) {
        super.onDialogCreated(dialog, savedInstanceState)

        // ダイアログのタイトルを非表示化する
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // backキーで戻れるようにする
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK && binding.webview.canGoBack()){
                binding.webview.goBack()
                true
            } else {
                false
            }
        }
    }

    companion object {

        /**
         * Value written to AGREED_EULA_VERSION when the user agrees.
         */
        const val EULA_VERSION = 2
    }
}
