package com.renvanix.touch.view.pinpoint

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Parcel
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.renvanix.touch.R
import com.renvanix.touch.databinding.WidgetPinpointCatchBinding
import com.renvanix.touch.model.pinpoint.Catch
import com.renvanix.touch.model.pinpoint.Content
import com.renvanix.touch.model.pinpoint.OrderedContent
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * ピンポイントのカードの基底 (コンテンツの受け渡し、画面に入った時の通知、インプレッションの計測) と
 * キャッチのバナーの表示の切り替え
 */
@RunWith(RobolectricTestRunner::class)
class PinpointViewsTest {

    private class TestContent(override val cardId: String) : OrderedContent {
        override fun isValid() = true
        override fun writeToParcel(dest: Parcel, flags: Int) = Unit
        override fun describeContents() = 0
    }

    private class Card(context: Context) : PinpointContentView<TestContent>(context) {
        val updates = mutableListOf<TestContent?>()
        override fun onDataUpdated(data: TestContent?) {
            updates.add(data)
        }
    }

    @Test
    fun contentIsHandedOnAndClicksReportIt() {
        val card = Card(RuntimeEnvironment.getApplication())
        assertNull(card.cardId)

        val content = TestContent("heatstroke")
        card.setContent(content)
        assertEquals(listOf(content), card.updates)
        assertEquals("heatstroke", card.cardId)

        var clicked: TestContent? = null
        card.setOnClickContentListener { clicked = it }
        card.performClick()
        assertSame(content, clicked)
    }

    @Test
    fun visibleCardNotifiesOnceAndCountsImpressionsOnlyWhileEnabled() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = Card(activity)
        val content = TestContent("pollen")
        val events = mutableListOf<String>()
        card.setContent(content)
        card.setOnViewableListener { events.add("viewable") }
        card.setOnImpressionContentListener(object : PinpointContentView.OnContentImpressionListener {
            override fun onImpression(data: Content) { events.add("imp") }
            override fun onViewableImpression(data: Content) { events.add("viewable-imp") }
        })
        activity.setContentView(FrameLayout(activity).apply { addView(card, FrameLayout.LayoutParams(200, 100)) })
        ShadowLooper.idleMainLooper()

        // 画面に入ったことだけを通知し、計測が無効な間はインプレッションを数えない
        assertEquals(listOf("viewable"), events)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("viewable"), events)

        // 有効にすると見えている状態で数え、1秒後にビューアブルインプレッション。どちらも1回だけ
        card.isImpressionEnabled = true
        assertEquals(listOf("viewable", "imp"), events)
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS)
        assertEquals(listOf("viewable", "imp", "viewable-imp"), events)
        card.isImpressionEnabled = false
        card.isImpressionEnabled = true
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        assertEquals(listOf("viewable", "imp", "viewable-imp"), events)
    }

    @Test
    fun catchBannerShowsOneStyleWithItsTextAndColor() {
        val view = PinpointCatchView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val binding = WidgetPinpointCatchBinding.bind(view.getChildAt(0))
        assertEquals(View.VISIBLE, binding.normalBanner.visibility)
        assertEquals(View.GONE, binding.simpleBanner.visibility)

        view.setType(Catch.Type.SIMPLE)
        view.setText("大雨に注意")
        view.setColor(Color.RED)
        assertEquals(View.GONE, binding.normalBanner.visibility)
        assertEquals(View.VISIBLE, binding.simpleBanner.visibility)
        assertEquals("大雨に注意", binding.simpleBanner.text.toString())
        assertEquals("大雨に注意", view.catchText.text.toString())
        assertEquals(Color.RED, binding.simpleBanner.currentTextColor)
    }
}
