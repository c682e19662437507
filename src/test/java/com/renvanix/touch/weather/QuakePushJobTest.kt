package com.renvanix.touch.weather

import android.Manifest
import android.app.NotificationManager
import android.view.View
import android.widget.ListView
import com.google.firebase.messaging.RemoteMessage
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.service.FcmMessagingService
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * A quake push opens its own quake (not the newest); a quake tapped in the list while no detail
 * has loaded yet loads its own
 */
@RunWith(RobolectricTestRunner::class)
class QuakePushJobTest {

    private fun sent() = StandIn.received().map { it.lineSequence().first() }

    @Test
    fun aQuakePushOpensItsQuake() {
        Jobs.put("tpf.example", "/sp/quake/json/index/free.json", """{"list":[{"title":"1/10","list":[
          {"dataType":"3","maxRank":"3","title":"M4.1 Chiba","quakeTime":1797292800,"quakeID":"Q1","url":"https://tpf.example/sp/quake/json/Q1.json"},
          {"dataType":"3","maxRank":"5-","title":"M5.0 Ibaraki","quakeTime":1797289200,"quakeID":"Q2","url":"https://tpf.example/sp/quake/json/Q2.json"}]}]}""")
        PhoneHost.prepare()
        shadowOf(Jobs.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = Robolectric.buildService(FcmMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("message" to "Quake in Ibaraki", "ch" to "quake", "args" to "Q2")).build())
        val notification = shadowOf(Jobs.app.getSystemService(NotificationManager::class.java)).allNotifications.single()

        // the user taps the notification; Q2's detail is not there yet: the load error shows
        Jobs.app.preferences().set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
        Jobs.app.preferences().set(PreferenceKey.INTRO_SHOWN, true)
        val activity = PhoneHost.startMainActivity(shadowOf(notification.contentIntent).savedIntent)
        Jobs.pass(6000)
        assertTrue(sent().contains("GET https://tpf.example/sp/quake/json/Q2.json"))
        assertTrue(sent().none { "Q1.json" in it })
        Jobs.tap(ShadowDialog.getLatestDialog().window!!.decorView, activity.getString(R.string.close))

        // from the list, the user taps it again, now served, before any detail has loaded
        Jobs.put("tpf.example", "/sp/quake/json/Q2.json", """{"dataType":"3","quakeID":"Q2","text":"Felt in Kanto","tsunami":"0","quakeTime":1797289200,"maxRank":"5-","magnitude":"5.0",
          "spot":{"code":"301","name":"Ibaraki south","depth":"50km","lat":36.1,"lon":140.1},
          "areas":[{"lat":36.1,"lon":140.1,"code":"300","rank":"5-","pointName":"Ibaraki south"}],
          "cities":[{"lat":36.0,"lon":140.0,"code":"08201","rank":"4","pointName":"Mito"}],"points":[]}""")
        activity.findViewById<View>(R.id.quake_info_date).performClick()
        Jobs.pass(1000)
        Jobs.tap(activity.findViewById<ListView>(R.id.all_quake_list), "M5.0 Ibaraki")
        for (i in 0 until 20) if ("Ibaraki south" !in Jobs.texts(activity.window.decorView)) Jobs.pass(250)
        val shown = Jobs.texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Ibaraki south", "50km", "5.0")))
    }
}
