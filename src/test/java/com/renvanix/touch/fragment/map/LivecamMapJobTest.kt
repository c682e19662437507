package com.renvanix.touch.fragment.map

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import com.google.android.gms.maps.model.LatLng
import com.renvanix.touch.R
import com.renvanix.touch.fragment.map.MapJobs.top
import com.renvanix.touch.weather.Jobs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

/**
 * レーダーのライブカメラモード (hiresradar?mode=livecam) で、一覧のカメラがサムネイル付きで地図に描かれる。
 * 画像のないカメラを含む一覧は読み込みエラーとなり、再読み込みで描かれる
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LivecamMapJobTest {

    private fun camera(id: String, name: String, lat: Double, lon: Double, image: Boolean = true) = """{"camid": "$id", "name": "$name",
        "lat": $lat, "lon": $lon${if (image) ", \"image\": \"https://livecam.example/thumb/$id.png\"" else ""}, "type": "livecam"}"""

    private fun putList(vararg cameras: String) = Jobs.put("livecam.example", "/livecam/list.json", """{"list": [${cameras.joinToString()}]}""")

    @Test
    fun cameraModePlotsTheCamerasWithTheirThumbnails() {
        MapJobs.putModes()
        putList(camera("101", "Shinjuku", 35.69, 139.70), camera("102", "Chiba", 35.60, 140.12, image = false))
        val activity = Jobs.open("renvanix://renvanix.jp/hiresradar?mode=livecam&lat=35.65&lon=139.9&zoom=9")
        val error = MapJobs.dialog(activity.getString(R.string.message_load_error))

        val red = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        for (id in listOf("101", "102")) Jobs.put("livecam.example", "/thumb/$id.png", red)
        putList(camera("101", "Shinjuku", 35.69, 139.70), camera("102", "Chiba", 35.60, 140.12))
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        Jobs.pass(4000)
        val root = activity.top()
        assertTrue(MapJobs.sent("livecam.example/thumb/").toString(), MapJobs.sent("livecam.example/thumb/").size >= 2)
        for (at in listOf(LatLng(35.69, 139.70), LatLng(35.60, 140.12))) assertTrue("$at", MapJobs.drawnNear(root, at, 40, red = true))
    }
}
