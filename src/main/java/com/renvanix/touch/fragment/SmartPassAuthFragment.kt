/*
 * Runs the SmartPass login flow in two steps, then refreshes user data. The auth button starts
 * SmartPass auth. onFinishSmartPassAuth checks the result against the required target, if one is
 * set, and on success starts OpenID auth. onFinishOpenIDAuth passes the returned key, plus the
 * status saved in the first step, to UserDataUpdateService. onFinishUpdateUserData then records
 * analytics, closes this screen and opens the thanks page. Because the first callback stores its
 * status in a field that the second step reads, the two auth callbacks must arrive in that order.
 */
package com.renvanix.touch.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import butterknife.BindView

import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.BrowserDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.SmartPassAuthHandler
import com.renvanix.touch.model.pattern.OnBillingCompleteListener
import com.renvanix.touch.model.settings.SmartPassAuthTarget
import com.renvanix.touch.model.user.SmartPassStatus
import com.renvanix.touch.model.user.UserData
import com.renvanix.touch.service.UserDataUpdateService
import com.renvanix.touch.util.ReproUtil
import com.renvanix.touch.util.SmartPassUtil
import com.renvanix.util.Logger

import wni.RenvanixTouch.jp.R

class SmartPassAuthFragment() : FragmentBase(R.string.au_smartpass_premium, R.layout.fragment_smartpass_auth, 0, FragmentBase.LayoutType.DEFAULT), SmartPassAuthHandler, UserDataUpdateService.OnUpdateUserListener {

    @BindView(R.id.buttonAuth)
    lateinit var buttonAuth: Button

    @BindView(R.id.link_smartpass_eos)
    lateinit var linkSmartPassEos: TextView

    /**
     * Null when the argument is missing, which means no target check is made and any status goes
     * on to validation.
     */
    private var requiredSmartPassStatus: SmartPassAuthTarget? = null

    private var fromSettingsFragment: Boolean = false
    /**
     * Starts as the error status. onFinishSmartPassAuth replaces it, and onFinishOpenIDAuth reads
     * it again later.
     */
    internal var smartPassStatus: SmartPassStatus = SmartPassStatus.errorStatus()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setUseGoUp(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d(this, "SmartPassAuthFragment")

        if (Bundles.has(arguments, "required_smartpass_status")) {
            this.requiredSmartPassStatus = Bundles.get(arguments, "required_smartpass_status", SmartPassAuthTarget.ALL)
        }

        if (Bundles.has(arguments, "from_settings_fragment")) {
            this.fromSettingsFragment = Bundles.get(arguments, "from_settings_fragment", false)
        }

        // A user who is already premium gets a toast and leaves the screen. The early return skips
        // wiring both click handlers.
        if (preferences().get(PreferenceKey.IS_PREMIUM, false)) {
            Toast.makeText(context(), R.string.smartpass_already_logged_in, Toast.LENGTH_LONG).show()
            dismissFragment()
            return
        }

        action()
                .onClick(buttonAuth)
                .subscribe {
                    SmartPassUtil.startSmartPassAuth(requireContext())
                }

        action()
                .onClick(linkSmartPassEos)
                .subscribe {
                    BrowserDialogFragment.showDialog(this, getUri(R.string.url_notice_for_smartpass_eos), null)
                }
    }

    override fun onFinishSmartPassAuth(smps: SmartPassStatus, reason: Int) {
        smartPassStatus = smps

        val requiredSmartPassStatus = this.requiredSmartPassStatus
        // The target check runs first. A status that misses the target gets an error dialog whose
        // OK pops the back stack, even if isValid would have passed.
        if (requiredSmartPassStatus != null && !requiredSmartPassStatus.checkStatus(smps)) {
            Logger.d(this, "指定されたスマパスステータスに満たなかったので終了")
            AlertDialog.Builder(requireContext())
                    .setMessage(requiredSmartPassStatus.getErrorMessageId())
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        popBackStack()
                    }
                    .setCancelable(true)
                    .show()
            return
        }

        Logger.d(this, "smps=%s, reason=%d", smps, reason)
        if (smps.isValid()) {
            // A valid status starts the second step, OpenID auth, whose key comes back through
            // onFinishOpenIDAuth. An invalid one shows a toast with the reason code instead.
            SmartPassUtil.startOpenIDAuth(requireContext())
        } else {
            toast(R.string.smartpass_authentication_failed2, reason)
        }
    }

    override fun onFinishOpenIDAuth(akey: String?) {
        Logger.d(this, "akey=%s", akey)
        // A null key is handled like a failure and shown with reason code -1, and the user data is
        // not updated.
        if (akey == null) {
            toast(R.string.smartpass_authentication_failed2, -1)
            return
        }

        // The mask stays up while the service works. It is hidden again in onCancelAuth or in
        // onFinishUpdateUserData.
        showContentMask(0)
        action()
                .onBind(UserDataUpdateService::class.java)
                .subscribe {
                    // This fragment is passed as the update listener, so when the service finishes
                    // it calls back into onFinishUpdateUserData.
                    it.updateUserDataWithSmartPass(akey, smartPassStatus, this)
                }
    }

    override fun onCancelAuth() {
        hideContentMask()
    }

    override fun onFinishUpdateUserData(newData: Boolean, reason: Int) {
        // The temporary free member flag is cleared whatever newData and reason are.
        preferences().remove(PreferenceKey.TEMPORARY_FREE_MEMBER)
        // The login analytics run only when the freshly loaded user data shows SmartPass or
        // SmartPass Premium.
        if (UserData.load(this).isSmartPassOrSmartPassPremium()) {
            Analytics.logSmartPassAction("login", "initial")
            ReproUtil.trackSmartPassAuth("初回")
            SmartPassUtil.setLastUpdate(this)
        }

        hideContentMask()
        // The fragment closes first, and then the thanks page is opened through the billing
        // listener.
        dismissFragment()
        showThanksPage()
    }

    private fun dismissFragment() {
        dismiss()
        // When opened from somewhere other than settings, closing this screen leads on to
        // SettingsFragment.
        if (!fromSettingsFragment) {
            showFragment(SettingsFragment())
        }
    }

    private fun showThanksPage() {
        val triggered = trigger(OnBillingCompleteListener::class) {
            it.onBillingComplete(Uri.parse(getString(R.string.url_thanks_recommend)).buildUpon().appendQueryParameter("menu", "auth_smartpass").build())
        }
        // trigger reports whether a listener was found. If none was, error throws an
        // IllegalStateException and the thanks page is never opened.
        if (!triggered) error("OnBillingCompleteListenerが実装されていません")
    }


    companion object {
        @JvmStatic
        fun newInstance(requiredSmartPassStatus: SmartPassAuthTarget, fromSettingsFragment: Boolean): SmartPassAuthFragment {
            return SmartPassAuthFragment().apply {
                // onViewCreated reads both values back from these arguments, using the same keys.
                arguments = Bundles.newBuilder().set("required_smartpass_status", requiredSmartPassStatus).set("from_settings_fragment", fromSettingsFragment).build()
            }
        }
    }
}
