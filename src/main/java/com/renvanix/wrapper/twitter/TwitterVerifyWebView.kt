package com.renvanix.wrapper.twitter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Twitter の認証ページを表示し、コールバック URL への遷移から PIN (oauth_verifier) を取り出す WebView。
 * コールバック URL に oauth_verifier が無い場合 (拒否された場合) は失敗とする。
 */
class TwitterVerifyWebView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

  /** 認証の遷移先となるコールバック URL */
  var callbackUrl: String? = null

  var onStartLoading: (() -> Unit)? = null
  var onFinishLoading: (() -> Unit)? = null
  var onVerifySuccess: ((String) -> Unit)? = null
  var onVerifyFail: (() -> Unit)? = null

  init {
    @SuppressLint("SetJavaScriptEnabled")
    settings.javaScriptEnabled = true
    webViewClient = object : WebViewClient() {
      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        onStartLoading?.invoke()
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        onFinishLoading?.invoke()
      }

      override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        return request?.url?.let { handleCallback(it) } ?: false
      }
    }
  }

  /**
   * コールバック URL への遷移であれば結果を通知して true を返す (その遷移は読み込まない)。
   */
  private fun handleCallback(uri: Uri): Boolean {
    val callback = callbackUrl ?: return false
    if (!uri.toString().startsWith(callback)) {
      return false
    }
    val verifier = uri.getQueryParameter("oauth_verifier")
    if (verifier.isNullOrEmpty()) {
      onVerifyFail?.invoke()
    } else {
      onVerifySuccess?.invoke(verifier)
    }
    return true
  }
}
