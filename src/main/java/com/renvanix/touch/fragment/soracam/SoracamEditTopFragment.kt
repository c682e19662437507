/*
 * Edits one SORACAM device, picked by index from a list passed in the arguments. The placement and
 * profile sub-screens send an edited profile back, which replaces the one held here. The rotation
 * switch, the firmware check and the reset each call SoracamApi with the AKEY preference. Each
 * shows a progress dialog until the reply arrives and an AlertDialog if the call fails. Any
 * successful change notifies the previous screen once through a boolean fragment result. The
 * current profile and the edited flag survive recreation through saved state, while the list and
 * index are always read again from the arguments.
 */
package com.renvanix.touch.fragment.soracam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.api.SoracamApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSoracamEditTopBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.soracam.SoracamDeleteRequest
import com.renvanix.touch.model.soracam.SoracamDeviceRotation
import com.renvanix.touch.model.soracam.SoracamDeviceStatus
import com.renvanix.touch.model.soracam.SoracamProfile
import com.renvanix.touch.model.soracam.SoracamSetRotatationRequest
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

/**
 * SORACAM プロファイル編集画面のトップ。
 *
 * 設置場所の設定、プロファイル編集、ローテーション、ファームウェア確認、リセットを行う。
 * 編集結果は setFragmentResult() を介して前画面に通知する。
 */
class SoracamEditTopFragment : FragmentBase(R.string.soracam_main_profile_setting, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
    /**
     * Used only to pick the starting profile and to find the device id and status position on
     * deletion.
     */
    private lateinit var profileList: List<SoracamProfile>
    /**
     * The working profile; each successful edit replaces it, and it is saved under STATE_PROFILE
     * so the edits outlive recreation.
     */
    private lateinit var profile: SoracamProfile
    private lateinit var binding: FragmentSoracamEditTopBinding
    /**
     * Stays -1 until onCreate reads ARG_INDEX.
     */
    private var index = -1
    /**
     * Becomes true once a result has been posted, and stays true, so the previous screen is
     * notified at most once.
     */
    private var isEdited = false

    companion object {
        private const val TAG = "SoracamEditTopFragment"
        private const val ARG_PROFILE = "soracam_edit_top:profile"
        private const val ARG_INDEX = "soracam_edit_top:index"
        /**
         * Same string as ARG_PROFILE, but it is written to the saved-state Bundle, not the
         * arguments, so the two never collide.
         */
        private const val STATE_PROFILE = "soracam_edit_top:profile"
        private const val STATE_EDITED = "soracam_edit_top:edited"
        private const val KEY_REQUEST_RESULT = "soracam_edit_top:request_result"
        private const val KEY_RESULT = "soracam_edit_top:result"

        /**
         * インスタンスの作成
         *
         * @param profiles SORACAM プロファイルのリスト
         * @param index 編集対象のプロファイルのインデックス
         */
        fun newInstance(
            profiles: List<SoracamProfile>,
            index: Int,
        ): SoracamEditTopFragment {
            return SoracamEditTopFragment().apply {
                arguments = Bundle().apply {
                    // putParcelableArrayList requires an ArrayList, so the list is copied into
                    // one.
                    putParcelableArrayList(ARG_PROFILE, ArrayList(profiles))
                    putInt(ARG_INDEX, index)
                }
            }
        }

        /**
         * A missing KEY_RESULT reads as false. This only fires if owner's parentFragmentManager is
         * the one this fragment posts through, that is, if owner and this fragment share a parent
         * manager.
         */
        fun setFragmentResultListener(owner: Fragment, listener: (Boolean) -> Unit) {
            owner.parentFragmentManager.setFragmentResultListener(KEY_REQUEST_RESULT, owner) { key, result ->
                when (key) {
                    KEY_REQUEST_RESULT -> listener(result.getBoolean(KEY_RESULT, false))
                }
            }
        }
    }

    // region Fragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 詳細画面で編集されたプロファイルの反映と編集済みフラグの設定
        SoracamEditPlacementFragment.setFragmentResultListener(this) { profile ->
            this.profile = profile
            setFragmentResult(true)
        }
        SoracamEditProfileFragment.setFragmentResultListener(this) { profile ->
            this.profile = profile
            setFragmentResult(true)
        }

        // A null state means first creation: the profile comes from the list and the edited flag
        // starts false.
        if (savedInstanceState == null) {
            // プロファイル設定
            profileList = Bundles.requireParcelableList(requireArguments(), ARG_PROFILE, SoracamProfile::class.java)
            index = Bundles.requireInt(requireArguments(), ARG_INDEX)
            // index must be within profileList, otherwise this throws.
            profile = profileList[index]
            isEdited = false
        } else {
            // 保存された状態の復元
            profileList = Bundles.requireParcelableList(requireArguments(), ARG_PROFILE, SoracamProfile::class.java)
            index = Bundles.requireInt(requireArguments(), ARG_INDEX)
            profile = Bundles.requireParcelable(savedInstanceState, STATE_PROFILE, SoracamProfile::class)
            isEdited = Bundles.requireBoolean(savedInstanceState, STATE_EDITED)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(STATE_EDITED, isEdited)
        outState.putParcelable(STATE_PROFILE, profile)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSoracamEditTopBinding.inflate(inflater)

        // 設置場所の設定
        binding.editPlacementMenu.setOnClickListener {
            // Passes the current profile, which may already hold earlier edits.
            showFragment(SoracamEditPlacementFragment.newInstance(profile, index))
        }

        // プロファイル情報の編集
        binding.editProfileMenu.setOnClickListener {
            showFragment(SoracamEditProfileFragment.newInstance(profile))
        }

        // ローテーション
        binding.soracamRotationSwitch.setChecked(profile.rotation == SoracamDeviceRotation.ROTATE_180, true)
        binding.soracamRotationSwitch.setOnCheckedChangeListener { _, checked ->
            onSoracamRotateChanged(checked)
        }

        // ファームウェア
        binding.checkFirmwareVersion.setOnClickListener {
            onClickFirmwareVersion()
        }

        // リセット
        binding.soracamReset.setOnClickListener {
            onClickSoracamReset()
        }

        return binding.root
    }

    // ローテーションの変更
    private fun onSoracamRotateChanged(checked: Boolean) {
        Logger.v(TAG, "onSoracamRotateChanged() checked = %s", checked)
        val progress = ProgressDialogFragment.showDialog(this)
        // Checked maps to ROTATE_180 and unchecked to NONE.
        val rotation = if (checked) SoracamDeviceRotation.ROTATE_180 else SoracamDeviceRotation.NONE
        val api: SoracamApi = action().onApi(SoracamApi::class)
        val akey: String = preferences().get(PreferenceKey.AKEY, null)
        val deviceId = profile.deviceId
        // The callback gets a result or an error; the progress dialog is dismissed first in both
        // cases.
        api.setRotation(SoracamSetRotatationRequest(akey, deviceId, rotation)).subscribe { result, error ->
            progress.dismiss()
            if (result?.isValid == true) {
                // The held profile is replaced by one with the new rotation, so later sub-screens
                // and the saved state see it.
                profile = SoracamProfile.edited(profile, rotation = rotation)
                setFragmentResult(true)
            } else {
                Logger.e(this, error ?: result!!.error)
                // On failure the switch is turned back to the state it had before the user's tap.
                binding.soracamRotationSwitch.setChecked(checked.not(), true)
                AlertDialog.Builder(requireContext())
                    .setMessage(result?.reason?.let {
                        getString(R.string.soracam_message_failed_to_set_data_with_reason, it)
                    } ?: getString(R.string.soracam_message_failed_to_set_data))
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }
    }

    // ファームウェアの確認（ダイアログ）
    private fun onClickFirmwareVersion() {
        val progress = ProgressDialogFragment.showDialog(this)
        val api: SoracamApi = action().onApi(SoracamApi::class)
        val akey: String? = preferences().get(PreferenceKey.AKEY, null)
        api.getFirmwareVersion(akey, profile.deviceId).subscribe { result, error ->
            progress.dismiss()
            if (result?.isValid == true) {
                SoracamFirmwareUpdateDialogFragment.showDialog(this, profile.deviceId, result.isLatest)
            } else {
                Logger.e(this, error ?: result!!.error)
                // The reason is treated as a numeric code, and 0 is used when there is no result.
                // For example, 404 gets its own message, 500 gives the generic text with 500, and
                // a call that returns only an error shows 0.
                val resultCode = result?.reason ?: 0
                AlertDialog.Builder(requireContext())
                    .setMessage(when (resultCode) {
                        404 -> getString(R.string.soracam_message_failed_to_check_update_404)
                        else -> getString(R.string.soracam_message_failed_to_check_update, resultCode)
                    })
                    .setPositiveButton(R.string.close, null)
                    .show()
            }
        }
    }

    // リセットするか確認
    private fun onClickSoracamReset() {
        Logger.v(TAG, "onClickSoracamReset()")
        // The delete only runs if the user presses the positive button.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.soracam_edit_reset_confirm)
            .setPositiveButton(R.string.do_delete) { _, _ -> deleteSoracamDevice() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    // ソラカムデバイスの削除APIを呼ぶ。
    private fun deleteSoracamDevice() {
        Logger.v(TAG, "deleteSoracamDevice()")
        val progress = ProgressDialogFragment.showDialog(this)
        val akey: String = preferences().get(PreferenceKey.AKEY, null)
        val api: SoracamApi = action().onApi(SoracamApi::class)
        // The id is taken from the list entry at index, not from the edited profile.
        val deviceId = profileList[index].deviceId
        api.deleteSoracam(SoracamDeleteRequest(akey, deviceId)).subscribe { result, error ->
            progress.dismiss()
            if (result?.isValid == true) {
                // ソラカムデバイス削除成功
                Analytics.logSoracamAction("delete_setting")
                track("mylivecam", Params("action", "delete_setting"))
                setFragmentResult(true)
                // 削除されたソラカムデバイスのステータスを除外する。
                val soracamStatusList: MutableList<String> =
                    preferences().get(PreferenceKey.SORACAM_STATUS_LIST, listOf())
                // The status at the same index is removed, which assumes the stored status list
                // has the same order as profileList.
                val removedStatus = soracamStatusList.removeAt(index)
                // The list is never stored empty. For example, deleting from ["a"] leaves [],
                // which becomes a single NOT_REGISTERED code.
                if (soracamStatusList.isEmpty()) {
                    val notRegisteredCode = SoracamDeviceStatus.NOT_REGISTERED.code.toString()
                    soracamStatusList.add(notRegisteredCode)
                }
                preferences().set(PreferenceKey.SORACAM_STATUS_LIST, soracamStatusList)
                // Called after the updated list is saved.
                Analytics.setSoracamStatus()
                // The top screen is opened with index -1 and then everything up to TAG_SORACAM_TOP
                // is dismissed.
                showFragment(SoracamTopFragment.newInstance(-1))
                dismiss(TAG_SORACAM_TOP)
            } else {
                // ソラカムデバイス削除失敗
                Logger.e(this, error ?: result!!.error)
                AlertDialog.Builder(requireContext())
                    .setMessage(result?.reason?.let {
                        getString(R.string.soracam_message_failed_to_set_data_with_reason, it)
                    } ?: getString(R.string.soracam_message_failed_to_set_data))
                    .setPositiveButton(R.string.ok, null)
                    .show()
            }
        }
    }

    // 編集を実際に保存してある場合にのみ、前画面に更新通知を行うためのフラグを保持する
    private fun setFragmentResult(edited: Boolean) {
        Logger.v(TAG, "setFragmentResult() edited = %s, isEdited = %s", edited, isEdited)
        // Only the first call with true posts a result; false never posts. Because isEdited is
        // restored, a recreated fragment does not post again. For example, a successful rotation
        // followed by a placement edit sends a single result.
        if (edited && isEdited.not()) {
            isEdited = true
            parentFragmentManager.setFragmentResult(KEY_REQUEST_RESULT, Bundle().apply {
                putBoolean(KEY_RESULT, true)
            })
        }
    }

    // endregion Fragment
}
