package com.renvanix.touch.base

import android.net.Uri
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.App
import com.renvanix.touch.R
import com.renvanix.touch.ReportViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * ButterKnife の @BindView は、生成済みの *_ViewBinding が組み込まれて初めて値が入る。
 * ReportViewerActivity は setContentView の後に自分で ButterKnife.bind(this) を呼ぶ。
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = App::class)
class ButterKnifeBindingTest {

    @Test
    fun reportViewerShowsAPhotoThroughItsBoundViews() {
        val photo = Uri.parse("file:///sdcard/report/photo.jpg")
        val intent = ReportViewerActivity.createImagePreviewIntent(ApplicationProvider.getApplicationContext(), photo)
        val activity = Robolectric.buildActivity(ReportViewerActivity::class.java, intent).setup().get()

        // The bound fields are the views of the activity's own layout.
        assertSame(activity.findViewById<View>(R.id.image_view), activity.imageView)
        assertSame(activity.findViewById<View>(R.id.video_view), activity.videoView)
        // A photo hides the video view and is drawn from the given address.
        assertEquals(View.GONE, activity.videoView.visibility)
        assertEquals(photo, (activity.imageView.drawable as WebDrawable).uri)
    }
}
