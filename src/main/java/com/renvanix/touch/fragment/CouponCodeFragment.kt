/*
 * Lets the user enter a coupon code and check it against the coupon API. A content mask covers the
 * screen while the request runs, and a failed request is retried on a one-second delay. showResult
 * removes the mask, then either opens a browser page with the code appended or shows an error
 * dialog.
 */
package com.renvanix.touch.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.renvanix.android.ex.getInputText
import com.renvanix.android.ex.getLength
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.CouponCodeApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentCouponCodeBinding
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.CouponCodeData
import com.renvanix.touch.util.QueryMapBuilder
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class CouponCodeFragment : FragmentBase(R.string.app_name, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

  private lateinit var binding: FragmentCouponCodeBinding

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    // If a binding exists from an earlier view creation, the same view is returned instead of
    // being inflated again.
    if (::binding.isInitialized) {
      return binding.root
    }
    return FragmentCouponCodeBinding.inflate(inflater, container, false).let {
      binding = it
      it.root
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.run {
      inputCouponCode.editText?.apply {
        // The register button is enabled only while the field contains at least one character.
        action().onTextChange(this)
          .subscribe { buttonRegistration.isEnabled = inputCouponCode.getLength() != 0 }
      }
      buttonRegistration.apply {
        action().onClick(this)
          .subscribe {
            hideKeyboard()
            showContentMask(ContextCompat.getColor(requireContext(), R.color.alpha_40_black))
            // Making the button focusable and requesting focus moves focus off the text field
            // after the keyboard is hidden.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
            // The API is called only when the input text is non-null. Otherwise the mask stays up
            // because showResult never runs.
            inputCouponCode.getInputText()?.let {
              this@CouponCodeFragment.action()
                .onApi(CouponCodeApi::class)
                .checkCouponCode(
                  QueryMapBuilder(requireContext())
                    .put("coupon_code", it)
                    .putAkey("akey")
                    .putCarrier("car")
                    .putVersionCode("vc")
                    .putVersionName("v")
                    .putOsVersion("os_ver")
                    .build())
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe { result, throwable -> showResult(result, throwable) }
            }
          }
      }
    }
  }

  internal fun showResult(result: CouponCodeData?, throwable: Throwable?) {
    // The mask is removed first, so every branch below leaves the screen usable.
    hideContentMask()
    if (throwable != null) {
      showErrorMessage(R.string.message_load_error)
    } else {
      // A null here covers a missing result, status or auth value, and each case is shown as a
      // load error.
      when (result?.status?.auth) {
        null -> showErrorMessage(R.string.message_load_error)
        Auth.OK -> {
          val url = result.status?.url
          if (url != null) {
            // The entered code is added as the coupon query parameter on the URL returned by the
            // server.
            showFragment(
              BrowserFragment.withUri(
                url.buildUpon()
                  .appendQueryParameter("coupon", binding.inputCouponCode.getInputText())
                  .build())
                .withTitle(getString(R.string.coupon_code_with_notes))
                .newInstance()
            )
          } else {
            showErrorMessage(R.string.message_load_error)
          }
        }
        // When the server gives no reason, -1 is used, so the title still shows a code rather than
        // the plain error title.
        Auth.NG -> showErrorMessage(R.string.invalid_code, result.status?.reason ?: -1)
      }
    }
  }

  /**
   * A reason of 0 gives the plain error title. Any other value, such as 12, is formatted into the
   * title as an error code.
   */
  private fun showErrorMessage(id: Int, reason: Int = 0) {
    AlertDialog.Builder(requireContext())
      .setTitle(if (reason == 0) getString(R.string.error) else getString(R.string.formater_error_code, reason))
      .setMessage(id)
      .setPositiveButton(R.string.ok, null)
      .show()
  }

  companion object {
    @JvmStatic
    fun newInstance() = CouponCodeFragment()
  }
}
