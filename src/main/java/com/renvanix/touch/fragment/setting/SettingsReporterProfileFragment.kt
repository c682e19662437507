/*
 * Shows reporter-specific settings: a link to the profile editor, two in-app browser pages for
 * takeover setup, and a header with the saved reporter name and photo. Handlers, the avatar
 * lifecycle and the inset listener are set up in onCreateContentView, when the binding is
 * inflated. After that, onViewCreated either hides the header, when the screen was opened from
 * "myprofile", or fills it from the MY_PROFILE preference.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingReporterProfileBinding
import com.renvanix.touch.fragment.MyProfileFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.user.WxMyProfileData

/**
 * 各種設定画面の中からレポーター向け設定情報を表示するフラグメント
 */
class SettingsReporterProfileFragment : SettingFragmentBase(SettingsFragmentType.REPORTER_PROFILE) {

    private lateinit var binding: FragmentSettingReporterProfileBinding

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingReporterProfileBinding.inflate(inflater, container, false)

        // プロフィール設定
        action().onClick(binding.profileArea).subscribe {
            showFragment(MyProfileFragment.newInstance(from = "menu"))
        }

        // テイクオーバーのセットIDを設定するWebビュー
        action().onClick(binding.takeoverSetId).subscribe {
            // Both browser rows open the same fragment; only the page type enum differs between
            // them.
            showFragment(SettingBrowserFragment.newInstance(SettingBrowserFragment.TakeOverSettingPageType.REPORTER_TAKEOVER_SET_ID, "menu"))
        }

        // 自分が選択したテイクオーバー情報が設定された内容を確認するWebビュー
        action().onClick(binding.confirmTakeover).subscribe {
            showFragment(SettingBrowserFragment.newInstance(SettingBrowserFragment.TakeOverSettingPageType.REPORTER_CONFIRM_TAKEOVER, "menu"))
        }

        // アバター画像にライフサイクルを設定
        binding.avatarImage.setLifecycle(this)

        // ナビゲーションバーの高さ分だけ下部に余白を設定
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            view.updatePadding(
                    bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            insets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // マイプロフィールからの遷移の場合は、プロフィールエリアを非表示
        val from = arguments?.getString("from")
        if (from == "myprofile") {
            binding.profileAreaTop.visibility = View.GONE
            // Returning here also skips loading the profile, so the name and avatar stay as the
            // layout inflated them.
            return
        }

        // 保存された「マイプロフィール」を読み込み
        val profile = preferences().get(PreferenceKey.MY_PROFILE, null as WxMyProfileData?)

        // プロフィールを表示
        binding.userName.text = profile?.reporterName ?: getString(R.string.format_no_data_1)
        // A photo is set only when one is present; otherwise the layout's own avatar image
        // remains.
        profile?.reporterPhoto?.let { binding.avatarImage.setImageDrawable(WebDrawable(it)) }
    }

    companion object {
        @JvmStatic
        fun newInstance(from: String) = SettingsReporterProfileFragment().apply {
            arguments = Bundle().apply {
                putString("from", from)
            }
        }
    }
}
