/*
 * Shows the status screen for one registered live camera and lets the user change that camera's
 * public state. onResume calls fetchStatus whenever the cached `status` is null. A valid reply is
 * stored, summarised into preferences and passed to renderStatus. renderStatus either routes to
 * another screen (intro, device picker or setup form) or calls one onRender* method, which sets
 * view visibility and hides the content mask. The switch and the request button post setStatus and
 * then fetch again. `status` survives recreation as Gson JSON in the saved state, and clearing it
 * from the edit-screen result listener makes the next resume reload.
 */
package com.renvanix.touch.fragment.soracam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.api.SoracamApi
import com.renvanix.touch.databinding.FragmentSoracamTopBinding
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.dialog.SoracamStreamDialog
import com.renvanix.touch.fragment.setting.SettingFragmentBase
import com.renvanix.touch.fragment.soracam.setup.SoracamSetupFormFragment
import com.renvanix.touch.fragment.soracam.setup.SoracamSetupPowerFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.soracam.SoracamDeviceStatus
import com.renvanix.touch.model.soracam.SoracamProfile
import com.renvanix.touch.model.soracam.SoracamSetStatusRequest
import com.renvanix.touch.model.soracam.SoracamStatus
import com.renvanix.touch.track.model.Params
import com.renvanix.util.Logger
import java.time.format.DateTimeFormatter
import java.util.ArrayList

/**
 * Settings screen of type MY_LIVECAM; the camera shown is chosen by deviceIndex into
 * status.profiles.
 */
class SoracamTopFragment : SettingFragmentBase(SettingsFragmentType.MY_LIVECAM) {

    companion object {
        private const val TAG = "SoracamTopFragment"
        /**
         * Saved-state key holding the Gson-serialized SoracamStatus.
         */
        private const val STATE_STATUS = "soracam_top:status"
        /**
         * Argument key read by renderStatus with -1 as the default, meaning no camera was picked.
         */
        private const val ARG_DEVICE_INDEX = "device_index"

        /**
         * Picks the camera by position in the profile list; renderStatus falls back to the last
         * profile if the index is out of range.
         */
        fun newInstance(index: Int): SoracamTopFragment {
            return SoracamTopFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_DEVICE_INDEX, index)
                }
            }
        }

        /**
         * Stores only a "from" string, so ARG_DEVICE_INDEX is never set by this factory.
         */
        fun newInstance(from: String): SoracamTopFragment {
            return SoracamTopFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from)
                }
            }
        }
    }

    private lateinit var binding: FragmentSoracamTopBinding
    /**
     * Last valid reply from the server; null means not loaded yet or invalidated, which triggers a
     * fetch in onResume.
     */
    private var status: SoracamStatus? = null
    /**
     * Every click handler reads profiles[deviceIndex], so renderStatus must set this before the
     * in-place layout becomes usable.
     */
    private var deviceIndex = 0
    /**
     * Profile count from the latest status; setCommonViews uses it to decide whether the
     * add-camera button shows.
     */
    private var deviceCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the edit screen reports a change, the cache is dropped; the reload itself happens
        // in onResume because status is then null.
        SoracamEditTopFragment.setFragmentResultListener(this) { isUpdated ->
            if (isUpdated) {
                Logger.i(TAG, "ソラカメの登録情報が変更されたため再読み込みします")

                status = null

                // The mask is shown only if a load is not already showing it.
                if (!isLoading) {
                    showContentMask()
                }
            }
        }

        // Restoring the cached status lets onCreateContentView render without waiting for the
        // network.
        status = Bundles.optString(savedInstanceState, STATE_STATUS)?.let {
            gson().fromJson(it, SoracamStatus::class.java)
        }

        track("mylivecam", Params("action", "introduction"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Nothing is written while status is null, so a recreated fragment starts with no cache
        // and fetches again.
        status?.let {
            val serialized = gson().toJson(it)
            outState.putString(STATE_STATUS, serialized)
        }
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSoracamTopBinding.inflate(inflater)

        // Adds the navigation bar height as bottom padding, keeping the other padding, and returns
        // the insets unconsumed so child views still get them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.setPadding(view.paddingLeft,
                            view.paddingTop,
                            view.paddingRight,
                            insets.bottom)

            windowInsets
        }

        // A pull during a load only stops the spinner, so a second fetch never starts on top of
        // the first.
        binding.swipeRefresh.setOnRefreshListener {
            if (isLoading) {
                binding.swipeRefresh.isRefreshing = false
            } else {
                fetchStatus()
            }
        }

        // Each action below is ignored while a load is running, because it reads
        // profiles[deviceIndex] from the status being replaced.
        binding.angleSettingButton.setOnClickListener {
            if (isLoading) return@setOnClickListener
            onClickAngleSetting()
        }

        binding.angleSettingMenu.setOnClickListener {
            if (isLoading) return@setOnClickListener
            onClickAngleSetting()
        }

        binding.soracamStatusTag.setOnClickListener {
            if (isLoading) return@setOnClickListener
            onClickStatusTag()
        }

        binding.requestPublicButton.setOnClickListener {
            if (isLoading) return@setOnClickListener
            onClickRequestPublic()
        }

        // Checked asks the server for PUBLIC and unchecked for PAUSED; onStatusChanged resets the
        // switch if the request fails.
        binding.soracamStatusSwitch.setOnCheckedChangeListener check@{ _, isChecked ->
            if (isLoading) return@check
            onStatusChanged(isChecked)
        }

        binding.settingMenu.setOnClickListener {
            if (isLoading) return@setOnClickListener
            onClickSetting()
            Analytics.logSoracamAction("setting")
            track("mylivecam", Params("action", "setting"))
        }

        binding.aboutSoracamMenu.setOnClickListener {
            if (isLoading) return@setOnClickListener
            onClickAbout()
        }

        // A restored status renders at once; otherwise the mask stays until the fetch from
        // onResume finishes.
        if (status != null) {
            renderStatus()
        } else {
            showContentMask()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // Fetches only when there is no cache, so coming back from dialogs or child screens does
        // not reload unless the cache was cleared.
        if (status == null) {
            fetchStatus()
        }
    }

    /**
     * Swipe-to-refresh is disabled while masked, so a user gesture cannot start another fetch
     * during loading.
     */
    override fun showContentMask() {
        binding.swipeRefresh.isEnabled = false
        super.showContentMask()
    }

    /**
     * Called last by every onRender* method; it stops any running refresh spinner and re-enables
     * the gesture.
     */
    override fun hideContentMask() {
        super.hideContentMask()

        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
        binding.swipeRefresh.isEnabled = true
    }

    /**
     * Loads the account's camera status using the stored AKEY. On a valid reply it caches the
     * status, writes the device count and the per-camera status codes to preferences, then
     * renders. On any failure it shows an error dialog instead.
     */
    private fun fetchStatus() {
        Logger.v(TAG, "fetchStatus()")
        action().onApi(SoracamApi::class).getSoracamStatus(preferences().get(PreferenceKey.AKEY, null))
            .subscribe { result, err ->
                if (result != null && result.isValid) {
                    status = result
                    // The count is written to preferences before rendering, so it is updated even
                    // when renderStatus then leaves for another screen.
                    deviceCount = result.profiles.count()
                    preferences()[PreferenceKey.SORACAM_DEVICE_COUNT] = deviceCount
                    // With no cameras the status list key is removed rather than saved as an empty
                    // list.
                    if (result.profiles.isEmpty()) {
                        preferences().remove(PreferenceKey.SORACAM_STATUS_LIST)
                    } else {
                        // One string per profile in list order, so two cameras give a two-element
                        // list of their status codes.
                        val stateList = ArrayList<String>()
                        for (profile in result.profiles) {
                            stateList.add(profile.status.code.toString())
                        }
                        Logger.d(this, "ステータスを保存します : %s", stateList.toString())
                        preferences()[PreferenceKey.SORACAM_STATUS_LIST] = stateList
                    }
                    Analytics.setSoracamStatus()
                    renderStatus()
                } else {
                    // Covers both a thrown error and an invalid result; the message uses the
                    // server's reason when one exists, and closing the dialog dismisses this
                    // screen.
                    Logger.e(this, err ?: result.error)
                    AlertDialog.Builder(requireContext()).setMessage(
                        result?.reason?.let {
                            getString(R.string.soracam_message_failed_to_get_data_with_reason, it)
                        } ?: getString(R.string.soracam_message_failed_to_get_data)
                    ).setPositiveButton(R.string.close) { _, _ ->
                        dismiss()
                    }.show()
                }
            }
    }

    /**
     * Decides what to show for the cached status, which must be non-null here. No profiles leads
     * to the intro flow. Several profiles with no chosen index lead to the picker. Otherwise it
     * resolves deviceIndex and dispatches on that profile's status.
     */
    private fun renderStatus() {
        Logger.v(TAG, "renderStatus(): status = %s", status)

        val status = this@SoracamTopFragment.status!!
        deviceCount = status.profiles.count()
        val requireDevice = Bundles.requireInt(requireArguments(), ARG_DEVICE_INDEX, -1)
        // No registered camera: opens the intro in setup mode and closes this screen.
        if (status.profiles.isEmpty()) {
            showFragment(SoracamIntroFragment.newInstance(true), "soracam_setup_flow")
            dismiss()
            return
        }

        // With several cameras and no index given, let the user pick one first
        if (requireDevice == -1 && deviceCount > 1) {
            Logger.i(TAG, "複数のデバイスがあるため選択ページへ遷移します　登録デバイス数：%d",
                deviceCount)

            showFragment(SoracamSelectListFragment.newInstance(status.profiles), "soracam_top")
            dismiss()
            requireArguments().putInt(ARG_DEVICE_INDEX, -1)
            return
        }

        // Example: with 3 profiles, a requested index of 1 gives 1, an index of 5 gives lastIndex
        // 2, and -1 (only possible here with one profile) gives 0.
        deviceIndex = if (requireDevice != -1 && requireDevice < status.profiles.size) requireDevice else status.profiles.lastIndex
        val profile = status.profiles[deviceIndex]
        // CONNECTED hands off to the setup form; REGISTERED through BANNED render in place; any
        // other status dismisses the screen.
        when (profile.status) {
            SoracamDeviceStatus.CONNECTED -> {
                showFragment(
                    SoracamSetupFormFragment.newInstance(profile, deviceIndex),
                    "soracam_setup_flow"
                )
                dismiss()
            }

            SoracamDeviceStatus.REGISTERED -> {
                onRenderRegistered(profile)
            }

            SoracamDeviceStatus.REQUESTING -> {
                onRenderRequesting(profile)
            }

            SoracamDeviceStatus.PUBLIC -> {
                onRenderPublic(profile)
            }

            SoracamDeviceStatus.PAUSED -> {
                onRenderPaused(profile)
            }

            SoracamDeviceStatus.BANNED -> {
                onRenderBanned(profile)
            }

            else -> {
                dismiss()
            }
        }
    }

    /**
     * An extension on the binding, so unqualified view names refer to its views. It sets the
     * title, status tag, note, switch, image-failure handler and add-camera button. Each onRender*
     * calls it first and then overrides visibility for its own layout.
     */
    private fun FragmentSoracamTopBinding.setCommonViews(profile: SoracamProfile) {
        // Any earlier load error is hidden; the failure listener below shows it again.
        setVisible(binding.loadErrorMessage, false)
        soracamTitle.text = profile.displayName

        soracamStatusTag.setImageResource(profile.status.tagDrawableRes)
        soracamStatusTag.contentDescription = getString(profile.status.tagTextRes)

        // An empty note hides the view and clears its text, so stale text from an earlier profile
        // does not remain.
        val note = profile.status.getNote(resources, profile.errorMessage)

        if (note.isEmpty()) {
            soracamStatusNote.text = null
            setVisible(soracamStatusNote, false)
        } else {
            soracamStatusNote.text = note
            setVisible(soracamStatusNote, true)
        }

        // The switch shows on only when the camera is PUBLIC.
        soracamStatusSwitch.setChecked(profile.status == SoracamDeviceStatus.PUBLIC, true)

        // On image load failure the spinner stops and the error message appears.
        binding.soracamImage.setOnLoadFailedListener { image, _ ->
            image.setLoadingIndicator(false)
            setVisible(binding.loadErrorMessage, true)
        }
        // The add-camera button shows only when exactly one camera is registered.
        setVisible(buttonAddAnotherCam, deviceCount == 1)
        buttonAddAnotherCam.setOnClickListener {
            showFragment(SoracamSetupPowerFragment.newInstance(), "soracam_setup_flow")
        }
    }

    /**
     * Registered but not public: no image; offers angle setup and the public request, and hides
     * the switch.
     */
    private fun onRenderRegistered(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderRegistered() profile = %s", profile)

        binding.setCommonViews(profile)
        binding.soracamImage.setImageDrawable(null)
        setVisible(binding.soracamImage, false)
        binding.altMessage.text = null
        setVisible(binding.altMessage, false)
        setVisible(binding.angleSettingButton, true)
        setVisible(binding.requestPublicButton, true)
        setVisible(binding.statusRequesting, false)
        setVisible(binding.soracamStatusSwitch, false)
        setVisible(binding.angleSettingMenu, false)
        hideContentMask()
    }

    /**
     * Waiting for approval: shows the requesting text and indicator, and hides every action except
     * the menus.
     */
    private fun onRenderRequesting(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderRequesting() profile = %s", profile)

        binding.setCommonViews(profile)
        binding.soracamImage.setImageDrawable(null)
        setVisible(binding.soracamImage, false)
        binding.altMessage.setText(R.string.soracam_main_requesting)
        setVisible(binding.altMessage, true)
        setVisible(binding.angleSettingButton, false)
        setVisible(binding.requestPublicButton, false)
        setVisible(binding.statusRequesting, true)
        setVisible(binding.soracamStatusSwitch, false)
        setVisible(binding.angleSettingMenu, false)
        hideContentMask()
    }

    /**
     * Public camera: the image area shows a no-image message until a last image is known. In that
     * case the image loads from its URI and the update time is shown.
     */
    private fun onRenderPublic(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderPublic() profile = %s", profile)

        binding.setCommonViews(profile)
        binding.soracamImage.setImageDrawable(null)
        setVisible(binding.soracamImage, true)
        binding.altMessage.setText(R.string.soracam_main_no_image)
        setVisible(binding.altMessage, true)
        setVisible(binding.lastUpdated, false)
        setVisible(binding.angleSettingButton, false)
        setVisible(binding.requestPublicButton, false)
        setVisible(binding.statusRequesting, false)
        setVisible(binding.soracamStatusSwitch, true)
        setVisible(binding.angleSettingMenu, true)

        profile.lastImage?.let { image ->
            binding.soracamImage.setImageDrawable(WebDrawable(image.uri))
            setVisible(binding.altMessage, false)
            // The date pattern comes from a string resource, so each locale can format the
            // timestamp in its own way.
            binding.lastUpdated.text = image.updated.format(
                DateTimeFormatter.ofPattern(getString(R.string.soracam_main_last_update))
            )
            setVisible(binding.lastUpdated, true)
        }
        hideContentMask()
    }

    /**
     * Paused: same controls as public, but with a paused message and no image or timestamp.
     */
    private fun onRenderPaused(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderPaused() profile = %s", profile)

        binding.setCommonViews(profile)
        binding.soracamImage.setImageDrawable(null)
        setVisible(binding.soracamImage, true)
        binding.altMessage.setText(R.string.soracam_main_image_paused)
        setVisible(binding.altMessage, true)
        setVisible(binding.lastUpdated, false)
        setVisible(binding.angleSettingButton, false)
        setVisible(binding.requestPublicButton, false)
        setVisible(binding.statusRequesting, false)
        setVisible(binding.soracamStatusSwitch, true)
        setVisible(binding.angleSettingMenu, true)
        hideContentMask()
    }

    /**
     * Banned uses the same layout as registered, so the user can adjust the angle and ask for
     * publication again.
     */
    private fun onRenderBanned(profile: SoracamProfile) {
        Logger.v(TAG, "onRenderBanned() profile = %s", profile)

        binding.setCommonViews(profile)
        binding.soracamImage.setImageDrawable(null)
        setVisible(binding.soracamImage, false)
        binding.altMessage.text = null
        setVisible(binding.altMessage, false)
        setVisible(binding.angleSettingButton, true)
        setVisible(binding.requestPublicButton, true)
        setVisible(binding.statusRequesting, false)
        setVisible(binding.soracamStatusSwitch, false)
        setVisible(binding.angleSettingMenu, false)
        hideContentMask()
    }

    /**
     * Opens the stream dialog for the selected profile; does nothing before a status is loaded.
     */
    private fun onClickAngleSetting() {
        Logger.v(TAG, "onClickAngleSetting()")
        status?.let {
            val profile = it.profiles[deviceIndex]
            SoracamStreamDialog.showDialog(this, profile)
        }
    }

    /**
     * Shows the selected profile's current state text in a simple dialog.
     */
    private fun onClickStatusTag() {
        status?.let {
            val profile = it.profiles[deviceIndex]
            AlertDialog.Builder(requireContext())
                .setMessage(
                    getString(
                        R.string.soracam_main_current_state,
                        getString(profile.status.tagTextRes)
                    )
                )
                .setPositiveButton(R.string.close, null)
                .show()
        }
    }

    /**
     * Asks the server to move the camera to REQUESTING. A progress dialog blocks the screen until
     * the reply comes back. On success it masks the screen and fetches again, so renderStatus
     * switches to the requesting layout.
     */
    private fun onClickRequestPublic() {
        Logger.v(TAG, "onClickRequestPublic()")
        status?.let {
            val profile = it.profiles[deviceIndex]

            val progressDialogFragment = ProgressDialogFragment.showDialog(this)
            action().onApi(SoracamApi::class).setStatus(
                SoracamSetStatusRequest(preferences().get(PreferenceKey.AKEY, null), profile.deviceId, SoracamDeviceStatus.REQUESTING)
            ).subscribe { result, err ->
                progressDialogFragment.dismiss()
                if (result != null && result.isValid) {
                    Logger.d(TAG, "一般公開申請成功")
                    showContentMask()
                    fetchStatus()
                } else {
                    Logger.e(TAG, "一般公開申請失敗", err ?: result.error)

                    AlertDialog.Builder(requireContext()).setMessage(
                        result?.reason?.let {
                            getString(R.string.soracam_message_failed_to_set_data_with_reason, it)
                        } ?: getString(R.string.soracam_message_failed_to_set_data)
                    ).setPositiveButton(R.string.ok, null).show()
                }
            }
        }
    }

    /**
     * Sends the desired public or paused state for the selected camera. On success it re-fetches
     * and renders the new layout. On failure it puts the switch back and shows the server's
     * reason.
     */
    private fun onStatusChanged(isChecked: Boolean) {
        Logger.v(TAG, "onStatusChanged() isPublic = %s", isChecked)
        val status = status
        if (status != null) {
            val profile = status.profiles[deviceIndex]
            val desired = if (isChecked) {
                SoracamDeviceStatus.PUBLIC
            } else {
                SoracamDeviceStatus.PAUSED
            }
            val progressDialogFragment = ProgressDialogFragment.showDialog(this)

            action().onApi(SoracamApi::class).setStatus(
                SoracamSetStatusRequest(preferences().get(PreferenceKey.AKEY, null), profile.deviceId, desired)
            ).subscribe { result, err ->
                progressDialogFragment.dismiss()
                if (result != null && result.isValid) {
                    Logger.d(TAG, "ソラカメステータス変更成功")
                    showContentMask()
                    fetchStatus()
                } else {
                    Logger.e(TAG, "ソラカメステータス変更失敗", err ?: result.error)
                    // Restores the previous position so the switch matches the unchanged state on
                    // the server.
                    binding.soracamStatusSwitch.setChecked(!isChecked, true)

                    AlertDialog.Builder(requireContext()).setMessage(
                        result?.reason?.let {
                            getString(R.string.soracam_message_failed_to_set_data_with_reason, it)
                        } ?: getString(R.string.soracam_message_failed_to_set_data)
                    ).setPositiveButton(R.string.ok, null).show()
                }
            }
        }
    }

    /**
     * Passes all profiles and the current index to the edit screen; its changed flag comes back to
     * the listener registered in onCreate.
     */
    private fun onClickSetting() {
        status?.let {
            showFragment(SoracamEditTopFragment.newInstance(it.profiles, deviceIndex), "soracam_top")
        }
    }

    /**
     * Opens the intro with false, unlike the setup-flow call in renderStatus, which passes true.
     */
    private fun onClickAbout() {
        showFragment(SoracamIntroFragment.newInstance(false))
    }
}
