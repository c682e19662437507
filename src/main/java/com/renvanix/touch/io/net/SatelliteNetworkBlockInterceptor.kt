/*
 * OkHttp interceptor that fails requests while the last reported connection type is OFFLINE or
 * SATELLITE and passes all other requests through; the type arrives via onConnectionTypeChanged on
 * whatever thread the listener is called on.
 */
package com.renvanix.touch.io.net

import android.net.Uri
import com.renvanix.model.LimitedNetworkException
import com.renvanix.model.OfflineException
import com.renvanix.touch.model.ConnectionType
import okhttp3.Interceptor
import okhttp3.Response

/**
 * オフライン時と Satellite接続時に通信を遮断するインターセプタ。
 */
class SatelliteNetworkBlockInterceptor :
        Interceptor,
        OnConnectionTypeChangedListener {

    /**
     * Starts as OFFLINE, so every request is refused until the first notification arrives.
     */
    @Volatile
    private var currentConnectionType = ConnectionType.OFFLINE

    override fun onConnectionTypeChanged(type: ConnectionType) {
        currentConnectionType = type
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        when (currentConnectionType) {
            ConnectionType.OFFLINE -> throw OfflineException(getEndpointUrl(chain))
            ConnectionType.SATELLITE -> throw LimitedNetworkException(getEndpointUrl(chain))
            else -> {
                // そのまま通す
            }
        }
        return chain.proceed(chain.request())
    }

    /**
     * The reported endpoint has its query dropped, so a URL ending in /items?page=2 is reported as
     * ending in /items.
     */
    private fun getEndpointUrl(chain: Interceptor.Chain): String {
        val url = chain.request().url

        // クエリを除いたURLを返す。
        return Uri.parse(url.toString()).buildUpon().clearQuery().build().toString()
    }
}
