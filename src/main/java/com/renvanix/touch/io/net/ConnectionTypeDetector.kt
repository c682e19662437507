/*
 * Tracks the device's network connectivity and reduces it to one ConnectionType, which is stored
 * in currentType and pushed to registered listeners. start() seeds a state map with the active
 * network and registers a NetworkCallback that runs on a private background HandlerThread. It then
 * reports the seeded state synchronously. Each later callback updates that network's entry and
 * schedules a coalesced report on the background thread. A report classifies every tracked
 * network, keeps the highest-priority result, and posts the new type to each listener's Handler
 * only when it changed. stop() unregisters the callback, reports the empty map and then resets
 * currentType.
 */
package com.renvanix.touch.io.net

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Process
import android.os.ext.SdkExtensions
import com.renvanix.model.CancellableRunnable
import com.renvanix.touch.model.ConnectionType
import com.renvanix.util.Logger
import java.util.function.Supplier

class ConnectionTypeDetector(app: Application) {

    private val contextSupplier = Supplier { app }

    /**
     * Background thread whose looper runs the network callbacks, the coalesced reports and, by
     * default, listener calls; it is started here so the Handler below can take its looper.
     */
    private val handlerThread = HandlerThread(
        TAG,
        Process.THREAD_PRIORITY_BACKGROUND
    ).apply { start() }
    private val handler = Handler(handlerThread.looper)

    /**
     * Null when the service lookup throws or returns something that is not a ConnectivityManager;
     * start() then does nothing and stop() only resets currentType.
     */
    private val connectivityManager by lazy {
        try {
            contextSupplier.get().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        } catch (e: Exception) {
            null
        }
    }

    private val networkStateEnumerator = NetworkStateEnumerator()

    /**
     * Written from the thread that calls start() or stop() and from the background handler thread,
     * and readable from any thread, hence volatile.
     */
    @Volatile
    var currentType: ConnectionType = ConnectionType.UNKNNOWN
        private set

    fun start() {
        val connectivityManager = connectivityManager ?: return
        Logger.d(TAG, "ネットワーク種別の監視を開始します")
        // Seeds the state with the active network and reports it on the calling thread before
        // returning.
        networkStateEnumerator.start(connectivityManager)
    }

    fun stop() {
        val connectivityManager = connectivityManager
        if (connectivityManager == null) {
            Logger.w(TAG, "ネットワーク種別の監視を停止できません")
            currentType = ConnectionType.UNKNNOWN
            return
        }
        Logger.d(TAG, "ネットワーク種別の監視を停止します")
        // This reports an empty network list synchronously, so listeners get OFFLINE if
        // currentType was anything else; currentType is then reset to UNKNNOWN without a further
        // notification.
        networkStateEnumerator.stop(connectivityManager)
        currentType = ConnectionType.UNKNNOWN
    }

    /**
     * Reduces a snapshot of tracked networks to one type: no networks means OFFLINE, otherwise
     * each network is classified and the type with the highest priority wins; listeners hear only
     * about actual changes.
     */
    private fun onNetworkStateChanged(states: List<NetworkState>) {
        Logger.v(TAG, "onNetworkStateChanged()")

        val statesType: ConnectionType
        if (states.isEmpty()) {
            statesType = ConnectionType.OFFLINE
        } else {
            val types = ArrayList<ConnectionType>(states.size)
            for (state in states) {
                val type = determineConnectionType(state)
                Logger.v(TAG, "ネットワーク %s => %s", state.network, type)
                types.add(type)
            }
            // 優先度が最も高い種別を採用する
            statesType = types.maxBy { it.priority }
        }

        // Identity check: when two reports in a row both resolve to WIFI, for example, the second
        // one neither updates currentType nor notifies anyone.
        if (currentType === statesType) return

        val oldType = currentType
        currentType = statesType
        Logger.i(TAG, "ネットワーク種別が変化しました: %s -> %s", oldType, statesType)
        notifyOnConnectionTypeChanged(statesType)
    }

    //region OnConnectionTypeChanged

    private val onConnectionTypeChangedListeners =
        mutableListOf<OnConnectionTypeChangedListenerHolder>()

    /**
     * Adding a listener that is already present (by equals) replaces its holder, so it is called
     * once per change and on the newest Handler; a null Handler means the detector's background
     * thread.
     */
    @JvmOverloads
    fun addOnConnectionTypeChangedListener(
        listener: OnConnectionTypeChangedListener,
        handler: Handler? = null
    ) {
        synchronized(onConnectionTypeChangedListeners) {
            onConnectionTypeChangedListeners.removeAll { it.listener == listener }
            onConnectionTypeChangedListeners.add(OnConnectionTypeChangedListenerHolder(listener, handler))
        }
    }

    fun removeOnConnectionTypeChangedListener(listener: OnConnectionTypeChangedListener) {
        synchronized(onConnectionTypeChangedListeners) {
            onConnectionTypeChangedListeners.removeAll { it.listener == listener }
        }
    }

    /**
     * Each call is posted rather than run inline, so a slow listener does not hold up the others;
     * exceptions thrown inside a listener are caught and logged on its Handler's thread.
     */
    private fun notifyOnConnectionTypeChanged(newConnectionType: ConnectionType) {
        synchronized(onConnectionTypeChangedListeners) {
            for (holder in onConnectionTypeChangedListeners) {
                val handler = holder.handler ?: this.handler
                try {
                    handler.post {
                        try {
                            holder.listener.onConnectionTypeChanged(newConnectionType)
                        } catch (e: Exception) {
                            Logger.e(TAG, "OnConnectionTypeChangedListenerの呼び出しに失敗しました", e)
                        }
                    }
                } catch (e: Exception) {
                    Logger.e(TAG, "OnConnectionTypeChangedListenerの呼び出しに失敗しました", e)
                }
            }
        }
    }

    private class OnConnectionTypeChangedListenerHolder(
        val listener: OnConnectionTypeChangedListener,
        val handler: Handler?
    )

    //endregion

    private class NetworkState(var network: Network) {
        /**
         * Null until the platform reports capabilities; until then determineConnectionType yields
         * UNKNNOWN for this network.
         */
        var networkCapabilities: NetworkCapabilities? = null
        /**
         * Stored but not read by determineConnectionType.
         */
        var linkProperties: LinkProperties? = null
        /**
         * Set from onBlockedStatusChanged; a blocked network classifies as OFFLINE.
         */
        var isBlocked = false
        /**
         * Set by onLosing and cleared by onAvailable; while it is set, the network classifies as
         * UNKNNOWN.
         */
        var isLoosing = false
    }

    /**
     * Keeps one NetworkState per network, keyed by networkHandle so the Network objects passed by
     * different callbacks for the same network share one entry; every mutation and report happens
     * under the map's lock.
     */
    private inner class NetworkStateEnumerator : ConnectivityManager.NetworkCallback() {
        private val stateMap = mutableMapOf<Long, NetworkState>()
        /**
         * The pending coalesced report, if any; it is cancelled and replaced whenever a newer
         * change arrives.
         */
        private var notifyTask: CancellableRunnable? = null

        fun start(connectivityManager: ConnectivityManager) {
            val currentNetwork = connectivityManager.activeNetwork
            if (currentNetwork != null) {
                val networkHandle = currentNetwork.networkHandle
                val networkState = NetworkState(currentNetwork)
                networkState.networkCapabilities = connectivityManager.getNetworkCapabilities(currentNetwork)
                networkState.linkProperties = connectivityManager.getLinkProperties(currentNetwork)
                stateMap[networkHandle] = networkState
            }
            // Only networks that offer internet access are tracked.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            // When the SDK extension check passes, the bandwidth-constrained capability named
            // below is dropped from the request, so networks lacking it, such as constrained
            // satellite links, are still reported.
            if (Build.VERSION.SDK_INT >= 30) {
                if (SdkExtensions.getExtensionVersion(Build.VERSION_CODES.UPSIDE_DOWN_CAKE) >= 16) {
                    request.removeCapability(37 /* NET_CAPABILITY_NOT_BANDWIDTH_CONSTRAINED */)
                }
            }
            // Callbacks are delivered on the background handler, the same thread the async reports
            // are posted to.
            connectivityManager.registerNetworkCallback(request.build(), this, handler)
            // Synchronous so that currentType reflects the active network when start() returns.
            notifyOnNetworkStateChanged(async = false)
        }

        fun stop(connectivityManager: ConnectivityManager) {
            connectivityManager.unregisterNetworkCallback(this)
            synchronized(stateMap) {
                stateMap.clear()
                notifyOnNetworkStateChanged(async = false)
            }
        }

        override fun onAvailable(network: Network) {
            Logger.v(TAG, "onAvailable: network=%s", network)
            synchronized(stateMap) {
                val networkHandle = network.networkHandle
                // getOrPut creates the entry when a callback arrives for a network not seen yet,
                // and the stored Network object is refreshed on every callback.
                val networkState = stateMap.getOrPut(networkHandle) { NetworkState(network) }
                networkState.network = network
                // A network that becomes available again is no longer treated as losing.
                networkState.isLoosing = false
                notifyOnNetworkStateChanged()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            Logger.v(TAG, "onCapabilitiesChanged: network=%s, capabilities=%s", network, networkCapabilities)
            synchronized(stateMap) {
                val networkHandle = network.networkHandle
                val networkState = stateMap.getOrPut(networkHandle) { NetworkState(network) }
                networkState.network = network
                networkState.networkCapabilities = networkCapabilities
                notifyOnNetworkStateChanged()
            }
        }

        override fun onBlockedStatusChanged(network: Network, blocked: Boolean) {
            Logger.v(TAG, "onBlockedStatusChanged: network=%s, blocked=%b", network, blocked)
            synchronized(stateMap) {
                val networkHandle = network.networkHandle
                val networkState = stateMap.getOrPut(networkHandle) { NetworkState(network) }
                networkState.network = network
                networkState.isBlocked = blocked
                notifyOnNetworkStateChanged()
            }
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            Logger.v(TAG, "onLinkPropertiesChanged: network=%s, linkProperties=%s", network, linkProperties)
            synchronized(stateMap) {
                val networkHandle = network.networkHandle
                val networkState = stateMap.getOrPut(networkHandle) { NetworkState(network) }
                networkState.network = network
                networkState.linkProperties = linkProperties
                notifyOnNetworkStateChanged()
            }
        }

        fun onReserved(networkCapabilities: NetworkCapabilities) {
            Logger.v(TAG, "onReserved: networkCapabilities=%s", networkCapabilities)
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            Logger.v(TAG, "onLosing: network=%s, maxMsToLive=%d", network, maxMsToLive)
            synchronized(stateMap) {
                val networkHandle = network.networkHandle
                val networkState = stateMap.getOrPut(networkHandle) { NetworkState(network) }
                networkState.network = network
                networkState.isLoosing = true
                notifyOnNetworkStateChanged()
            }
        }

        override fun onLost(network: Network) {
            Logger.v(TAG, "onLost: network=%s", network)
            synchronized(stateMap) {
                // Dropping the entry lets the remaining networks decide the type; with none left,
                // the report is OFFLINE.
                stateMap.remove(network.networkHandle)
                notifyOnNetworkStateChanged()
            }
        }

        override fun onUnavailable() {
            Logger.v(TAG, "onUnavailable")
            synchronized(stateMap) {
                // Clears all entries, so the next report is OFFLINE.
                stateMap.clear()
                notifyOnNetworkStateChanged()
            }
        }

        /**
         * Coalesces bursts: each call cancels the pending task and posts a new one with a fresh
         * snapshot. When onAvailable, onCapabilitiesChanged and onLinkPropertiesChanged arrive
         * together, only the last snapshot is reported. With async = false the report runs at once
         * on the calling thread.
         */
        private fun notifyOnNetworkStateChanged(async: Boolean = true) {
            synchronized(stateMap) {
                notifyTask?.cancel()

                // Copies the list of entries, so networks added or removed after this point do not
                // affect this report.
                val states = stateMap.values.toList()
                if (async) {
                    lateinit var task: CancellableRunnable
                    task = CancellableRunnable.create {
                        synchronized(stateMap) {
                            // Cleared when the task runs so a later cancel() does not target a
                            // finished task. A task replaced by a newer report does nothing.
                            if (notifyTask === task) {
                                notifyTask = null
                                onNetworkStateChanged(states)
                            }
                        }
                    }
                    handler.post(task)
                    notifyTask = task
                } else {
                    // A synchronous report supersedes any pending task, which was already
                    // cancelled above.
                    notifyTask = null
                    onNetworkStateChanged(states)
                }
            }
        }
    }

    //region ConnectionType に関するメソッド

    companion object {

        private const val TAG = "ConnectionTypeDetector"
        private const val VERBOSE_LOG = true

        /**
         * Checks run in order and the first match wins. Example: an unblocked cellular network
         * that is not losing, not suspended and has INTERNET passes every check and ends as
         * MOBILE. A satellite network lacking the bandwidth-constrained capability named below
         * becomes SATELLITE, while one that has it falls through to MOBILE.
         */
        private fun determineConnectionType(state: NetworkState): ConnectionType {
            if (state.isBlocked) return ConnectionType.OFFLINE
            if (state.isLoosing) return ConnectionType.UNKNNOWN

            val nc = state.networkCapabilities ?: return ConnectionType.UNKNNOWN
            if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED)) return ConnectionType.OFFLINE
            if (!nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) return ConnectionType.OFFLINE

            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return ConnectionType.WIFI
            // Ethernet is reported as WIFI.
            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return ConnectionType.WIFI

            if (nc.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                if (!nc.hasCapability(37/* NET_CAPABILITY_NOT_BANDWIDTH_CONSTRAINED */)) return ConnectionType.SATELLITE
            }

            // その他はモバイル回線として扱う。
            return ConnectionType.MOBILE
        }
    }

    //endregion
}
