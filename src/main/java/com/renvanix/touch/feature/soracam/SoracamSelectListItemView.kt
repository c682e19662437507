/*
 * Renders one camera row: a title from the profile's name and direction, and a thumbnail or status
 * message chosen by the device status. The owning list calls setTitle and setThumbnail for each
 * profile, and setLifecycle forwards the lifecycle to the thumbnail view so that image loading can
 * follow it.
 */
package com.renvanix.touch.feature.soracam

import com.renvanix.touch.R
import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.setVisible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.feature.soracam.databinding.ViewSoracamSelectListItemBinding
import com.renvanix.touch.feature.soracam.model.SoracamDeviceStatus
import com.renvanix.touch.feature.soracam.model.SoracamProfile

class SoracamSelectListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BindingCustomView<ViewSoracamSelectListItemBinding>(context, attrs, defStyleAttr), LifecycleDependent {

    fun setThumbnail(info: SoracamProfile) {
        val status = info.status

        // Registered before the image is chosen, so that a failed web load hides the spinner and
        // shows the no-image text.
        views.thumbnail.setOnLoadFailedListener { view, _ ->
            view.setLoadingIndicator(false)
            views.loadErrorMessage.text = resources.getString(R.string.soracam_no_image)
            views.loadErrorMessage.setVisible(true)
        }

        // Every branch sets both the drawable and the message visibility, so the result never
        // depends on an earlier call.
        when(status) {
            // CONNECTED shows a blank thumbnail with an empty but visible message.
            SoracamDeviceStatus.CONNECTED -> {
                views.thumbnail.setImageDrawable(null)
                views.loadErrorMessage.text = null
                views.loadErrorMessage.setVisible(true)
            }
            SoracamDeviceStatus.BANNED,
            SoracamDeviceStatus.REGISTERED -> {
                views.thumbnail.setImageDrawable(null)
                views.loadErrorMessage.text = resources.getString(R.string.soracam_retry)
                views.loadErrorMessage.setVisible(true)
            }
            SoracamDeviceStatus.REQUESTING -> {
                views.thumbnail.setImageDrawable(null)
                views.loadErrorMessage.text = resources.getString(R.string.soracam_loading)
                views.loadErrorMessage.setVisible(true)
            }
            else -> {
                val image = info.lastImage
                if (image != null) {
                    views.thumbnail.setImageDrawable(WebDrawable(image.uri))
                    views.loadErrorMessage.setVisible(false)
                } else {
                    views.thumbnail.setImageDrawable(null)
                    views.loadErrorMessage.text = resources.getString(R.string.soracam_no_image)
                    views.loadErrorMessage.setVisible(true)
                }
            }
        }
    }

    fun setTitle(info: SoracamProfile) {
        // CONNECTED rows replace the name with a fixed title in the message colour; all other rows
        // format the name and direction text.
        if (info.status == SoracamDeviceStatus.CONNECTED) {
            views.title.text = resources.getString(R.string.title_soracam_now_setting)
            views.title.setTextColor(ContextCompat.getColor(context, R.color.colorSetupScreenMessage))
        } else {
            views.title.text = resources.getString(R.string.soracam_device_name_format,info.displayName, resources.getString(info.direction.windTextRes))
            views.title.setTextColor(ContextCompat.getColor(context, R.color.colorSetupScreenTitle))
        }
    }

    override fun setLifecycle(lifecycleContext: LifecycleContext?) {
        // Forwarded to the thumbnail, the one child view given the lifecycle.
        views.thumbnail.setLifecycle(lifecycleContext)
    }

}
