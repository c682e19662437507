/*
 * Decodes a raw resource of latitude/longitude double pairs into polygon paths on first use, then
 * adds one map polygon per path in batches posted to the main looper. Decoder reads 16-byte
 * records, paths splits them at each (0, 0) separator, and AsyncRenderer steps through paths by
 * index, handing every polygon it added to the callback once none are left.
 */
package com.renvanix.touch.model.geo

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.annotation.RawRes
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.renvanix.android.util.Parcels
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer

class Enclosure(context: Context, @RawRes outlineRes: Int) {

	/**
	 * Starts with one open path, and each separator opens a new one. Records A, B, (0,0), C give
	 * [[A, B], [C]]; one empty list is dropped when the open path ends empty, as after a trailing
	 * separator.
	 */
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

	fun renderAsyncTo(map: GoogleMap, baseOption: PolygonOptions, callback: ((List<Polygon>) -> Unit)? = null) {
		AsyncRenderer(map, baseOption, callback).start()
	}

	private inner class AsyncRenderer(
		val map: GoogleMap,
		val baseOption: PolygonOptions,
		val callback: ((List<Polygon>) -> Unit)? = null
	) {
		private var index = 0
		private val handler = Handler(Looper.getMainLooper())
		private val result = ArrayList<Polygon>()
		/**
		 * Adds up to 101 polygons per run, since 0..100 is inclusive, then reposts itself so the
		 * main looper can handle other messages between batches. The run that finds no path left
		 * passes result to callback and stops.
		 */
		private val task = Runnable {
			for (i in 0..100) {
				if (tryRender()) continue
				callback?.invoke(result)
				return@Runnable
			}
			next()
		}

		@Synchronized
		private fun tryRender(): Boolean {
			// The first access of paths happens here, so the resource is decoded on the main
			// looper thread.
			if (paths.size <= index) return false
			val option = Parcels.clone(baseOption, PolygonOptions.CREATOR).addAll(paths[index])
			result += map.addPolygon(option)
			index++
			return true
		}

		private fun next() {
			handler.post(task)
		}

		fun start() {
			if (index == 0) next()
		}
	}

	private class Decoder(private val stream: InputStream) : Closeable {
		private val decoder = ByteBuffer.allocate(Double.SIZE_BYTES)
		private val buffer = ByteArray(Double.SIZE_BYTES * 2)

		// A (0, 0) pair marks the end of a path and yields null
		fun read(): LatLng? {
			// A short read, including end of stream partway through a record, throws IOException
			// instead of yielding a partial point.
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
