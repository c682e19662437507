package com.renvanix.touch.dialog

import android.widget.TextView
import androidx.annotation.StringRes
import com.renvanix.android.util.ClickableTextCreator
import com.renvanix.touch.R
import com.renvanix.touch.model.District
import com.renvanix.touch.model.PinpointSearchResult

private const val TAG = "RadarSearchDialog"

private fun TextView.setLinkedText(@StringRes resId: Int, action: () -> Unit) {
	val host = context
	// The whole string resId is passed as the clickable part, so all of the text triggers action.
	ClickableTextCreator(host, resId, R.color.app_base_accent)
		.addClickableText(resId) { action() }
		.applyClickableText(this)
}

/**
 * This is private to this file and separate from the one in QuakeSearchDialog.kt.
 */
private fun PinpointSearchResult.toDistrict(): District = District().also {
	it.name = this.name
	it.latitude = this.lat
	it.longitude = this.lon
}
