package com.renvanix.touch.fragment.radar

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import com.google.gson.Gson
import com.renvanix.touch.App
import com.renvanix.touch.fragment.ZoomRadarFragment
import com.renvanix.touch.model.OverlayInfo
import com.renvanix.touch.model.TyphoonInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * 台風モード: サーバーの台風情報から、表示する台風 (最初は全部)、現在位置 (最後の有効な経路点) と
 * 予報円の位置を作り、モデル予報・最大予報のボタンは提供がある時だけ出す
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class TyphoonJobTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    private val json = """
        {"typhoon":[
          {"number":"2510","name":"A",
           "route":[{"lat":20.0,"lon":130.0,"tm":"2025-09-01T09:00:00+09:00"},
                    {"lat":21.0,"lon":131.0,"tm":"2025-09-01T12:00:00+09:00"},
                    {"lat":0.0,"lon":0.0,"tm":"2025-09-01T15:00:00+09:00"}],
           "forecast":[{"ft":24,"disp_flag":true,"lat":24.0,"lon":133.0,"rad":150.0,"tm":"2025-09-02T12:00:00+09:00"},
                       {"ft":48,"disp_flag":false,"lat":28.0,"lon":135.0,"rad":300.0,"tm":"2025-09-03T12:00:00+09:00"}],
           "models":{"models":[{"model":"gsm","title":"GSM","color":"#ff0000",
                     "forecasts":[{"lat":22.0,"lon":132.0,"tm":"2025-09-02T00:00:00+09:00"},
                                  {"lat":23.0,"lon":133.0,"tm":"2025-09-02T12:00:00+09:00"}]}]}},
          {"number":"2511","name":"B",
           "route":[{"lat":15.0,"lon":140.0,"tm":"2025-09-01T12:00:00+09:00"}]}
        ]}
    """.trimIndent()

    @Test
    fun typhoonModeShowsEveryTyphoonFromItsLatestPositionAlongTheForecast() {
        val info = app.gson().fromJson(json, TyphoonInfo::class.java)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val radar = ZoomRadarFragment.newInstance(ZoomRadarArgs())
        activity.supportFragmentManager.beginTransaction()
            .add(radar, "radar").setMaxLifecycle(radar, Lifecycle.State.CREATED).commitNow()
        val state = radar.state

        state.typhoonInfo = info
        val (a, b) = info.typhoonList
        assertEquals(mapOf(a to true, b to true), state.typhoonVisibilities)
        assertFalse(state.isNoTyphoon)
        // モデル予報は台風 A にあり、最大予報 (延長予報・確率) はどちらにもない
        assertTrue(info.isModelAvailable())
        assertFalse(info.isMaxButtonAvailable())

        // 現在位置は最後の有効な経路点 (0,0 は捨てる)、予報は表示フラグのあるものの位置
        assertEquals(LatLng(21.0, 131.0), TyphoonForecastRoute(a, true).position)
        val shown = a.forecasts.filter { it.isDisplay }
        assertEquals(listOf(LatLng(24.0, 133.0)), shown.map { TyphoonForecastRoute(a, it).position })

        // 一つを隠しても、別のモードに切り替えると表示状態は捨てられる
        state.typhoonVisibilities[b] = false
        state.currentMode = Gson().fromJson("""{"mode":"typhoon","data_type":"typhoon"}""", OverlayInfo.Mode::class.java)
        assertTrue(state.typhoonVisibilities.isEmpty())
        assertEquals(OverlayInfo.ModeType.TYPHOON, state.currentModeType)
    }
}
