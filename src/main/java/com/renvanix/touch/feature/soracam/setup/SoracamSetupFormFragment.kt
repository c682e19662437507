/*
 * Shows a form for registering one camera: a display name, indoor or outdoor environment, a facing
 * direction, and the location at the map's center, plus an optional personal profile. The profile
 * area, the business flag from the arguments and the device count and status in preferences decide
 * which of three submit handlers runs and which API it calls. Text watchers and a radio-group
 * listener keep the submit button enabled only while the visible fields pass local checks, and
 * focus-loss validators show field errors. The chosen direction survives recreation through the
 * saved state, and map lifecycle calls are forwarded to MapManager.
 */
package com.renvanix.touch.feature.soracam.setup

import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.Bundles
import com.renvanix.android.util.isVisible
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.SoracamTopFragment
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.api.SoracamForBizApi
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSetupFormBinding
import com.renvanix.touch.feature.soracam.databinding.PartSoracamEditPlacementBinding
import com.renvanix.touch.feature.soracam.databinding.PartSoracamEditProfileBinding
import com.renvanix.touch.feature.soracam.model.SoracamDeviceEnvironment
import com.renvanix.touch.feature.soracam.model.SoracamDeviceStatus
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.model.SoracamUpdateDeviceInfoRequest
import com.renvanix.touch.feature.soracam.model.SoracamUpdateProfileRequest
import com.renvanix.touch.fragment.MyWeatherFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.geo.toLatLng
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.getLocation
import com.renvanix.util.Logger
import com.renvanix.util.isAllFullLengthKatakana
import com.renvanix.util.isEmailFormat
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.max

/**
 * ソラカメ初回登録用フォーム画面
 */
class SoracamSetupFormFragment : FragmentBase(
    R.string.gnavi_title_mylivecam, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV, FragmentBase.SoftInputType.ADJUST_PAN
) {

    /**
     * Created in onCreate. Each submit handler reads its currentCenter as the camera location, and
     * every lifecycle override forwards to it.
     */
    private lateinit var mapManager: MapManager
    /**
     * The placement and profile bindings below are bound to this binding's root, so all three
     * refer to views in one inflated hierarchy.
     */
    private lateinit var mainBinding: FragmentSoracamSetupFormBinding
    private lateinit var profileBinding: PartSoracamEditProfileBinding
    private lateinit var placementBinding: PartSoracamEditPlacementBinding
    /** カメラの向き */
    private var direction: Direction16 = Direction16.N
    /**
     * Read from preferences in onCreateContentView and used only to decide whether the profile
     * area is shown.
     */
    private var deviceCount = 0
    /**
     * Position in the stored status list. It comes from the arguments and is 0 when no index was
     * passed.
     */
    private var index = 0

    /**
     * Read from the arguments on each access. getBoolean gives false when the key is absent, as it
     * is for the second factory.
     */
    private val isForBiz: Boolean get() = requireArguments().getBoolean("soracam:arg_for_biz")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mapManager = MapManager(requireContext())
        // Only a recreated fragment has saved state. A missing or unreadable entry falls back to
        // N, and onCreateContentView keeps this value when state exists.
        savedInstanceState?.let {
            direction = Bundles.optSerializable(it, STATE_DIRECTION, Direction16::class) ?: Direction16.N
        }
        track("mylivecam", Params("action", "form"))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, so a direction picked before rotation is still shown
        // and submitted afterwards.
        outState.putSerializable(STATE_DIRECTION, direction)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Every field below is assigned here, so the handlers and watchers that use the bindings
        // must not run before this method.
        mainBinding = FragmentSoracamSetupFormBinding.inflate(inflater, container, false)
        placementBinding = PartSoracamEditPlacementBinding.bind(mainBinding.root)
        profileBinding = PartSoracamEditProfileBinding.bind(mainBinding.root)
        // Pads the form's bottom by the larger of the navigation bar and keyboard insets. For
        // example, a 48px bar with a 700px keyboard gives 700, and with the keyboard hidden it
        // gives 48. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(mainBinding.root) { _, inset ->
            val navigationBar = inset.getInsets(WindowInsetsCompat.Type.navigationBars())
            val keyboard = inset.getInsets(WindowInsetsCompat.Type.ime())
            mainBinding.soracamSetupForm.setPadding(
                mainBinding.soracamSetupForm.paddingLeft,
                mainBinding.soracamSetupForm.paddingTop,
                mainBinding.soracamSetupForm.paddingRight,
                max(navigationBar.bottom, keyboard.bottom))
            inset
        }
        // Applies the same bottom-padding rule to the form, registered on the placement binding's
        // root.
        ViewCompat.setOnApplyWindowInsetsListener(placementBinding.root) { _, inset ->
            val navigationBar = inset.getInsets(WindowInsetsCompat.Type.navigationBars())
            val keyboard = inset.getInsets(WindowInsetsCompat.Type.ime())
            mainBinding.soracamSetupForm.setPadding(
                mainBinding.soracamSetupForm.paddingLeft,
                mainBinding.soracamSetupForm.paddingTop,
                mainBinding.soracamSetupForm.paddingRight,
                max(navigationBar.bottom, keyboard.bottom))
            inset
        }
        // Applies the same rule again, registered on the profile binding's root.
        ViewCompat.setOnApplyWindowInsetsListener(profileBinding.root) { _, inset ->
            val navigationBar = inset.getInsets(WindowInsetsCompat.Type.navigationBars())
            val keyboard = inset.getInsets(WindowInsetsCompat.Type.ime())
            mainBinding.soracamSetupForm.setPadding(
                mainBinding.soracamSetupForm.paddingLeft,
                mainBinding.soracamSetupForm.paddingTop,
                mainBinding.soracamSetupForm.paddingRight,
                max(navigationBar.bottom, keyboard.bottom))
            inset
        }
        // Defaults to 0 when nothing is stored, which makes the profile area visible below.
        val deviceCount: Int = preferences().get(PreferenceKey.SORACAM_DEVICE_COUNT, 0)
        this.deviceCount = deviceCount
        index = requireArguments().getInt(ARG_INDEX, 0)
        // An empty list gives the NOT_REGISTERED code.
        val statusList: List<String> = preferences().get(PreferenceKey.SORACAM_STATUS_LIST, emptyList())
        // An index at or past the end of the list also falls back to NOT_REGISTERED. For example,
        // a list of 2 entries with index 3 gives NOT_REGISTERED.
        val status: String = if (statusList.isNotEmpty() && index < statusList.size) {
            statusList[index]
        } else {
            SoracamDeviceStatus.NOT_REGISTERED.code.toString()
        }

        // The profile area is shown when there are no devices, or exactly one device whose stored
        // status is not CONNECTED. With 1 device marked NOT_REGISTERED it is shown; with 2 devices
        // it is hidden whatever their status.
        if (this.deviceCount == 0 || (this.deviceCount == 1 && status != SoracamDeviceStatus.CONNECTED.code.toString())) {
            profileBinding.soracamEditProfileArea.visibility = View.VISIBLE
        } else {
            profileBinding.soracamEditProfileArea.visibility = View.GONE
        }

        // 法人カメラ設定時はこのボックスは表示しない
        if (isForBiz) {
        	// Overrides the visibility chosen above, so the business flow never shows or submits
        	// the profile.
        	profileBinding.soracamEditProfileArea.visibility = View.GONE
            // 法人カメラ設定時は法人カメラ向け文章に変更
            placementBinding.topRemarkText.setText(getText(R.string.touch_soracam_edit_environment_remark_for_biz))
            placementBinding.cameraNameRemarkText.setText(getText(R.string.touch_soracam_camera_name_remark_for_biz))
			placementBinding.cameraDirectionTitle.setText(getText(R.string.touch_soracam_list_direction_for_biz))
			placementBinding.soracamEnvironmentInside.setText(getText(R.string.touch_soracam_biz_remark_indoor))
			placementBinding.soracamEnvironmentOutside.setText(getText(R.string.touch_soracam_biz_remark_outdoor))
			// The privacy remark is hidden only in the business flow.
			mainBinding.privacyRemarkText.visibility = View.GONE
        }

        // UI Event
        action().onClick(placementBinding.soracamDirectionButton).subscribe {
            // The choices offered by the picker depend on the business flag.
            onClickSoracamDirectionButton()
        }
        action().onClick(placementBinding.fabGps).subscribe {
            // Only starts the permission request. The map moves later in
            // onRequestPermissionsResult.
            requestLocationPermission()
        }
        action().onClick(mainBinding.soracamSetupFormButtonSubmit).subscribe {
            // The order matters. A visible profile area always selects the combined
            // profile-and-device submit. Because the business flow hides that area, the second
            // branch is reached for business cameras, and every other case uses the device-only
            // submit.
            if (profileBinding.soracamEditProfileArea.isVisible) {
                onClickSubmitButton()
            } else if (isForBiz) {
                onClickForBizSubmitButton()
            } else {
                onClickSubmitButtonForMultiple()
            }
            // Both events are logged right after the handler returns, whether or not validation
            // passed and before any API reply arrives.
            Analytics.logSoracamAction( "form_send")
            track("mylivecam", Params("action", "form_send"))
        }

        // A new instance takes the default direction, while a restored one keeps the direction
        // read in onCreate. Business cameras start at NONE,
        // which their submit accepts. The other flows start at N because their submit rejects
        // NONE.
        if (savedInstanceState == null) {
            direction = if (isForBiz) Direction16.NONE else Direction16.N
        }
        // Every flow labels the initial direction with textRes, while the non-business picker
        // later labels its choices with windTextRes.
        placementBinding.soracamDirectionText.setText(requireContext().getString(direction.textRes))

        // The MapView must receive onCreate with the same saved state before MapManager attaches
        // to it.
        placementBinding.mapView.onCreate(savedInstanceState)
        // Stays up until the location callback in onMapReady hides it, on success or failure.
        showContentMask()
        // onMapReady runs once the map is available and moves the camera.
        mapManager.attach(placementBinding.mapView, savedInstanceState, this::onMapReady)

        // Each validator replaces the field's focus listener, so errors appear only after a field
        // loses focus.
        setRequiredTextBoxError(placementBinding.soracamDisplayNameLayout, placementBinding.soracamDisplayNameText)
        setRequiredEmailFormatError(profileBinding.soracamEmailLayout, profileBinding.soracamEmailText)
        setRequiredTextBoxError(profileBinding.soracamFirstNameLayout, profileBinding.soracamFirstNameText)
        setRequiredTextBoxError(profileBinding.soracamLastNameLayout, profileBinding.soracamLastNameText)
        setFullLengthKatakanaRequiredTextBoxError(profileBinding.soracamFirstNameKLayout, profileBinding.soracamFirstNameKText)
        setFullLengthKatakanaRequiredTextBoxError(profileBinding.soracamLastNameKLayout, profileBinding.soracamLastNameKText)
        // Each edit re-evaluates the submit button. The phone number field gets no watcher, and no
        // readiness check looks at it.
        placementBinding.soracamDisplayNameText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamEmailText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamFirstNameText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamLastNameText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamFirstNameKText.addTextChangedListener(FormTextWatcher())
        profileBinding.soracamLastNameKText.addTextChangedListener(FormTextWatcher())
        // Tapping the form background dismisses the keyboard.
        mainBinding.soracamSetupForm.setOnClickListener { hideKeyboard() }
        // Switching environment re-checks only the device fields, even while the profile area is
        // visible.
        placementBinding.soracamEnvironmentGroup.setOnCheckedChangeListener { _, _ ->
            mainBinding.soracamSetupFormButtonSubmit.isEnabled = isDeviceSubmissionReady()
        }

        return mainBinding.root
    }

    /**
     * Sets a no-input error when the field loses focus with null, empty or whitespace-only text,
     * and clears it otherwise.
     */
    private fun setRequiredTextBoxError(
        textInputLayout: TextInputLayout,
        textInputEditText: TextInputEditText,
    ) {
        textInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // isBlank treats "   " as empty here. isProfileSubmissionReady uses isNullOrEmpty
                // instead, so it accepts such text.
                textInputLayout.error = if (textInputEditText.text == null || textInputEditText.text!!.isBlank()) {
                    getString(R.string.touch_soracam_setup_profile_validation_no_input)
                } else { null }
            }
        }
    }

    /**
     * Checks for blank text first, then for text that is not all full-width katakana, and shows a
     * different message for each case.
     */
    private fun setFullLengthKatakanaRequiredTextBoxError(
        textInputLayout: TextInputLayout,
        textInputEditText: TextInputEditText,
    ) {
        textInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                textInputLayout.error = if (textInputEditText.text == null || textInputEditText.text!!.isBlank()) {
                    getString(R.string.touch_soracam_setup_profile_validation_no_input)
                } else if (!textInputEditText.text.toString().isAllFullLengthKatakana()) {
                    getString(R.string.touch_soracam_setup_profile_validation_wrong_input_k)
                } else { null }
            }
        }
    }

    /**
     * Same as the katakana validator, but the second check is the email format.
     */
    private fun setRequiredEmailFormatError(
        textInputLayout: TextInputLayout,
        textInputEditText: TextInputEditText,
    ) {
        textInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                textInputLayout.error = if (textInputEditText.text == null || textInputEditText.text!!.isBlank()) {
                    getString(R.string.touch_soracam_setup_profile_validation_no_input)
                } else if (!textInputEditText.text.toString().isEmailFormat()) {
                    getString(R.string.touch_soracam_setup_profile_validation_format)
                } else { null }
            }
        }
    }

    /**
     * Called by MapManager once the map is ready. A profile argument with CONNECTED status
     * triggers an informational alert, then the camera moves to the current location, or to a
     * default center if the location is unavailable.
     */
    private fun onMapReady(map: GoogleMap) {
        val profile = Bundles.optParcelable(requireArguments(), ARG_PROFILE, SoracamProfile::class)
        if (profile != null && profile.status == SoracamDeviceStatus.CONNECTED) {
            AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.touch_soracam_map_alert_message))
                .setPositiveButton(getString(R.string.touch_common_ok)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
        // ユーザの現在地まで移動
        action().onLocation(false).subscribe { location, e ->
            hideContentMask()
            // A null location means the lookup failed, and e may carry the cause.
            if (location == null) {
                Logger.d(this, "位置情報取得失敗", e)
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.touch_common_location_error)
                    .setNegativeButton(R.string.touch_common_ok) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
                // The fallback center is read from string resources and shown at zoom 9.5, wider
                // than the 15 used for a real fix.
                val center = resources.getLocation(R.string.touch_file_location_default_center_latitude, R.string.touch_file_location_default_center_longitude)
                mapManager.moveCameraTo(center.toLatLng(), MAP_ZOOM_WIDE)
                // Skips the move to a real location below.
                return@subscribe
            }
            mapManager.moveCameraTo(location.toLatLng(), MAP_ZOOM)
        }
    }

    private fun onClickSoracamDirectionButton() {
        if (isForBiz) {
            // In the business flow every entry is offered, including NONE, labeled with textRes.
            // The same array is indexed by which, so the labels and values stay aligned.
            val directions = Direction16.entries.toTypedArray()
            AlertDialog.Builder(requireContext())
                .setItems(directions.map { requireContext().getString(it.textRes) }.toTypedArray()) { _, which ->
                    direction = directions[which]
                    placementBinding.soracamDirectionText.setText(direction.textRes)
                }
                .setNegativeButton(getString(R.string.touch_common_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        } else {
            // Other flows drop NONE from the list and label with windTextRes. which indexes this
            // filtered list, so position 0 is the first entry that is not NONE.
            val directions: List<Direction16> = Direction16.entries.filter { it != Direction16.NONE }
            AlertDialog.Builder(requireContext())
                .setItems(directions.map{ requireContext().getString(it.windTextRes) }.toTypedArray()) { _, which ->
                    direction = directions[which]
                    placementBinding.soracamDirectionText.setText(direction.windTextRes)
                }
                .setNegativeButton(getString(R.string.touch_common_cancel)) { dialog, _ ->
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * The device-only submit for profiles that are already set up. It builds one device request
     * from the form and the map, validates it locally, sends it, and on success opens the camera
     * top screen and dismisses back to "soracam_top".
     */
    private fun onClickSubmitButtonForMultiple() {
    	// The !! throws if no AKEY is stored.
    	val akey: String = preferences().get(PreferenceKey.AKEY, null)!!
        val deviceId = Bundles.requireString(requireArguments(), ARG_DEVICE_ID)
        val request = SoracamUpdateDeviceInfoRequest(akey, deviceId)

        // 位置情報
        request.location = mapManager.currentCenter.toLatLon()
        // カメラ名称
        request.displayName = placementBinding.soracamDisplayNameText.text?.toString()
        // 環境
		request.environment = when (placementBinding.soracamEnvironmentGroup.checkedRadioButtonId) {
			placementBinding.soracamEnvironmentOutside.id -> SoracamDeviceEnvironment.OUTSIDE
			placementBinding.soracamEnvironmentInside.id -> SoracamDeviceEnvironment.INSIDE
			else -> SoracamDeviceEnvironment.UNKNOWN
		}
        // カメラの向き
        request.direction = direction
        // Besides the request's own isValid check, NONE is rejected here, which is why this flow
        // never starts at or offers NONE.
        if (!request.isValid || request.direction == Direction16.NONE) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.touch_common_form_validation_error)
                .setNegativeButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            // 送信
            val progress = ProgressDialogFragment.showDialog(this)
            // The progress dialog is dismissed first in every outcome of the reply.
            action().onApi(SoracamApi::class).setSoracamDeviceInfo(request)
                .subscribe { response, err ->
                    progress.dismiss()
                    // A null response covers a transport error, which err describes. The message
                    // includes the server's reason only when a response with a reason arrived.
                    if (response == null || !response.isValid) {
                        Logger.e(this, err ?: response?.error)
                        AlertDialog.Builder(requireContext())
                            .setMessage(if (response != null && response.reason != null) {
                                getString(R.string.touch_soracam_error_message_with_reason, response.reason)
                            } else {
                                getString(R.string.touch_soracam_error_message)
                            })
                            .setPositiveButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                    } else {
                        Logger.d(this, "プロフィール登録成功")
                        // Opens the top screen with -1 as its argument.
                        showFragment(SoracamTopFragment.newInstance(-1))
                        dismiss("soracam_top")
                    }
                }
        }
    }

    /**
     * The first-time submit with a profile. It builds a profile request and a device request,
     * validates both, sends them together, and succeeds only if both calls succeed, then dismisses
     * back to "soracam_setup_flow".
     */
    private fun onClickSubmitButton() {
    	// The !! throws if no AKEY is stored. The same key authenticates both requests.
    	val akey: String = preferences().get(PreferenceKey.AKEY, null)!!

		// プロファイル
        val profileRequest = SoracamUpdateProfileRequest(akey)
        // 氏
        profileRequest.lastName = profileBinding.soracamLastNameText.text?.toString()
        // 名
        profileRequest.firstName = profileBinding.soracamFirstNameText.text?.toString()
        // 氏ふりがな
        profileRequest.lastNameKana = profileBinding.soracamLastNameKText.text?.toString()
        // 名ふりがな
        profileRequest.firstNameKana = profileBinding.soracamFirstNameKText.text?.toString()
        // 電話番号
        profileRequest.telephoneNumber = profileBinding.soracamPhoneNumText.text?.toString()
        // メールアドレス
        profileRequest.mailAddress = profileBinding.soracamEmailText.text?.toString()

        // デバイス登録
        val deviceId = Bundles.requireString(requireArguments(), ARG_DEVICE_ID)
        // Filled from the same fields, the map center and the direction, as in the device-only
        // submit.
        val request = SoracamUpdateDeviceInfoRequest(akey, deviceId)

        // 位置情報
        request.location = mapManager.currentCenter.toLatLon()
        // カメラ名称
        request.displayName = placementBinding.soracamDisplayNameText.text?.toString()
        // 環境
		request.environment = when (placementBinding.soracamEnvironmentGroup.checkedRadioButtonId) {
			placementBinding.soracamEnvironmentOutside.id -> SoracamDeviceEnvironment.OUTSIDE
			placementBinding.soracamEnvironmentInside.id -> SoracamDeviceEnvironment.INSIDE
			else -> SoracamDeviceEnvironment.UNKNOWN
		}
        // カメラの向き
		request.direction = direction
        // Both requests must pass their own checks and the direction must not be NONE before
        // anything is sent.
        if (!profileRequest.isValid || !request.isValid || request.direction == Direction16.NONE) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.touch_common_form_validation_error)
                .setNegativeButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                .show()
        } else {
            // 送信
            val progress = ProgressDialogFragment.showDialog(this)
            /** プロフィールの登録 */
            val profile = retrofit().create(SoracamApi::class.java).setSoracamProfile(profileRequest)

            /** デバイス情報の登録 */
            val deviceInfo = retrofit().create(SoracamApi::class.java).setSoracamDeviceInfo(request)
            // zip emits one Pair only when both calls succeed. If either fails, the subscriber
            // gets err and pair is null. Both subscribing and observing happen on the main thread.
            val zippedObserver = Single.zip(
                profile, deviceInfo
            ) { p, d ->
                return@zip Pair(p, d)
            }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
            // The subscription is handed to action().watch.
            action().watch(zippedObserver.subscribe { pair, err ->
                progress.dismiss()
                // This branch covers transport-level failures of either call and always shows the
                // generic message.
                if (err != null) {
                    Logger.e(this, err)
                    AlertDialog.Builder(requireContext())
                        .setMessage(getString(R.string.touch_soracam_error_message))
                        .setPositiveButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                        .show()
                } else {
                    // Safe to unwrap here because zip delivered a value when err is null.
                    val profileResult = pair.first
                    val deviceInfoResult = pair.second
                    // The profile result is checked first, so when both results report errors only
                    // the profile error is shown.
                    if (!profileResult.isValid || profileResult.error != null) {
                        Logger.e(this, "プロフィール登録に失敗しました", profileResult.error)
                        AlertDialog.Builder(requireContext())
                            .setMessage(if (profileResult.reason != null) {
                                getString(R.string.touch_soracam_error_message_with_reason, profileResult.reason)
                            } else {
                                getString(R.string.touch_soracam_error_message)
                            })
                            .setPositiveButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                    } else if (!deviceInfoResult.isValid || deviceInfoResult.error != null) {
                        // Reached only when the profile result was accepted.
                        Logger.e(this, "デバイス情報登録に失敗しました", deviceInfoResult.error)
                        AlertDialog.Builder(requireContext())
                            .setMessage(if (deviceInfoResult.reason != null) {
                                getString(R.string.touch_soracam_error_message_with_reason, deviceInfoResult.reason)
                            } else {
                                getString(R.string.touch_soracam_error_message)
                            })
                            .setPositiveButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                            .show()
                    } else {
                        Logger.d(this, "プロフィール、デバイス情報の登録に成功しました")
                        showFragment(SoracamTopFragment.newInstance(-1))
                        // The dismiss tag differs from the device-only flow's "soracam_top".
                        dismiss("soracam_setup_flow")
                    }
                }
            })
        }
    }

    /**
     * The business submit. It sends only device info through the business API, skips the profile,
     * and accepts NONE as a direction. On success it stores a formatted link in preferences and
     * opens the weather screen.
     */
    private fun onClickForBizSubmitButton() {
        // Declared nullable, then force-unwrapped when the request is built, which throws if no
        // AKEY is stored.
        val akey: String? = preferences().get(PreferenceKey.AKEY, null)
        val deviceId = Bundles.requireString(requireArguments(), ARG_DEVICE_ID)

		val request = SoracamUpdateDeviceInfoRequest(akey!!, deviceId)
		request.location = mapManager.currentCenter.toLatLon()
		request.displayName = placementBinding.soracamDisplayNameText.text?.toString()
		request.environment = when (placementBinding.soracamEnvironmentGroup.checkedRadioButtonId) {
			placementBinding.soracamEnvironmentOutside.id -> SoracamDeviceEnvironment.OUTSIDE
			placementBinding.soracamEnvironmentInside.id -> SoracamDeviceEnvironment.INSIDE
			else -> SoracamDeviceEnvironment.UNKNOWN
		}
		request.direction = direction

        // Unlike the other submits, NONE is not rejected here, matching the business flow's
        // default and picker.
        if (!request.isValid) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.touch_common_form_validation_error)
                .setNegativeButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }.show()
        } else {
            val progress = ProgressDialogFragment.showDialog(this)
            // The key is passed both inside the request and as a separate argument.
            action().onApi(SoracamForBizApi::class).setSoracamDeviceInfoForBiz(akey, request).subscribe { response, err ->
                progress.dismiss()
                if (response == null || !response.isValid) {
                    Logger.e(this, err ?: response?.error)
                    AlertDialog.Builder(requireContext())
                        .setMessage(if (response != null && response.reason != null) {
                            getString(R.string.touch_soracam_error_message_with_reason, response.reason)
                        } else {
                            getString(R.string.touch_soracam_error_message)
                        })
                        .setPositiveButton(R.string.touch_common_ok) { dialog, _ -> dialog.dismiss() }
                        .show()
                    } else {
                        Logger.d(this, "プロフィール登録成功")
                        // OMS起動用パラメータを保持しておく
                        preferences().set(PreferenceKey.OVERRIDE_OMS_URL, getString(R.string.touch_soracam_for_biz_oms_link_url, akey, deviceId))
                        // The link stored above is saved before this screen opens.
                        showFragment(MyWeatherFragment.forceOpenOneMoreScreen())
                        dismiss("soracam_top")
                    }
            }
        }
    }

    /**
     * True when the email is present and well formed, both names are present, and both readings
     * are present and all full-width katakana. The phone number is not checked.
     */
    private fun isProfileSubmissionReady(): Boolean {
        return (!profileBinding.soracamEmailText.text.isNullOrEmpty()
                && profileBinding.soracamEmailText.text.toString().isEmailFormat()
                && !profileBinding.soracamFirstNameText.text.isNullOrEmpty()
                && !profileBinding.soracamLastNameText.text.isNullOrEmpty()
                && !profileBinding.soracamFirstNameKText.text.isNullOrEmpty()
                && profileBinding.soracamFirstNameKText.text.toString().isAllFullLengthKatakana()
                && !profileBinding.soracamLastNameKText.text.isNullOrEmpty()
                && profileBinding.soracamLastNameKText.text.toString().isAllFullLengthKatakana())
    }

    /**
     * True when the display name has text and a radio button is checked (-1 means none checked).
     * The direction and map position are not considered.
     */
    private fun isDeviceSubmissionReady(): Boolean {
        return !placementBinding.soracamDisplayNameText.text.isNullOrEmpty()
            && placementBinding.soracamEnvironmentGroup.checkedRadioButtonId != -1
    }

    override fun onStart() {
        super.onStart()
        // Forwarded after super when starting and resuming, and before super when pausing,
        // stopping and destroying.
        mapManager.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapManager.onResume()
    }

    override fun onPause() {
        mapManager.onPause()
        super.onPause()
    }

    override fun onStop() {
        mapManager.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        mapManager.onDestroy()
        super.onDestroy()
    }

    override fun onBackPressed(): Boolean {
        // Reads the companion flag set by whichever factory ran last, not a per-instance value.
        // The setup flow dismisses back to "soracam_setup_flow", and any other case does a plain
        // dismiss.
        if (isInitialSetupMode) {
            dismiss("soracam_setup_flow")
        } else {
            dismiss()
        }
       // Always reports the back press as handled.
       return true
    }

    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)
        // Checks the actual permission state rather than state, and hands denials to the base
        // class.
        if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            onRequestPermissionsDenied(state, null, TAG)
            return
        }

        // Masks the content while a fresh location is requested.
        showContentMask(0)
        action().onLocation().subscribe({ location: Location ->
            hideContentMask()
            // On success the map centers on the fix at zoom 15. On error the mask is lifted and a
            // toast is shown instead.
            val latLng = LatLng(location.latitude, location.longitude)
            mapManager.moveCameraTo(latLng, MAP_ZOOM)
        }, { error: Throwable ->
            hideContentMask()
            Logger.e(TAG, "現在地取得失敗", error)
            Toast.makeText(requireContext(), R.string.touch_common_location_provider, Toast.LENGTH_SHORT).show()
        })
    }

    /**
     * Recomputes the submit button's enabled state after every edit of a watched field. While the
     * profile area is visible, both the profile and device checks must pass; otherwise only the
     * device check counts.
     */
    inner class FormTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable?) {
            if (profileBinding.soracamEditProfileArea.isVisible) {
                mainBinding.soracamSetupFormButtonSubmit.isEnabled = (isProfileSubmissionReady() && isDeviceSubmissionReady())
            } else {
                mainBinding.soracamSetupFormButtonSubmit.isEnabled = isDeviceSubmissionReady()
            }
        }
    }

	companion object {

		/**
		 * Used as the log tag and in the permission-denied handling.
		 */
		private const val TAG = "SoracamSetupFormFragment"

		/**
		 * Zoom for a real location fix, closer than MAP_ZOOM_WIDE, which is used for the
		 * default-center fallback.
		 */
		private const val MAP_ZOOM = 15f
		private const val MAP_ZOOM_WIDE = 9.5f

		/**
		 * Required by every submit handler through requireString, so every factory sets it.
		 */
		private const val ARG_DEVICE_ID = "soracam_setup:id"
		/**
		 * Set only by the factories that take a SoracamProfile, and read in onMapReady to decide
		 * whether to show the connected-camera alert.
		 */
		private const val ARG_PROFILE = "soracam_setup:profile"

		private const val ARG_INDEX = "soracam_setup:index"

		/**
		 * Bundle key for the direction saved in onSaveInstanceState.
		 */
		private const val STATE_DIRECTION = "soracam_setup:direction"

        /**
         * Lives in the companion, so it is shared by all instances, overwritten by each factory
         * that sets it, and not kept in any Bundle.
         */
        private var isInitialSetupMode = false

        /** ゼロからの設定を行う場合 */
		@JvmStatic
		fun newInstance(deviceId: String, isForBiz: Boolean = false): SoracamSetupFormFragment {
			// Sets the shared flag to true. No index or profile is passed, so the status lookup
			// uses index 0 and onMapReady shows no connected-camera alert.
			val instance = SoracamSetupFormFragment()
            isInitialSetupMode = true
			val args = Bundle().apply {
				putString(ARG_DEVICE_ID, deviceId)
                putBoolean("soracam:arg_for_biz", isForBiz)
			}
			instance.arguments = args
			return instance
		}

        /** 複数アカウントで表示中のアカウントのデバイスを設定 */
		@JvmStatic
		fun newInstance(device: SoracamProfile, index: Int? = null): SoracamSetupFormFragment {
			// Clears the shared flag only when an index is given. A null index leaves whatever
			// value an earlier factory set.
			val instance = SoracamSetupFormFragment()
            index?.let {
                isInitialSetupMode = false
            }
			val args = Bundle().apply {
				putString(ARG_DEVICE_ID, device.deviceId)
				putParcelable(ARG_PROFILE, device)
                // A null index is stored as 0, so the status lookup then reads the first entry.
                putInt(ARG_INDEX, index ?: 0)
			}
			instance.arguments = args
			return  instance
		}

         /** カメラ設定変更 */
        @JvmStatic
        fun newInstance(device: SoracamProfile, isForBiz: Boolean = false): SoracamSetupFormFragment {
            // This factory switches the shared setup flag off and sets no index, so the status
            // lookup uses index 0.
            val instance = SoracamSetupFormFragment()
            // The business flag defaults to false, which gives the regular flow with its N default
            // and the NONE-free picker.
            isInitialSetupMode = false
            val args = Bundle().apply {
                putString(ARG_DEVICE_ID, device.deviceId)
                putParcelable(ARG_PROFILE, device)
                putBoolean("soracam:arg_for_biz", isForBiz)
            }
            instance.arguments = args
            return instance
        }
    }
}
