/*
 * Supplies Google Maps tiles from a radar image server up to maxZoom, and builds deeper zoom
 * levels by enlarging part of the tile at maxZoom. For shallow zooms, getTile fetches through
 * getBytes and turns a 404 into NO_TILE by way of a shared empty-array marker. For deeper zooms it
 * calls itself at maxZoom, crops the part that covers the requested tile and re-encodes it as PNG.
 * A null result means the fetch failed, not that no tile exists.
 */
package com.renvanix.touch.view.radar

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.renvanix.android.util.Bitmaps
import com.renvanix.util.Closeables
import com.renvanix.util.Logger
import java.io.ByteArrayOutputStream
import java.util.function.Supplier
import kotlin.math.pow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 指定のベース URI に "/9_224_107.png" のようなパラメータを付与して画像の URL とする
 */
class ZoomRadarTileProvider(
        private val baseUrl: String,
        private val maxZoom: Int,
        private val okHttpClientProvider: Supplier<OkHttpClient>
): TileProvider {
    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // 最大ズーム以下のズーム値は api を直接叩く
        if (zoom <= maxZoom) {
            // A null from getBytes, meaning an exception or a non-404 failure, is passed on
            // unchanged.
            val bytes = getBytes("$baseUrl/${zoom}_${x}_${y}.png") ?: return null
            // An identity check against the marker, so an empty body from a successful response is
            // not mistaken for a 404.
            if (bytes === NO_TILE_BYTE_ARRAY)
                return TileProvider.NO_TILE

            // An image whose width or height is 1 is treated as empty and reported as NO_TILE.
            Bitmaps.getSizeFromBytes(bytes)
                    .takeIf { it.width != 1 && it.height != 1 }
                    ?.let { return Tile(it.width, it.height, bytes) }

            return TileProvider.NO_TILE
        }

        // 最大ズームを超えるズーム値は上位タイルを元に切り抜き
        val zoomRatio = 2.0.pow(zoom - maxZoom.toDouble()).toFloat()
        // With zoom one level past maxZoom, zoomRatio is 2, so tile x 5 maps to parent tx 2 and
        // srcX 1; dstSize is 128, the crop starts at pixel 128, and the ×2 matrix scales it back
        // to 256.
        val tx = (x / zoomRatio).toInt()
        val ty = (y / zoomRatio).toInt()
        val tile = getTile(tx, ty, maxZoom)
        // Failures and empty parent tiles are passed through as they are.
        if (tile == null || tile == TileProvider.NO_TILE) {
            return tile
        }

        val srcBitmap = BitmapFactory.decodeByteArray(tile.data, 0, tile.data?.size ?: 0)
        // Assumes the parent tile is 256 px square.
        val dstSize = (256 / zoomRatio).toInt()
        val srcX = x - (tx * zoomRatio).toInt()
        val srcY = y - (ty * zoomRatio).toInt()
        val matrix = Matrix().apply { setScale(zoomRatio, zoomRatio) }
        val dstBitmap = Bitmap.createBitmap(srcBitmap, srcX * dstSize, srcY * dstSize, dstSize, dstSize, matrix, false)
        val bytes = ByteArrayOutputStream()
        dstBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes)

        val dstTile = Tile(dstBitmap.width, dstBitmap.height, bytes.toByteArray())
        // Both bitmaps are recycled only after the PNG bytes have been copied out.
        Bitmaps.recycle(srcBitmap)
        Bitmaps.recycle(dstBitmap)
        return dstTile
    }

    /**
     * Returns the body bytes on success, the shared empty marker on 404, and null on any other
     * status or on an exception.
     */
    private fun getBytes(uri: String): ByteArray? {
        var response: Response? = null
        return try {
            val request = Request.Builder().get().url(uri).build()
            response = FirebasePerfOkHttpClient.execute(okHttpClientProvider.get().newCall(request))
            when {
                response.isSuccessful -> response.body?.bytes()
                response.code == 404  -> NO_TILE_BYTE_ARRAY
                else                  -> null
            }
        } catch (e: Exception) {
            Logger.e("ZoomRadarTileProvider", uri, e)

            null
        } finally {
            // Closes the response on every path, including after the body has been read.
            Closeables.close(response)
        }
    }

    companion object {
        private val NO_TILE_BYTE_ARRAY = ByteArray(0)
    }

}
