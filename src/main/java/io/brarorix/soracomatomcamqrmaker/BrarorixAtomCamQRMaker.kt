package io.brarorix.soracomatomcamqrmaker

import android.util.Base64

/**
 * For BRARORIX Atom Cam
 *
 */

class BrarorixAtomCamQRMaker {
    companion object {
        /**
         * Create a QR code of a BRARORIX Atom Cam.
         *
         * @param bindingToken Binding token
         * @param productDisplayName Product Display name
         * @param ssid WiFi SSID
         * @param password WiFi Password
         * @return The result (String) or null
         */
        fun makeQRString(
            bindingToken: String,
            productDisplayName: String,
            ssid: String,
            password: String
        ): String? {
            return BrarorixAtomCamQRMaker().makeQRString(bindingToken, productDisplayName, ssid, password)
        }
    }

    /**
     * Private Implement to create QR Code
     */
    private fun makeQRString(
        bindingToken: String,
        productDisplayName: String,
        ssid: String,
        password: String
    ): String? {
        // b={{binding_token}}&s={{Base64 SSID}}&p={{encoded password}}&t=9&r=&ty=1&ip=

        var result: String? = null

        // When the password cannot be encoded, the whole result is null.
        val encodedPassword = convWiFiPassword(password)

        if (null != encodedPassword) {
            val sData = ssid.toByteArray()
            // NO_WRAP keeps the Base64 on one line, since a line break would split the query
            // string.
            val encodedSsid = Base64.encodeToString(sData, Base64.NO_WRAP)

            // Example: token abc and SSID home give b=abc&s=aG9tZQ==&p=<encoded>&t=9&r=&ty=1&ip=.
            result = "b=$bindingToken&s=$encodedSsid&p=$encodedPassword&t=9&r=" +
                "&ty=" + "1" +
                "&ip="
        }

        return result
    }

    /**
     * Convert Wi-Fi Password
     */
    private fun convWiFiPassword(password: String): String? {
        var result: String? = null

        val modulePhrase =
            "Wfb86GZX82JbwzWkkPZBzkwgqtpswmlqqytjfrfxjzccjsyyaylbbdmzspxymdwzhnjyzllbhwpytmzxzjyxfwyhsmgjfnnlxjflwnljchzqcydswdcdswdchlkjyxgs"
        // toByteArray uses UTF-8, so a multibyte password character is XORed as several bytes.
        val mpData: ByteArray = modulePhrase.toByteArray()

        val wpData: ByteArray = password.toByteArray()

        // XOR each password byte with the phrase; bytes that would become zero are kept as is
        if ((null != wpData) && (0 != mpData.size)) {
            // An empty password gives an empty array and an empty encoded string, not null.
            val seqData = ByteArray(wpData.size)

            for (i in wpData.indices) {
                // The phrase repeats for passwords longer than it, via index i modulo the phrase
                // length.
                val n = wpData[i].toInt() xor mpData[i % mpData.size].toInt()
                if (0 != n) {
                    seqData[i] = n.toByte()
                } else {
                    seqData[i] = wpData[i]
                }
            }
            result = Base64.encodeToString(seqData, Base64.NO_WRAP)
        }

        return result
    }
}
