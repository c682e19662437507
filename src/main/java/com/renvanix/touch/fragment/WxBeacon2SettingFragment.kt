/*
 * Runs a settings screen that switches reception from a WxBeacon2 device on and off, pairs it over
 * Bluetooth LE and changes its measuring interval. Input is ignored until the fragment binds to
 * WxBeacon2Service. Turning the switch on asks for the BLE scan permission and then pairs. Turning
 * it off clears the pairing. Pairing and interval changes each report progress through their own
 * StateReceiver, which is registered before the service call and unregistered on a final state.
 * The stored enabled preference decides whether address, serial and interval are shown or replaced
 * by a placeholder.
 */
package com.renvanix.touch.fragment

import android.annotation.SuppressLint
import android.bluetooth.BluetoothManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import com.renvanix.android.io.ble.BleSupportState
import com.renvanix.android.permission.PermissionState
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWxbeacon2SettingBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.ListDialogFragment
import com.renvanix.touch.dialog.ProgressDialogFragment
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.PermissionSet
import com.renvanix.touch.model.user.WxBeaconState
import com.renvanix.touch.model.user.WxMyProfileData
import com.renvanix.touch.service.WxBeacon2Service
import com.renvanix.util.Logger
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * WxBeacon2の設定画面
 */
class WxBeacon2SettingFragment : FragmentBase(R.string.wxbeacon2_settings, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV), ListDialogFragment.OnDialogClickListener, AlertDialogFragment.OnDialogClickListener {

    /**
     * REQUEST_CODE_NOT_SUPPORTED tags the alert whose confirmation closes this screen in the
     * AlertDialogFragment onDialogClick. PERMISSION_REQUEST_BLE_SCAN is matched in
     * onRequestPermissionsResult to start pairing.
     */
    companion object {
        private const val TAG = "WxBeacon2SettingFragment"
        private const val REQUEST_CODE_NOT_SUPPORTED = 1
        private const val PERMISSION_REQUEST_BLE_SCAN = 23001
    }

    init {
        setUseGoUp(true)
    }

    private lateinit var binding: FragmentWxbeacon2SettingBinding
    /**
     * Selectable measuring intervals in minutes. The list dialog is built in this order, so a
     * clicked position indexes straight back into this array.
     */
    private lateinit var spanList: IntArray
    /**
     * Kept so that onDialogClick can dismiss the list dialog that delivered the click.
     */
    private var listDialogFragment: ListDialogFragment? = null
    /**
     * Stays null until onBind delivers the service, so every use is null-checked.
     */
    private var wxBeacon2Service: WxBeacon2Service? = null
    /**
     * Created once on first pairing and reused, so the same instance can be registered and
     * unregistered for each attempt.
     */
    private var pairingStateReceiver: WxBeacon2Service.StateReceiver? = null
    private var changeIntervalStateReceiver: WxBeacon2Service.StateReceiver? = null
    /**
     * Only one progress dialog exists at a time. showProgress changes its text when it is already
     * shown, and hideProgress clears it.
     */
    private var progressDialogFragment: ProgressDialogFragment? = null
    /**
     * Holds the receivers that were still registered at pause, so that onResume registers exactly
     * those again and then empties the list.
     */
    private var pausedReceivers: List<WxBeacon2Service.StateReceiver> = emptyList()

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        binding = FragmentWxbeacon2SettingBinding.inflate(inflater, container, false)
        spanList = resources.getIntArray(R.array.wxbeacon2_measure_span_minutes_list)
        return binding.root
    }

    /**
     * Guards the switch listener. It turns true only after the bound service's values have been
     * shown.
     */
    private var initialized = false

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)
        // Fields outlive the view, so a recreated view must wait for the service binding again.
        initialized = false

        showButtonByPossessionStatus()
        // Missing preference reads as false, so a fresh install starts with the switch off.
        binding.switchReceiveWxbeacon2.isChecked = preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)
        action().onCheckChange(binding.switchReceiveWxbeacon2)
                .subscribe { checked: Boolean ->
                    if (!initialized) {
                        // サービスとの接続が完了するまではイベントを無視する
                        return@subscribe
                    }
                    // The permission result arrives in onRequestPermissionsResult, which starts
                    // the pairing.
                    if (checked) {
                        requestPermissions(PERMISSION_REQUEST_BLE_SCAN, PermissionSet.BLE_SCAN_BY_VERSION)
                    } else {
                        onUnregisterPairing()
                    }
                }
        action().onClick(binding.measuringIntervalValue)
                .subscribe { onChangeMeasuringInterval() }

        // The mask covers the content until the service is bound. The subscriber below hides it.
        showContentMask()
        action().onBind(WxBeacon2Service::class.java)
                .subscribe { service ->
                    hideContentMask()
                    wxBeacon2Service = service
                    // The switch becomes usable only now, once wxBeacon2Service is set for
                    // onStartPairing.
                    binding.switchReceiveWxbeacon2.isSwitchEnabled = true
                    // Each setter shows the placeholder unless the value exists and
                    // WXBEACON2_ENABLED is true.
                    setDeviceAddress(service.deviceAddress)
                    setSerialId(service.serialId)
                    setMeasureInterval(service.measureInterval)
                    initialized = true
                }
        action().onClick(binding.buttonAboutWxbeacon2)
                .subscribe {
                    showFragment(
                            BrowserFragment.withUri(Uri.parse(getString(R.string.about_wxbeacon2_url)))
                                    .withTitle(getString(R.string.about_wxbeacon2)).newInstance()
                    )
                }
    }

    /**
     * A denied permission puts the switch back to off before the shared denial handling runs. Only
     * the BLE scan request code leads on to pairing.
     */
    override fun onRequestPermissionsResult(state: PermissionState) {
        if (!state.checkPermission()) {
            binding.switchReceiveWxbeacon2.isChecked = false
            onRequestPermissionsDenied(state, null, TAG)
            return
        }

        when (state.requestCode) {
            PERMISSION_REQUEST_BLE_SCAN -> {
                onStartPairing()
                analyzePermissionResult(state, PermissionSet.BLE_SCAN_BY_VERSION)
            }
        }
    }

    /**
     * Leaving the screen drops both receivers and the keep-screen-on flag. A receiver whose pairing
     * or interval change is still running is registered again by onResume, so the states that come
     * after the return are shown.
     */
    override fun onPause() {
        requireActivity().window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Filtering before unregistering keeps only receivers with an operation still in progress.
        // A receiver that already reached a final state is not revived on resume.
        pausedReceivers = listOfNotNull(pairingStateReceiver, changeIntervalStateReceiver).filter { it.isRegistered(requireContext()) }
        pairingStateReceiver?.unregister(requireContext())
        changeIntervalStateReceiver?.unregister(requireContext())
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        pausedReceivers.forEach { it.register(requireContext()) }
        pausedReceivers = emptyList()
    }

    /**
     * Checks in order that the service is bound, BLE is supported and the adapter is on. Each
     * failure puts the switch back to off. The unsupported case uses REQUEST_CODE_NOT_SUPPORTED,
     * so confirming that alert closes the screen.
     */
    private fun onStartPairing() {
        val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (wxBeacon2Service == null) {
            binding.switchReceiveWxbeacon2.isChecked = false
            return
        }

        val state = BleSupportState.check(requireContext())
        if (!state.isFeatureAvailable() || !state.isOSSupported()) {
            showAlert(REQUEST_CODE_NOT_SUPPORTED, R.string.message_wxbeacon2_not_supported)
            binding.switchReceiveWxbeacon2.isChecked = false
            return
        }
        if (!manager.adapter.isEnabled) {
            showAlert(-1, R.string.message_wxbeacon2_bluetooth_disabled)
            binding.switchReceiveWxbeacon2.isChecked = false
            return
        }

        if (pairingStateReceiver == null) {
            pairingStateReceiver = object : WxBeacon2Service.StateReceiver() {
                override fun onWxBeacon2StateChange(newState: WxBeacon2Service.State) {
                    onWxBeacon2PairingStateChange(newState)
                }
            }
        }
        // The receiver is registered before startPairing so that the first states are not missed.
        // It is dropped again if startPairing fails.
        pairingStateReceiver!!.register(requireContext())
        // The comparison is with false, so only an explicit refusal from startPairing counts as
        // failure here.
        if (wxBeacon2Service?.startPairing() == false) {
            showAlert(-1, R.string.message_wxbeacon2_error_communicating)
            binding.switchReceiveWxbeacon2.isChecked = false
            pairingStateReceiver?.unregister(requireContext())
            return
        }
        // Keeps the display awake during pairing. FINISHED, NO_DEVICE, ERROR or onPause clear the
        // flag again.
        requireActivity().window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * The preference is cleared first, so the three setters show placeholders. An interval of -1
     * also fails the spanSec > 0 check.
     */
    private fun onUnregisterPairing() {
        preferences().set(PreferenceKey.WXBEACON2_ENABLED, false)
        wxBeacon2Service?.unregisterPairing()
        setDeviceAddress(null)
        setSerialId(null)
        setMeasureInterval(-1)
    }

    private fun onWxBeacon2PairingStateChange(newState: WxBeacon2Service.State) {
        Logger.v(this, "onWxBeacon2PairingStateChange() newState = %s", newState)

        // States that arrive while no service is bound are dropped without any UI change.
        wxBeacon2Service?.also { service ->
            when (newState) {
                WxBeacon2Service.State.SCANNING ->
                    showProgress(R.string.message_wxbeacon2_searching)
                WxBeacon2Service.State.CONNECTING ->
                    showProgress(R.string.message_wxbeacon2_communicating)
                WxBeacon2Service.State.COMMUNICATING -> {
                    // Do nothing.
                }
                // Enabled is stored before the setters run, because they only show values while
                // that preference is true. Sync starts only after the receiver is unregistered.
                WxBeacon2Service.State.FINISHED -> {
                    hideProgress()
                    preferences().set(PreferenceKey.WXBEACON2_ENABLED, true)
                    setDeviceAddress(service.deviceAddress)
                    setSerialId(service.serialId)
                    setMeasureInterval(service.measureInterval)
                    requireActivity().window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
                    pairingStateReceiver?.unregister(requireContext())
                    service.startSync(activity)
                }
                // No device found ends the attempt like an error: switch off, alert shown, screen
                // flag cleared and receiver dropped.
                WxBeacon2Service.State.NO_DEVICE -> {
                    hideProgress()
                    binding.switchReceiveWxbeacon2.isChecked = false
                    showAlert(-1, R.string.message_wxbeacon2_not_found)
                    requireActivity().window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
                    pairingStateReceiver?.unregister(requireContext())
                }
                WxBeacon2Service.State.ERROR -> {
                    hideProgress()
                    binding.switchReceiveWxbeacon2.isChecked = false
                    showAlert(-1, R.string.message_wxbeacon2_error_default)
                    requireActivity().window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
                    pairingStateReceiver?.unregister(requireContext())
                }
            }
        }
    }

    /**
     * Unlike pairing, only the Bluetooth adapter state is checked before offering the interval
     * list.
     */
    private fun onChangeMeasuringInterval() {
        val manager = requireContext().getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        if (!manager.adapter.isEnabled) {
            showAlert(-1, R.string.message_wxbeacon2_bluetooth_disabled)
            return
        }

        val items: MutableList<String> = ArrayList()
        // The service keeps seconds, so 600 becomes 10 to match a minutes entry. Without a
        // service, -1 / 60 truncates to 0. Then no entry matches unless the array holds 0, and
        // selected stays -1.
        val interval: Long = (wxBeacon2Service?.measureInterval ?: -1) / 60
        val format = DecimalFormat(getString(R.string.format_minutes))
        var selected = -1
        for (i in spanList.indices) {
            val value = spanList[i].toLong()
            items.add(format.format(value))
            if (value == interval) {
                selected = i
            }
        }

        // Built with this fragment as listener, so the chosen position comes back through the
        // ListDialogFragment onDialogClick below.
        listDialogFragment = ListDialogFragment.Builder(this)
                .items(*items.toTypedArray())
                .selected(selected)
                .show()
    }

    /**
     * The position indexes spanList directly, so it must come from the dialog built in
     * onChangeMeasuringInterval.
     */
    override fun onDialogClick(requestCode: Int, position: Int, params: Bundle?) {
        Logger.v(this, "onDialogClick() requestCode = %d, position = %d, params = %s", requestCode, position, params)
        listDialogFragment?.dismiss()
        listDialogFragment = null

        if (changeIntervalStateReceiver == null) {
            changeIntervalStateReceiver = object : WxBeacon2Service.StateReceiver() {
                override fun onWxBeacon2StateChange(newState: WxBeacon2Service.State) {
                    onWxBeacon2ChangeIntervalStateChange(newState)
                }
            }
        }
        // Registered before setMeasureInterval so that no state sent during the call is lost.
        changeIntervalStateReceiver!!.register(requireContext())

        // Minutes become seconds (10 becomes 600). SCANNING
        // means the change has started. Any other result, including a null service, drops the
        // receiver again.
        when (wxBeacon2Service?.setMeasureInterval(spanList[position] * 60)) {
            WxBeacon2Service.State.SCANNING -> requireActivity().window.addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
            WxBeacon2Service.State.COMMUNICATING -> {
                showAlert(-1, R.string.message_wxbeacon2_error_communicating)
                changeIntervalStateReceiver?.unregister(requireContext())
            }
            else -> {
                showAlert(-1, R.string.message_wxbeacon2_error_default)
                changeIntervalStateReceiver?.unregister(requireContext())
            }
        }
    }

    /**
     * Only FINISHED refreshes the shown interval. Every state not listed, such as NO_DEVICE or
     * ERROR, takes the error path.
     */
    private fun onWxBeacon2ChangeIntervalStateChange(newState: WxBeacon2Service.State) {
        Logger.v(this, "onWxBeacon2ChangeIntervalStateChange() newState = %s", newState)

        when (newState) {
            WxBeacon2Service.State.SCANNING -> showProgress(R.string.message_wxbeacon2_searching)
            WxBeacon2Service.State.CONNECTING -> showProgress(R.string.message_wxbeacon2_communicating)
            WxBeacon2Service.State.COMMUNICATING -> {
                // Do nothing.
            }
            WxBeacon2Service.State.FINISHED -> {
                hideProgress()
                // The interval is read back from the service and not taken from the chosen item,
                // so the display shows what the service holds.
                setMeasureInterval(wxBeacon2Service?.measureInterval ?: -1)
                requireActivity().window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
                changeIntervalStateReceiver?.unregister(requireContext())
            }
            else -> {
                hideProgress()
                showAlert(-1, R.string.message_wxbeacon2_error_default)
                requireActivity().window.clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON)
                changeIntervalStateReceiver?.unregister(requireContext())
            }
        }
    }

    /**
     * Cancelling happens before any receiver is registered or any call is made, so nothing needs
     * undoing.
     */
    override fun onDialogCancelled(requestCode: Int, params: Bundle?) {
        // Do nothing.
    }

    /**
     * Alerts shown with request code -1 only close themselves. Only the not-supported alert also
     * closes this screen.
     */
    override fun onDialogClick(requestCode: Int, eventType: AlertDialogFragment.EventType, params: Bundle?) {
        if (requestCode == REQUEST_CODE_NOT_SUPPORTED) {
            dismiss()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setDeviceAddress(deviceAddress: String?) {
        // The address is shown only while reception is enabled. Otherwise the placeholder appears
        // even if the service still has an address.
        if (deviceAddress != null && preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
            binding.deviceAddress.text = deviceAddress
        } else {
            binding.deviceAddress.text = getString(R.string.format_no_data_3)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setSerialId(serialId: String?) {
        // Same gate as the address: a serial ID is shown only while WXBEACON2_ENABLED is true.
        if (serialId != null && preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
            binding.serialNumber.text = serialId
        } else {
            binding.serialNumber.text = getString(R.string.format_no_data_3)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun setMeasureInterval(spanSec: Long) {
        // Takes seconds: 900 is shown as 15 through the minutes pattern. The row is clickable only
        // while a value is shown, so the interval dialog can be opened only when paired and
        // enabled.
        if (spanSec > 0 && preferences().get(PreferenceKey.WXBEACON2_ENABLED, false)) {
            val format = DecimalFormat(getString(R.string.format_minutes))
            binding.measuringIntervalValue.text = format.format(spanSec / 60)
            binding.measuringIntervalValue.isClickable = true
        } else {
            binding.measuringIntervalValue.text = getString(R.string.format_no_data_3)
            binding.measuringIntervalValue.isClickable = false
        }
    }

    /**
     * Reusing the open dialog keeps a single dialog across successive SCANNING and CONNECTING
     * messages.
     */
    private fun showProgress(message: Int, vararg args: Any) {
        if (progressDialogFragment != null) {
            progressDialogFragment!!.setText(getString(message, *args))
        } else {
            progressDialogFragment = ProgressDialogFragment.showDialog(this,
                                                                       getString(message, *args))
        }
    }

    private fun hideProgress() {
        progressDialogFragment?.dismiss()
        progressDialogFragment = null
    }

    /**
     * The request code is passed on to the alert, and the AlertDialogFragment onDialogClick
     * receives it back.
     */
    private fun showAlert(requestCode: Int, message: Int, vararg args: Any) {
        AlertDialogFragment.Builder(this)
                .requestCode(requestCode)
                .message(getString(message, *args))
                .positive(R.string.ok)
                .show()
    }

    private fun showButtonByPossessionStatus() {
        // With no stored profile the state falls back to HIDDEN, and the button is hidden if
        // HIDDEN's showAdvertise is false.
        val profile: WxMyProfileData? = preferences().get(PreferenceKey.MY_PROFILE, null)
        val wxBeaconState = profile?.wxBeaconState ?: WxBeaconState.HIDDEN

        if (wxBeaconState.showAdvertise) {
            binding.buttonWxbeacon2PossessionStatus.visibility = View.VISIBLE
            // OVER_2000PT picks a separate title. The same string id is later used as the browser
            // page title.
            val id = if (wxBeaconState == WxBeaconState.OVER_2000PT) {
                R.string.title_soramas_next_over_2000pt
            } else {
                R.string.title_soramas_next
            }
            binding.buttonWxbeacon2PossessionStatus.title = getString(id)

            action().onClick(binding.buttonWxbeacon2PossessionStatus)
                    .subscribe {
                        showFragment(
                                BrowserFragment.withUri(Uri.parse(getString(R.string.url_soramas_next)))
                                        .withTitle(getString(id)).newInstance()
                        )
                    }
        } else {
            binding.buttonWxbeacon2PossessionStatus.visibility = View.GONE
        }
    }
}
