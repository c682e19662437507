/*
 * Shows a bundled chat page in a browser view and relays messages between it and a
 * SatelliteModeChatConnector. The page posts JSON with type "text" on the "chat" channel, and that
 * text goes to the connector. The connector's text, error and done callbacks are posted back to
 * the page as JSON with matching type values. Location updates are passed on to the connector. On
 * stop any request in flight is cancelled, and on start the pending text is sent again.
 */
package com.renvanix.touch.satellite.content

import android.location.Location
import android.net.Uri
import android.widget.RelativeLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.renvanix.touch.R
import com.renvanix.touch.databinding.PartSatModeChatContentBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.satellite.SatModeActivity
import com.renvanix.touch.view.web.Browser
import com.renvanix.touch.view.web.BrowserBehaviour
import com.renvanix.util.Logger
import org.json.JSONObject

class SatModeChatContent(private val activity: SatModeActivity) : SatModeContent(
    activity,
    R.string.otenki_agent,
    R.drawable.ic_setting_pinpoint
), DefaultLifecycleObserver {
    companion object {
        private const val TAG = "SatModeChatContent"
    }

    override val contentView: RelativeLayout
    private val binding: PartSatModeChatContentBinding

    private val chatConnector: SatelliteModeChatConnector
    /**
     * Holds text that was sent but not yet finished; only onDone clears it, so a request cancelled
     * by onStop is sent again on the next onStart.
     */
    private var sendingText: String? = null

    init {
        binding = PartSatModeChatContentBinding.inflate(activity.layoutInflater)
        binding.browser.addOnPostMessageListener("chat", ::onPostMessage)
        BrowserBehaviour(activity, binding.browser).apply {
            addWniQueryParams = false
            load("file:///android_asset/page/sat_mode/chat.html")
        }

        contentView = binding.root

        chatConnector = SatelliteModeChatConnector(activity, activity.okHttpClient(), activity.gson()).let {
            it.akey = activity.preferences().get(PreferenceKey.AKEY, null)
            it.location = activity.preferences().get(PreferenceKey.LOCATION, null)
            it.onTextListener = ::onText
            it.onErrorListener = ::onError
            it.onDoneListener = ::onDone
            it
        }
    }

    override fun onLocationUpdated(location: Location) {
        chatConnector.location = location
    }

    override fun onStart(owner: LifecycleOwner) {
        sendingText?.also { chatConnector.send(it) }
    }

    override fun onStop(owner: LifecycleOwner) {
        chatConnector.cancel()
    }

    private fun onPostMessage(sender: Browser, message: String, origin: Uri) {
        Logger.v(TAG, "onPostMessage() message = %s", message)

        // Messages that are not JSON are dropped without logging a warning.
        val json = try {
            JSONObject(message)
        } catch (e: Exception) {
            return
        }

        val type = json.optString("type")
        val text = json.optString("text")

        // optString gives an empty string for a missing key, so a message without text is logged
        // and ignored.
        if (type == "text" && !text.isNullOrEmpty()) {
            sendingText = text
            chatConnector.send(text)
        } else {
            Logger.w(TAG, "送信メッセージが不正です")
        }
    }

    fun onText(text: String) {
        val json = JSONObject()
            .put("type", "text")
            .put("text", text)
        // Each chunk from the connector is wrapped as an object with type "text" and the chunk in
        // "text" before it is posted to the page.
        binding.browser.postMessage(json.toString())
    }

    fun onError() {
        val json = JSONObject()
            .put("type", "error")
        binding.browser.postMessage(json.toString())
    }

    fun onDone() {
        // Clearing before posting keeps onStart from resending a request that has already
        // finished.
        sendingText = null
        val json = JSONObject()
            .put("type", "done")
        binding.browser.postMessage(json.toString())
    }
}
