package com.renvanix.touch.fragment

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.renvanix.touch.App
import com.renvanix.touch.MainActivity
import com.renvanix.touch.PhoneHost
import com.renvanix.touch.R
import com.renvanix.touch.StandIn
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.user.WxMyProfileData
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The report jobs' server data (the user 1001 "Sorami" with the reports 5001 and 5002; the reporters 1007 "Kumo"
 * and 1008 "Ame" with 5003 and 5004) and the way in: a renvanix://renvanix.jp/ link to [MainActivity] after the
 * agreement and the user-data bootstrap, whose akey, RID and profile stand in the preferences.
 */
object ReportServer {

    const val AKEY = "AK0123456789NEW"
    private const val WEB = "renvanix.jp"
    private val PROFILE = """{"status": {"auth": "OK", "akey": "$AKEY"}, "profile": {"reporter_id": "1001", "action_available": true, "newarrival_comment": 2, "newarrival_sorabadge": 1,
        "reporter_name": "Sorami", "profile_comment": "Clouds over Shinjuku", "follow_number": 3, "follower_number": 5}}"""

    private fun report(id: String, by: String, name: String, comment: String) = """{"report_id": "$id",
        "reporter_id": "$by", "reporter_name": "$name", "time": "2024-06-01T09:00:00+09:00", "place": "Shinjuku",
        "comment": "$comment", "photo": "https://img.example/$id.jpg", "thumbnail": "https://img.example/$id.jpg",
        "thanks_count": 4, "comment_count": 2, "category": "1000"}"""

    fun reports(vararg items: String, hasNext: Boolean = false) = """{"report": [${items.joinToString()}], "has_next": $hasNext}"""
    val MINE = arrayOf(report("5001", "1001", "Sorami", "Big cumulonimbus"), report("5002", "1001", "Sorami", "Red sunset"))
    val OTHERS = arrayOf(report("5003", "1007", "Kumo", "Hail in Hachioji"), report("5004", "1008", "Ame", "Double rainbow"))

    fun put(path: String, text: String) = StandIn.put(if (path.startsWith("/")) WEB else "", path, text)

    /** Opens renvanix://renvanix.jp/[ch] with the reports' data, and what [more] puts, in the stand-in server. */
    fun open(ch: String, more: () -> Unit = {}): MainActivity {
        val app = ApplicationProvider.getApplicationContext<App>()
        app.preferences().apply {
            set(PreferenceKey.AGREE_TO_PRIVACY_POLICY, true)
            set(PreferenceKey.INTRO_SHOWN, true)
            set(PreferenceKey.AKEY, AKEY)
            set(PreferenceKey.RID, "1001")
            set(PreferenceKey.MY_PROFILE, app.gson().fromJson(PROFILE, WxMyProfileData::class.java))
        }
        StandIn.start()
        StandIn.reset()
        StandIn.put("api.skycast.example", "/lba/my_profile/get", PROFILE)
        put("/android/infoinfo_v2.json", """{"info_mypage": {"txt": "Mission week", "url": "https://www.skycast.example/info/2"}}""")
        put("/smart/repo_byid_5g.cgi?reporter_id=1001", reports(*MINE))
        put("/smart/curation/api_curation.fcgi", """{"curation": [{"curation_id": "7", "title": "Summer clouds"},
            {"curation_id": "8", "title": "Rainbows"}]}""")
        // the report categories: a required choice of the sky for each
        put("/smart/api_repo_category_5g.fcgi", """{"view_category": [{"category_no": "1000", "category_name": "Sky"},
            {"category_no": "1100", "category_name": "Rain"}], "accept_category": [{"category_no": "1000",
            "category_name": "Sky", "selection_type": [["sky"]]}, {"category_no": "1100", "category_name": "Rain",
            "selection_type": [["sky"]]}], "selection": {"sky": {"short_title": "Sky now", "title": "How is the sky?",
            "mandatory": true, "select": [{"code": "1", "label": "Clear"}, {"code": "2", "label": "Cloudy"}]}},
            "repo_api": "https://reportweb.example/submit/uploadfile/"}""")
        listOf(*MINE, *OTHERS).forEachIndexed { i, it -> put("/smart/repo_byid_5g.cgi?report_id=500${i + 1}", reports(it)) }
        put("/smart/repo_byid_5g.cgi?reporter_id=1007", reports(OTHERS[0]))
        StandIn.put("aplapi.renvanix.jp", "/lbc/wxreport/comment/get", """{"comment": [
            {"comment_id": "c1", "reporter_id": "1007", "reporter_name": "Kumo", "comment": "Wow, tall cloud"},
            {"comment_id": "c2", "reporter_id": "1008", "reporter_name": "Ame", "comment": "Rain came after"}], "has_next": false}""")
        for (ok in listOf("comment_submit", "thanks_submit", "soratomo_follow", "soratomo_mute", "soratomo_block")) {
            put("/smart/${ok}_5g.cgi", """{"status": {"auth": "OK"}}""")
        }
        more()
        val activity = PhoneHost.startMainActivity(Intent(Intent.ACTION_VIEW, Uri.parse("renvanix://renvanix.jp/$ch")))
        idle(3)
        return activity
    }

    /** After each test, the stand-in server holds the example data again (other tests read it). */
    class Reset : ExternalResource() {
        override fun after() = StandIn.reset()
    }

    /** Lets the main looper's clock and the real time of RxJava's schedulers pass. */
    fun idle(seconds: Int) = repeat(seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Thread.sleep(300)
    }

    /** Idles until [what] gives a value (the screen has loaded), for at most [seconds]. */
    fun <T : Any> until(seconds: Int = 10, what: () -> T?): T {
        repeat(seconds * 4) {
            runCatching(what).getOrNull()?.let { return it }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
            Thread.sleep(100)
        }
        return what() ?: throw AssertionError("not there; the app sent: " + StandIn.received().map { it.lineSequence().first() })
    }

    fun MainActivity.top(): Fragment = supportFragmentManager.findFragmentById(R.id.container)!!

    /** The view [id] in the list [page], once shown: until then, scrolls the list down by half its height, as a user does. */
    fun scrolledTo(page: RecyclerView, id: Int): View? = page.findViewById(id) ?: null.also { page.scrollBy(0, page.height / 2) }

    /** The texts that [view] shows, one a line. */
    fun texts(view: View): String = when {
        !view.isShown -> ""
        view is TextView -> view.text.toString() + "\n"
        view is ViewGroup -> (0 until view.childCount).joinToString("") { texts(view.getChildAt(it)) }
        else -> ""
    }

    /** The requests that the app sent whose first line holds [part]. */
    fun sent(part: String) = StandIn.received().filter { it.lineSequence().first().contains(part) }
}
