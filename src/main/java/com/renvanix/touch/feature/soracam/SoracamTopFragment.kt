/*
 * Shows the status of the account's registered camera devices and lets the user request public
 * listing, toggle public or paused, adjust the angle and open settings. Status is fetched through
 * SoracamApi in fetchStatus, cached in the status field, saved as JSON across recreation and
 * copied into preferences as a device count and a list of status codes. renderStatus either leaves
 * for another screen or picks one profile and calls the matching onRender method. Those methods
 * share setCommonViews and end by hiding the content mask. Clearing status to null is what makes
 * onResume fetch again, and each successful change request triggers a refetch.
 */
package com.renvanix.touch.feature.soracam

import com.renvanix.touch.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.getUri
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.dialog.BrowserDialog
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamTopBinding
import com.renvanix.touch.feature.soracam.dialog.SoracamStreamDialog
import com.renvanix.touch.feature.soracam.model.SoracamDeviceStatus
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.model.SoracamSetStatusRequest
import com.renvanix.touch.feature.soracam.model.SoracamStatus
import com.renvanix.touch.feature.soracam.setup.SoracamSetupFormFragment
import com.renvanix.touch.feature.soracam.setup.SoracamSetupPowerFragment
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger
import java.time.format.DateTimeFormatter
import java.util.ArrayList

class SoracamTopFragment: SettingFragmentBase(SettingsFragmentType.MY_LIVECAM) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the edit screen reports a change, status is cleared so that the null check in
        // onResume fetches again; the mask is shown only if no load is already running, hiding
        // stale content until that fetch finishes.
        SoracamEditTopFragment.setFragmentResultListener(this) { shouldRefresh ->
            if (shouldRefresh) {
                Logger.i(TAG, "ソラカメの登録情報が変更されたため再読み込みします")
                status = null
                if (!isLoading()) showContentMask()
            }
        }
        // A restored status is rendered directly in onCreateContentView, and onResume then skips
        // the fetch.
        status = Bundles.optString(savedInstanceState, KEY_STATUS)?.let { gson().fromJson(it, SoracamStatus::class.java) }

        // Each creation logs one page view with the action "introduction", including recreations
        // that restore a saved status.
        track(PAGE_NAME, Params("action", "introduction"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only a non-null status is saved; if nothing was fetched yet the key is absent, the
        // restore gets null, and the screen fetches on resume.
        status?.let { outState.putString(KEY_STATUS, gson().toJson(it)) }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        binding = FragmentSoracamTopBinding.inflate(inflater).also {
            // Pads the root's bottom by the navigation bar height so content clears it, and
            // returns the insets unchanged so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(it.root) { view, insets ->
                val bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
                view.updatePadding(bottom = bar.bottom)
                insets
            }

            it.swipeRefresh.setOnRefreshListener {
                // A pull while a load is running stops the spinner at once instead of starting a
                // second, overlapping fetch.
                if (isLoading()) {
                    binding.swipeRefresh.isRefreshing = false
                } else {
                    fetchStatus()
                }
            }

            // アングル設定
            it.angleSettingButton.setOnClickListener {
                // Every click handler below ignores input while a load is running, so no action
                // reads status or deviceIndex while they are being replaced.
                if (isLoading()) return@setOnClickListener
                onClickAngleSetting()
            }
            it.angleSettingMenu.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickAngleSetting()
            }
            // ステータス
            it.soracamStatusTag.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickStatusTag()
            }
            // 一般公開申請
            it.requestPublicButton.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickRequestPublic()
            }
            // ステータス変更
            it.soracamStatusSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isLoading()) return@setOnCheckedChangeListener
                onStatusChanged(isChecked)
            }
            // 設定メニュー
            it.settingMenu.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickSetting()
                // The settings click is also reported to Analytics and to the page tracker, both
                // with the action "setting".
                Analytics.logSoracamAction("setting")
                track(PAGE_NAME, Params("action", "setting"))
            }
            // ソラカメについてメニュー
            it.aboutSoracamMenu.setOnClickListener {
                if (isLoading()) return@setOnClickListener
                onClickAbout()
            }
        }

        // 状態があれば描画、なければ取得までマスク表示
        if (status != null) {
            // With a restored status the screen is rendered immediately with no network call;
            // otherwise it stays masked until fetchStatus delivers.
            renderStatus()
        } else {
            showContentMask()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Fetches only when nothing is cached, so returning to this screen keeps the last status
        // unless the edit result listener or recreation without a saved state left it null.
        if (status == null) fetchStatus()
    }

    override fun showContentMask() {
        // Pull-to-refresh stays disabled while the mask is up, so it cannot be pulled during a
        // load.
        binding.swipeRefresh.isEnabled = false
        super.showContentMask()
    }

    override fun hideContentMask() {
        super.hideContentMask()
        // Stops any running refresh spinner and turns pull-to-refresh back on; every onRender
        // method ends here, so a finished render always leaves refresh usable.
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
        binding.swipeRefresh.isEnabled = true
    }

    /**
     * ソラカメウェブAPIからステータスを取得する。
     */
    private fun fetchStatus() {
        Logger.v(TAG, "fetchStatus()")
        // The request carries the AKEY preference, which may be null; the result arrives in the
        // subscribe callback as a status or an error.
        action()
            .onApi(SoracamApi::class)
            .getSoracamStatus(preferences().get(PreferenceKey.AKEY, null))
            .subscribe { status, e ->
                if (status != null && status.isValid) {
                    this.status = status
                    // deviceCount controls the select-list redirect and the add-another button.
                    deviceCount = status.profiles.count()
                    // The count is written to preferences on every valid response, including zero
                    // when the account has no devices.
                    preferences().set(PreferenceKey.SORACAM_DEVICE_COUNT, deviceCount)
                    if (status.profiles.isEmpty()) {
                        // With no profiles the stored list is removed rather than saved empty.
                        preferences().remove(PreferenceKey.SORACAM_STATUS_LIST)
                    } else {
                        val statusList = ArrayList<String>()
                        // The list keeps profile order and stores each status code as a string;
                        // for example two profiles with codes 2 and 3 store ["2", "3"].
                        status.profiles.forEach { statusList.add(it.status.code.toString()) }
                        Logger.d(this, "ステータスを保存します : %s", statusList.toString())
                        preferences().set(PreferenceKey.SORACAM_STATUS_LIST, statusList)
                    }
                    Analytics.setSoracamStatus()
                    renderStatus()
                } else {
                    // The logged failure is the thrown error if there is one, otherwise the error
                    // carried by the invalid response.
                    Logger.e(this, e ?: status!!.error)
                    // The message includes the server's reason when the response has one and uses
                    // the generic no-code text otherwise; closing the dialog dismisses this
                    // screen.
                    val message = status?.reason?.let { getString(R.string.soracam_failed_fetch_status, it) }
                        ?: getString(R.string.soracam_failed_fetch_status_no_code)
                    AlertDialog.Builder(requireContext())
                            .setMessage(message)
                            .setPositiveButton(R.string.alert_close) { _, _ ->
                                dismiss()
                            }
                            .show()
                }
            }
    }

    /**
     * ステータスをもとに設定ビューを構築する。
     */
    private fun renderStatus() {
        Logger.v(TAG, "renderStatus(): status = %s", status)
        // Callers reach this only after status has been set, either restored in onCreate or
        // fetched.
        val status = this.status!!
        deviceCount = status.profiles.count()
        // An index of -1 means no device was chosen by the caller.
        val deviceIndex = Bundles.requireInt(requireArguments(), DEVICE_INDEX, -1)

        if (status.profiles.isEmpty()) {
            // With no devices at all the user is sent to the intro screen, flagged true, and this
            // screen is dismissed.
            showFragment(SoracamIntroFragment.newInstance(true), "soracam_setup_flow")
            dismiss()
            return
        }

        // With no chosen device and more than one registered, the user picks a device from the
        // list screen instead of seeing any single device here.
        if (deviceIndex == -1 && deviceCount > 1) {
            Logger.i(TAG, "複数のデバイスがあるため選択ページへ遷移します　登録デバイス数：%d", deviceCount)

            showFragment(
                SoracamSelectListFragment.newInstance(status.profiles),
                "soracam_top"
            )
            dismiss()
            // The argument is set back to -1 so that a later render of these arguments again
            // counts as having no chosen device.
            requireArguments().putInt(DEVICE_INDEX, -1)
            return
        }

        // A missing or out-of-range index falls back to the last profile: three profiles and an
        // index of 5 give 2, and one profile with -1 gives 0.
        this.deviceIndex = if (deviceIndex == -1 || deviceIndex >= status.profiles.count()) {
            status.profiles.lastIndex
        } else {
            deviceIndex
        }

        val profile = status.profiles[this.deviceIndex]
        when (profile.status) {
            SoracamDeviceStatus.CONNECTED -> {
                // A device that is only connected still needs setup, so the setup form opens with
                // this profile and its index and this screen closes.
                showFragment(SoracamSetupFormFragment.newInstance(profile, this.deviceIndex), "soracam_setup_flow")
                dismiss()
            }
            SoracamDeviceStatus.REGISTERED -> onRenderRegistered(profile)
            SoracamDeviceStatus.REQUESTING -> onRenderRequesting(profile)
            SoracamDeviceStatus.PUBLIC -> onRenderPublic(profile)
            SoracamDeviceStatus.PAUSED -> onRenderPaused(profile)
            SoracamDeviceStatus.BANNED -> onRenderBanned(profile)
            else -> dismiss()
        }
    }

    /**
     * ほとんど全てのステータスで共通化できるUIの設定
     */
    private fun setCommonViews(binding: FragmentSoracamTopBinding, profile: SoracamProfile) {
        // The error message is hidden on every render and shown again only if the new image fails
        // to load.
        setVisible(this.binding.loadErrorMessage, false)

        binding.soracamTitle.text = profile.displayName
        binding.soracamStatusTag.setImageResource(profile.status.tagDrawableRes)
        binding.soracamStatusTag.contentDescription = getString(profile.status.tagTextRes)
        // An empty note hides its view entirely, so no blank line is left in the layout.
        val statusNote = profile.status.getNote(resources, profile.errorMessage)
        if (statusNote.isEmpty()) {
            binding.soracamStatusNote.text = null
            setVisible(binding.soracamStatusNote, false)
        } else {
            binding.soracamStatusNote.text = statusNote
            setVisible(binding.soracamStatusNote, true)
        }
        // The switch is checked only for PUBLIC; PAUSED and every other status leave it unchecked.
        binding.soracamStatusSwitch.setChecked(profile.status == SoracamDeviceStatus.PUBLIC, true)
        // Callers pass the field binding as the parameter, so this.binding and binding refer to
        // the same views here.
        this.binding.soracamImage.setOnLoadFailedListener { view, _ ->
            view.setLoadingIndicator(false)
            setVisible(this.binding.loadErrorMessage, true)
        }
        this.binding.buttonAddAnotherCam.apply {
            // Adding another camera is offered only when exactly one device is registered; with
            // more than one, the button is hidden.
            setVisible(this, deviceCount == 1)
            setOnClickListener {
                showFragment(SoracamSetupPowerFragment.newInstance(), "soracam_setup_flow")
            }
        }
        this.binding.contact.setOnClickListener {
            // The contact link opens its resource URI in an in-app browser dialog.
            BrowserDialog.withUri(getUri(R.string.soracam_setup_contact)).show(this)
        }
    }

    /**
     * 登録済みの場合のUI設定
     */
    private fun onRenderRegistered(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderRegistered() profile = %s", profile)
        // Each onRender method sets the visibility of every view it controls because the same
        // views stay in use across refetches, so a previous status's layout would otherwise
        // remain.
        val binding = binding
        binding.run {
            setCommonViews(this, profile)
            soracamImage.setImageDrawable(null)
            setVisible(soracamImage, false)
            altMessage.text = null
            setVisible(altMessage, false)
            // A registered device shows the angle and public-request buttons; the image, message,
            // requesting marker, switch and angle menu stay hidden.
            setVisible(angleSettingButton, true)
            setVisible(requestPublicButton, true)
            setVisible(statusRequesting, false)
            setVisible(soracamStatusSwitch, false)
            setVisible(angleSettingMenu, false)
            hideContentMask()
        }
    }

    /**
     * 一般公開申請済みのUI設定
     */
    private fun onRenderRequesting(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderRequesting() profile = %s", profile)
        val binding = binding
        binding.run {
            setCommonViews(this, profile)
            soracamImage.setImageDrawable(null)
            setVisible(soracamImage, false)
            // While a request is pending, the requesting message and marker replace both action
            // buttons, and the switch stays hidden.
            altMessage.setText(R.string.soracam_message_requesting)
            setVisible(altMessage, true)
            setVisible(angleSettingButton, false)
            setVisible(requestPublicButton, false)
            setVisible(statusRequesting, true)
            setVisible(soracamStatusSwitch, false)
            setVisible(angleSettingMenu, false)
            hideContentMask()
        }
    }

    /**
     * 公開中の場合のUI設定
     */
    private fun onRenderPublic(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderPublic() profile = %s", profile)
        val binding = binding
        binding.run {
            setCommonViews(this, profile)
            // The image is cleared first so a previous drawable is not shown, and the loading
            // message stays until a last image replaces it.
            soracamImage.setImageDrawable(null)
            setVisible(soracamImage, true)
            altMessage.setText(R.string.soracam_message_loading)
            setVisible(altMessage, true)
            setVisible(lastUpdated, false)
            setVisible(angleSettingButton, false)
            setVisible(requestPublicButton, false)
            setVisible(statusRequesting, false)
            setVisible(soracamStatusSwitch, true)
            setVisible(angleSettingMenu, true)
            profile.lastImage?.let { image ->
                soracamImage.setImageDrawable(WebDrawable(image.uri))
                setVisible(altMessage, false)
                lastUpdated.text = DateTimeFormatter.ofPattern(getString(R.string.soracam_screenshot_updated_time))
                    .format(image.updated)
                setVisible(lastUpdated, true)
            }
            hideContentMask()
        }
    }

    /**
     * 一時停止中のUI設定
     */
    private fun onRenderPaused(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderPaused() profile = %s", profile)
        val binding = binding
        binding.run {
            setCommonViews(this, profile)
            soracamImage.setImageDrawable(null)
            // A paused device keeps the image area visible but empty, showing the paused message
            // and the switch so publishing can be resumed.
            setVisible(soracamImage, true)
            altMessage.setText(R.string.soracam_message_paused)
            setVisible(altMessage, true)
            setVisible(lastUpdated, false)
            setVisible(angleSettingButton, false)
            setVisible(requestPublicButton, false)
            setVisible(statusRequesting, false)
            setVisible(soracamStatusSwitch, true)
            setVisible(angleSettingMenu, true)
            hideContentMask()
        }
    }

    /**
     * 公開停止中のUI設定
     */
    private fun onRenderBanned(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderBanned() profile = %s", profile)
        val binding = binding
        binding.run {
            setCommonViews(this, profile)
            soracamImage.setImageDrawable(null)
            // A banned device gets the same layout as a registered one, with the angle and
            // public-request buttons so the user can adjust and apply again.
            setVisible(soracamImage, false)
            altMessage.text = null
            setVisible(altMessage, false)
            setVisible(angleSettingButton, true)
            setVisible(requestPublicButton, true)
            setVisible(statusRequesting, false)
            setVisible(soracamStatusSwitch, false)
            setVisible(angleSettingMenu, false)
            hideContentMask()
        }
    }

    /**
     * Click: アングル設定ボタン
     * Click: アングル設定メニュー
     */
    private fun onClickAngleSetting() {
        Logger.v(TAG, "onClickAngleSetting()")

        // Uses the index chosen in renderStatus; with no status cached the click does nothing.
        status?.profiles?.get(deviceIndex)?.let { profile ->
            SoracamStreamDialog.showDialog(this, profile)
        }
    }

    /**
     * Click: ステータスタグ
     */
    private fun onClickStatusTag() {
        status?.profiles?.get(deviceIndex)?.let { profile ->
            AlertDialog.Builder(requireContext())
                    .setMessage(getString(R.string.soracam_status_tag_dialog_message, getString(profile.status.tagTextRes)))
                    .setPositiveButton(R.string.alert_close, null)
                    .show()
        }
    }

    /**
     * Click: 一般公開申請ボタン
     */
    private fun onClickRequestPublic() {
        Logger.v(TAG, "onClickRequestPublic()")
        status?.profiles?.get(deviceIndex)?.let { profile ->
            val progressDialog = ProgressDialogFragment.showDialog(this)
            action()
                .onApi(SoracamApi::class)
                .setStatus(
                    SoracamSetStatusRequest(
                        preferences().get(PreferenceKey.AKEY, null),
                        profile.deviceId,
                        SoracamDeviceStatus.REQUESTING
                    )
                )
                .subscribe { status, e ->
                    progressDialog.dismiss()
                    if (status != null && status.isValid) {
                        Logger.d(TAG, "一般公開申請成功")
                        // After a successful request the screen masks and refetches, so the new
                        // status comes from the server rather than being set locally.
                        showContentMask()
                        fetchStatus()
                    } else {
                        Logger.e(TAG, "一般公開申請失敗", e ?: status!!.error)
                        // The message uses the server's reason when present, otherwise the no-code
                        // text.
                        val message = status?.reason?.let { getString(R.string.soracam_failed_start_request, it) }
                            ?: getString(R.string.soracam_failed_start_request_no_code)
                        AlertDialog.Builder(requireContext())
                                .setMessage(message)
                                .setPositiveButton(R.string.fail, null)
                                .show()
                    }
                }
        }
    }

    /**
     * ステータスの変更
     */
    private fun onStatusChanged(isPublic: Boolean) {
        Logger.v(TAG, "onStatusChanged() isPublic = %s", isPublic)
        status?.profiles?.get(deviceIndex)?.let { profile ->
            val progressDialog = ProgressDialogFragment.showDialog(this)
            action()
                .onApi(SoracamApi::class)
                .setStatus(
                    SoracamSetStatusRequest(
                        preferences().get(PreferenceKey.AKEY, null),
                        profile.deviceId,
                        if (isPublic) SoracamDeviceStatus.PUBLIC else SoracamDeviceStatus.PAUSED
                    )
                )
                .subscribe { status, e ->
                    progressDialog.dismiss()
                    if (status != null && status.isValid) {
                        Logger.d(TAG, "ソラカメステータス変更成功")
                        showContentMask()
                        fetchStatus()
                    } else {
                        Logger.e(TAG, "ソラカメステータス変更失敗", e ?: status!!.error)
                        // On failure the switch is set back to its position before the user's
                        // change, so it matches the unchanged server status.
                        binding.soracamStatusSwitch.setChecked(!isPublic, true)
                        val message = status?.reason?.let { getString(R.string.soracam_failed_start_request, it) }
                            ?: getString(R.string.soracam_failed_start_request_no_code)
                        AlertDialog.Builder(requireContext())
                                .setMessage(message)
                                .setPositiveButton(R.string.fail, null)
                                .show()
                    }
                }
        }
    }

    /**
     * 設定メニュー
     */
    private fun onClickSetting() {
        status?.profiles?.let {
            // The edit screen gets every profile plus the current index; its result comes back to
            // the listener registered in onCreate.
            showFragment(SoracamEditTopFragment.newInstance(it, deviceIndex), "soracam_top")
        }
    }

    /**
     * ソラカメについてメニュー
     */
    private fun onClickAbout() {
        // The intro opens with false, unlike the no-device case in renderStatus, which passes
        // true.
        showFragment(SoracamIntroFragment.newInstance(false))
    }

    companion object {
        private const val TAG = "SoracamTopFragment"
        private const val KEY_STATUS = "soracam_top:status"
        private const val DEVICE_INDEX = "device_index"
        private const val PAGE_NAME = "mylivecam"
        /**
         * The index is passed through the arguments and read in renderStatus; pass -1 when no
         * specific device is chosen.
         */
        fun newInstance(index: Int) = SoracamTopFragment().apply {
            arguments = Bundle().apply {
                putInt(DEVICE_INDEX, index)
            }
        }
    }

    /**
     * Assigned in onCreateContentView and used by every render and callback afterwards.
     */
    private lateinit var binding: FragmentSoracamTopBinding

    /** ソラカメの状態 */
    private var status: SoracamStatus? = null

    /** 表示するデバイスのインデックス */
    private var deviceIndex: Int = 0

    /** 登録されているデバイス数 */
    private var deviceCount: Int = 0
}
