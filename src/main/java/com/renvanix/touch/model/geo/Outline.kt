/*
 * Loads the same separator-delimited double pairs as polyline paths and draws them on a map,
 * either all at once or in main-thread batches, keeping the drawn polylines so their visibility
 * can be toggled and they can all be removed. Each render call first runs remove(), which cancels
 * a pending AsyncRenderer and deletes the committed polylines, so only the latest render's lines
 * stay. An async render stores its polylines in polylines only when it finishes. If it is
 * cancelled first, its next run deletes what it had added.
 */
package com.renvanix.touch.model.geo

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.RawRes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.renvanix.android.util.Parcels
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class Outline(context: Context, @RawRes outlineRes: Int) {

	private val paths: List<List<LatLng>> by lazy {
		val result = mutableListOf<MutableList<LatLng>>()
		var current = mutableListOf<LatLng>().also { result += it }

		Decoder(context.resources.openRawResource(outlineRes)).use { decoder ->
			while (decoder.isAvailable()) {
				val latLng = decoder.read()
				if (latLng != null) {
					current.add(latLng)
				} else {
					current = mutableListOf<LatLng>().also { result += it }
				}
			}
		}

		if (current.isEmpty()) {
			result.remove(current)
		}
		result
	}

	private var asyncRenderer: AsyncRenderer? = null
	private var polylines: ArrayList<Polyline>? = null
	/**
	 * Changing it updates every committed polyline, and new polylines, whether sync or async, are
	 * created with the current value.
	 */
	var visible: Boolean = true
		set(value) {
			if (field != value) {
				field = value
				polylines?.forEach { it.isVisible = value }
			}
		}

	fun remove() {
		asyncRenderer?.cancel()
		polylines?.let {
			it.forEach { p -> p.remove() }
			it.clear()
		}
	}

	fun renderTo(map: GoogleMap) = renderTo(map, PolylineOptions())
	/**
	 * Builds all polylines synchronously on the calling thread, one per path, and returns the same
	 * list it stores in polylines.
	 */
	fun renderTo(map: GoogleMap, baseOption: PolylineOptions): List<Polyline> {
		remove()
		return ArrayList<Polyline>().let { result ->
			paths.forEach { result += map.addPolyline(Parcels.clone(baseOption, PolylineOptions.CREATOR).visible(visible).addAll(it)) }
			polylines = result
			return result
		}
	}

	fun renderAsyncTo(map: GoogleMap, baseOption: PolylineOptions) {
		remove()
		asyncRenderer = AsyncRenderer(map, baseOption, null)
			.start()
	}

	fun renderAsyncTo(map: GoogleMap, baseOption: PolylineOptions, callback: ((List<Polyline>) -> Unit)?) {
		remove()
		asyncRenderer = AsyncRenderer(map, baseOption, callback)
			.start()
	}

	private inner class AsyncRenderer(
		val map: GoogleMap,
		val baseOption: PolylineOptions,
		var callback: ((List<Polyline>) -> Unit)? = null
	) {
		private var canceled = false
		private var index = 0
		private val handler = Handler(Looper.getMainLooper())
		private val result = ArrayList<Polyline>()
		/**
		 * Cancellation is checked only at the start of a run, so polylines added before cancel()
		 * are deleted on the next posted run. The identity check stops this run from clearing a
		 * newer renderer that renderAsyncTo has already installed.
		 */
		private val task = Runnable {
			if (canceled) {
				result.forEach { it.remove() }
				if (asyncRenderer === this@AsyncRenderer) asyncRenderer = null
				callback = null
				return@Runnable
			} else {
				// Adds up to 101 polylines per run. When the paths run out, the batch becomes the
				// committed list, this renderer is detached, and the callback fires once and is
				// released.
				for (i in 0..100) {
					if (tryRender()) continue
					polylines = result
					asyncRenderer = null
					callback?.invoke(result)
					callback = null
					return@Runnable
				}
				next()
			}
		}

		@Synchronized
		private fun tryRender(): Boolean {
			if (paths.size <= index) return false
			val option = Parcels.clone(baseOption, PolylineOptions.CREATOR)
				.visible(visible)
				.addAll(paths[index])
			result += map.addPolyline(option)
			index++
			return true
		}

		private fun next() {
			handler.post(task)
		}

		/**
		 * Returns itself so renderAsyncTo can store the renderer it just started.
		 */
		fun start(): AsyncRenderer {
			if (index == 0) next()
			return this
		}

		fun cancel() {
			canceled = true
		}
	}

	private class Decoder(private val stream: InputStream) : Closeable {
		private val decoder = ByteBuffer.allocate(Double.SIZE_BYTES)
		private val buffer = ByteArray(Double.SIZE_BYTES * 2)

		// A (0, 0) pair marks the end of a path and yields null
		fun read(): LatLng? {
			if (stream.read(buffer, 0, Double.SIZE_BYTES * 2) != Double.SIZE_BYTES * 2) throw IOException()

			val lat = decode(buffer, 0)
			val lng = decode(buffer, Double.SIZE_BYTES)

			if (lat != 0.0 || lng != 0.0) return LatLng(lat, lng)
			return null
		}

		fun isAvailable(): Boolean {
			return stream.available() >= Double.SIZE_BYTES * 2
		}

		private fun decode(buffer: ByteArray, index: Int): Double {
			decoder.position(0)
			decoder.put(buffer, index, Double.SIZE_BYTES)
			decoder.position(0)
			return decoder.double
		}

		override fun close() {
			stream.close()
		}
	}
}
