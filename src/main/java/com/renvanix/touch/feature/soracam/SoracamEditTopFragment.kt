/*
 * Shows the settings screen for one camera picked from a profile list, and lets the user open the
 * placement and profile editors, flip rotation, check firmware and reset the device. The list and
 * index come from the arguments built by newInstance, while the current profile and an edited flag
 * are kept in saved state. Both are replaced whenever a child editor or the rotation API reports
 * success. Each server action shows a progress dialog, calls SoracamApi with the stored AKEY
 * preference, then either updates state or shows an alert. A change is reported once to the parent
 * FragmentManager, where parents listen through the companion's setFragmentResultListener.
 */
package com.renvanix.touch.feature.soracam

import com.renvanix.touch.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.renvanix.android.util.Bundles
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamEditTopBinding
import com.renvanix.touch.feature.soracam.dialog.SoracamFirmwareUpdateDialog
import com.renvanix.touch.feature.soracam.model.SoracamDeleteRequest
import com.renvanix.touch.feature.soracam.model.SoracamDeviceRotation
import com.renvanix.touch.feature.soracam.model.SoracamDeviceStatus
import com.renvanix.touch.feature.soracam.model.SoracamGetFirmwareVersionResponse
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.model.SoracamSetRotatationRequest
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.SimpleResult
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger

/**
 * そらカメ設定用のトップ画面
 */
class SoracamEditTopFragment : FragmentBase(
    R.string.soracam_title,
    0,
    FragmentBase.LayoutType.NO_BOTTOM_NAV
) {
    /** そらカメのプロフィール一覧 */
    private lateinit var profileList: List<SoracamProfile>

    /** そらカメのプロフィールのインデックス */
    private var index = 0

    /** 編集されたか否かのフラグ */
    private var isEdited = false

    /** そらカメのプロフィール */
    private lateinit var profile: SoracamProfile

    /**
     * Assigned in onCreateContentView; the click handlers and API callbacks read it, so they rely
     * on the view having been created.
     */
    private lateinit var binding: FragmentSoracamEditTopBinding

    /**
     * The child result listeners are registered here, tied to this fragment's lifecycle, so
     * results from the placement and profile editors are delivered once this screen is started
     * again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ソラカメの設置場所編集画面後の処理
        SoracamEditPlacementFragment.setFragmentResultListener(this) {
            // The editor returns the updated profile, which replaces the shown one and is what
            // later rotation, firmware and editor calls use.
            profile = it
            setFragmentResult(true)
        }

        // ソラカメのプロフィール編集画面後の処理
        SoracamEditProfileFragment.setFragmentResultListener(this) {
            profile = it
            setFragmentResult(true)
        }

        // On a first start the profile is taken from the list at index; for example, index 1 in a
        // list of three selects the second camera.
        if (savedInstanceState == null) {
            profileList = Bundles.requireParcelableList(requireArguments(), ARG_PROFILE, SoracamProfile::class.java)
            index = Bundles.requireInt(requireArguments(), ARG_INDEX)
            profile = profileList[index]
            // 編集されたか否かのフラグをリセットする
            isEdited = false
        } else {
            // Profile and the edited flag are read back from the saved state. profileList and
            // index are read again from the arguments, which survive recreation.
            profileList = Bundles.requireParcelableList(requireArguments(), ARG_PROFILE, SoracamProfile::class.java)
            index = Bundles.requireInt(requireArguments(), ARG_INDEX)
            profile = Bundles.requireParcelable(savedInstanceState, STATE_PROFILE, SoracamProfile::class)
            isEdited = Bundles.requireBoolean(savedInstanceState, STATE_EDITED)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Only the edited flag and the current profile are saved, because the list and index stay
        // available in the arguments.
        outState.putBoolean(STATE_EDITED, isEdited)
        outState.putParcelable(STATE_PROFILE, profile)
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSoracamEditTopBinding.inflate(inflater)

        // そらカメの設置場所の編集画面に遷移
        binding.editPlacementMenu.setOnClickListener {
            // The current, possibly edited profile is passed along with the index, so earlier
            // edits carry over into the placement editor.
            showFragment(SoracamEditPlacementFragment.newInstance(profile, index))
        }

        // そらカメのプロフィール編集画面に遷移
        binding.editProfileMenu.setOnClickListener {
            showFragment(SoracamEditProfileFragment.newInstance(profile))
        }

        // 回転スイッチの状態設定
        binding.soracamRotationSwitch.setChecked(profile.rotation == SoracamDeviceRotation.ROTATE_180, true)
        // Attached after the initial setChecked, so showing the stored rotation does not reach
        // onSoracamRotateChanged.
        binding.soracamRotationSwitch.setOnCheckedChangeListener { _, checked ->
            onSoracamRotateChanged(checked)
        }

        // そらカメのファームウェア更新の確認
        binding.checkFirmwareVersion.setOnClickListener {
            onClickFirmwareVersion()
        }
        // そらカメリセットボタン
        binding.soracamReset.setOnClickListener {
            // Reset only asks for confirmation here; the delete request is sent from the dialog's
            // positive button.
            onClickSoracamReset()
        }

        return binding.root
    }

    /**
     * そらカメの回転スイッチの状態変更処理
     * @param [checked] 新しい状態
     */
    private fun onSoracamRotateChanged(checked: Boolean) {
        Logger.v(TAG, "onSoracamRotateChanged() checked = %s", checked)

        // ダイアログの表示
        val dialog = ProgressDialogFragment.showDialog(this)
        // 汎用APIで送信する形式に変換
        val rotation = if (checked) SoracamDeviceRotation.ROTATE_180 else SoracamDeviceRotation.NONE
        // 回転 API の送信
        action().onApi(SoracamApi::class).setRotation(
            SoracamSetRotatationRequest(
                preferences().get(PreferenceKey.AKEY, null),
                profile.deviceId,
                rotation
            )
        ).subscribe { result: SimpleResult?, t: Throwable? ->
            dialog.dismiss()
            // Success needs a non-null result whose isValid is true; a null result, with the error
            // in t, falls to the else branch.
            when {
                result?.isValid ?: false -> {
                    // Only the rotation changes in the stored profile, and because profile is
                    // saved in onSaveInstanceState, the change survives recreation.
                    profile = with(SoracamProfile) { profile.edited(rotation = rotation) }
                    setFragmentResult(true)
                }
                else -> {
                    Logger.e(this, t ?: result!!.error)
                    // The switch is put back to its previous position, matching the profile's
                    // rotation, which is left unchanged on failure.
                    binding.soracamRotationSwitch.setChecked(!checked, true)
                    // When the server gives a reason, the API-failure text includes it; with no
                    // result, as on a connection error, the generic connection-failure text is
                    // used.
                    val message = result?.reason?.let { getString(R.string.base_api_failure, it) }
                        ?: getString(R.string.base_connect_failure)
                    AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.base_ok, null).show()
                }
            }
        }
    }

    /**
     * ファームウェア更新情報が最新か確認ボタンの処理
     */
    private fun onClickFirmwareVersion() {
        // ダイアログの表示
        val dialog = ProgressDialogFragment.showDialog(this)
        // ファームウェアアップデート情報取得API の送信
        action().onApi(SoracamApi::class).getFirmwareVersion(
            preferences().get(PreferenceKey.AKEY, null),
            profile.deviceId
        ).subscribe { response: SoracamGetFirmwareVersionResponse?, t: Throwable? ->
            dialog.dismiss()
            when {
                // 成功した場合
                response?.isValid ?: false -> {
                    // isLatest tells the dialog whether the device firmware is already current.
                    SoracamFirmwareUpdateDialog.showDialog(this, profile.deviceId, response!!.isLatest)
                }
                // 失敗した場合は、アラートダイアログを表示する。
                else -> {
                    Logger.e(this, t ?: response!!.error)
                    // A missing response maps to reason 0, so a connection error shows the
                    // firmware-failure text with 0, while a reason of 404 shows the
                    // already-deleted text instead.
                    val reason = response?.reason ?: 0
                    val text = when (reason) {
                        404 -> getString(R.string.base_soracam_already_deleted)
                        else -> getString(R.string.soracam_firmware_version_failure, reason)
                    }
                    AlertDialog.Builder(requireContext())
                        .setMessage(text)
                        .setPositiveButton(R.string.soracam_ok, null).show()
                }
            }
        }
    }

    /**
     * そらカメリセットボタンの処理
     */
    private fun onClickSoracamReset() {
        Logger.v(TAG, "onClickSoracamReset()")

        // 確認ダイアログを出す
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.soracam_reset_warning)
            .setPositiveButton(R.string.soracam_reset_positive) { _, _ ->
                // ソラカメ設定からリセットする
                deleteSoracamDevice()
            }
            .setNegativeButton(R.string.soracam_cancel, null)
            .show()
    }

    /**
     * ソラカメ設定をリセットする
     */
    private fun deleteSoracamDevice() {
        Logger.v(TAG, "deleteSoracamDevice()")

        // ダイアログの表示
        val dialog = ProgressDialogFragment.showDialog(this)

        // The device ID comes from the list entry at index, not from the possibly edited profile.
        action().onApi(SoracamApi::class)
            .deleteSoracam(
                SoracamDeleteRequest(
                    preferences().get(PreferenceKey.AKEY, null),
                    profileList[index].deviceId
                )
            ).subscribe { result: SimpleResult?, t: Throwable? ->
                dialog.dismiss()
                when {
                    result?.isValid ?: false -> {
                        // 成功した場合
                        Analytics.logSoracamAction("delete_setting")
                        track(
                            "mylivecam",
                            Params(
                                "action",
                                "delete_setting"
                            )
                        )
                        // The parent is told of the change before this screen is dismissed below.
                        setFragmentResult(true)
                        // The entry at index is removed, treating the stored status list as
                        // aligned with the profile list.
                        val list = preferences().get(PreferenceKey.SORACAM_STATUS_LIST, emptyList())
                        list?.removeAt(index)
                        // If no camera is left, one NOT_REGISTERED code is stored; for example, a
                        // one-entry list with index 0 ends up holding just that code instead of
                        // being empty.
                        if (list.isNullOrEmpty()) {
                            list.add(SoracamDeviceStatus.NOT_REGISTERED.code.toString())
                        }
                        preferences().set(PreferenceKey.SORACAM_STATUS_LIST, list)
                        Analytics.setSoracamStatus()
                        // そらカメトップ画面に戻る
                        showFragment(SoracamTopFragment.newInstance(-1))
                        // そらカメ設定画面をスタックから削除して、SoracamTopFragmentに遷移させる
                        dismiss(TAG_SORACAM_TOP)
                    }
                    else -> {
                        Logger.e(this, t ?: result!!.error)
                        val message = result?.reason?.let { getString(R.string.base_api_failure, it) }
                            ?: getString(R.string.base_connect_failure)
                        AlertDialog.Builder(requireContext()).setMessage(message).setPositiveButton(R.string.base_ok, null).show()
                    }
                }
            }
    }

    /**
     * この画面自身の編集結果を親画面に伝える
     *
     * @param edited true=プロフィールが編集された
     */
    private fun setFragmentResult(edited: Boolean) {
        // Only the first true result is published. After a rotation succeeds, a later profile edit
        // finds isEdited set and returns early, and because isEdited is saved this also holds
        // after recreation.
        Logger.v(TAG, "setFragmentResult() edited = %s, isEdited = %s", edited, isEdited)
        // isEdited が既に true の場合はスキップする
        if (!edited || isEdited) return
        // 結果を親画面に伝える
        isEdited = true
        // Sent on the parent FragmentManager, so the listener must be registered on that same
        // manager, as the companion's setFragmentResultListener does with the owner's parent
        // manager.
        parentFragmentManager.setFragmentResult(KEY_REQUEST_RESULT, Bundle().apply {
            putBoolean(KEY_RESULT, true)
        })
    }

    companion object {
        /** タグの出力やログ出力に使う識別キー */
        private const val TAG = "SoracamEditTopFragment"
        /**
         * ARG_PROFILE and STATE_PROFILE share a string but go into different bundles: the
         * arguments and the saved state.
         */
        private const val ARG_PROFILE = "soracam_edit_top:profile"
        private const val ARG_INDEX = "soracam_edit_top:index"
        private const val KEY_REQUEST_RESULT = "soracam_edit_top:request_result"
        private const val KEY_RESULT = "soracam_edit_top:result"
        private const val STATE_PROFILE = "soracam_edit_top:profile"
        private const val STATE_EDITED = "soracam_edit_top:edited"

        /**
         * ソラカメ設定画面のFragmentのインスタンス生成
         * @param [profiles] そらカメのプロフィールのリスト
         * @param [index] そらカメのプロフィールのインデックス
         * @return [SoracamEditTopFragment] ソラカメ設定画面のFragment
         */
        fun newInstance(profiles: List<SoracamProfile>, index: Int) = SoracamEditTopFragment().apply {
            arguments = Bundle().apply {
                // Copied into an ArrayList because putParcelableArrayList takes that type.
                putParcelableArrayList(ARG_PROFILE, ArrayList(profiles))
                putInt(ARG_INDEX, index)
            }
        }
        /**
         * この画面の変更を検知するリスナーを設定する
         *
         * 他画面同様、この画面の編集結果を親画面に伝えるlistener
         *
         * @param owner この Fragment を管理するインスタンス(this を渡せば良い)
         * @param listener 変更を受け取るリスナー
         */
        fun setFragmentResultListener(owner: Fragment, listener: (Boolean) -> Unit) {
            // The owner's lifecycle controls delivery, and the owner must share its parent
            // FragmentManager with this fragment for the result to reach it.
            owner.parentFragmentManager.setFragmentResultListener(KEY_REQUEST_RESULT, owner) { key, result ->
                when (key) {
                    // A missing KEY_RESULT reads as false.
                    KEY_REQUEST_RESULT -> listener(result.getBoolean(KEY_RESULT, false))
                }
            }
        }
    }
}
