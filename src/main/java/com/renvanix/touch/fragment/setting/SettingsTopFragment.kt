/*
 * Shows the top settings screen: a menu of setting rows, a live search over
 * `SettingsFragmentType.settingSearchList`, and a register area whose purchase buttons depend on
 * the stored account profile. `onCreateContentView` inflates the binding, registers the fragment
 * itself as the search field's `TextWatcher` and wires every click handler. `onViewCreated` and
 * `finishBilling` both call `updateViews`, which reads the profile from preferences through
 * `getAcctProf` and sets visibility and labels. Typing refills the shared search list in
 * `afterTextChanged`, and the keyboard's search action opens the first match.
 */
package com.renvanix.touch.fragment.setting

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.android.util.ClickableTextCreator
import com.renvanix.android.util.getUri
import com.renvanix.android.util.setVisible
import com.renvanix.model.pattern.Validatable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingTopBinding
import com.renvanix.touch.databinding.SettingSearchListItemBinding
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.CacheCleanDialog
import com.renvanix.touch.feature.Soracam
import com.renvanix.touch.fragment.IntroduceFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.billing.GoogleBillingItem
import com.renvanix.touch.model.pattern.PayWallTarget
import com.renvanix.touch.model.settings.PurchaseButtonEvent
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.UserStatusType
import com.renvanix.touch.model.user.AwsAcctProfData
import com.renvanix.touch.model.user.MemberType
import com.renvanix.touch.track.model.Params

/**
 * Implements `TextWatcher` so it can register itself on the search field; of the three callbacks,
 * only `afterTextChanged` does any work.
 */
class SettingsTopFragment :
    SettingFragmentBase(SettingsFragmentType.TOP),
    TextWatcher {

    /**
     * Assigned in `onCreateContentView`; every other method reads it, so they may run only after
     * the content view exists.
     */
    private lateinit var binding: FragmentSettingTopBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingTopBinding.inflate(inflater, container, false)
        binding.searchEditText.addTextChangedListener(this)
        // Handles only the keyboard's search action and returns true to consume it; any other
        // action returns false so the editor keeps its default handling.
        binding.searchEditText.setOnEditorActionListener { v, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    v.text?.toString()?.let { analyticsInputSearchKeyword(it) }
                    // The count is whatever the last `afterTextChanged` filtering left in the
                    // adapter. For example, a query matching no title leaves 0, and the message
                    // dialog is shown instead of navigating.
                    val count = binding.searchListView.adapter.count
                    if (count <= 0) {
                        AlertDialog.Builder(requireContext())
                            .setMessage(R.string.location_settings_message3)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        // Opens the first match. If the filter left three entries, index 0 is the
                        // earliest of them in `settingSearchList` order, because filtering keeps
                        // that order.
                        val item = binding.searchListView.adapter.getItem(0)
                        // The adapter is read here through the list view's generic `adapter`
                        // property, so the item must be type-checked before its target can be
                        // used.
                        if (item is SettingsFragmentType) {
                            hideKeyboard()
                            v.clearFocus()
                            showFragment(SettingsFragmentType.createFragment(requireContext(), item.target, "search"))
                        }
                    }
                    true
                }
                else -> false
            }
        }

        // This list is the adapter's backing store: `ArrayAdapter` keeps the list it is given, so
        // its `clear`/`add` calls mutate this same list, which the overridden `getCount`/`getItem`
        // read.
        val items = mutableListOf<SettingsFragmentType>()
        SearchListAdapter(requireContext(), items)
            .apply { binding.searchListView.adapter = this }
            .apply {
                // A tap logs the current query, then opens the tapped entry with the source
                // "search", just as the keyboard search action does.
                binding.searchListView.setOnItemClickListener { _, _, position, _ ->
                    binding.searchEditText.text?.toString()?.let { analyticsInputSearchKeyword(it) }
                    val item = getItem(position)
                    showFragment(SettingsFragmentType.createFragment(requireContext(), item.target, "search"))
                }
            }

        // Touching the background hides the keyboard and pulls focus off the search field;
        // returning false lets the touch continue to the views underneath.
        binding.mainLayout.setOnTouchListener { _, _ ->
            hideKeyboard()
            binding.mainLayout.requestFocus()
            false
        }

        // Each menu row opens its sub-screen with the source "menu".
        action().onClick(binding.memberOnlyService).subscribe {
            showFragment(SettingsMembersOnlyFragment.newInstance("menu"))
        }
        action().onClick(binding.weatherReporterInfo).subscribe {
            showFragment(SettingsReporterProfileFragment.newInstance("menu"))
        }
        action().onClick(binding.pushNotification).subscribe {
            showFragment(SettingsNotificationFragment.newInstance("menu"))
        }
        action().onClick(binding.pinpointWeather).subscribe {
            showFragment(SettingsWeatherPinpointFragment.newInstance("menu"))
        }
        action().onClick(binding.currentLocationAlarmNotify).subscribe {
            showFragment(SettingsCurrentPermissionGuideFragment.newInstance("menu"))
        }
        action().onClick(binding.othersSetting).subscribe {
            showFragment(SettingsOtherFragment.newInstance("menu"))
        }

        val acctProf = getAcctProf()
        val isOnmoreTop = preferences().get(PreferenceKey.ONE_MORE_SCREEN, null)?.isValid ?: false
        // Hidden only when both conditions hold: a BIZ member and a valid `ONE_MORE_SCREEN`
        // preference. A BIZ member with no stored preference gets false from the elvis operator,
        // so the row stays visible.
        binding.soracamTop.setVisible(acctProf.memberType != MemberType.BIZ || !isOnmoreTop)
        action().onClick(binding.soracamTop).subscribe {
            // Logs the MY_LIVECAM target with source "menu" before the fragment built by `Soracam`
            // is shown.
            logSettingsFragmentShown(SettingsFragmentType.MY_LIVECAM.target, "menu")
            showFragment(Soracam.newSoracamTopFragment(requireContext(), "menu"))
        }

        action().onClick(binding.cacheClear).subscribe {
            clearCache()
        }
        // The normal button buys MONTHLY directly; the family, pro and downgrade buttons go
        // through handlers that pick a flow from the user status.
        action().onClick(binding.registerLayout.buttonRegisterNormal).subscribe(
            { buy(GoogleBillingItem.MONTHLY) }
        )
        action().onClick(binding.registerLayout.buttonRegisterFamily).subscribe(
            { onFamilyPurchaseButtonClick() }
        )
        action().onClick(binding.registerLayout.buttonProIntroduction).subscribe(
            { showFragment(IntroduceFragment.newInstance(PayWallTarget.MEMBER_PRO)) }
        )
        action().onClick(binding.registerLayout.buttonRegisterPro).subscribe(
            { onProPurchaseButtonClick() }
        )
        action().onClick(binding.buttonTermsOfUse).subscribe(
            { showBrowserDialog(R.string.terms_of_use, R.string.url_terms_of_use) }
        )
        action().onClick(binding.buttonPrivacyPolicy).subscribe(
            { showBrowserDialog(R.string.privacy_policy, R.string.url_privacy_policy) }
        )
        action().onClick(binding.buttonProToNormal).subscribe(
            { onDowngradeButtonClick() }
        )
        // Pads the bottom by the navigation bar inset so the last rows are not drawn under it, and
        // keeps the other paddings. The insets are returned unconsumed so child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationInsets.bottom)
            insets
        }
        return binding.root
    }

    /**
     * A null or empty query restores the menu. A non-empty query shows the result list and refills
     * it by a case-insensitive substring match on each localized search title; a lowercase query
     * still matches a title written in capitals.
     */
    override fun afterTextChanged(s: Editable?) {
        s?.takeIf { it.isNotEmpty() }?.let {
            binding.searchListLayout.visibility = View.VISIBLE
            binding.settingScrollView.visibility = View.GONE

            // The safe cast means that with any other adapter type the list is left unfilled,
            // while the visibility switch still happens.
            val adapter = binding.searchListView.adapter as? SearchListAdapter
            adapter?.clear()
            SettingsFragmentType.settingSearchList
                .filter { getText(it.searchTitleResId).contains(s.toString(), true) }
                .forEach { adapter?.add(it) }
            adapter?.notifyDataSetChanged()
        } ?: run {
            binding.searchListLayout.visibility = View.GONE
            binding.settingScrollView.visibility = View.VISIBLE
        }
    }

    /**
     * The first back press only clears the query, and `afterTextChanged` then brings the menu
     * back; a back press with an empty query goes to the base class.
     */
    override fun onBackPressed(): Boolean {
        if (binding.searchEditText.text.isNotEmpty()) {
            binding.searchEditText.setText(null)
            return true
        }
        return super.onBackPressed()
    }

    /**
     * A WEB_DIALOG event opens the in-app browser dialog if a URL resource is set and does nothing
     * without one. Every other event, including null, buys FAMILY_MONTHLY.
     */
    private fun onFamilyPurchaseButtonClick() {
        val userStatusType = getUserStatusType(getAcctProf())
        when (userStatusType.familyPurchaseButtonEvent) {
            PurchaseButtonEvent.WEB_DIALOG -> {
                userStatusType.familyPurchaseButtonEventUrlRes?.let { urlRes ->
                    BrowserDialog.withUri(getUri(urlRes))
                        .withTitle(getString(R.string.renvanix))
                        .show(this)
                }
            }
            else -> buy(GoogleBillingItem.FAMILY_MONTHLY)
        }
    }

    /**
     * Chooses which status drives the pro button: a FREE user with a family status uses the
     * family's event, and everyone else uses their own status.
     */
    private fun onProPurchaseButtonClick() {
        val acctProf = getAcctProf()
        val currentStatus = getUserStatusType(acctProf)
        val familyStatus = getFamilyStatusType(acctProf)
        // For example, FREE with a family status whose event is PLAY_DIALOG or null buys
        // PRO_MONTHLY. The `return` keeps the user's own status from also being handled.
        if (currentStatus == UserStatusType.FREE && familyStatus != null) {
            when (familyStatus.proPurchaseButtonEvent) {
                PurchaseButtonEvent.WEB_DIALOG -> {
                    familyStatus.proPurchaseButtonEventUrlRes
                        ?.let {
                            BrowserDialog.withUri(getUri(it))
                                .withTitle(getString(R.string.renvanix))
                                .show(this)
                        }
                }
                else -> buy(GoogleBillingItem.PRO_MONTHLY)
            }
            return
        }

        // Unlike the family branch above, a null event here does nothing, and WEB_EXTERNAL is
        // handled separately.
        when (currentStatus.proPurchaseButtonEvent) {
            PurchaseButtonEvent.WEB_DIALOG -> {
                currentStatus.proPurchaseButtonEventUrlRes
                    ?.let {
                        BrowserDialog.withUri(getUri(it))
                            .withTitle(getString(R.string.renvanix))
                            .show(this)
                    }
            }
            PurchaseButtonEvent.PLAY_DIALOG -> buy(GoogleBillingItem.PRO_MONTHLY)
            // Opens the URL in an external browser, titled with the pro purchase dialog string;
            // nothing happens without a URL resource.
            PurchaseButtonEvent.WEB_EXTERNAL -> {
                currentStatus.proPurchaseButtonEventUrlRes
                    ?.let {
                        val uri = getUri(it)
                        val title = getString(R.string.settings_pro_purchase_button_dialog)
                        showExternalBrowser(title, uri)
                    }
            }
            null -> {}
        }
    }

    /**
     * Same event dispatch as the pro button but uses the downgrade fields; PLAY_DIALOG buys the
     * normal MONTHLY item.
     */
    private fun onDowngradeButtonClick() {
        val userStatusType = getUserStatusType(getAcctProf())
        when (userStatusType.downgradeButtonEvent) {
            PurchaseButtonEvent.WEB_DIALOG -> {
                userStatusType.downgradeButtonEventUrlRes?.let { urlRes ->
                    BrowserDialog.withUri(getUri(urlRes))
                        .withTitle(getString(R.string.renvanix))
                        .show(this)
                }
            }
            PurchaseButtonEvent.PLAY_DIALOG -> buy(GoogleBillingItem.MONTHLY)
            PurchaseButtonEvent.WEB_EXTERNAL -> {
                userStatusType.downgradeButtonEventUrlRes?.let { urlRes ->
                    val uri = getUri(urlRes)
                    val title = getString(R.string.settings_pro_purchase_button_dialog)
                    showExternalBrowser(title, uri)
                }
            }
            null -> {}
        }
    }

    /**
     * `updateViews` runs here because it needs the binding created in `onCreateContentView`.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateViews()
    }

    private fun updateViews() {

        // The pair holds the label and a flag; a true flag turns the value text red. The row's
        // title text is cleared so that only the value shows.
        getUserStatusText()?.let {
            binding.memberOnlyService.text = null
            binding.memberOnlyService.value = it.first
            if (it.second) {
                binding.memberOnlyService.setValueColor(ContextCompat.getColor(context(), R.color.app_base_text_red))
            }
        }

        // The subtitle appears only when auto GPS content is enabled and the permission settings
        // are not the recommended ones; otherwise it is cleared.
        binding.currentLocationAlarmNotify.text =
            if (isAutoGpsContentEnabled() && !isRecommendedPermissionSettings()) {
                getText(R.string.settings_subtitle_current_location_alarm_notify)
            } else {
                null
            }

        val context = requireContext()
        val acctProf = getAcctProf()
        val userStatus = getUserStatusType(acctProf)
        val registerLayout = binding.registerLayout
        // Premium accounts never see the trial title.
        registerLayout.titleTrialText.setVisible(!acctProf.isPremium)
        // Family owners never see the member or family sections, whatever the status allows.
        registerLayout.memberIntroduction.setVisible(!acctProf.isFamilyOwner && userStatus.isShowMemberService)
        registerLayout.buttonRegisterNormal.setVisible(!acctProf.isFamilyOwner && userStatus.isShowMemberService)
        registerLayout.familyIntroduction.setVisible(!acctProf.isFamilyOwner && userStatus.isShowFamilyService)
        registerLayout.buttonRegisterFamily.setVisible(!acctProf.isFamilyOwner && userStatus.isShowFamilyService)
        registerLayout.proIntroduction.setVisible(userStatus.isShowProIntroduction)
        registerLayout.buttonRegisterPro.setVisible(userStatus.isShowProIntroduction)
        registerLayout.buttonProIntroduction.setVisible(userStatus.isShowProIntroductionLinkButton)
        // The same pro button reads "upgrade" when the status offers a pro upgrade, and "register"
        // otherwise.
        registerLayout.buttonRegisterProText.setText(
            if (userStatus.isShowProUpgrade) {
                R.string.settings_upgrade_pro_course
            } else {
                R.string.settings_register_pro_course
            }
        )

        // Hide the whole register area when none of its sections is shown
        if ((acctProf.isFamilyOwner || (!userStatus.isShowMemberService && !userStatus.isShowFamilyService)) &&
            !userStatus.isShowProIntroduction
        ) {
            // For example, a family owner whose status shows no pro introduction loses the whole
            // area. A non-owner with member service shown keeps it.
            registerLayout.root.visibility = View.GONE
        }

        // Turns the terms and privacy phrases inside the body text into links that open the same
        // dialogs as the two buttons.
        ClickableTextCreator(context, R.string.direct_purchase_button_body, R.color.direct_purchase_button_text)
            .addClickableText(R.string.terms_of_use) { showBrowserDialog(R.string.terms_of_use, R.string.url_terms_of_use) }
            .addClickableText(R.string.privacy_policy) { showBrowserDialog(R.string.privacy_policy, R.string.url_privacy_policy) }
            .applyClickableText(registerLayout.subscriptionTermsDescription)

        binding.buttonProToNormal.setVisible(userStatus.isShowDowngradeProToNormal)
    }

    /**
     * Asks for confirmation first; only the positive button opens `CacheCleanDialog`, and
     * cancelling or dismissing leaves the cache as it is.
     */
    private fun clearCache() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.title_clear_app_cache)
            .setMessage(R.string.message_clear_app_cache)
            .setPositiveButton(R.string.do_clear) { _, _ -> CacheCleanDialog.showDialog(this) }
            .setNegativeButton(R.string.cancel, null)
            .setCancelable(true).show()
    }

    /**
     * After a purchase flow ends, the register area and status labels are recomputed from the
     * stored profile; the billing parameters are not used here.
     */
    override fun finishBilling(akey: String, url: String?, changeCh: Boolean, landUrl: String?, menu: String?) {
        updateViews()
    }

    private fun getAcctProf(): AwsAcctProfData {
        // FREE is both the default for a missing key and the fallback when `get` returns null, so
        // callers always receive a profile.
        return preferences().get(PreferenceKey.AWS_ACCT_PROF, AwsAcctProfData.FREE) ?: AwsAcctProfData.FREE
    }

    /**
     * Sends the keyword both to `Analytics` and to `track`, the latter tagged with action
     * "search".
     */
    private fun analyticsInputSearchKeyword(keyword: String) {
        Analytics.logSettingsInputSearchKeyword(keyword)
        track("setting", Params("action", "search").put("keyword", keyword))
    }

    /**
     * Required by `TextWatcher`; the search works from the finished text in `afterTextChanged`
     * instead.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    companion object {

        /**
         * Stores the caller's source under the "from" argument key.
         */
        @JvmStatic
        fun newInstance(from: String): SettingsTopFragment {
            val fragment = SettingsTopFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Passes 0 as the layout resource because `getView` inflates its own item binding; `getCount`
     * and `getItem` read the shared list directly.
     */
    private class SearchListAdapter(
        private val context: Context,
        private val items: MutableList<SettingsFragmentType>
    ) :
        ArrayAdapter<SettingsFragmentType>(context, 0, items) {

        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): SettingsFragmentType {
            return items[position]
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Recycles rows by keeping each binding in its root view's tag; a `convertView`
            // without one gets a freshly inflated binding.
            val binding = (convertView?.tag as? SettingSearchListItemBinding)
                ?: SettingSearchListItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    .also { it.root.tag = it }

            binding.icon.setImageResource(items[position].iconResId)
            binding.title.text = context.getString(items[position].searchTitleResId)
            return binding.root
        }
    }
}
