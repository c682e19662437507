/*
 * Builds the members-only settings screen, where each button opens a browser page, login, restore,
 * coupon or password screen, or runs logout. On view creation, updateViews reads the stored
 * account profile and user status and passes them to setButtonLayout. setButtonLayout decides
 * which buttons appear, first from the Google-invalid state, then from the family status, then
 * from the user status. Because setViewVisible only ever turns views on, the layout grows by
 * adding buttons and never removes one it already showed. finishBilling re-runs updateViews after
 * a billing flow, and logout clears the stored user state before restarting UserDataService and
 * returning to the previous screen.
 */
package com.renvanix.touch.fragment.setting

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.renvanix.android.util.setVisible
import com.renvanix.model.toBool
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingMembersOnlyBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.CouponCodeFragment
import com.renvanix.touch.fragment.LoginFragment
import com.renvanix.touch.fragment.RestoreFragment
import com.renvanix.touch.fragment.RestoreTicketFragment
import com.renvanix.touch.fragment.setting.id.SettingChangePasswordFragment
import com.renvanix.touch.fragment.setting.id.SettingRenvanixIdTopFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.io.preference.PreferenceName
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.billing.DocomoBillingType
import com.renvanix.touch.model.billing.FixedLocationAlarmSetting
import com.renvanix.touch.model.settings.FamilyStatusType
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.UserStatusType
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.FamilyType
import com.renvanix.touch.service.UserDataService
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.CalendarWidget
import com.renvanix.util.Logger

class SettingsMembersOnlyFragment : SettingFragmentBase(SettingsFragmentType.MEMBER_ONLY) {
    companion object {
        /**
         * Both restore screens receive this same request code with this fragment as the target, so
         * their results come back under one code.
         */
        private const val REQUEST_RESTORE = 1000

        @JvmStatic
        fun newInstance(from: String) = SettingsMembersOnlyFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
            }
        }
    }

    private lateinit var binding: FragmentSettingMembersOnlyBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater and without attaching to container, so
        // the returned root is what the base class places.
        binding = FragmentSettingMembersOnlyBinding.inflate(layoutInflater)

        action().onClick(binding.docomoLite).subscribe {
            logSettingsFragmentShown("lite", "menu")

            // 「docomoLiteでご利用」ボタン
            val akey = preferences().get(PreferenceKey.AKEY, "undefined")
            // A missing AKEY falls back to the literal "undefined", so the URL always carries an
            // akey parameter, together with the carrier from Devices.getCarrier.
            val uri = Uri.parse(getString(R.string.url_litemember)).buildUpon()
                .appendQueryParameter("car", Devices.getCarrier(requireContext()).toString())
                .appendQueryParameter("akey", akey)
                .build()
            showFragment(
                BrowserFragment
                    .withUri(uri)
                    .withTitle(getString(R.string.settings_member_only_docomo_lite))
                    .withWniDefaultParams(false).withBottomNav(false)
                    .newInstance()
            )
        }

        action().onClick(binding.idPassLogin).subscribe {
            logSettingsFragmentShown("login", "menu")

            // 「ID/パスワードでログイン」ボタン
            showFragment(LoginFragment.newInstance())
        }

        // 「復元」ボタン
        action().onClick(binding.restore).subscribe {
            logSettingsFragmentShown("restore", "menu")

            showFragment(RestoreFragment.newInstance(this, REQUEST_RESTORE))
        }

        //「復元」ボタン(復元票から)
        action().onClick(binding.buttonRestoreOther).subscribe {
            showFragment(RestoreTicketFragment.newInstance(this, REQUEST_RESTORE))
        }

        // 「クーポンコード」ボタン
        action().onClick(binding.inputCoupon).subscribe {
            logSettingsFragmentShown("coupon", "menu")

            showFragment(CouponCodeFragment())
        }

        // 「ウェザーニューズID登録」ボタン
        action().onClick(binding.settingRenvaNixId).subscribe {
            // Users who are neither biz nor pro-biz go to the ID top page. If either flag is set,
            // the same button opens password change instead, and only that branch logs a shown
            // event.
            if (!preferences().get(PreferenceKey.IS_BIZ, false) &&
                !preferences().get(PreferenceKey.IS_PRO_BIZ, false)) {
                // ウェザーニューズIDトップページへ
                showFragment(SettingRenvanixIdTopFragment.newInstance("menu"))
            } else {
                logSettingsFragmentShown("change_password", "menu")

                // パスワード変更ページへ
                showFragment(SettingChangePasswordFragment.newInstance())
            }
        }

        // 「Googleウォレット決済解約」ボタン
        action().onClick(binding.resignGoogleWallet).subscribe {
            logSettingsFragmentShown("resign_google_wallet", "menu")

            // Opens an in-app browser, with the first resource as the title and the second as the
            // URL.
            showBrowserFragment(R.string.settings_member_only_resign_google_wallet, R.string.url_resign_google_wallet)
        }

        // 「SPモード契約解除」ボタン
        action().onClick(binding.resignSpMode).subscribe {
            // Does nothing when AKEY is null or empty; see resignDocomoSp.
            resignDocomoSp()
        }

        // 「クレジットカード変更」ボタン
        action().onClick(binding.changeCredit).subscribe {
            //注意ダイアログ表示
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.notice)
                .setMessage(R.string.help_change_creditcard_notice)
                .setPositiveButton(R.string.ok) { _, _ ->
                    logSettingsFragmentShown("change_credit", "menu")

                    //クレジットカード変更ページへ
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_change_credit_info)))
                    // Leaves the app for an external viewer, and only after the user accepts the
                    // notice dialog. Cancel just closes the dialog.
                    startActivity(intent)
                }
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true)
                .show()
        }

        // 「ログアウト」ボタン
        action().onClick(binding.logout).subscribe {
            // 確認ダイアログ表示
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.settings_confirm_logout_text)
                .setPositiveButton(R.string.ok) { _, _ ->
                    logSettingsFragmentShown("logout", "menu")

                    // Runs only from the dialog's positive button, so logout never happens without
                    // confirmation.
                    logout()
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(true)
                .show()
        }

        // 「アカウント変更」ボタン
        action().onClick(binding.changeAccount).subscribe {
            logSettingsFragmentShown("change_account", "menu")

            showFragment(LoginFragment.newInstance())
        }

        // 「アカウント解除」ボタン
        action().onClick(binding.removeAccount).subscribe {
            logSettingsFragmentShown("resign_credit", "menu")

            val caption = getString(R.string.settings_pro_purchase_button_dialog)
            val url = Uri.parse(getString(R.string.url_resign))
            // Hands the resign URL to an external browser with a dialog caption, rather than
            // showing it in the in-app BrowserFragment.
            showExternalBrowser(caption, url)
        }

        // 「Googleウォレット決済再開」ボタン
        action().onClick(binding.resumeGoogleWallet).subscribe {
            tryToResumeSubscription()
        }

        // 「コース移行」ボタン
        action().onClick(binding.migrateCourse).subscribe {
            logSettingsFragmentShown("migrate_course", "menu")

            val acctProf = preferences().get(PreferenceKey.AWS_ACCT_PROF, null)

            // The upgrade link is offered only to Google-monthly accounts with no family
            // membership. For example, a Google-monthly account with familyType NONE gets true,
            // and any family type gets false.
            val isShowUpgradeButton = acctProf.isGoogleMonthly && (acctProf.familyType == FamilyType.NONE)
            showCourseMigrationBrowserFragment(isShowUpgradeButton)
        }

        return binding.root.apply {
            // Pads the root's bottom by the navigation bar inset. The insets are returned
            // unconsumed, so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
                val windowInsetsCompat = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
                view.updatePadding(bottom = windowInsetsCompat.bottom)
                windowInsets
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the binding exists, because updateViews writes into binding views.
        updateViews()
    }

    private fun updateViews() {
        // When no status text is returned, the container is left untouched. When one is, it is
        // shown, and the title turns red only if isRed is true; nothing here resets the colour.
        getUserStatusText()
            ?.let {(text, isRed) ->
                binding.userStatusContainer.visibility = View.VISIBLE
                binding.userStatusText.title = text

                if (isRed) {
                    binding.userStatusText.setTitleColor(
                        ContextCompat.getColor(context(), R.color.app_base_text_red)
                    )
                }
            }
        // Both a missing key and a stored null end up as FREE, so setButtonLayout always gets a
        // non-null profile.
        var acctProfData: AwsAcctProfData? = preferences().get(PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.FREE)
        if (acctProfData == null) {
            acctProfData = AwsAcctProfData.FREE
        }
        setButtonLayout(acctProfData)
    }

    private fun setButtonLayout(acctProfData: AwsAcctProfData) {
        // familyStatusType may be null, which skips the family block below; userStatusType drives
        // everything after it.
        val familyStatusType = getFamilyStatusType(acctProfData)
        val userStatusType = getUserStatusType(acctProfData)

        // 既にGoogleウォレット決済が失効しているようなので早期return
        if (userStatusType == UserStatusType.GOOGLE_INVALID) {
            // Only the resume button is turned on here; all other buttons keep whatever visibility
            // they already had.
            setViewVisible(binding.resumeGoogleWallet, true)
            return
        }

        // family登録の状態に応じてボタンの表示を切り替える
        if (familyStatusType != null && familyStatusType != FamilyStatusType.FAMILY_MEMBER) {
            // Applies to family owners or other non-member family states: the ID button and
            // course-migration section are always shown, and the other buttons follow the family
            // flags.
            setVisible(binding.settingRenvaNixId, true)
            setViewVisible(binding.resignGoogleWallet, familyStatusType.isShowResignGoogleWallet)
            setViewVisible(binding.changeCredit, familyStatusType.isShowChangeCredit)
            setViewVisible(binding.logout, familyStatusType.isShowLogout)
            setViewVisible(binding.changeAccount, familyStatusType.isShowChangeAccount)
            setViewVisible(binding.removeAccount, familyStatusType.isShowRemoveAccount)
            setVisible(binding.migrateCourseContainer, true)
            // freeであればこれ以降の処理は行わない
            if (userStatusType == UserStatusType.FREE) {
                // A FREE user in this branch stops with the family-based layout. A paid user goes
                // on, and the user-status flags can add more buttons.
                return
            }
        }

        // 「ID/パスワードでログイン」と注記の表示/非表示を切り替える
        setViewVisible(binding.idPassLogin, userStatusType.isShowIdPassLogin)
        // The login button and its note share one flag, so they always appear together.
        setViewVisible(binding.loginNoteContainer, userStatusType.isShowIdPassLogin)
        // 「docomoLiteでご利用」ボタンと注記の表示/非表示を切り替える
        setViewVisible(binding.settingsDocomoLiteContainer, userStatusType == UserStatusType.DOCOMO_LITE)
        // 「復元」ボタンの表示/非表示を切り替える
        setViewVisible(binding.restore, userStatusType.isShowRestore)
        // 「クーポンコード」ボタンの表示/非表示を切り替える
        setViewVisible(binding.inputCoupon, userStatusType.isShowCouponCode)

        // マルチログイン時に「ウェザーニューズID登録」ボタンの表示/非表示を切り替える
        val oneMoreScreen = if (preferences().get(PreferenceKey.IS_BIZ, false)) {
            // ONE_MORE_SCREEN is read only for biz users; everyone else is treated as having none.
            preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)
        } else {
            null
        }
        if (oneMoreScreen != null && oneMoreScreen.isValid) {
            // Unlike the setViewVisible calls, this passes false through setVisible, so a valid
            // one-more-screen overrides the family branch's earlier true.
            setVisible(binding.settingRenvaNixId, false)
        } else {
            setVisible(binding.settingRenvaNixId, userStatusType.isShowSettingRenvanixId)
        }

        // PRO購入状態の場合はPRO用の文言となる
        if (acctProfData.isProUser) {
            // Only the text is changed here. For biz users the title is also overwritten below, so
            // both properties can end up set.
            binding.settingRenvaNixId.text = getString(R.string.settings_member_only_weather_news_id_registration_text_pro)
        }

        // BIZの場合は「パスワード変更」の文言となる
        if(preferences().get(PreferenceKey.IS_BIZ, false) || preferences().get(PreferenceKey.IS_PRO_BIZ, false)){
            // Matches the click handler, which sends biz or pro-biz users to password change.
            binding.settingRenvaNixId.title = getString(R.string.help_change_password)
        }

        // 「Googleウォレット決済解約」ボタンの表示/非表示を切り替える
        setViewVisible(binding.resignGoogleWallet, userStatusType.isShowResignGoogleWallet)
        // 「SPモード契約解除」ボタンの表示/非表示を切り替える
        setViewVisible(binding.resignSpMode, userStatusType.isShowResignSpMode)
        // 「クレジットカード変更」ボタンの表示/非表示を切り替える
        setViewVisible(binding.changeCredit, userStatusType.isShowChangeCredit)

        // 「ログアウト」ボタンの表示/非表示を切り替える
        setViewVisible(binding.logout, userStatusType.isShowLogout)

        // 「アカウント変更」ボタンの表示/非表示を切り替える
        setViewVisible(binding.changeAccount, userStatusType.isShowChangeAccount)
        // 「アカウント解除」ボタンの表示/非表示を切り替える
        setViewVisible(binding.removeAccount, userStatusType.isShowRemoveAccount)

        // 「Googleウォレット決済再開」ボタンの表示/非表示を切り替える
        setViewVisible(binding.resumeGoogleWallet, userStatusType.isShowResumeGoogleBilling)

        //「コース移行」セクションの表示/非表示を切り替える
        setViewVisible(binding.migrateCourseContainer, userStatusType.isShowMigrateCourse)
    }

    /**
     * The order matters: preferences are cleared first so that UserDataService starts from the
     * logged-out state, and the completion callback then refreshes widgets, dismisses the progress
     * dialog and pops this screen.
     */
    private fun logout() {
        // ログアウト開始
        val progressDialog = ProgressDialogFragment.showDialog(this)

        // Clears the whole USER preference set. The biz flags and keys below are reset one by one.
        preferences().clear(PreferenceName.USER)
        preferences().set(PreferenceKey.IS_BIZ, false)

        preferences().set(PreferenceKey.IS_PRO_BIZ, false)

        preferences().remove(PreferenceKey.BIZ_LOGIN_ID)
        preferences().remove(PreferenceKey.ONE_MORE_SCREEN)

        // アカウントリセット
        preferences().remove(PreferenceKey.CUSTOMER_ID)
        // The callback's first argument is success. The widget refresh, dialog dismissal and
        // popBackStack run whether it is true or false.
        action().onBind(UserDataService::class.java).subscribe { service ->
            service.start { success, _, _ ->
                // カレンダーウィジェットの表示切替
                context?.let { context ->
                    val intent = Intent(context, CalendarWidget::class.java)
                    // One broadcast is sent per placed CalendarWidget instance, reusing one Intent
                    // whose action and widget ID are overwritten each time. With no widgets
                    // placed, nothing is sent.
                    AppWidgetManager.getInstance(context)
                        .getAppWidgetIds(ComponentName(context, CalendarWidget::class.java))
                        .forEach {
                            // The action is reassigned on every iteration even though it never
                            // changes; only the widget ID extra differs per broadcast.
                            intent.action = "com.renvanix.touch.action.REFRESH_WIDGET"
                            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, it)
                            context.sendBroadcast(intent)
                        }
                }

                // The dismissal comes before the back-stack pop so the dialog is closed while this
                // fragment is still attached.
                progressDialog.dismiss()

                // 雨雲通知の設定があれば反映する
                if (success) {
                    // Uploads the stored rain alarm only after a successful start. A missing
                    // setting skips the upload, and the result is only logged.
                    preferences().get(PreferenceKey.RAIN_ALARM, null)?.let { setting ->
                        FixedLocationAlarmSetting.upload(this, setting) { info, error ->
                            if (error != null || !Auth.isOK(info?.result)) {
                                // The upload counts as failed when there is an error or when
                                // Auth.isOK rejects the result code.
                                Logger.i(this, "雨雲の通知設定の反映【失敗】%s", info.toString())
                            } else {
                                Logger.i(this, "雨雲の通知設定の反映【成功】%s", info.toString())
                            }
                        }
                    }
                }

                // 前の画面に戻る
                parentFragmentManager.popBackStack()
            }
        }
    }

    /**
     * A false argument leaves the view as it is, so this can show a view but never hide one.
     */
    private fun setViewVisible(view: View, isVisible: Boolean) {
        if (isVisible) {
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the unsubscribe URL from AKEY through DocomoBillingType.UNSUBSCRIBE and opens it in
     * the in-app sp-mode web screen.
     */
    private fun resignDocomoSp() {
        val akey = preferences().get(PreferenceKey.AKEY, null)

        // akey は null じゃないかつ 0 文字じゃない
        if (!akey.isNullOrEmpty()) {
            val uri = Uri.parse(DocomoBillingType.UNSUBSCRIBE.getUrl(requireContext(), akey))
            showFragment(SettingSpmodeResignWebFragment.newInstance(uri))
        }
    }

    /**
     * Ignores all the billing results and only re-reads the stored state. Because setViewVisible
     * never hides views, buttons shown before billing stay shown.
     */
    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        updateViews()
    }

    /**
     * コース移行画面のBrowserFragmentを表示
     * @param isUpgradeToPro true=コース移行画面からproアップセルへの導線を表示
     */
    private fun showCourseMigrationBrowserFragment(isUpgradeToPro: Boolean) {
        // A null or empty AKEY silently skips opening the page.
        preferences().get(PreferenceKey.AKEY, null)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                // The same AKEY value fills both the akey and id parameters, and the upsell flag
                // is converted with toBool before being written as text.
                val uri = Uri.parse(getString(R.string.url_regist_explain_change_course)).buildUpon()
                    .appendQueryParameter("upsell_store_pro_from_300", isUpgradeToPro.toBool().toString())
                    .appendQueryParameter("akey", it)
                    .appendQueryParameter("id", it)
                    .build()
                showFragment(
                    BrowserFragment
                        .withUri(uri)
                        .withTitle(getString(R.string.regist_explain_change_course))
                        .withWniDefaultParams(false)
                        .withBottomNav(false)
                        .newInstance()
                )
            }
    }
}
