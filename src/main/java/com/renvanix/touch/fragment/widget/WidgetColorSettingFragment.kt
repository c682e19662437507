/*
 * Lets the user pick a widget background color type from five preview buttons, with thumbnails
 * chosen for the widget kind stored in the fragment arguments. newInstance packs the widget id,
 * pref key and widget kind id into the arguments, and onCreateContentView reads them back, sets
 * the thumbnails and wires one click handler per button. Every click goes to onSelectColorType. It
 * first reports the color to the host activity, then either shows WidgetTopFragment or hands
 * completion to the activity through FinishWidgetSettingListener. The host activity is cast to
 * both listener interfaces, so it must implement them or a ClassCastException is thrown.
 */
package com.renvanix.touch.fragment.widget

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.touch.R
import com.renvanix.touch.activity.widget.WidgetConfigureActivity
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWidgetBackgroundSettingBinding
import com.renvanix.touch.model.pattern.Finishable
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.widget.FinishWidgetSettingListener
import com.renvanix.util.Logger

/**
 * canFinish always returns true, so Finishable callers may close this screen at any time.
 */
class WidgetColorSettingFragment : FragmentBase(R.string.app_name, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV), Finishable {
	/**
	 * Assigned only in onCreateContentView; reading it earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var binding: FragmentWidgetBackgroundSettingBinding

	companion object {
		/**
		 * Argument keys used only by newInstance and by the reads in this class; both sides must
		 * use the same constant.
		 */
		private const val KEY_WIDGET_ID = "key_widget_id"
		private const val KEY_PREF_KEY = "key_pref_key"
		private const val KEY_CONFIGURABLE_WIDGET_TYPE = "key_configurable_widget_type"

		@JvmStatic
		fun newInstance(
			widgetId: Int,
			prefKey: String,
			configurableWidgetType: WidgetConfigureActivity.ConfigurableWidgetType
		): WidgetColorSettingFragment {
			val fragment = WidgetColorSettingFragment()
			val args = Bundle()
			args.putInt(KEY_WIDGET_ID, widgetId)
			args.putString(KEY_PREF_KEY, prefKey)
			// The widget kind travels as its int id and is turned back into the enum with
			// ConfigurableWidgetType.of when the view is created.
			args.putInt(KEY_CONFIGURABLE_WIDGET_TYPE, configurableWidgetType.id)
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * Implemented by the host activity. onSelectColorType calls it on every selection, before any
	 * navigation or finish call.
	 */
	interface FinishWidgetColorSettingListener {
		fun onFinishColorSetting(widgetId: Int, colorType: WidgetColorType)
	}

	override fun onCreateContentView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		// Inflated without attaching to the container; the root is returned to FragmentBase.
		binding = FragmentWidgetBackgroundSettingBinding.inflate(inflater, container, false)

		// Sets the bottom padding to the navigation bar inset and keeps the other three sides. For
		// example, a 48px bar bottom gives paddingBottom 48. The insets are returned unconsumed,
		// so child views still receive them.
		ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
			val paddingBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
			v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, paddingBottom)
			return@setOnApplyWindowInsetsListener insets
		}

		// With no arguments, getInt returns 0 for both keys, so widgetId becomes 0 and the kind is
		// whatever ConfigurableWidgetType.of maps 0 to.
		val arguments = arguments ?: Bundle.EMPTY
		val widgetId = arguments.getInt(KEY_WIDGET_ID)
		val widgetType = WidgetConfigureActivity.ConfigurableWidgetType.of(arguments.getInt(KEY_CONFIGURABLE_WIDGET_TYPE))

		// The local shadows the lateinit property, so the rest of this method reads the local
		// value.
		val binding = this.binding

		// The option to follow the OS setting is only offered above Android 9
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			// VERSION_CODES.P is API 28, so the button is hidden on 28 and below. Its click
			// subscription is still set up further down, but a GONE view receives no taps.
			binding.buttonBackgroundFollowOsConfig.visibility = View.GONE
		}

		// Each known kind gets five drawables: light, light alpha, dark, dark alpha, and an
		// unsuffixed one for the follow-OS option. FORECAST_VARIABLE uses the 5days images and
		// PINPOINT uses the timeseries images.
		when (widgetType) {
			WidgetConfigureActivity.ConfigurableWidgetType.FORECAST_1DAY -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_1day_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_1day_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_1day_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_1day_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_1day))
			}
			WidgetConfigureActivity.ConfigurableWidgetType.FORECAST_2DAYS -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_2days_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_2days_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_2days_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_2days_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_2days))
			}
			WidgetConfigureActivity.ConfigurableWidgetType.FORECAST_VARIABLE -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_5days_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_5days_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_5days_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_5days_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_5days))
			}
			WidgetConfigureActivity.ConfigurableWidgetType.PINPOINT -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_timeseries_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_timeseries_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_timeseries_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_timeseries_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_forecast_timeseries))
			}
			WidgetConfigureActivity.ConfigurableWidgetType.RADAR -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar))
			}
			WidgetConfigureActivity.ConfigurableWidgetType.RADAR_PREC -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_graph_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_graph_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_graph_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_graph_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_radar_graph))
			}
			WidgetConfigureActivity.ConfigurableWidgetType.TOPICS -> {
				binding.thumbnailWhite.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_topics_light))
				binding.thumbnailWhiteAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_topics_alpha_light))
				binding.thumbnailBlack.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_topics_dark))
				binding.thumbnailBlackAlpha.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_topics_alpha_dark))
				binding.thumbnailFollowOsSetting.setImageDrawable(ContextCompat.getDrawable(context(), R.drawable.widget_thumb_topics))
			}
			else -> {
				// Any other kind logs an error and finishes the activity. The root is returned
				// early, so no click handlers are registered.
				Logger.e(binding, "想定外の種別なので終了")
				activity?.finish()
				return binding.root
			}
		}

		// Each subscription fixes one WidgetColorType. widgetId and widgetType are the values read
		// from the arguments when the view was created.
		action().onClick(binding.buttonBackgroundWhite).subscribe { onSelectColorType(widgetId, widgetType, WidgetColorType.WHITE) }
		action().onClick(binding.buttonBackgroundWhiteAlpha).subscribe { onSelectColorType(widgetId, widgetType, WidgetColorType.WHITE_ALPHA) }
		action().onClick(binding.buttonBackgroundBlack).subscribe { onSelectColorType(widgetId, widgetType, WidgetColorType.BLACK) }
		action().onClick(binding.buttonBackgroundBlackAlpha).subscribe { onSelectColorType(widgetId, widgetType, WidgetColorType.BLACK_ALPHA) }
		action().onClick(binding.buttonBackgroundFollowOsConfig).subscribe { onSelectColorType(widgetId, widgetType, WidgetColorType.FOLLOW_OS_CONFIG) }

		return binding.root
	}

	private fun onSelectColorType(
		widgetId: Int,
		widgetType: WidgetConfigureActivity.ConfigurableWidgetType,
		colorType: WidgetColorType
	) {
		// The chosen color is reported in every case, before deciding where to go next.
		activity?.let { (it as FinishWidgetColorSettingListener).onFinishColorSetting(widgetId, colorType) }

		val dialogMessageType = widgetType.dialogMessageType

		// Only kinds that allow a location setting and have a dialog message type consult the
		// saved setting. Every other kind finishes with CURRENT_LOCATION.
		if (widgetType.enableLocationSetting && dialogMessageType != null) {
			// If no pref key is stored, setting is null, so locationType is null and the top
			// screen is shown.
			val prefKey = arguments?.getString(KEY_PREF_KEY)
			val setting = if (prefKey != null) ForecastWidgetSetting.loadSetting(context(), widgetId, prefKey) else null
			val locationType = setting?.widgetType

			// A color was already chosen or no location type is saved: go on to the top screen
			if (setting?.colorType != null && setting.colorType != WidgetColorType.NONE || locationType == null) {
				// WidgetTopFragment receives the dialog message type and the color just picked.
				// The method returns, so FinishWidgetSettingListener is not called on this path.
				showFragment(WidgetTopFragment.newInstance(dialogMessageType, colorType), null)
				return
			}

			// Reached only when the saved color is null or NONE and a location type exists. That
			// saved type is passed through with the new color.
			activity?.let { (it as FinishWidgetSettingListener).apply { onFinishSetting(locationType, null, colorType) } }
		} else {
			// Kinds without location settings, or without a dialog message type, always finish
			// with CURRENT_LOCATION.
			activity?.let { (it as FinishWidgetSettingListener).apply { onFinishSetting(WidgetLocationSettingType.CURRENT_LOCATION, null, colorType) } }
		}
	}

	override fun canFinish(): Boolean = true
}
