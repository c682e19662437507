/*
 * Resolves hostnames through CachedDns and prefers IPv4 results. It follows connection-type
 * notifications by calling offline() on OFFLINE and online() on every other type, including
 * UNKNNOWN and SATELLITE.
 */
package com.renvanix.touch.io.net

import com.renvanix.io.net.CachedDns
import com.renvanix.touch.model.ConnectionType
import java.net.Inet6Address
import java.net.InetAddress

/**
 * IPv4アドレスを優先して返すDNSキャッシュクラス。
 *
 * ネットワーク種別が OFFLINE になるとオフライン状態に、それ以外ではオンライン状態に切り替える。
 */
class HikariDenwaSafeDns @JvmOverloads constructor(
    resolveTimeout: Long = 5000,
    cacheTtl: Long = 300000
) : CachedDns(resolveTimeout, cacheTtl), OnConnectionTypeChangedListener {

    override fun onConnectionTypeChanged(type: ConnectionType) {
        if (type == ConnectionType.OFFLINE)
            offline()
        else
            online()
    }

    override fun resolve(hostname: String): List<InetAddress>? {
        val addrs = super.resolve(hostname) ?: return null

        // IPv6アドレスを除外し、IPv4アドレスが ひとつでもあった場合は IPv4アドレスだけ返す。
        // それ以外の場合は、該当のアドレスをそのまま返す。
        val safeAddrs = addrs.filterNot { it is Inet6Address }
        // Example: a result with one IPv4 and one IPv6 address yields only the IPv4 one, an
        // IPv6-only result is returned unchanged, and null from the cache stays null.
        return if (safeAddrs.isNotEmpty()) safeAddrs else addrs
    }
}
