package com.renvanix.touch.fragment.web

import android.webkit.JavascriptInterface
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * ソラヨミのレベルアップ: 同梱ページは MyProfileFragment が "wni" に登録する値を読み、close.html へ進んで閉じる
 */
@RunWith(RobolectricTestRunner::class)
class LevelUpPageTest {

    @Test
    fun thePageReadsWhatTheProfileRegistersAndEndsAtTheClosePage() {
        val page = ApplicationProvider.getApplicationContext<android.content.Context>()
            .assets.open("page/levelup/index.html").bufferedReader().readText()
        val registered = Class.forName("com.renvanix.touch.fragment.MyProfileFragment\$LevelUpAnimJavaScriptInterface")
            .declaredMethods.filter { it.isAnnotationPresent(JavascriptInterface::class.java) }.map { it.name }.sorted()
        assertEquals(listOf("getAfterBird", "getBeforeBird"), registered)
        registered.forEach { assertTrue(it, page.contains("wni.$it()")) }
        assertTrue(page.contains("location.href = \"close.html\""))
    }
}
