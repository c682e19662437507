/*
 * Converts a search word to coordinates and coordinates to a place name, running each lookup on
 * Dispatchers.Default and calling back on the main thread. Each direction keeps its own job, so
 * starting a request cancels only the pending request of the same direction, and a superseded
 * result is dropped rather than delivered. A failed lookup reaches the callback as null.
 */
package com.renvanix.touch.location

import android.content.Context
import android.location.Address
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.util.GeocoderUtil
import com.renvanix.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GeoCoding {

  private var jobGeoCoding: Job? = null
  private var jobRevGeoCoding: Job? = null

  fun startGeoCoding(context: Context, searchWord: String, callback: (LatLng?) -> Unit) {
    // Cancelling before relaunching keeps at most one forward lookup pending.
    jobGeoCoding?.cancel()
    jobGeoCoding = GlobalScope.launch(Dispatchers.Main) {
      coroutineLog("ジオコーディング開始")
      val address: Address? = withContext(Dispatchers.Default) {
        coroutineLog("suspend:ジオコーディング開始")
        GeocoderUtil.getFromLocationName(context, searchWord).also {
          coroutineLog("suspend:ジオコーディング終了[${it?.toString()}]")
        }
      }
      coroutineLog("ジオコーディング終了[${address?.toString()}]")
      // A null address becomes a null LatLng instead of throwing.
      val location = address?.let { LatLng(it.latitude, it.longitude) }
      callback(location)
    }
  }

  fun startReverseGeoCoding(context: Context, location: LatLng, callback: (String?) -> Unit) {
    jobRevGeoCoding?.cancel()
    jobRevGeoCoding = GlobalScope.launch(Dispatchers.Main) {
      coroutineLog("逆ジオコーディング開始")
      val placeName: String? = withContext(Dispatchers.Default) {
        coroutineLog("suspend:逆ジオコーディング開始")
        GeocoderUtil.getLocalityFromLocation(context, location).also {
          coroutineLog("suspend:逆ジオコーディング終了[${it}]")
        }
      }
      coroutineLog("逆ジオコーディング終了[${placeName}]")
      callback(placeName)
    }
  }

  private fun coroutineLog(s: String) {
    // The thread name in each log line shows the switch between the main thread and the background
    // dispatcher.
    val thread = Thread.currentThread()
    Logger.d(this, "Thread{${thread.name}}: $s")
  }
}
