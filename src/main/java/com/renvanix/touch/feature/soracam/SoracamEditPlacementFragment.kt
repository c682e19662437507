/*
 * Edits where a camera device is placed: its map position, display name, compass direction and
 * inside/outside environment. All edits collect in one SoracamUpdateDeviceInfoRequest. It is
 * seeded from the profile argument in onCreate and restored from JSON after recreation. Submit
 * copies the form into it, validates it and sends it. On success it may also call setStatus to
 * reset the device to REGISTERED. dismissWithResult then posts the edited profile under
 * KEY_REQUEST_RESULT, where setFragmentResultListener picks it up, and writes any new status into
 * the stored status list at index.
 */
package com.renvanix.touch.feature.soracam

import com.renvanix.touch.R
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
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.renvanix.android.permission.PermissionState
import com.renvanix.android.util.requireInt
import com.renvanix.android.util.requireParcelable
import com.renvanix.android.util.requireString
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.feature.soracam.api.SoracamApi
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamEditPlacementBinding
import com.renvanix.touch.feature.soracam.databinding.PartSoracamEditPlacementBinding
import com.renvanix.touch.feature.soracam.model.SoracamDeviceEnvironment
import com.renvanix.touch.feature.soracam.model.SoracamDeviceStatus
import com.renvanix.touch.feature.soracam.model.SoracamProfile
import com.renvanix.touch.feature.soracam.model.SoracamProfile.Companion.edited
import com.renvanix.touch.feature.soracam.model.SoracamSetStatusRequest
import com.renvanix.touch.feature.soracam.model.SoracamUpdateDeviceInfoRequest
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.Direction16
import com.renvanix.touch.model.geo.toLatLon
import com.renvanix.touch.util.MapManager
import com.renvanix.touch.util.toLatLng
import com.renvanix.util.Logger
import kotlin.math.max

class SoracamEditPlacementFragment : FragmentBase(
    R.string.soracam_title,
    0,
    FragmentBase.LayoutType.NO_BOTTOM_NAV,
    FragmentBase.SoftInputType.ADJUST_PAN
) {
    private lateinit var mainBinding: FragmentSoracamEditPlacementBinding
    private lateinit var placementBinding: PartSoracamEditPlacementBinding

    private lateinit var mapManager: MapManager

    /**
     * Only the Accept button of the environment dialog sets this. Once true, later radio switches
     * no longer prompt. It is not saved with instance state, so it starts false again after
     * recreation.
     */
    private var isEnvironmentChangeAccepted = false // 設置環境の変更を許可したかどうか

    /**
     * Holds the edited values. onCreate must fill it before onCreateContentView reads it to fill
     * the form.
     */
    private lateinit var request: SoracamUpdateDeviceInfoRequest
    /**
     * Read from the arguments in onCreateContentView. dismissWithResult uses it as the position to
     * overwrite in the stored status list.
     */
    private var index: Int = 0

    companion object {
        private const val TAG = "SoracamEditPlacementFragment"

        /**
         * Result key and bundle key shared by dismissWithResult, which sends, and
         * setFragmentResultListener, which receives.
         */
        private const val KEY_REQUEST_RESULT = "soracam_edit_place:request_result"
        private const val KEY_RESULT_PROFILE = "soracam_edit_place:result_profile"

        private const val ARG_PROFILE = "soracam_place:profile"
        private const val ARG_INDEX = "soracam_place:index"

        /**
         * The request is saved as a Gson JSON string rather than as a Parcelable.
         */
        private const val STATE_REQUEST = "soracam_edit_place:request"

        private const val MAP_ZOOM = 15f

        /**
         * index is the device's position in the status list that dismissWithResult rewrites.
         */
        fun newInstance(profile: SoracamProfile, index: Int) =
            SoracamEditPlacementFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PROFILE, profile)
                    putInt(ARG_INDEX, index)
                }
            }

        /**
         * The listener is registered on the owner's parentFragmentManager. The result only arrives
         * if this fragment posts to that same manager in dismissWithResult. Delivery follows the
         * owner's lifecycle.
         */
        fun setFragmentResultListener(owner: Fragment, listener: (SoracamProfile) -> Unit) {
            owner.parentFragmentManager.setFragmentResultListener(
                KEY_REQUEST_RESULT,
                owner,
            ) { key, result ->
                if (key == KEY_REQUEST_RESULT) {
                    listener(result.requireParcelable(KEY_RESULT_PROFILE))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new MapManager is built on every onCreate, including recreation. onDestroy releases
        // it.
        mapManager = MapManager(requireContext())
        if (savedInstanceState == null) {
            val profile = requireArguments().requireParcelable<SoracamProfile>(ARG_PROFILE)
            // The !! throws if no AKEY preference is stored, so this screen needs one before it
            // opens.
            request = SoracamUpdateDeviceInfoRequest(
                akey = preferences().get(PreferenceKey.AKEY, null)!!,
                deviceId = profile.deviceId
            ).apply {
                location = profile.location
                displayName = profile.displayName
                direction = profile.direction
                environment = profile.environment
            }
        } else {
            // After recreation the saved JSON replaces the profile copy. Direction picks and
            // values applied by an earlier submit survive rotation.
            request = savedInstanceState.requireString(STATE_REQUEST).let {
                gson().fromJson(it, SoracamUpdateDeviceInfoRequest::class.java)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_REQUEST, gson().toJson(request))
    }

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentSoracamEditPlacementBinding.inflate(inflater, container, false).apply {
        mainBinding = this

        // Binds the embedded placement layout to the same root, so both bindings share one view
        // tree.
        placementBinding = PartSoracamEditPlacementBinding.bind(root)

        // ソフトキーボードの表示時と非表示時の画面レイアウト
        ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
            val sysBarsPadding = insets.getInsets(Type.navigationBars())
            val imePadding = insets.getInsets(Type.ime())
            // Bottom padding is the larger of the nav-bar and keyboard insets. With a 48px nav bar
            // and an 800px keyboard it becomes 800; with the keyboard closed (0) it falls back to
            // 48. The insets are returned unconsumed.
            soracamEditPlacementForm.updatePadding(
                bottom = max(sysBarsPadding.bottom, imePadding.bottom)
            )
            insets
        }

        // Sets the same form padding from the inner root's insets too. Whichever view receives
        // insets applies the same value.
        ViewCompat.setOnApplyWindowInsetsListener(placementBinding.root) { v, insets ->
            val sysBarsPadding = insets.getInsets(Type.navigationBars())
            val imePadding = insets.getInsets(Type.ime())
            soracamEditPlacementForm.updatePadding(
                bottom = max(sysBarsPadding.bottom, imePadding.bottom)
            )
            insets
        }

        index = requireArguments().requireInt(ARG_INDEX, 0)

        // 画面内ボタン
        action().onClick(placementBinding.soracamDirectionButton).subscribe {
            onClickSoracamDirectionButton()
        }
        // The overlay starts visible over the map. Tapping it opens the confirmation in
        // onClickMaskArea, which can hide it.
        placementBinding.overlayArea.isVisible = true
        action().onClick(placementBinding.overlayArea)
            .subscribe { onClickMaskArea() }
        action().onClick(placementBinding.fabGps).subscribe { requestLocationPermission() }
        // By the time this runs the radio has already switched. The dialog only appears when the
        // saved environment is the opposite one and the change hasn't been accepted yet.
        // request.environment is not updated until submit, so the comparison is against the loaded
        // value.
        action().onClick(placementBinding.soracamEnvironmentOutside).subscribe {
            if (request.environment == SoracamDeviceEnvironment.INSIDE && !isEnvironmentChangeAccepted) {
                onClickEnvironmentChange()
            }
        }
        action().onClick(placementBinding.soracamEnvironmentInside).subscribe {
            if (request.environment == SoracamDeviceEnvironment.OUTSIDE && !isEnvironmentChangeAccepted) {
                onClickEnvironmentChange()
            }
        }

        // プロフィールの値が初めから反映されているようにする
        placementBinding.soracamDisplayNameText.setText(request.displayName)
        // Shows the localized label for the stored Direction16.
        placementBinding.soracamDirectionText.setText(resources.getText(request.direction.windTextRes))
        when (request.environment) {
            // check(-1) clears the group. For UNKNOWN this leaves no radio checked, which keeps
            // submit disabled.
            SoracamDeviceEnvironment.UNKNOWN -> placementBinding.soracamEnvironmentGroup.check(-1)
            SoracamDeviceEnvironment.OUTSIDE -> placementBinding.soracamEnvironmentGroup.check(
                placementBinding.soracamEnvironmentOutside.id
            )
            SoracamDeviceEnvironment.INSIDE -> placementBinding.soracamEnvironmentGroup.check(
                placementBinding.soracamEnvironmentInside.id
            )
        }

        // 「確定」ボタンのクリック処理
        soracamEditPlacementButtonSubmit.isEnabled =
            placementBinding.soracamDisplayNameText.text?.isNotBlank() == true &&
            placementBinding.soracamEnvironmentGroup.checkedRadioButtonId != -1
        // Submit is enabled only with a non-blank name and a checked radio. The same expression is
        // recomputed in the text watcher and in the checked-change listener below, so all three
        // must be kept in step.
        action().onClick(soracamEditPlacementButtonSubmit).subscribe { onClickSubmitButton() }

        // 地図の準備ができるまでマスクを表示
        showContentMask()

        // The required-field error appears only when the name field loses focus, not on each
        // keystroke.
        setRequiredTextBoxError(placementBinding.soracamDisplayNameLayout, placementBinding.soracamDisplayNameText)
        placementBinding.soracamDisplayNameText.apply {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    soracamEditPlacementButtonSubmit.isEnabled =
                        placementBinding.soracamDisplayNameText.text?.isNotBlank() == true &&
                        placementBinding.soracamEnvironmentGroup.checkedRadioButtonId != -1
                }
            })
        }

        // Uses the group passed to the callback for the checked id. The name check reads the text
        // field directly.
        placementBinding.soracamEnvironmentGroup.setOnCheckedChangeListener { radioButton, _ ->
            soracamEditPlacementButtonSubmit.isEnabled =
                placementBinding.soracamDisplayNameText.text?.isNotBlank() == true &&
                radioButton.checkedRadioButtonId != -1
        }

        // Tapping empty form space hides the soft keyboard.
        soracamEditPlacementForm.setOnClickListener { hideKeyboard() }

        // 地図
        placementBinding.mapView.onCreate(savedInstanceState)
        // The camera target is set before attach, so the map opens on the saved location at zoom
        // 15. Gestures on the map are turned off.
        mapManager.moveCameraTo(request.location.toLatLng(), MAP_ZOOM) { }
        mapManager.setGestureEnabled(false)
        // The content mask shown above stays until this attach callback runs.
        mapManager.attach(placementBinding.mapView, savedInstanceState) {
            hideContentMask()
        }
    }.root

    // マスク領域クリック時のダイアログ
    private fun onClickMaskArea() {
        // Finish hides the overlay for the rest of this view's life. Back leaves it in place.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.soracam_edit_placement_finish_desc)
            .setPositiveButton(R.string.finish) { _, _ ->
                placementBinding.overlayArea.isVisible = false
            }
            .setNegativeButton(com.renvanix.touch.R.string.back, null)
            .show()
    }

    // 設置環境変更時のダイアログ
    private fun onClickEnvironmentChange() {
        // Accept keeps the new radio and stops future prompts. Back re-checks the radio that
        // matches request.environment, undoing the switch. For UNKNOWN it clears the group, which
        // also disables submit.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.soracam_edit_placement_environment_desc)
            .setPositiveButton(R.string.accept) { _, _ -> isEnvironmentChangeAccepted = true }
            .setNegativeButton(com.renvanix.touch.R.string.back) { _, _ ->
                when (request.environment) {
                    SoracamDeviceEnvironment.UNKNOWN -> placementBinding.soracamEnvironmentGroup.check(-1)
                    SoracamDeviceEnvironment.OUTSIDE -> placementBinding.soracamEnvironmentGroup.check(
                        placementBinding.soracamEnvironmentOutside.id
                    )
                    SoracamDeviceEnvironment.INSIDE -> placementBinding.soracamEnvironmentGroup.check(
                        placementBinding.soracamEnvironmentInside.id
                    )
                }
            }
            .show()
    }

    // フォーカスが外れた時に未入力ならエラーを表示する
    private fun setRequiredTextBoxError(textInputLayout: TextInputLayout, textInputEditText: TextInputEditText) {
        // Acts only on focus loss. A blank or null text sets the required error; any other text
        // clears it.
        textInputEditText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                textInputLayout.error =
                    if (textInputEditText.text.isNullOrBlank())
                        getString(com.renvanix.touch.R.string.error_required_field) else null
            }
        }
    }

    // 方位選択時のダイアログ
    private fun onClickSoracamDirectionButton() {
        Logger.v(TAG, "onClickSoracamDirectionButton()")
        // NONE is left out, so the dialog positions index directionList. For example, pos 0 is the
        // first non-NONE entry.
        val directionList = Direction16.entries.filter { it != Direction16.NONE }

        AlertDialog.Builder(requireContext())
            .setItems(directionList.map {
                requireContext().getString(it.windTextRes)
            }.toTypedArray()) { _, pos ->
                directionList[pos].let { direction ->
                    placementBinding.soracamDirectionText.setText(direction.windTextRes)
                    // Direction goes into the request at once, unlike name, environment and
                    // location, which are copied at submit.
                    request.direction = direction
                }
            }
            .setNegativeButton(getString(com.renvanix.touch.R.string.cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    // 確定ボタン押下時の処理
    private fun onClickSubmitButton() {
        Logger.v(TAG, "onClickSubmitButton()")

        // 設定値を request に反映
        request.location = mapManager.currentCenter.toLatLon()
        request.displayName = placementBinding.soracamDisplayNameText.text?.toString().orEmpty()
        // A checked id matching neither radio, including -1, maps to UNKNOWN.
        request.environment = when (placementBinding.soracamEnvironmentGroup.checkedRadioButtonId) {
            placementBinding.soracamEnvironmentOutside.id -> SoracamDeviceEnvironment.OUTSIDE
            placementBinding.soracamEnvironmentInside.id -> SoracamDeviceEnvironment.INSIDE
            else -> SoracamDeviceEnvironment.UNKNOWN
        }

        // 指定値のバリデーションチェック
        if (!request.isValid) {
            // When isValid is false the form values are already in request, but no API call is
            // made and the screen stays open.
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.soracam_invalid_values)
                .setPositiveButton(R.string.ok) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
            return
        }

        // 設置情報の更新 (必要に応じて soracam.setStatus で登録済みに変更)
        val progressDialogFragment = ProgressDialogFragment.showDialog(this)
        action().onApi(SoracamApi::class).setSoracamDeviceInfo(request)
            .subscribe { response, t ->
                if (response?.isValid != true) {
                    // エラー時の処理
                    Logger.e(this, "設置情報更新失敗", t ?: response.error)
                    progressDialogFragment.dismiss()

                    // エラー理由があればその旨を表示する
                    val dialogBuilder = AlertDialog.Builder(requireContext()).setPositiveButton(R.string.ok, null)
                    // A server-supplied reason is formatted into the failure message. Otherwise a
                    // generic request-failure text is shown.
                    response?.reason?.let {
                        dialogBuilder.setMessage(getString(R.string.soracam_edit_failure, it))
                    } ?: dialogBuilder.setMessage(getString(R.string.soracam_request_failure))

                    dialogBuilder.show()
                }

                // 正常時の処理
                else {
                    Logger.d(this, "設置情報更新成功")

                    // Compares against the profile originally passed in, not the request, which
                    // now holds the new values.
                    val currentProfile = requireArguments().requireParcelable<SoracamProfile>(ARG_PROFILE)

                    // 変更する座標間距離が 100m 以上の場合は状態を登録済みに戻す
                    val dist = FloatArray(3)
                    // distanceBetween writes the metre distance into dist[0]. Moving 0.001° of
                    // latitude is about 111 m, which reaches the 100 m limit and resets the
                    // status.
                    Location.distanceBetween(
                        currentProfile.location.latitude, currentProfile.location.longitude,
                        request.location.latitude, request.location.longitude,
                        dist
                    )
                    Logger.d(TAG, "変更する距離: %f", dist[0])
                    if (dist[0] >= 100) {
                        // 変更する座標のほうが 100m 以上の場合
                        Logger.d(TAG, "緯度経度または設置環境が変更されたので公開中ステータスを登録済みに戻します")
                        setStatusToRegistered(progressDialogFragment!!)
                    } else {
                        // A move under 100 m still resets the status if a known environment was
                        // changed, for example OUTSIDE to INSIDE. Going from UNKNOWN to OUTSIDE
                        // does not reset it.
                        if (currentProfile.environment != SoracamDeviceEnvironment.UNKNOWN
                            && currentProfile.environment != request.environment
                        ) {
                            // 設定済みの設置環境が変更された場合
                            Logger.d(TAG, "緯度経度または設置環境が変更されたので公開中ステータスを登録済みに戻します")
                            setStatusToRegistered(progressDialogFragment!!)
                        } else {
                            // Nothing forces a status change, so newStatus stays null.
                            dismissWithResult()
                        }
                    }
                }
            }
    }

    /**
     * デバイスの公開ステータスを公開から登録済みに切り替える
     */
    private fun setStatusToRegistered(progressDialogFragment: ProgressDialogFragment) {
        Logger.v(TAG, "setStatusToRegistered()")
        // The status change targets the deviceId of the original profile. Here the AKEY is passed
        // without the !! check.
        val profile = requireArguments().requireParcelable<SoracamProfile>(ARG_PROFILE)
        action().onApi(SoracamApi::class).setStatus(
            SoracamSetStatusRequest(
                akey = preferences().get(PreferenceKey.AKEY, null),
                deviceId = profile.deviceId,
                status = SoracamDeviceStatus.REGISTERED
            )
        )
            .subscribe { response, t ->
                if (response?.isValid != true) {
                    // On failure the placement update has already been saved on the server. The
                    // screen stays open and no result is posted.
                    Logger.e(this, "ステータス変更失敗", t ?: response.error)
                    progressDialogFragment.dismiss()

                    // エラー理由があればその旨を表示する
                    val dialogBuilder = AlertDialog.Builder(requireContext())
                        .setPositiveButton(R.string.ok, null)
                    response?.reason?.let { reason ->
                        dialogBuilder.setMessage(getString(R.string.soracam_edit_failure, reason))
                    } ?: dialogBuilder.setMessage(getString(R.string.soracam_request_failure))
                    dialogBuilder.show()
                } else {
                    Logger.d(this, "ステータス変更成功")
                    // Passing REGISTERED also makes dismissWithResult rewrite the stored status
                    // entry.
                    dismissWithResult(SoracamDeviceStatus.REGISTERED)
                }
            }
    }

    /**
     * FragmentResult にプロファイルを格納して終了する
     */
    private fun dismissWithResult(newStatus: SoracamDeviceStatus? = null) {
        Logger.v(TAG, "dismissWithResult() newStatus = %s", newStatus)

        // The result is built from the original profile plus the request's edited fields and the
        // given status.
        val currentProfile = requireArguments().requireParcelable<SoracamProfile>(ARG_PROFILE)

        // 呼び出し元に編集後のプロファイルを返す
        parentFragmentManager.setFragmentResult(
            KEY_REQUEST_RESULT,
            Bundle().apply {
                putParcelable(KEY_RESULT_PROFILE, currentProfile.edited(
                    status = newStatus,
                    location = request.location,
                    displayName = request.displayName,
                    direction = request.direction,
                    environment = request.environment
                ))
            }
        )

        // SharedPreferences 内のステータスリストを更新
        val statusList : MutableList<String> = preferences().get(PreferenceKey.SORACAM_STATUS_LIST, emptyList())
        // The stored list changes only when a status was set and the list is non-empty. The entry
        // at index is swapped for the status code string: with index 1, [a, b, c] becomes [a,
        // code, c]. index must lie inside the list.
        if (newStatus != null) {
            if (statusList.isNotEmpty()) {
                statusList.apply {
                    removeAt(index)
                    add(
                        index,
                        newStatus.code.toString()
                    )
                }
                preferences().set(PreferenceKey.SORACAM_STATUS_LIST, statusList)
                // Analytics is updated only after the new list has been stored.
                Analytics.setSoracamStatus()
            }
        }

        // Closes this screen after the result has been posted.
        dismiss()
    }

    /**
     * マップ関連の状態切り替え通知
     */
    override fun onStart() {
        super.onStart()
        // Each lifecycle step is forwarded to MapManager. It is called after super when starting
        // and before super when stopping.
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

    override fun onDestroyView() {
        // The map is detached with the view, because the view can be rebuilt while the fragment
        // lives. The manager itself is released in onDestroy.
        mapManager.detach()
        super.onDestroyView()
    }

    /**
     * 位置情報権限の使用が許可された際、現在地ボタンを押したときと同じ処理を行う
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        super.onRequestPermissionsResult(state)
        // Checks the actual permission through PermissionRequestType rather than trusting state.
        // When denied it hands off to onRequestPermissionsDenied and stops.
        if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
            onRequestPermissionsDenied(state, null, TAG)
            return
        }

        // 現在地の取得中はマスクを表示
        showContentMask(0)
        // On success the camera jumps to the current position at zoom 15. That point becomes the
        // map center a later submit saves.
        action().onLocation().subscribe({ latest ->
            hideContentMask()
            val currentLatLng = LatLng(latest.latitude, latest.longitude)
            mapManager.moveCameraTo(currentLatLng, MAP_ZOOM)
        }, { throwable ->
            hideContentMask()
            Logger.e(TAG, "現在地取得失敗", throwable)
            // A location failure only hides the mask and shows a short toast; the map stays where
            // it was.
            Toast.makeText(requireContext(), R.string.alert_location_error, Toast.LENGTH_SHORT).show()
        })
    }
}
