/*
 * An OkHttp Dns that caches resolved addresses per host name. lookup returns a still-fresh cached
 * entry, otherwise resolves with a timeout, stores a successful result, and on failure falls back
 * to an expired entry if one exists. After offline() it only answers from the cache, whatever the
 * entry's age, until online() is called. Every cache read and write holds the map's lock, and
 * resolution also runs inside it, so concurrent lookups wait on each other.
 */
package com.renvanix.io.net

import com.renvanix.model.OfflineException
import com.renvanix.util.Dates
import java.net.InetAddress
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.Dns

open class CachedDns @JvmOverloads constructor(
    private val resolveTimeout: Long = DEFAULT_TIMEOUT_MS,
    private val cacheTtl: Long = DEFAULT_CACHE_TTL_MS
) : Dns {

    /**
     * Set by online()/offline() and read outside the lock, so it is volatile.
     */
    @Volatile
    private var offline = false
    /**
     * A plain map that is only safe to touch while synchronized on itself.
     */
    private val dnsCacheMap: MutableMap<String, DnsCache> = mutableMapOf()

    fun online() {
        offline = false
    }

    fun offline() {
        offline = true
    }

    override fun lookup(hostname: String): List<InetAddress> {
        if (offline) {
            // Offline mode never resolves; a host with no cached entry throws with
            // OfflineException as the cause.
            return synchronized(dnsCacheMap) { dnsCacheMap[hostname]?.addresses }
                ?: throwHostNotFoundException(hostname, true)
        }

        synchronized(dnsCacheMap) {
            val dnsCache = dnsCacheMap[hostname]
            if (dnsCache != null && dnsCache.isNotExpired()) {
                // まだ有効なものはそのままつかう
                return dnsCache.addresses
            }

            // A timeout (null) is treated like an unknown host, so both reach the stale-cache
            // fallback below.
            val addresses = try {
                resolve(hostname)
            } catch (e: UnknownHostException) {
                null
            }
            if (addresses != null) {
                dnsCacheMap[hostname] = DnsCache(Dates.currentTimeMillis(), addresses)
                return addresses
            }

            // 解決に失敗しても期限切れのキャッシュがあればそれを使う
            return dnsCache?.addresses ?: throwHostNotFoundException(hostname, false)
        }
    }

    /**
     * Yields null on timeout or an empty result; with the default 5000 ms, a lookup taking 6 s
     * gives null.
     */
    protected open fun resolve(hostname: String): List<InetAddress>? = runBlocking {
        val deferred = CoroutineScope(Dispatchers.IO).async {
            InetAddress.getAllByName(hostname)?.toList()?.takeIf { it.isNotEmpty() }
        }
        withTimeoutOrNull(resolveTimeout) {
            deferred.await()
        }
    }

    private inner class DnsCache(private val created: Long, val addresses: List<InetAddress>) {
        /**
         * Age must be strictly below the TTL; with the default 300000 ms, an entry exactly 300000
         * ms old counts as expired.
         */
        fun isNotExpired() = Dates.currentTimeMillis() - created < cacheTtl
    }

    protected companion object {
        // DNSの解決タイムアウト(ms)
        const val DEFAULT_TIMEOUT_MS = 5_000L

        // DNSキャッシュの有効期限(ms)
        const val DEFAULT_CACHE_TTL_MS = 5 * 60 * 1_000L

        /**
         * Returning Nothing lets callers use this directly after ?: in an expression.
         */
        private fun throwHostNotFoundException(hostname: String, offline: Boolean): Nothing {
            val exception = UnknownHostException("不明なホスト: $hostname")
            if (offline) {
                exception.initCause(OfflineException(hostname))
            }
            throw exception
        }
    }
}
