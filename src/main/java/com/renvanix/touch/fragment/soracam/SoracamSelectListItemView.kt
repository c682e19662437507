/*
 * Renders one camera row, choosing its title and thumbnail area from the profile's status. A
 * CONNECTED profile gets a red "incomplete" title and an empty message in place of an image.
 * REGISTERED, BANNED and REQUESTING profiles show a public-access message with no image. Any other
 * status loads the last image's URI through WebDrawable and falls back to an error message when
 * there is no image or loading fails. setLifecycle forwards the lifecycle to the thumbnail view,
 * which uses it for its image loading.
 */
package com.renvanix.touch.fragment.soracam

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import com.renvanix.android.app.LifecycleContext
import com.renvanix.android.app.LifecycleDependent
import com.renvanix.android.util.visible
import com.renvanix.android.view.BindingCustomView
import com.renvanix.android.view.WebDrawable
import com.renvanix.touch.R
import com.renvanix.touch.databinding.ViewSoracamSelectListItemBinding
import com.renvanix.touch.model.soracam.SoracamDeviceStatus
import com.renvanix.touch.model.soracam.SoracamProfile

class SoracamSelectListItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BindingCustomView<ViewSoracamSelectListItemBinding>(context, attrs, defStyleAttr), LifecycleDependent {
	fun setThumbnail(info: SoracamProfile) {
		val status = info.status
		// The failure listener is set before any drawable, so a failed WebDrawable load stops the
		// loading indicator and replaces the image with the load-error message.
		views.thumbnail.setOnLoadFailedListener { view, _ ->
			view.loadingIndicator = false
			views.loadErrorMessage.text = resources.getString(R.string.message_load_error)
			views.loadErrorMessage.visible = true
		}

		// ステータスに応じて、サムネイル画像かメッセージの表示に切り替える
		when (status) {
			SoracamDeviceStatus.CONNECTED -> {
				// Each branch sets both the image and the message, so nothing from an earlier call
				// on this view carries over.
				views.thumbnail.setImageDrawable(null)
				views.loadErrorMessage.text = null
				views.loadErrorMessage.visible = true
			}
			SoracamDeviceStatus.REGISTERED, SoracamDeviceStatus.BANNED -> {
				views.thumbnail.setImageDrawable(null)
				views.loadErrorMessage.text = resources.getString(R.string.message_request_public_access)
				views.loadErrorMessage.visible = true
			}
			SoracamDeviceStatus.REQUESTING -> {
				views.thumbnail.setImageDrawable(null)
				views.loadErrorMessage.text = resources.getString(R.string.message_requesting_public_access)
				views.loadErrorMessage.visible = true
			}
			else -> {
				// Copied to a local so the null check smart-casts before uri is read.
				val lastImage = info.lastImage
				if (lastImage != null) {
					views.thumbnail.setImageDrawable(WebDrawable(lastImage.uri))
					views.loadErrorMessage.visible = false
				} else {
					views.thumbnail.setImageDrawable(null)
					views.loadErrorMessage.text = resources.getString(R.string.message_load_error)
					views.loadErrorMessage.visible = true
				}
			}
		}
	}

	override fun setLifecycle(lifecycleContext: LifecycleContext) {
		views.thumbnail.setLifecycle(lifecycleContext)
	}

	fun setTitle(info: SoracamProfile) {
		// Identity comparison is enough here, since each enum constant has a single instance.
		if (info.status === SoracamDeviceStatus.CONNECTED) {
			views.title.text = resources.getString(R.string.soracam_list_title_incomplete)
			views.title.setTextColor(ContextCompat.getColor(context, R.color.app_base_text_red))
		} else {
			// Combines the display name with the text for the camera's direction, looked up
			// through its windTextRes resource.
			views.title.text = resources.getString(
				R.string.soracam_list_item_title,
				info.displayName,
				resources.getString(info.direction.windTextRes)
			)
			views.title.setTextColor(ContextCompat.getColor(context, R.color.app_base_text))
		}
	}
}
