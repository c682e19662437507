package com.renvanix.wrapper.ad

/**
 * Encapsulates information about an ad network error including: networkAdType, errorCode, and errorDetail.
 *
 * @property networkAdType The type of network that served the ad (e.g., ADX).
 * @property errorCode A numeric code representing the error.
 * @property errorDetail A message providing additional information about the error.
 */
class NetworkAdError(private val networkAdType: Ad.NetworkAdType, val errorCode: Int, private val errorDetail: String?) {
    /**
     * Renders as the network's typeString followed by "Error", e.g. XError(errorCode=-1,
     * errorDetail=No cached ad available) for type string X.
     */
    override fun toString(): String {
        return "${networkAdType.typeString}Error(errorCode=${errorCode}, errorDetail=${errorDetail})"
    }
}
