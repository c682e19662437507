/*
 * Turns device operator information into a carrier enum whose code string equals its Gson name,
 * with at most one carrier flag set per constant. One lookup matches an exact operator code, the
 * other checks two operator name strings for known prefixes. Both lookups fall back to ADUN, and
 * neither ever returns ADAP or GOOG.
 */
package com.renvanix.touch.model.user

import com.google.gson.annotations.SerializedName
import com.renvanix.util.Strings
import kotlin.jvm.JvmStatic

/*
ADDC	docomo
ADEZ	au
ADSB	soft bank
ADAP
GOOG
ADUN	不明
 */
enum class CarrierType(
    val code: String,
    val isDocomo: Boolean = false,
    val isKddi: Boolean = false,
    val isSoftBank: Boolean = false,
    val isGoogle: Boolean = false,
    val isUnknown: Boolean = false
) {
    @SerializedName("ADDC")
    ADDC("ADDC", isDocomo = true),

    @SerializedName("ADEZ")
    ADEZ("ADEZ", isKddi = true),

    @SerializedName("ADSB")
    ADSB("ADSB", isSoftBank = true),

    @SerializedName("ADAP")
    ADAP("ADAP"),

    @SerializedName("GOOG")
    GOOG("GOOG", isGoogle = true),

    @SerializedName("ADUN")
    ADUN("ADUN", isUnknown = true);

    companion object {
        /**
         * Null or empty input returns ADUN; otherwise only a whole-string match counts, so "44021"
         * gives ADSB while "440210" gives ADUN.
         */
        @JvmStatic
        fun of(simOperator: String?): CarrierType {
            if (Strings.isEmpty(simOperator)) {
                return ADUN
            }

            return when (simOperator) {
                "44010" -> ADDC
                "44020", "44021" -> ADSB
                "44078", "44050", "44051", "44052", "44053", "44054", "44070", "44071", "44072", "44073", "44074", "44075", "44076", "44101" -> ADEZ
                else -> ADUN
            }
        }

        @JvmStatic
        fun of(operator: String, simope: String): CarrierType {
            // Checks run docomo, then KDDI, then SoftBank, and the first hit wins, so operator
            // "KDDI" with simope "SoftBank" returns ADEZ.
            OPERATOR_LIST_DOCOMO.forEach {
                if (startsWith(operator, it) || startsWith(simope, it)) {
                    return ADDC
                }
            }

            if (startsWith(operator, OPERATOR_KDDI) || startsWith(simope, OPERATOR_KDDI)) {
                return ADEZ
            }

            OPERATOR_LIST_SOFTBANK.forEach {
                if (startsWith(operator, it) || startsWith(simope, it)) {
                    return ADSB
                }
            }

            return ADUN
        }

        private fun startsWith(target: String, prefix: String): Boolean {
            // An empty target never matches, and the test is case-sensitive, so "Docomo" matches
            // none of the docomo entries.
            return if (Strings.isEmpty(target)) false else target.startsWith(prefix)
        }

        private const val OPERATOR_KDDI = "KDDI"

        private val OPERATOR_LIST_DOCOMO = arrayOf("DOCOMO", "NTT DOCOMO", "docomo", "NTT DoCoMo")

        private val OPERATOR_LIST_SOFTBANK = arrayOf("SoftBank", "Y!mobile")
    }
}
