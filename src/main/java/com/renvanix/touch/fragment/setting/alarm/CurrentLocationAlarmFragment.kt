/*
 * Runs the settings screen for location-based alarms: a switch that turns the feature on or off on
 * the server, a button that uploads the device's current position, and a table of alarm cards that
 * can each be toggled or edited. onStart loads the feature setting, then the alarm list, then
 * silently refreshes the position, keeping a content mask up until that chain finishes. The
 * SMARTALARM preference is the shared state: sendSmartAlarmSetting writes it, and the loaders and
 * the location update read it to decide whether to do any work. Permission requests set
 * requestingPermission before leaving the screen, and handleActivityResult resumes the interrupted
 * flow on return.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TableRow
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.renvanix.android.permission2.LocationState
import com.renvanix.android.rx.Rx
import com.renvanix.android.util.isVisible
import com.renvanix.android.util.setOnClickListener
import com.renvanix.android.view.FixedTableRow
import com.renvanix.ex.groupByIndexed
import com.renvanix.model.toBool
import com.renvanix.touch.PermissionActivity
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.api.UpdatePositionApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentCurrentLocationAlarmBinding
import com.renvanix.touch.dialog.BackgroundLocationPermissionConfirmDialog
import com.renvanix.touch.fragment.BrowserFragment
import com.renvanix.touch.fragment.setting.SettingsCurrentPermissionGuideFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.UpdatePositionData
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind
import com.renvanix.touch.model.alarm.setting.AlarmSettings
import com.renvanix.touch.model.alarm.setting.hasEditableValue
import com.renvanix.touch.util.SmartAlarmUtil
import com.renvanix.touch.view.settings.alarm.AlarmCard
import com.renvanix.util.Dates
import com.renvanix.util.Logger
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit

/**
 * The screen shows a go-up button and no bottom navigation.
 */
class CurrentLocationAlarmFragment : FragmentBase(R.string.current_location_alarms, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {
    companion object {
        private const val TAG = "CurrentLocationAlarmFragment"

        /**
         * Bundle key that keeps requestingPermission across recreation, so a request that is still
         * pending is not forgotten.
         */
        private const val STATE_REQUESTING_PERMISSION = "state:requesting_permission"

        /**
         * The values below double as the request codes given to PermissionActivity and
         * requestPermissions, and handleActivityResult matches on them; NONE means nothing is
         * pending.
         */
        private const val PERMISSION_REQUEST_NONE = 0

        // スイッチONにした時にリクエスト
        private const val PERMISSION_REQUEST_FROM_CHANGE_SETTING = 25001

        // 位置情報更新ボタン押下時にリクエスト
        private const val PERMISSION_REQUEST_FROM_UPDATE = 25002

        // 精度が粗い許可しか無かった場合に、精度を正確なものに訂正してもらう
        private const val PERMISSION_REQUEST_CORRECT_LOCATION = 25011
    }

    private lateinit var binding: FragmentCurrentLocationAlarmBinding

    /**
     * Holds the code of the permission request in flight; it is set just before the request is
     * launched and cleared back to NONE in each branch of handleActivityResult.
     */
    private var requestingPermission = PERMISSION_REQUEST_NONE

    init {
        setUseGoUp(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no saved state, the fragment starts with no pending request.
        requestingPermission = savedInstanceState?.getInt(STATE_REQUESTING_PERMISSION, PERMISSION_REQUEST_NONE) ?: PERMISSION_REQUEST_NONE
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCurrentLocationAlarmBinding.inflate(inflater, container, false).also {
            // The switch is unchecked before its listener is attached, so this initial value does
            // not call onCheckedChanged.
            it.receiveSwitch.isChecked = false
            it.receiveSwitch.setOnCheckedChangeListener(::onCheckedChanged)

            it.updateCurrentLocation.setOnClickListener(::onClickUpdateCurrentLocationButton)
            it.currentLocationAlarmNotify.setOnClickListener { showFragment(SettingsCurrentPermissionGuideFragment.newInstance("smart_alarm")) }

            // The view starts in the off layout; onStart replaces it with the server state.
            setSmartAlarmEnabled(it, false)
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // While a permission request is pending, the reload is skipped so it does not overwrite
        // the switch and mask that the permission flow still owns; handleActivityResult continues
        // that flow instead.
        if (requestingPermission != PERMISSION_REQUEST_NONE) {
            Logger.d(TAG, "onStart() パーミッションリクエスト中")
            return
        }

        showContentMask()
        // Sequence on load: a failed setting read shows an error, shows the off state and locks
        // the switch; if the feature is enabled, the list is fetched, and the position is
        // refreshed only when the list loaded and location permission exists; otherwise the off
        // state is shown.
        getAlarmSetting { valid, enabled ->
            if (!valid) {
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.load_failed)
                    .setNegativeButton(R.string.close, null)
                    .setCancelable(false)
                    .show()

                setSmartAlarmEnabled(binding, false)
                lockSmartAlarmSetting(binding)

                hideContentMask()
                return@getAlarmSetting
            }
            if (enabled) {
                // The switch is shown as on even if the list failed; in that case it is only
                // locked, not turned off.
                getSmartAlarmList { updated ->
                    setSmartAlarmEnabled(binding, true)
                    when {
                        !updated -> {
                            lockSmartAlarmSetting(binding)
                        }
                        LocationState.check(requireContext()).hasPermission() -> {
                            // This background refresh ignores its result, so an upload failure
                            // here shows no dialog, unlike the button path.
                            updateSmartAlarmLocation { }
                        }
                    }

                    hideContentMask()
                }
            } else {
                setSmartAlarmEnabled(binding, false)
                hideContentMask()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // The permission banner is hidden once both fine and background location are granted, for
        // example after the user returns from the permission guide screen.
        val notifyVisible = binding.currentLocationAlarmNotify.isVisible
        if (notifyVisible) {
            val hasPermissions = LocationState.check(requireContext()).run { hasFinePermission() && hasBackgroundPermission() }
            if (hasPermissions) {
                binding.currentLocationAlarmNotify.isVisible = false
            }
        }

        // The pending request is resumed here as well as in onActivityResult; because
        // handleActivityResult resets the field to NONE, whichever runs first continues the flow
        // and the other does nothing.
        if (requestingPermission != PERMISSION_REQUEST_NONE) {
            handleActivityResult(requestingPermission)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putInt(STATE_REQUESTING_PERMISSION, requestingPermission)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleActivityResult(requestCode)
    }

    /**
     * Resumes the flow that started a permission request; codes not listed here are ignored.
     */
    private fun handleActivityResult(requestCode: Int) {
        when (requestCode) {
            PERMISSION_REQUEST_FROM_CHANGE_SETTING -> {
                requestingPermission = PERMISSION_REQUEST_NONE

                // Turning on needs only foreground location here; background permission is not
                // required to continue.
                if (LocationState.check(requireContext()).hasPermission()) {
                    continueOnCheckedChanged(true)
                } else {
                    setSmartAlarmEnabled(binding, false)
                    // Removes the mask that the confirm button showed before the request.
                    hideContentMask()
                }
            }
            PERMISSION_REQUEST_FROM_UPDATE -> {
                requestingPermission = PERMISSION_REQUEST_NONE

                if (LocationState.check(requireContext()).hasPermission()) {
                    continueOnClickUpdateCurrentLocationButton()
                }
            }
            PERMISSION_REQUEST_CORRECT_LOCATION -> {
                requestingPermission = PERMISSION_REQUEST_NONE

                // This request was made to upgrade coarse location, so only a fine grant lets the
                // upload go ahead.
                if (LocationState.check(requireContext()).hasFinePermission()) {
                    continueOnClickUpdateCurrentLocationButton()
                }
            }
        }
    }

    /**
     * Turning off always goes straight to the server. Turning on without location or background
     * permission first shows a confirm dialog and returns, leaving the switch checked while the
     * user decides.
     */
    private fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            val locationPermission = LocationState.check(requireContext())
            if (!locationPermission.hasPermission() || !locationPermission.hasBackgroundPermission()) {
                val dialog = BackgroundLocationPermissionConfirmDialog.showDialog(this)
                dialog.setOnCancelButtonClickListener {
                    // On cancel, with no location permission at all, the switch is reverted and
                    // the feature stays off; with foreground permission only, the feature is
                    // turned on without background access.
                    if (!locationPermission.hasPermission()) {
                        binding.receiveSwitch.setChecked(false, false)

                        AlertDialog.Builder(dialog.requireContext())
                            .setCancelable(false)
                            .setMessage(R.string.runtime_permission_location_denied)
                            .setPositiveButton(R.string.ok, null)
                            .show()
                    } else {
                        showContentMask()
                        continueOnCheckedChanged(isChecked)
                    }
                }
                dialog.setOnConfirmButtonClickListener {
                    showContentMask()
                    // This is set before launching so that onStart, which runs on return, skips
                    // its reload and lets handleActivityResult finish the change.
                    requestingPermission = PERMISSION_REQUEST_FROM_CHANGE_SETTING
                    PermissionActivity.requestPermissions(
                        dialog,
                        PermissionRequestType.getRequestBackgroundLocationPermissionType(dialog.requireContext()),
                        PERMISSION_REQUEST_FROM_CHANGE_SETTING
                    )
                }
                return
            }
        }

        showContentMask()
        continueOnCheckedChanged(isChecked)
    }

    /**
     * Sends the feature-wide setting and then redraws the screen from the state the server
     * reports, not from the requested value. Example: the user turns it on and the response has
     * valid=true and enabled=false, so current is false and the off layout is shown.
     */
    private fun continueOnCheckedChanged(enabled: Boolean) {
        sendSmartAlarmSetting(null, enabled) { valid, current ->
            if (!valid) {
                // The retry dialog does not stop the code below, so the screen is still redrawn
                // from the stored state.
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.weather_alarm_message_save_failed)
                    .setNegativeButton(R.string.retry) { dialog, id -> continueOnCheckedChanged(enabled) }
                    .setCancelable(false)
                    .show()
            }

            if (current) {
                getSmartAlarmList { updated ->
                    setSmartAlarmEnabled(binding, true)

                    when {
                        // A failed save or a failed list load leaves the feature shown as on but
                        // locks the switch.
                        !valid || !updated -> {
                            lockSmartAlarmSetting(binding)
                        }
                        LocationState.check(requireContext()).hasPermission() -> {
                            updateSmartAlarmLocation { }
                        }
                    }

                    hideContentMask()
                }
            } else {
                setSmartAlarmEnabled(binding, false)
                hideContentMask()
            }
        }
    }

    /**
     * Upload needs location permission first and then fine accuracy; each missing step starts its
     * own request, and the flow returns here through handleActivityResult.
     */
    private fun onClickUpdateCurrentLocationButton() {
        val permissions = LocationState.check(requireContext())

        // 位置情報のパーミッションが無い場合は許可してもらう
        if (!permissions.hasPermission()) {
            requestingPermission = PERMISSION_REQUEST_FROM_UPDATE
            requestPermissions(PERMISSION_REQUEST_FROM_UPDATE, PermissionSet.LOCATION)
            return
        }

        // 大雑把な位置情報の許可しか無かった場合は正確な位置情報の許可を求める
        if (!permissions.hasFinePermission()) {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.runtime_permission_correct_location_denied_title)
                .setMessage(R.string.weather_alerm_permission_correct_location_denied_text)
                .setPositiveButton(R.string.next) { dialog, which ->
                    requestingPermission = PERMISSION_REQUEST_CORRECT_LOCATION
                    requestPermissions(PERMISSION_REQUEST_CORRECT_LOCATION, PermissionSet.LOCATION)
                }
                .setCancelable(true)
                .show()
            return
        }

        continueOnClickUpdateCurrentLocationButton()
    }

    /**
     * Runs the upload and reports a failure in a dialog; the progress state is handled inside
     * updateSmartAlarmLocation.
     */
    private fun continueOnClickUpdateCurrentLocationButton() {
        updateSmartAlarmLocation { valid ->
            if (!valid) {
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.error)
                    .setMessage(R.string.smart_alarm_location_upload_failed)
                    .setCancelable(false)
                    .setNegativeButton(R.string.ok, null)
                    .show()
            }
        }
    }

    /**
     * Reports (valid, enabled) to the callback. Without an access key it reports (false, false)
     * without a network call. Failed requests are retried through Rx.retryWithDelay before the
     * subscriber sees an error.
     */
    private fun getAlarmSetting(callback: (Boolean, Boolean) -> Unit) {
        val access = preferences().get(PreferenceKey.AKEY, null)
        if (access == null) {
            callback(false, false)
            return
        }

        Logger.d(TAG, "スマートアラームの設定取得開始...")
        action().onApi(UpdatePositionApi::class.java)
            .getSmartAlarmSetting(access, "60403")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { data, e ->
                if (data == null) {
                    Logger.e(TAG, "スマートアラームの設定取得失敗", e)
                    callback(false, false)
                    return@subscribe
                }

                Logger.d(TAG, "スマートアラームの設定: valid=%s, enabled=%s", data.isValid, data.isEnabled)
                SmartAlarmUtil.applySmartAlarmStatus(this, data)

                // The enabled value is read from the SMARTALARM preference after
                // SmartAlarmUtil.applySmartAlarmStatus has handled the response, not taken from
                // data.isEnabled directly.
                callback(
                    data.isValid,
                    preferences().get(PreferenceKey.SMARTALARM, false)
                )
            }
    }

    /**
     * A null alarm sends the kind code "enable", which toggles the whole feature; a given alarm
     * sends that alarm's kind code. On a missing key or an error, the callback gets (false,
     * previous SMARTALARM value), so callers can restore their UI.
     */
    private fun sendSmartAlarmSetting(alarm: Alarm? = null, enable: Boolean, callback: (Boolean, Boolean) -> Unit) {
        val access = preferences().get(PreferenceKey.AKEY, null)
        val enabled = preferences().get(PreferenceKey.SMARTALARM, false)
        if (access == null) {
            callback(false, enabled)
            return
        }

        Logger.d(TAG, "スマートアラーム設定変更開始...: alarm=%s, enable=%s", alarm, enable)
        action().onApi(UpdatePositionApi::class.java)
            .sendSmartAlarmSetting(access, alarm?.kind?.code ?: "enable", enable.toBool(), "60403")
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { data, e ->
                if (e != null) {
                    Logger.e(TAG, "スマートアラーム設定変更失敗", e)
                    callback(false, enabled)
                    return@subscribe
                }

                Logger.d(TAG, "スマートアラーム設定変更完了: valid=%s, enable=%s", data.isValid, data.isEnabled)
                // The stored state is on only when the response is both valid and enabled;
                // per-card toggles also use this path, so their responses write this preference
                // too.
                preferences().set(PreferenceKey.SMARTALARM, data.isValid && data.isEnabled)
                SmartAlarmUtil.save(this, data.isValid && data.isEnabled, data.prefCode, data.cityName)
                // Starts or stops the alarm processing to match the state just saved.
                SmartAlarmUtil.startOrStop(requireContext(), this)

                callback(data.isValid, data.isValid && data.isEnabled)
            }
    }

    /**
     * Fetches one location, uploads it, and on success shows the city and the time. When the
     * feature is stored as off, it reports success without doing anything; an unset preference
     * counts as on here. The progress bar and disabled button are restored on every exit path.
     */
    private fun updateSmartAlarmLocation(callback: (Boolean) -> Unit) {
        if (!preferences().get(PreferenceKey.SMARTALARM, true)) {
            callback(true)
            return
        }

        Logger.d(TAG, "位置情報更新開始...")

        binding.currentLocationProgressBar.visibility = View.VISIBLE
        binding.updateCurrentLocation.isEnabled = false

        action().onLocation(false)
            .subscribe { location, e ->
                if (location == null) {
                    Logger.e(TAG, "位置情報取得失敗", e)

                    binding.currentLocationProgressBar.visibility = View.GONE
                    binding.updateCurrentLocation.isEnabled = true
                    callback(false)
                    return@subscribe
                }

                // The time is taken before the upload, so the label shows when the location was
                // obtained rather than when the server replied.
                val updated = Dates.now()
                val params = UpdatePositionData.createUpdateParams(requireContext(), this, location.latitude, location.longitude)
                action().onApi(UpdatePositionApi::class.java)
                    .update(params)
                    .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                    .subscribe { data, e ->
                        binding.currentLocationProgressBar.visibility = View.GONE
                        binding.updateCurrentLocation.isEnabled = true

                        if (data == null || !data.isValid) {
                            Logger.e(TAG, "位置情報アップロード失敗", e)
                            callback(false)
                            return@subscribe
                        }

                        Logger.d(TAG, "位置情報更新成功")
                        // Without a city name from the server, the location label is set to the
                        // blank string.
                        binding.currentLocation.text = data.cityName?.let { getString(R.string.format_superzoom_locname, it) } ?: getString(R.string.blank)
                        binding.updateTime.text = DateTimeFormatter.ofPattern(getString(R.string.format_alarm_update_time)).format(updated)
                        callback(true)
                    }
            }
    }

    /**
     * Rebuilds the alarm table. A missing access key closes this screen and reports failure. A
     * feature stored as off reports success with an empty table. A failed load waits for the user
     * to choose retry or cancel before calling back, so the caller's mask stays up until then.
     */
    private fun getSmartAlarmList(callback: (Boolean) -> Unit) {
        Logger.d(TAG, "スマートアラームの一覧を更新...")
        // The table is cleared first so that repeated loads do not stack duplicate rows.
        binding.alarmTable.removeAllViews()

        val access = preferences().get(PreferenceKey.AKEY, null)
        if (access == null) {
            dismiss()
            callback(false)
            return
        }

        if (!preferences().get(PreferenceKey.SMARTALARM, false)) {
            callback(true)
            return
        }

        action().onApi(AlarmApi::class)
            .getCurrentLocationAlarmInfo(access, "60403")
            .subscribe { data, e ->
                if (data == null || !data.isValid) {
                    Logger.e(TAG, "スマートアラームの一覧取得失敗", e)

                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.failed_to_get_data)
                        .setPositiveButton(R.string.retry) { dialog, _ -> getSmartAlarmList(callback) }
                        .setNegativeButton(R.string.cancel) { dialog, _ -> callback(false) }
                        .setCancelable(false)
                        .show()
                    return@subscribe
                }

                Logger.d(TAG, "スマートアラームの一覧取得: count=%d", data.alarms.size)
                binding.alarmTableTitle.visibility = View.VISIBLE
                binding.alarmTable.visibility = View.VISIBLE

                val factory = TableRowFactory()
                // Alarms are grouped in pairs by index, one pair per row; for example, five alarms
                // give indices 0–1, 2–3 and 4, which makes rows of two, two and one cards.
                data.alarms.groupByIndexed { i, _ -> i / 2 }.values.forEach {
                    binding.alarmTable.addView(factory.createTableRow(it))
                }

                callback(true)
            }
    }

    /**
     * On, it checks the switch, enables the button and shows the permission banner if fine or
     * background location is missing, leaving the table to getSmartAlarmList. Off, it hides and
     * clears the table and resets the location labels.
     */
    private fun setSmartAlarmEnabled(binding: FragmentCurrentLocationAlarmBinding, enabled: Boolean) {
        if (enabled) {
            Logger.d(TAG, "スマートアラームON")
            // Both branches pass false as the second argument to setChecked, which is also what
            // onStart and handleActivityResult rely on when they set the switch from code.
            binding.receiveSwitch.setChecked(true, false)

            binding.updateCurrentLocation.isEnabled = true

            val hasPermissions = LocationState.check(requireContext()).run { hasFinePermission() && hasBackgroundPermission() }
            if (!hasPermissions) {
                binding.currentLocationAlarmNotify.isVisible = true
            }
        } else {
            Logger.d(TAG, "スマートアラームOFF")
            binding.receiveSwitch.setChecked(false, false)

            binding.alarmTableTitle.visibility = View.GONE
            binding.alarmTable.visibility = View.GONE
            binding.alarmTable.removeAllViews()

            binding.currentLocation.text = getString(R.string.setting_off)
            binding.updateCurrentLocation.isEnabled = false
            binding.currentLocationAlarmNotify.isVisible = false
            binding.updateTime.text = getString(R.string.blank)
        }
    }

    /**
     * Disables only the switch; the location button and the alarm cards are not affected.
     */
    private fun lockSmartAlarmSetting(binding: FragmentCurrentLocationAlarmBinding) {
        binding.receiveSwitch.isEnabled = false
    }

    override fun showContentMask() {
        super.showContentMask(0)
    }

    /**
     * An inner class, so the cards can use the fragment's context, strings and
     * sendSmartAlarmSetting.
     */
    private inner class TableRowFactory {

        fun createTableRow(alarms: List<Alarm>): TableRow {
            return FixedTableRow(requireContext()).apply {
                // Two virtual columns match the pairs built in getSmartAlarmList, so a row holding
                // a single card is still laid out as two columns.
                virtualChildCount = 2
                // Uses the addView(child, width, height) overload: width 0 and height
                // MATCH_PARENT.
                alarms.forEach { addView(createCard(it), 0, ViewGroup.LayoutParams.MATCH_PARENT) }
            }
        }

        private fun createCard(alarm: Alarm): AlarmCard {
            return AlarmCard(requireContext()).apply {
                setChecked(alarm.isEnabled)
                setEditable(AlarmSettings.getCurrentAlarmSettings(alarm.kind).hasEditableValue())
                setOnClickListener { startAlarmSetting(alarm) }

                // Toggling a card sends that alarm's kind code; on failure, the card is set back
                // to the value the callback reports without firing this listener again, and a
                // toast is shown.
                setOnCheckedChangedListener { view, isChecked ->
                    sendSmartAlarmSetting(alarm, isChecked) { valid, enabled ->
                        if (!valid) {
                            setCheckedWithoutCallback(enabled)
                            toast(R.string.weather_alarm_message_save_failed)
                        }
                    }
                }
                setOnClickConfigureListener { startAlarmSetting(alarm) }

                setIcon(AppCompatResources.getDrawable(requireContext(), alarm.kind.iconRes))
                setTitle(getString(alarm.kind.titleRes))
                setText(summarize(alarm))
            }
        }

        /**
         * Builds the card text from the location, then the condition only when the description is
         * non-empty, then the time span.
         */
        private fun summarize(alarm: Alarm): String {
            val builder = StringBuilder()

            builder.append(getString(R.string.alarm_summary_location, alarm.locationName))
            alarm.description?.takeIf { it.isNotEmpty() }?.let { builder.append(getString(R.string.alarm_summary_condition, it)) }
            builder.append(getString(R.string.alarm_summary_timespan, alarm.getTimeSpanString(requireContext())))

            return builder.toString()
        }

    }

    /**
     * TSUKIN alarms open their settings page in BrowserFragment using the URL from resources;
     * every other kind opens WeatherAlarmSettingFragment to edit the alarm.
     */
    private fun startAlarmSetting(alarm: Alarm) {
        when (alarm.kind) {
            AlarmKind.TSUKIN -> {
                showFragment(
                    BrowserFragment.withUri(Uri.parse(getString(R.string.url_tsukin_setting)))
                        .withTitle(getString(alarm.kind.titleRes))
                        .newInstance(),
                    null
                )
            }
            else -> {
                showFragment(WeatherAlarmSettingFragment.newInstanceEditAlarm(this, 0, true, alarm))
            }
        }
    }
}
