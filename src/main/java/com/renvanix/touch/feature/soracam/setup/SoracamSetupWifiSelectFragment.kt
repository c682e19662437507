/*
 * Lists nearby Wi-Fi network names during camera setup and passes the chosen name, or no name when
 * manual entry is tapped, to the Wi-Fi input screen. A scan starts when the view is created. It
 * starts again on resume only if no receiver is registered. The receiver is kept in a field so
 * onPause can unregister it and clear it, which is what lets the next resume rescan. The scan
 * broadcast hides the spinner and refills the adapter. The biz flag is read from the arguments
 * that newInstance sets and is passed to the next screen.
 */
package com.renvanix.touch.feature.soracam.setup

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.android.util.startRotateAnimation
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.feature.soracam.databinding.FragmentSoracamSetupWifiSelectBinding
import com.renvanix.touch.track.model.Params
import com.renvanix.touch.util.filter24GHz
import com.renvanix.touch.util.ssid
import com.renvanix.util.Logger
import kotlin.math.max

class SoracamSetupWifiSelectFragment : FragmentBase(
  R.string.soracam_setup, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV, FragmentBase.SoftInputType.ADJUST_PAN), AdapterView.OnItemClickListener {

  lateinit private var binding: FragmentSoracamSetupWifiSelectBinding
  private var wifiScanReceiver: BroadcastReceiver? = null
  lateinit private var adapter : ArrayAdapter<String>

  /**
   * Read from the arguments on every access; requireArguments throws if the fragment was created
   * without a Bundle.
   */
  private val isForBiz : Boolean
    get() = requireArguments().getBoolean("soracam:arg_for_biz")

  override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    binding = FragmentSoracamSetupWifiSelectBinding.inflate(inflater, container, false)
    adapter = ArrayAdapter(requireContext(), R.layout.soracam_list_item_1)
    val listView = binding.wifiScanList
    listView.adapter = adapter
    binding.wifiScanList.onItemClickListener = this
    // The manual-entry button opens the input screen with no preselected SSID.
    action().onClick(binding.wifiInputButton)
      .subscribe {
        setTransactionAnimation(0, 0, 0,0)
        showFragment(SoracamSetupWifiInputFragment.newInstance(isForBiz), "soracam_setup_flow")
      }

    val root = binding.root as ViewGroup
    // Bottom padding uses the larger of the navigation-bar and keyboard insets. For example, 48
    // and 300 give 300, so the list stays above the keyboard.
    ViewCompat.setOnApplyWindowInsetsListener(root) { v : View, insets : WindowInsetsCompat ->
      val ime = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
      val ime2 = insets.getInsets(WindowInsetsCompat.Type.ime())
      val paddingBottom = max(ime.bottom, ime2.bottom)
      v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingBottom)
      insets
    }

    startWifiScan()
    return binding.root
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    track("mylivecam", Params("action", "wifi_select"))
  }

  override fun onPause() {
    wifiScanReceiver?.let { requireContext().unregisterReceiver(it) }
    wifiScanReceiver = null
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    // On first display onCreateContentView has already registered a receiver, so this skips. After
    // a pause the field is null, so a fresh scan runs.
    if (wifiScanReceiver == null) {
      startWifiScan()
    }
  }

  private fun startWifiScan() {
    val wifiManager = requireContext().getSystemService(Context.WIFI_SERVICE) as WifiManager
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        // The spinner is hidden on every broadcast. When results were not updated, the list keeps
        // its previous contents.
        binding.scanning.clearAnimation()
        binding.scanning.visibility = View.GONE
        if (intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)) {
          val results = wifiManager.scanResults
          onWiFiScanSuccess(results)
        }
      }
    }.also {
        // Stored so that onPause can unregister this exact receiver.
        wifiScanReceiver = it
    }
    val intentFilter = IntentFilter()
    intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
    requireContext().registerReceiver(receiver, intentFilter)
    binding.scanning.apply {
      visibility = View.VISIBLE
      startRotateAnimation(1000L)
    }
    wifiManager.startScan()
  }

  private fun onWiFiScanSuccess(results: List<ScanResult>) {
    Logger.d(this, "onWiFiScanSuccess: %s", results)
    // Empty names are dropped, and sorting before distinct keeps the list alphabetical. For
    // example, b, a, b becomes a, b.
    val ssids = results.filter24GHz().map { it.ssid() }.filter { it.isNotEmpty() }.sorted().distinct()
    adapter.clear()
    adapter.addAll(ssids)
    adapter.notifyDataSetChanged()
  }

  override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    setTransactionAnimation(0, 0, 0,0)
    // The clicked item is the SSID string that onWiFiScanSuccess put into the adapter.
    val selectSsid = parent?.getItemAtPosition(position).toString()
    showFragment(SoracamSetupWifiInputFragment.newInstance(selectSsid, isForBiz), "soracam_setup_flow")
  }

  companion object {
    @JvmStatic
    fun newInstance(isForBiz : Boolean = false) = SoracamSetupWifiSelectFragment().apply {
      arguments = Bundle().apply {
        putBoolean("soracam:arg_for_biz", isForBiz)
      }
    }
  }
}
