/*
 * Shows and saves the weather-report push settings: the profile's Soratomo and SoraMission
 * switches, the badge switch, the notice start and end hour spinners, and one switch for each
 * mission fetched from UpdatePositionApi. onViewCreated reads MY_PROFILE from preferences and, if
 * there is one, setSoraMissionNotificationLayout fetches the mission list, then each mission's
 * status, and records each added switch's starting state in originalSoraMissionSettings. Turning a
 * mission on without background location permission opens a confirm dialog that may start a
 * permission request, and isRequestingPermission keeps onPause from saving meanwhile. On back,
 * changed profile fields and changed mission states are uploaded together, the new profile is
 * stored only if every upload succeeds, and the fragment is dismissed in both cases.
 */
package com.renvanix.touch.fragment.setting

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.android.app.GlobalContext
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.SettingSwitchPreference
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.ProfileApi
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.databinding.FragmentSettingWeatherReportNotificationBinding
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Auth
import com.renvanix.touch.model.AwsUpdateLocationResult
import com.renvanix.touch.model.AwsUploadSoraMissionConfigRequest
import com.renvanix.touch.model.settings.SettingsFragmentType
import com.renvanix.touch.model.settings.SoraMissionNotification
import com.renvanix.touch.model.user.ProfSubmitData
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.util.Logger
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 気象通報通知の設定を行うフラグメント
 *
 */
class SettingsWeatherReportNotificationFragment : SettingFragmentBase(SettingsFragmentType.WEATHER_REPORT_NOTIFICATION) {

    // 変更前のソラミッションごとの通知設定を保持する
    private val originalSoraMissionSettings: MutableMap<SoraMissionNotification.SoraMission, Boolean> = mutableMapOf()

    /**
     * Set in onCreateContentView, so every other member that touches a view relies on that having
     * run first.
     */
    private lateinit var binding: FragmentSettingWeatherReportNotificationBinding

    /**
     * True from the start of a permission request until onActivityResult gets
     * PERMISSION_REQUEST_BACKGROUND_LOCATION; the permission screen pauses this fragment, and
     * onPause must not save switches that are on only while the request is pending.
     */
    private var isRequestingPermission: Boolean = false
    /**
     * One switch per mission whose status was fetched; each carries its SoraMission in its bundle
     * under KEY_AWS_MISSION, which is how onBackPressed looks up its starting state.
     */
    private val soraMissionSwitchList: MutableList<SettingSwitchPreference> = mutableListOf()

    companion object {
        // Passed to PermissionActivity and matched in onActivityResult to tell this request's
        // result apart.
        private const val PERMISSION_REQUEST_BACKGROUND_LOCATION: Int = 21001

        // Bundle key linking a mission switch to its SoraMission.
        private const val KEY_AWS_MISSION: String = "key_aws_mission"

        @JvmStatic
        fun newInstance(from: String): SettingsWeatherReportNotificationFragment {
            val fragment = SettingsWeatherReportNotificationFragment()
            val args = Bundle()
            args.putString("from", from)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSettingWeatherReportNotificationBinding.inflate(inflater, container, false)

        // Pads the bottom by the navigation bar inset so the last rows stay above it; the insets
        // are returned unconsumed so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, windowInsets: WindowInsetsCompat ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, insets.bottom)
            windowInsets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no stored profile, the push type, receive time and badge rows are hidden and no
        // mission fetch starts, so no mission switches are ever added.
        val myProfileData = preferences().get(PreferenceKey.MY_PROFILE, null)

        if (null == myProfileData) {
            binding.pushType.visibility = View.GONE
            binding.receiveTime.visibility = View.GONE
            binding.switchPushShowBadges.visibility = View.GONE
        } else {
            setSoraMissionNotificationLayout(myProfileData)
        }

        // The guide row shows when background location is off, or when it is on but only
        // approximate location is granted; onResume repeats this because the permission can change
        // while the user is away.
        setVisible(
            view = binding.currentLocationSettingNotify,
            visible = if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) { PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext()) } else { true }
        )

        action()
            .onClick(binding.currentLocationSettingNotify)
            .subscribe {
                // Passes "myprofile" as the from tag.
                showFragment(SettingsCurrentPermissionGuideFragment.newInstance("myprofile"))
            }
    }

    private fun setSoraMissionNotificationLayout(myProfileData: WxMyProfileData) {
        // The mask stays until the list callback has filled the profile widgets; onBackPressed
        // swallows back while it shows, so half-filled values are never compared or uploaded.
        showContentMask()
        action()
            .onApi(UpdatePositionApi::class.java)
            .soramissionNotification
            .subscribe { it, e ->
                if (null == it || null != e) {
                    // The callback goes on after logging, so the profile widgets below are still
                    // filled in and the mask is still hidden.
                    Logger.e(this@SettingsWeatherReportNotificationFragment, "AWSソラミッションの取得に失敗しました", e)
                }
                // Without the list no mission switch is added, but the profile's switches and times
                // below are still filled in, so back compares them with the stored profile.
                it?.missions?.forEach { mission ->
                    SoraMissionNotification.get(this@SettingsWeatherReportNotificationFragment, mission) { result, e ->
                        if (null == result || null != e) {
                            // A mission whose status fetch fails gets no switch and no starting
                            // entry, so back never uploads anything for it.
                            Logger.e(this@SettingsWeatherReportNotificationFragment, "AWSソラミッション設定の取得に失敗しました[%s]", mission.name, e)
                            return@get
                        }

                        val switch = SettingSwitchPreference(requireContext())
                        switch.title = mission.name
                        val bundle = Bundle()
                        bundle.putParcelable(KEY_AWS_MISSION, mission)
                        switch.bundle = bundle
                        // Set before the listener is attached, so the starting state never opens
                        // the permission dialog.
                        switch.isChecked = result.status.isOn()
                        // Only turning a mission on without background location permission needs
                        // handling here; any other change is just read later by onBackPressed.
                        switch.setOnCheckedChangeListener { _, isChecked ->
                            if (isChecked) {
                                if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                                    BackgroundLocationPermissionConfirmDialog.showDialog(this)
                                        .setOnConfirmButtonClickListener {
                                            onBackgroundLocationConfirm()
                                        }
                                        .setOnCancelButtonClickListener {
                                            // Cancel flips back the switch holding the same
                                            // mission (compared with equals), which turns it off
                                            // again; that fires this listener with false, which
                                            // does nothing.
                                            soraMissionSwitchList.forEach {
                                                if (Bundles.optParcelable(bundle, KEY_AWS_MISSION, SoraMissionNotification.SoraMission::class.java) == Bundles.optParcelable(it.bundle, KEY_AWS_MISSION, SoraMissionNotification.SoraMission::class.java)) {
                                                    it.isChecked = !it.isChecked
                                                }
                                            }
                                        }

                                    // Leaves only the listener: the switch stays on while the
                                    // dialog is open, and cancel or a denied permission turns it
                                    // off.
                                    return@setOnCheckedChangeListener
                                }
                            }
                        }
                        // The view and its bookkeeping go on the UI thread: this callback's thread is not
                        // fixed here, and the missions' callbacks may run at the same time.
                        runOnUiThread {
                            binding.awsSoraMissionArea.addView(switch)
                            soraMissionSwitchList.add(switch)
                            originalSoraMissionSettings[mission] = switch.isChecked
                        }
                    }
                }

                // These fields are read back in onBackPressed and compared with the stored
                // profile, so they must start from the same profile values.
                binding.switchSoratomo.isChecked = myProfileData.receiveSoratomoNotice
                binding.switchSoratomo.title = getString(R.string.setting_push_soratomo)
                binding.switchSoraMission.isChecked = myProfileData.receiveSoramissionNotice
                binding.switchSoraMission.title = getString(R.string.setting_push_soramission)
                // Attached after isChecked is set, so filling the switch from the profile does not
                // prompt; cancel turns it back off.
                binding.switchSoraMission.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        if (!PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                            BackgroundLocationPermissionConfirmDialog.showDialog(this)
                                .setOnConfirmButtonClickListener {
                                    onBackgroundLocationConfirm()
                                }
                                .setOnCancelButtonClickListener {
                                    binding.switchSoraMission.isChecked = false
                                }

                            return@setOnCheckedChangeListener
                        }
                    }
                }

                binding.switchPushShowBadges.isChecked = myProfileData.showMenuRedbadge
                // The stored hour is used directly as the spinner position, and onBackPressed
                // saves selectedItemPosition, so the value is an index into R.array.Hours; a
                // stored 7 selects the eighth entry.
                initSpinner(binding.spinnerStartTime, myProfileData.noticeStartTime)
                initSpinner(binding.spinnerEndTime, myProfileData.noticeEndTime)

                hideContentMask()
            }
    }

    private fun initSpinner(spinner: Spinner, defaultValue: Int) {
        // Each spinner gets its own adapter over the same hour labels.
        val adapter = ArrayAdapter(requireContext(), R.layout.spinner_item, resources.getStringArray(R.array.Hours))
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        spinner.setAdapter(adapter)
        spinner.setSelection(defaultValue)
    }

    override fun onStart() {
        super.onStart()
        showPromptPushNotificationDialog()
    }

    override fun onPause() {
        super.onPause()

        // While the permission screen is in front, switches may be on only until the request
        // answers, so nothing is written yet.
        if (isRequestingPermission) {
            return
        }

        // MISSION stores the main SoraMission switch; AWS_MISSION is true when at least one
        // mission switch is on, whether or not any upload has happened.
        preferences().set(PreferenceKey.MISSION, binding.switchSoraMission.isChecked)
        preferences().set(PreferenceKey.MISSION, binding.switchSoraMission.isChecked)
        val checkedSoraMission = soraMissionSwitchList.find {
            it.isChecked
        }
        preferences().set(PreferenceKey.AWS_MISSION, checkedSoraMission != null)

        // Runs after the flags above are written.
        SmartAlarmUtil.startOrStop(requireContext(), this@SettingsWeatherReportNotificationFragment, true)
    }

    override fun onResume() {
        super.onResume()
        setVisible(
            view = binding.currentLocationSettingNotify,
            visible = if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) { PermissionRequestType.isOnlyApproximatePermissionEnabled(requireContext()) } else { true }
        )
    }

    override fun onBackPressed(): Boolean {
        // Back is swallowed while loading, so the user cannot leave with widgets not yet filled.
        if (isContentMaskShown()) {
            return true
        }

        val uploadList = mutableListOf<Observable<*>>()
        // Without a stored profile nothing is uploaded and the default back handling runs.
        val oldProfileData = preferences().get(PreferenceKey.MY_PROFILE, null)
            ?: return super.onBackPressed()
        // Edits go on the clone so oldProfileData stays as the comparison base and is stored over
        // only after success.
        val newProfileData = oldProfileData.clone()
        newProfileData.receiveSoramissionNotice = binding.switchSoraMission.isChecked
        newProfileData.receiveSoratomoNotice = binding.switchSoratomo.isChecked
        newProfileData.noticeStartTime = binding.spinnerStartTime.selectedItemPosition
        newProfileData.noticeEndTime = binding.spinnerEndTime.selectedItemPosition
        newProfileData.showMenuRedbadge = binding.switchPushShowBadges.isChecked

        // The profile is uploaded only when differ reports a change against the edited copy.
        val isProfileDiffer = oldProfileData.differ(newProfileData, true)
        if (isProfileDiffer) {
            val profileUpload = newProfileData.createProfileUpload(requireContext(), null)
            Logger.i(this@SettingsWeatherReportNotificationFragment, profileUpload.toString())

            val observable = action()
                .onApi(ProfileApi::class.java)
                .submitProfile(profileUpload)
                .toObservable()
            uploadList.add(observable)
        }

        soraMissionSwitchList.forEach {
            val mission = Bundles.optParcelable(it.bundle, KEY_AWS_MISSION, SoraMissionNotification.SoraMission::class.java)
            // Switches without a mission in their bundle are skipped, as are all switches when no
            // starting state was recorded.
            if (null == mission || originalSoraMissionSettings.isEmpty()) {
                return@forEach
            }

            // Only changed missions are sent: a mission that started on and is now off gets a
            // request with false.
            if (originalSoraMissionSettings[mission] != it.isChecked) {
                val request = AwsUploadSoraMissionConfigRequest(
                    context(),
                    this as GlobalContext,
                    it.isChecked,
                    mission.setKey
                )
                // An invalid request is dropped quietly; that mission's change is not sent while
                // the other uploads still go ahead.
                if (!request.isValid) {
                    return@forEach
                }
                val observable = action()
                    .onApi(UpdatePositionApi::class.java)
                    .updateConfigSoraMission(mission.setUrl.toString(), request.createRequestBody(gson()))
                    .toObservable()
                uploadList.add(observable)
            }
        }

        // No changes means no dialog, no upload and the default back handling.
        if (uploadList.isEmpty()) {
            Logger.i(this, "差分なしのため送信しない")
            return super.onBackPressed()
        }

        Logger.i(this, "送信開始")
        // The dialog stays up until the merged result arrives in subscribe below.
        val progressDialog = ProgressDialogFragment.showDialog(this@SettingsWeatherReportNotificationFragment)

        action().watch(
            Observable.merge(uploadList, 8)
                .reduce(true) { lastResult, result ->
                    return@reduce when (result) {
                        is AwsUpdateLocationResult -> {
                            Logger.i(this, "AwsUpdateLocationResult = %s", result)
                            lastResult && result.result == Auth.OK
                        }
                        is ProfSubmitData -> {
                            Logger.i(this, "ProfSubmitData = %s", result)
                            lastResult && result.isValid
                        }
                        else -> lastResult
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { isSubmitted, e ->
                    progressDialog.dismiss()
                    // On failure the profile is not stored, so MY_PROFILE keeps its old values;
                    // the fragment still closes after the toast.
                    if (isSubmitted != true || null != e) {
                        Logger.e(this@SettingsWeatherReportNotificationFragment, "設定失敗", e)
                        toast(R.string.message_setting_error)
                        dismiss()
                        return@subscribe
                    }
                    Logger.i(this@SettingsWeatherReportNotificationFragment, "設定完了")

                    // Stored only when every upload succeeded, which makes this the new comparison
                    // base next time.
                    preferences().set(PreferenceKey.MY_PROFILE, newProfileData)
                    dismiss()
                }
        )

        // Back is consumed here because the fragment dismisses itself once the uploads finish.
        return true
    }

    /**
     * 現在地を使用するSoraMissionをONにしようとした場合、位置情報の権限をリクエストする
     *
     */
    private fun onBackgroundLocationConfirm() {
        // If permission was granted before confirm was tapped, no request is needed and the switch
        // stays on.
        if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
            Logger.d(this@SettingsWeatherReportNotificationFragment, "位置情報権限取得済み")
            return
        }

        Logger.d(this@SettingsWeatherReportNotificationFragment, "位置情報権限取得開始")
        // Set before the request so the pause it causes skips saving in onPause.
        isRequestingPermission = true
        PermissionActivity.requestPermissions(
            this,
            PermissionRequestType.getRequestBackgroundLocationPermissionType(requireContext()),
            PERMISSION_REQUEST_BACKGROUND_LOCATION
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PERMISSION_REQUEST_BACKGROUND_LOCATION -> {
                // Cleared first so the next onPause saves again whatever the result.
                isRequestingPermission = false
                if (PermissionRequestType.isBackgroundLocationPermissionEnabled(requireContext())) {
                    Logger.d(this, "Permission取得成功")
                } else {
                    Logger.d(this, "Permission取得失敗")
                    // A denial turns off the main switch and every mission switch, not only the
                    // one that asked for the permission.
                    binding.switchSoraMission.isChecked = false
                    soraMissionSwitchList.forEach {
                        it.isChecked = false
                    }
                }
            }
        }
    }
}
