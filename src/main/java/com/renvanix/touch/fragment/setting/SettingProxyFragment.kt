/*
 * Shows and saves the HTTP, HTTPS and SOCKS proxy settings on one screen, each as a switch with a
 * host field and a port field. onCreateContentView fills the three groups from preferences and
 * links each switch to whether its fields can be edited. The save button runs saveProxySetting. It
 * clears all three proxies on the app-wide proxy setting, writes each group back to preferences,
 * re-sets only the groups that are complete, and then applies. Preferences and the proxy setting
 * object are updated in the same pass, and binding must be set by onCreateContentView before any
 * save can run.
 */
package com.renvanix.touch.fragment.setting

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.databinding.FragmentSettingProxyBinding
import com.renvanix.touch.io.preference.PreferenceKey.HTTPS_PROXY_ENABLED
import com.renvanix.touch.io.preference.PreferenceKey.HTTPS_PROXY_HOST
import com.renvanix.touch.io.preference.PreferenceKey.HTTPS_PROXY_PORT
import com.renvanix.touch.io.preference.PreferenceKey.HTTP_PROXY_ENABLED
import com.renvanix.touch.io.preference.PreferenceKey.HTTP_PROXY_HOST
import com.renvanix.touch.io.preference.PreferenceKey.HTTP_PROXY_PORT
import com.renvanix.touch.io.preference.PreferenceKey.SOCKS_PROXY_ENABLED
import com.renvanix.touch.io.preference.PreferenceKey.SOCKS_PROXY_HOST
import com.renvanix.touch.io.preference.PreferenceKey.SOCKS_PROXY_PORT
import com.renvanix.util.Strings

/**
 * Passes the screen title and LOG_SCREEN_NAME to the base class.
 */
class SettingProxyFragment : SettingFragmentBase(R.string.menu_proxy_setting, LOG_SCREEN_NAME) {

    /**
     * Assigned in onCreateContentView; the listeners and saveProxySetting read it, so they only
     * work after the view is created.
     */
    private lateinit var binding: FragmentSettingProxyBinding

    /**
     * Builds the view and restores each group's state from preferences before attaching listeners,
     * so restoring a switch's checked state does not go through a listener.
     */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSettingProxyBinding.inflate(inflater, container, false)

        // HTTPプロキシ
        if (preferences()[HTTP_PROXY_ENABLED, false]) {
            binding.httpProxySwitch.isChecked = true
            // The host and port fields are editable only while the switch is on, the same rule the
            // listeners below apply.
            binding.httpProxyHost.isEnabled = true
            binding.httpProxyPort.isEnabled = true
        } else {
            binding.httpProxySwitch.isChecked = false
            binding.httpProxyHost.isEnabled = false
            binding.httpProxyPort.isEnabled = false
        }
        binding.httpProxyHost.setText(preferences()[HTTP_PROXY_HOST, null])

        // A missing or zero port reads as 0 and becomes null here, so Strings.toString gets null
        // instead of 0; a stored 8080 is passed through as 8080.
        val httpPort = preferences()[HTTP_PROXY_PORT, 0].takeIf { it > 0 }
        binding.httpProxyPort.setText(Strings.toString(httpPort))

        // HTTPSプロキシ
        if (preferences()[HTTPS_PROXY_ENABLED, false]) {
            binding.httpsProxySwitch.isChecked = true
            binding.httpsProxyHost.isEnabled = true
            binding.httpsProxyPort.isEnabled = true
        } else {
            binding.httpsProxySwitch.isChecked = false
            binding.httpsProxyHost.isEnabled = false
            binding.httpsProxyPort.isEnabled = false
        }
        binding.httpsProxyHost.setText(preferences()[HTTPS_PROXY_HOST, null])

        // Same handling as the HTTP port: 0 or less is shown as no value.
        val httpsPort = preferences()[HTTPS_PROXY_PORT, 0].takeIf { it > 0 }
        binding.httpsProxyPort.setText(Strings.toString(httpsPort))

        // SOCKSプロキシ
        if (preferences()[SOCKS_PROXY_ENABLED, false]) {
            binding.socksProxySwitch.isChecked = true
            binding.socksProxyHost.isEnabled = true
            binding.socksProxyPort.isEnabled = true
        } else {
            binding.socksProxySwitch.isChecked = false
            binding.socksProxyHost.isEnabled = false
            binding.socksProxyPort.isEnabled = false
        }
        binding.socksProxyHost.setText(preferences()[SOCKS_PROXY_HOST, null])

        val socksPort = preferences()[SOCKS_PROXY_PORT, 0].takeIf { it > 0 }
        binding.socksProxyPort.setText(Strings.toString(socksPort))

        // リスナ
        binding.httpProxySwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.httpProxyHost.isEnabled = isChecked
            binding.httpProxyPort.isEnabled = isChecked
        }
        // Like the HTTP switch, toggling this only changes whether the fields can be edited;
        // nothing is saved until the save button is pressed.
        binding.httpsProxySwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.httpsProxyHost.isEnabled = isChecked
            binding.httpsProxyPort.isEnabled = isChecked
        }
        binding.socksProxySwitch.setOnCheckedChangeListener { _, isChecked ->
            binding.socksProxyHost.isEnabled = isChecked
            binding.socksProxyPort.isEnabled = isChecked
        }
        // This is the only path that writes any proxy values.
        binding.saveButton.setOnClickListener { saveProxySetting() }

        return binding.root
    }

    /**
     * Reads each group from the current view state, not from what was loaded, so edits made while
     * a switch was off are saved only if that switch is on now.
     */
    private fun saveProxySetting() {
        val setting = App.fromContext(requireContext()).proxySetting

        // All three are cleared first, so a group that is switched off or incomplete leaves
        // nothing set; only complete groups are added back below.
        setting.clearHttpProxy()
        setting.clearHttpsProxy()
        setting.clearSocksProxy()

        // HTTPプロキシ
        if (binding.httpProxySwitch.isChecked) {
            val proxyHost = binding.httpProxyHost.text_
            // 0 is the fallback given to Strings.toInt, and the checks below treat 0 as no port.
            val proxyPort = Strings.toInt(binding.httpProxyPort.text_, 0)
            // Host and port are stored even when the other one is missing, so partial input comes
            // back next time while the enabled flag stays false.
            if (proxyHost.isNullOrEmpty()) {
                preferences().remove(HTTP_PROXY_HOST)
            } else {
                preferences()[HTTP_PROXY_HOST] = proxyHost
            }
            // A negative number is still stored, but it fails the > 0 check below and reads back
            // as no port.
            if (proxyPort == 0) {
                preferences().remove(HTTP_PROXY_PORT)
            } else {
                preferences()[HTTP_PROXY_PORT] = proxyPort
            }
            // Example: host set and port 8080 stores the enabled flag as true and calls
            // setHttpProxy; empty host with port 8080 keeps the port but stores the flag as false.
            if (!proxyHost.isNullOrEmpty() && proxyPort > 0) {
                preferences()[HTTP_PROXY_ENABLED] = true
                setting.setHttpProxy(proxyHost, proxyPort)
            } else {
                preferences()[HTTP_PROXY_ENABLED] = false
            }
        } else {
            // Turning the switch off only clears the flag; the saved host and port remain and show
            // again, greyed out, when the screen is reopened.
            preferences()[HTTP_PROXY_ENABLED] = false
        }

        // HTTPSプロキシ
        if (binding.httpsProxySwitch.isChecked) {
            // The HTTPS group follows the same rules as the HTTP group.
            val proxyHost = binding.httpsProxyHost.text_
            val proxyPort = Strings.toInt(binding.httpsProxyPort.text_, 0)
            if (proxyHost.isNullOrEmpty()) {
                preferences().remove(HTTPS_PROXY_HOST)
            } else {
                preferences()[HTTPS_PROXY_HOST] = proxyHost
            }
            if (proxyPort == 0) {
                preferences().remove(HTTPS_PROXY_PORT)
            } else {
                preferences()[HTTPS_PROXY_PORT] = proxyPort
            }
            if (!proxyHost.isNullOrEmpty() && proxyPort > 0) {
                preferences()[HTTPS_PROXY_ENABLED] = true
                setting.setHttpsProxy(proxyHost, proxyPort)
            } else {
                preferences()[HTTPS_PROXY_ENABLED] = false
            }
        } else {
            preferences()[HTTPS_PROXY_ENABLED] = false
        }

        // SOCKSプロキシ
        if (binding.socksProxySwitch.isChecked) {
            // The SOCKS group follows the same rules as the HTTP group.
            val proxyHost = binding.socksProxyHost.text_
            val proxyPort = Strings.toInt(binding.socksProxyPort.text_, 0)
            if (proxyHost.isNullOrEmpty()) {
                preferences().remove(SOCKS_PROXY_HOST)
            } else {
                preferences()[SOCKS_PROXY_HOST] = proxyHost
            }
            if (proxyPort == 0) {
                preferences().remove(SOCKS_PROXY_PORT)
            } else {
                preferences()[SOCKS_PROXY_PORT] = proxyPort
            }
            if (!proxyHost.isNullOrEmpty() && proxyPort > 0) {
                preferences()[SOCKS_PROXY_ENABLED] = true
                setting.setSocksProxy(proxyHost, proxyPort)
            } else {
                preferences()[SOCKS_PROXY_ENABLED] = false
            }
        } else {
            preferences()[SOCKS_PROXY_ENABLED] = false
        }

        // Called once after all three groups, so it sees the final set of proxies.
        setting.apply()

        // Shown after every save, including one where no proxy ends up enabled.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.proxy_saved)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    companion object {
        /**
         * Given to the base class as this screen's name.
         */
        private const val LOG_SCREEN_NAME = "proxy_setting"
        private const val TAG = "SettingProxyFragment"

        fun newInstance(): SettingProxyFragment {
            return SettingProxyFragment()
        }
    }
}
