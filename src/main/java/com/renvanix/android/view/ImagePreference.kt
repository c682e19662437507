/*
 * Builds a clickable preference row in code: a title that takes the remaining width, followed by
 * an image. Title text, size and colour and the image come from styled attributes, resolved
 * through imagePreferenceStyle with ImagePreferenceStyle as the fallback. Setters forward to the
 * two inner views. Click listeners are wrapped through delayed() before registration.
 */
package com.renvanix.android.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.renvanix.android.util.Views
import com.renvanix.touch.R

class ImagePreference @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: LinearLayoutCompat(context, attrs, defStyleAttr) {

	private val textViewTitle: AppCompatTextView = AppCompatTextView(context)
	private val imageViewValue: AppCompatImageView = AppCompatImageView(context)

	var title : CharSequence?
		set(value) { textViewTitle.setText(value) }
		get() = textViewTitle.text

	/**
	 * The setter takes sp, because TextView.textSize does. The getter divides the stored pixels by
	 * scaledDensity, so the value returned is in the same unit.
	 */
	var titleSize : Float
		set(value) { textViewTitle.textSize = value }
		get() = textViewTitle.textSize / resources.displayMetrics.scaledDensity

	init {
		orientation = HORIZONTAL
		minimumHeight = resources.getDimensionPixelOffset(R.dimen.app_base_menu_height)

		val padding = resources.getDimensionPixelOffset(R.dimen.app_base_content_padding)

		isClickable = true
		// The background is the drawable that the theme attribute selectableItemBackground
		// resolves to, which gives the row its touch feedback.
		ViewCompat.setBackground(this,
				ContextCompat.getDrawable(context, Views.getResourceId(context, com.renvanix.R.attr.selectableItemBackground)))

		val a = this.context.obtainStyledAttributes(attrs, R.styleable.ImagePreference, R.attr.imagePreferenceStyle, R.style.ImagePreferenceStyle)

		textViewTitle.text = a.getString(2)
		// getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
		// avoid scaling it twice.
		if (a.hasValue(4)) {
			textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(4, textViewTitle.textSize))
		}
		if (a.hasValue(3)) {
			textViewTitle.setTextColor(a.getColor(3, Color.BLACK))
		}
		// A width of 0 with weight 1 lets the title take whatever width the image leaves.
		addView(textViewTitle, LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).also {
			it.gravity = Gravity.CENTER_VERTICAL
			it.weight = 1f
			it.setMargins(padding, padding, padding, padding)
		})

		imageViewValue.scaleType = ImageView.ScaleType.CENTER_INSIDE
		if (a.hasValue(1)) {
			// -1 marks a value that is not a resource reference, in which case no drawable is set.
			val resourceId = a.getResourceId(1, -1)
			if (resourceId != -1) {
				imageViewValue.setImageDrawable(AppCompatResources.getDrawable(context, resourceId))
			}
		}
		addView(imageViewValue, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))

		// The TypedArray is recycled only after the last read.
		a.recycle()
	}

	/**
	 * Takes a string resource id; the title property takes text.
	 */
	fun setTitle(title: Int) {
		textViewTitle.setText(title)
	}

	fun setImageDrawable(drawable: Drawable?) {
		imageViewValue.setImageDrawable(drawable)
	}

	fun setImageBitmap(bitmap: Bitmap?) {
		imageViewValue.setImageBitmap(bitmap)
	}

	fun setImageResource(@DrawableRes res: Int) {
		imageViewValue.setImageResource(res)
	}

	override fun setOnClickListener(listener: OnClickListener?) {
		super.setOnClickListener(listener?.delayed())
	}

}
