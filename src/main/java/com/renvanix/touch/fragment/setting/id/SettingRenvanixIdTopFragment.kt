/*
 * Shows the settings menu for the user's ID account. The menu has four rows: new registration,
 * change ID, change password and reissue password. Each tap logs an event with the "menu" source
 * and then opens the matching sub-screen through showFragment. The stored account profile is read
 * from preferences when the view is created and again on every resume, and it decides which rows
 * are visible. If the profile does not qualify, the screen closes itself.
 */
package com.renvanix.touch.fragment.setting.id

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renvanix.touch.databinding.FragmentSettingRenvanixIdTopBinding
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.UserStatusType
import com.renvanix.touch.model.user.AwsAcctProfData

class SettingRenvanixIdTopFragment : SettingFragmentBase(SettingsFragmentType.RENVANIX_ID_TOP) {
    /**
     * This is assigned in onCreateContentView, and every later access depends on that having run
     * first. Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSettingRenvanixIdTopBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSettingRenvanixIdTopBinding.inflate(inflater, container, false)

        // The log call comes before showFragment, so the event is recorded even if opening the
        // next screen fails.
        action().onClick(binding.registrationRenvanixId).subscribe {
            logSettingsFragmentShown("renvanix_id_new_registration", "menu")
            showFragment(SettingRegistrationRenvanixIdFragment.newInstance())
        }
        action().onClick(binding.changeRenvanixId).subscribe {
            logSettingsFragmentShown("change_login_id", "menu")
            showFragment(SettingChangeRenvanixIdFragment.newInstance())
        }
        action().onClick(binding.changePassword).subscribe {
            logSettingsFragmentShown("change_password", "menu")
            showFragment(SettingChangePasswordFragment.newInstance())
        }
        action().onClick(binding.reissuePassword).subscribe {
            logSettingsFragmentShown("renvanix_id_reset_password", "menu")
            // The SETTING origin tells the password screen that it was opened from this menu.
            showFragment(SettingRegistrationPasswordFragment.newInstance(SettingRegistrationPasswordFragment.From.SETTING))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews writes to binding, so it has to run after onCreateContentView has inflated the
        // layout.
        initViews(preferences().get(PreferenceKey.AWS_ACCT_PROF, null))
    }

    override fun onResume() {
        super.onResume()
        // Reading the profile again means that changes saved by a sub-screen show up when this
        // menu returns to the foreground.
        initViews(preferences().get(PreferenceKey.AWS_ACCT_PROF, null))
    }

    private fun initViews(acctProf: AwsAcctProfData?) {
        // The profile must be premium, or be in a BIZ_INVALID or PRO_BIZ_INVALID status. For
        // example, a non-premium profile with status PRO_BIZ_INVALID passes this check, while a
        // null profile fails it.
        if (acctProf != null && (acctProf.isPremium || getUserStatusType(acctProf).let { it == UserStatusType.BIZ_INVALID || it == UserStatusType.PRO_BIZ_INVALID })) {
            // All four corporate statuses, valid and invalid alike, leave only the change password
            // row visible.
            if (getUserStatusType(acctProf).let { it == UserStatusType.BIZ || it == UserStatusType.BIZ_INVALID || it == UserStatusType.PRO_BIZ || it == UserStatusType.PRO_BIZ_INVALID }) {
                // 法人契約
                binding.noRegistrationRenvanixId.visibility = View.GONE
                binding.registrationRenvanixId.visibility = View.GONE
                binding.changeRenvanixId.visibility = View.GONE
                binding.reissuePassword.visibility = View.GONE
                binding.changePassword.visibility = View.VISIBLE
                binding.renvanixIdDescription.visibility = View.GONE
            } else {
                // 個人法人共に契約状態が法人では無い
                val mailAddress = acctProf.mailAddress
                // Both a null address and an empty string count as not registered.
                if (!mailAddress.isNullOrEmpty()) {
                    // メールアドレスが登録済みであれば表示内容を変更
                    binding.noRegistrationRenvanixId.visibility = View.GONE
                    binding.registrationRenvanixId.visibility = View.GONE
                    binding.changeRenvanixId.visibility = View.VISIBLE
                    binding.reissuePassword.visibility = View.VISIBLE
                    binding.changePassword.visibility = View.VISIBLE
                } else {
                    // メールアドレス未登録の場合WNID未登録のデザインで表示
                    binding.noRegistrationRenvanixId.visibility = View.VISIBLE
                    binding.registrationRenvanixId.visibility = View.VISIBLE
                    binding.changeRenvanixId.visibility = View.GONE
                    binding.reissuePassword.visibility = View.GONE
                    binding.changePassword.visibility = View.GONE
                }
            }
        } else {
            // A missing or non-qualifying profile closes this screen instead of showing an empty
            // menu.
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String): SettingRenvanixIdTopFragment {
            return SettingRenvanixIdTopFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }

}
