/*
 * Wi-Fi helpers that check whether Wi-Fi is switched on, read the SSID from a scan result on any
 * API level, and sort scan results into the 2.4 GHz and 5 GHz bands by frequency in MHz.
 */
package com.renvanix.touch.util

import android.content.Context
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.os.Build

const val BAND_24_GHZ_START_FREQ_MHZ = 2412
const val BAND_24_GHZ_END_FREQ_MHZ = 2484
const val BAND_5_GHZ_START_FREQ_MHZ = 5160
const val BAND_5_GHZ_END_FREQ_MHZ = 5885

/**
 * Wi-Fiの利用が有効かどうかどうかを取得します。
 */
fun Context.isWiFiEnabled(): Boolean {
    val connectivityManager = getSystemService(Context.WIFI_SERVICE) as WifiManager
    return connectivityManager.isWifiEnabled
}

// SSIDを取得します。
fun ScanResult.ssid(): String {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        // On API 33 and above every double-quote character is removed from the text form,
        // including any inside the name.
        wifiSsid.toString().filterNot {
            it == '"'
        }
    } else {
        @Suppress("DEPRECATION")
        this.SSID
    }
}

// 2.4 GHzの周波数帯かどうかを判定します。
fun ScanResult.is24GHz(): Boolean {
    // Using until with END + 1 makes the upper bound inclusive, so 2484 MHz counts as 2.4 GHz.
    return this.frequency in BAND_24_GHZ_START_FREQ_MHZ until (BAND_24_GHZ_END_FREQ_MHZ + 1)
}

// 5 GHzの周波数帯かどうかを判定します。
fun ScanResult.is5GHz(): Boolean {
    return this.frequency in BAND_5_GHZ_START_FREQ_MHZ until (BAND_5_GHZ_END_FREQ_MHZ + 1)
}

// 2.4 GHzの周波数帯のみをフィルターします。
fun List<ScanResult>.filter24GHz(): List<ScanResult> {
    return this.filter { it.is24GHz() }
}

// 5 GHzの周波数帯のみをフィルターします。
fun List<ScanResult>.filter5GHz(): List<ScanResult> {
    return this.filter { it.is5GHz() }
}
