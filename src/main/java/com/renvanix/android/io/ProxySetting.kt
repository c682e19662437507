/*
 * Keeps HTTP, HTTPS and SOCKS proxy endpoints plus a set of hostnames to bypass, and pushes them
 * to both the JVM-wide ProxySelector and, where supported, the WebView proxy override. The setters
 * and bypass methods only change fields; nothing takes effect until apply() copies them into the
 * shared ProxySelectorImpl, installs it as the default selector and rebuilds the WebView
 * configuration. The impl keeps a back-reference to its ProxySetting, so the singleton is
 * recovered from an already-installed default selector instead of being built again.
 */
package com.renvanix.android.io

import androidx.webkit.ProxyConfig
import androidx.webkit.ProxyController
import androidx.webkit.WebViewFeature
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.Executors

/**
 * プロキシ設定
 */
class ProxySetting private constructor() {
    /**
     * HTTP and HTTPS endpoints are both of type Proxy.Type.HTTP; they differ only in the WebView
     * scheme rule each receives in apply().
     */
    private var httpProxy: Proxy? = null
    private var httpsProxy: Proxy? = null
    private var socksProxy: Proxy? = null

    /**
     * Reuses an already-installed ProxySelectorImpl if one is the default, so repeated apply()
     * calls update one selector object.
     */
    val proxySelector: ProxySelector by lazy {
        ProxySelector.getDefault() as? ProxySelectorImpl ?: ProxySelectorImpl(this)
    }
    /**
     * Runs the WebView ProxyController callbacks on one background thread.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Loopback names are bypassed by default; apply() sends this live set to WebView but only a
     * copy to the JVM selector.
     */
    private val bypassHostnames = mutableSetOf(
        "localhost",
        "127.0.0.1",
    )

    fun setHttpProxy(address: String, port: Int) {
        httpProxy = createProxy(Proxy.Type.HTTP, address, port)
    }

    fun clearHttpProxy() {
        httpProxy = null
    }

    fun setHttpsProxy(address: String, port: Int) {
        httpsProxy = createProxy(Proxy.Type.HTTP, address, port)
    }

    fun clearHttpsProxy() {
        httpsProxy = null
    }

    fun setSocksProxy(address: String, port: Int) {
        socksProxy = createProxy(Proxy.Type.SOCKS, address, port)
    }

    fun clearSocksProxy() {
        socksProxy = null
    }

    fun addBypassHostname(hostname: String) {
        bypassHostnames += hostname
    }

    fun removeBypassHostname(hostname: String) {
        bypassHostnames -= hostname
    }

    /**
     * Call this after any setter for the change to reach network code; the JVM selector is updated
     * before WebView.
     */
    fun apply() {
        val impl = proxySelector as ProxySelectorImpl
        impl.also {
            // Order is SOCKS, HTTPS, HTTP; with only an HTTP proxy set the selector returns a
            // one-element list.
            it.proxies = listOfNotNull(socksProxy, httpsProxy, httpProxy)
            it.bypassHostnames = bypassHostnames.toSet()
        }
        if (ProxySelector.getDefault() != impl) {
            ProxySelector.setDefault(impl)
        }
        if (WebViewFeature.isFeatureSupported(WebViewFeature.PROXY_OVERRIDE)) {
            val httpProxy = httpProxy
            val httpsProxy = httpsProxy
            val socksProxy = socksProxy

            // With no proxy set, the WebView override is cleared, and the JVM selector falls back
            // to the captured system selector because its list is empty.
            if (httpProxy == null && httpsProxy == null && socksProxy == null) {
                ProxyController.getInstance().clearProxyOverride(executor) {}
                return
            }

            val config = ProxyConfig.Builder().also {
                // SOCKS applies to every scheme ("*"), while the HTTPS and HTTP endpoints apply
                // only to their own scheme.
                socksProxy?.let { socksProxy -> it.addProxyRule(socksProxy.toUrl(), "*") }
                httpsProxy?.let { httpsProxy -> it.addProxyRule(httpsProxy.toUrl(), "https") }
                httpProxy?.let { httpProxy -> it.addProxyRule(httpProxy.toUrl(), "http") }

                bypassHostnames.forEach { hostname -> it.addBypassRule(hostname) }
            }.build()

            ProxyController.getInstance().setProxyOverride(config, executor) {
                Logger.i(TAG, "プロキシ設定が適用されました")
            }
        }
    }

    private class ProxySelectorImpl(val setting: ProxySetting) : ProxySelector() {
        /**
         * Captured once at construction, skipping our own impl so the fallback in select() cannot
         * call back into itself.
         */
        private val systemSelector: ProxySelector? = ProxySelector.getDefault()?.takeUnless { it is ProxySelectorImpl }

        var proxies: List<Proxy> = emptyList()
        var bypassHostnames: Set<String> = emptySet()

        /**
         * Bypassed hosts go direct, configured proxies win next, otherwise the system selector
         * decides, and NO_PROXY is the final default.
         */
        override fun select(uri: URI): List<Proxy> = when {
            uri.host in bypassHostnames -> EMPTY_PROXY_LIST
            proxies.isNotEmpty() -> proxies
            else -> systemSelector?.select(uri) ?: EMPTY_PROXY_LIST
        }

        override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {
        }
    }

    companion object {
        private const val TAG = "ProxySetting"

        @JvmStatic
        val instance: ProxySetting =
            (ProxySelector.getDefault() as? ProxySelectorImpl)?.setting ?: ProxySetting()

        private val IPV4_PATTERN = "\\d+\\.\\d+\\.\\d+\\.\\d+".toRegex()

        private val EMPTY_PROXY_LIST = listOf(Proxy.NO_PROXY)

        private fun createProxy(type: Proxy.Type, address: String, port: Int): Proxy {
            return when {
                IPV4_PATTERN.matches(address) -> {
                    val ipbyte = address.split(".").map { Strings.toInt(it, 0).toByte() }.toByteArray()
                    val inetAddress = InetSocketAddress(InetAddress.getByAddress(address, ipbyte), port)

                    Proxy(type, inetAddress)
                }

                else -> Proxy(type, InetSocketAddress.createUnresolved(address, port))
            }
        }

        private fun Proxy.toUrl(): String = when (type()) {
            Proxy.Type.HTTP -> "http://${(address() as InetSocketAddress).hostName}:${(address() as InetSocketAddress).port}"
            Proxy.Type.SOCKS -> "socks://${(address() as InetSocketAddress).hostName}:${(address() as InetSocketAddress).port}"
            else -> "direct://"
        }
    }
}
