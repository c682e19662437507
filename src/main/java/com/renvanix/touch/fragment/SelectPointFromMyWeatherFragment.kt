/*
 * Lets the user pick a point for the calling fragment from four sources: the current location, all
 * of Japan, the saved My Weather pinpoints, or a drill-down through area lists. Every choice ends
 * in onSelectPoint. It passes a Bundle built by createSelectPoint to the target fragment's
 * onActivityResult, with RESULT_OK, or RESULT_CANCELED when the Bundle is null, and then dismisses
 * the FLOW screens. The current-location choice runs a permission request, a location fetch and a
 * district lookup in that order. The area screens are InternalSelectPointFragment instances that
 * report to this fragment's onActivityResult, which forwards their result the same way.
 */
package com.renvanix.touch.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.renvanix.android.permission.PermissionState
import com.renvanix.touch.PermissionRequestType
import com.renvanix.touch.R
import com.renvanix.touch.api.GeoApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentSelectPointFromMyWeatherBinding
import com.renvanix.touch.dialog.AlertDialogFragment
import com.renvanix.touch.dialog.AlertDialogFragment.EventType
import com.renvanix.touch.dialog.AlertDialogFragment.OnDialogClickListener
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.touch.view.SimpleListItemView
import com.renvanix.util.Ids
import com.renvanix.util.Logger

/**
 * マイ天気でのポイントを選択する画面です.
 *
 * 以下から選択できます.
 * - 現在地
 * - 全国
 * - マイ天気ポイント
 * - エリア検索
 *
 * 呼び出し元のターゲットFragmentの onActivityResult で結果を通知します.
 */
class SelectPointFromMyWeatherFragment : FragmentBase(R.string.title_report, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV), OnDialogClickListener {
	companion object {
		private const val TAG = "SelectPointFromMyWeatherFragment"

		/**
		 * Argument key for the screen title, which onStart reads.
		 */
		private val INTENT_KEY_TITLE = Ids.create(SelectPointFromMyWeatherFragment::class.java, "title")

		/**
		 * Tag given to every pushed area screen, so the single dismiss(FLOW) in onSelectPoint
		 * closes the whole selection chain.
		 */
		const val FLOW = "select_point_from_my_weather_fragment_flow"
		/**
		 * createSelectPoint writes all four result keys even when a value is null, so readers of
		 * the result must accept nulls.
		 */
		const val INTENT_KEY_POINT_NAME = "select_point_from_my_weather_fragment_name"
		const val INTENT_KEY_POINT_LOCATION = "select_point_from_my_weather_fragment_location"
		const val INTENT_KEY_POINT_AREA_CODE = "select_point_from_my_weather_fragment_area_code"
		const val INTENT_KEY_POINT_PREF = "select_point_from_my_weather_fragment_pref"

		/**
		 * Used toward the caller's target and also by the nested area screens toward this
		 * fragment; onActivityResult forwards only results that carry it.
		 */
		const val REQUEST_SELECT_POINT = 1000

		private const val PERMISSION_REQUEST_LOCATION = 10001

		@JvmStatic
		fun newInstance(title: String, target: Fragment) = SelectPointFromMyWeatherFragment().apply {
			arguments = Bundle().apply {
				putString(INTENT_KEY_TITLE, title)
			}
			// onSelectPoint reports to this target with the same request code.
			setTargetFragment(target, REQUEST_SELECT_POINT)
		}

		/**
		 * Callers fill different keys: Japan passes a name and an empty areaCode, the current
		 * location passes only a name and a location, and a pinpoint fills all four.
		 */
		fun createSelectPoint(name: String? = null, location: Location? = null, areaCode: String? = null, pref: String? = null) = Bundle().apply {
			putString(INTENT_KEY_POINT_NAME, name)
			putParcelable(INTENT_KEY_POINT_LOCATION, location)
			putString(INTENT_KEY_POINT_AREA_CODE, areaCode)
			putString(INTENT_KEY_POINT_PREF, pref)
		}
	}

	private var binding: FragmentSelectPointFromMyWeatherBinding? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setUseGoUp(true)
	}

	override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		// Returns the view already inflated, so the lists and click subscriptions below are not
		// built a second time.
		binding?.let { return it.root }
		binding = FragmentSelectPointFromMyWeatherBinding.inflate(inflater)

		// Pads the bottom by the system bar inset so the last list rows are not hidden behind the
		// navigation bar.
		ViewCompat.setOnApplyWindowInsetsListener(binding!!.contentLayout) { v, insets ->
			val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
			v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
			insets
		}

		binding!!.currentLocationButton.setLabel(getString(R.string.around_current_location))
		action().onClick(binding!!.currentLocationButton).subscribe {
			// The result arrives in onRequestPermissionsResult under this request code.
			requestLocationPermission(PERMISSION_REQUEST_LOCATION)
		}

		binding!!.japanAllButton.setLabel(getString(R.string.show_japan_all_report))
		action().onClick(binding!!.japanAllButton).subscribe {
			onSelectPoint(createSelectPoint(getString(Area.JAPAN.shortNameRes), null, areaCode = ""))
		}

		initMyWeatherView()
		initAreaView()

		return binding!!.root
	}

	override fun onStart() {
		super.onStart()
		// Set again on each start; an absent title becomes empty.
		title = arguments?.getString(INTENT_KEY_TITLE).orEmpty()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		Logger.d(TAG, "onActivityResult. requestCode=$requestCode, resultCode=$resultCode, data=$data")
		if (requestCode == REQUEST_SELECT_POINT) {
			// A null extras Bundle from a nested screen is reported to the caller as a cancel.
			onSelectPoint(data?.extras)
		}
	}

	override fun onRequestPermissionsResult(state: PermissionState) {
		super.onRequestPermissionsResult(state)
		if (state.requestCode == PERMISSION_REQUEST_LOCATION) {
			// Checks the actual permission state instead of the grant results in state.
			if (!PermissionRequestType.isLocationPermissionEnabled(requireContext())) {
				onRequestPermissionsDenied(state, null, TAG)
				return
			}
			// The mask is hidden in both branches of the callback.
			showContentMask(0)
			action().onLocation(false).subscribe { location, error ->
				hideContentMask()
				if (error != null) {
					showErrorDialog(R.string.location_settings_message5)
				} else {
					// Assumes a non-null location whenever no error is given.
					getLocationName(location!!)
				}
			}
		}
	}

	/**
	 * 現在地に対する地名を取得し, 結果を通知します.
	 */
	private fun getLocationName(location: Location) {
		showContentMask(0)

		val districtList = action().onApi(GeoApi::class).getDistrictList(location.latitude, location.longitude)
		districtList.subscribe { list, e ->
			hideContentMask()
			// An empty or null district list is handled the same way as a failed request.
			if (list.isNullOrEmpty() || e != null) {
				showErrorDialog(R.string.location_settings_message5)
			} else {
				// Only the first district's name is used; the device location itself is returned,
				// not the district's.
				val district = list.first()
				onSelectPoint(createSelectPoint(district.name, location))
			}
		}
	}

	/**
	 * マイ天気ポイント一覧を表示します.
	 */
	private fun initMyWeatherView() {
		binding!!.myWeatherView.removeAllViews()

		// Each pinpoint's amedasCode is returned under the area-code key.
		val myWeatherList = MyWeather.getInstance(this).pinpointList
		myWeatherList.forEach { pinpoint ->
			SimpleListItemView(requireContext()).apply {
				setLabel(pinpoint.title)
				binding!!.myWeatherView.addView(this)
			}.also {
				action().onClick(it).subscribe {
					onSelectPoint(createSelectPoint(pinpoint.title, pinpoint.location?.toLocation(), pinpoint.amedasCode, pinpoint.pref))
				}
			}
		}
	}

	/**
	 * エリア検索を表示します.
	 */
	private fun initAreaView() {
		binding!!.areaView.removeAllViews()

		val areas = Area.JAPAN.children
		areas.forEach { area ->
			SimpleListItemView(requireContext()).apply {
				setLabel(getString(area.shortNameRes))
				binding!!.areaView.addView(this)
			}.also {
				action().onClick(it).subscribe {
					// This fragment is the target, so the nested result reaches onActivityResult
					// here before it is forwarded.
					val fragment = InternalSelectPointFragment.newInstance(area, this, REQUEST_SELECT_POINT)
					showFragment(fragment, FLOW)
				}
			}
		}
	}

	/**
	 * The error dialog needs no follow-up action.
	 */
	override fun onDialogClick(requestCode: Int, eventType: EventType, params: Bundle?) {}

	protected fun showErrorDialog(@SuppressLint("SupportAnnotationUsage") @StringRes message: Int) {
		AlertDialogFragment.Builder(this).cancelable(true).title(R.string.notice).message(message).negative(R.string.ok).requestCode(-1).show()
	}

	/**
	 * ポイントが選択されたときの処理です.
	 *  @param params 選択されたポイントに対するパラメータ
	 */
	private fun onSelectPoint(params: Bundle?) {
		Logger.d(TAG, "onSelectPoint. params=$params")
		if (params == null) {
			// RESULT_CANCELED with no data.
			targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
		} else {
			targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, Intent().putExtras(params))
		}
		// Runs after both outcomes, so the picker closes on cancel as well.
		dismiss(FLOW)
	}

	class InternalSelectPointFragment : SelectPointFragment() {
		companion object {
			@JvmStatic
			fun newInstance(area: Area, target: Fragment, requestCode: Int) = InternalSelectPointFragment().apply {
				arguments = SelectPointFragment.newInstance(area, SelectPinpointFrom.UNKNOWN).arguments
				setTargetFragment(target, requestCode)
			}
		}

		/**
		 * Each deeper level keeps the original target and request code, so a selection at any
		 * depth goes straight back to the outer fragment.
		 */
		override fun onCreateNextFragment(result: PinpointSearchResult): Fragment =
			InternalSelectPointFragment().apply {
				arguments = SelectPointFragment.newInstance(
					result.area,
					SelectPinpointFrom.UNKNOWN
				).arguments
				setTargetFragment(this@InternalSelectPointFragment.targetFragment, this@InternalSelectPointFragment.targetRequestCode)
			}

		override fun showFragment(fragment: Fragment) {
			// Tags every pushed screen with FLOW so the outer dismiss also removes them.
			super.showFragment(fragment, FLOW)
		}

		override fun onDialogClick(requestCode: Int, eventType: EventType, params: Bundle?) {
			// Any dialog click ends the selection as a cancel.
			onFinishSelection(null)
		}

		override fun onFinishSelection(p: PinpointSearchResult?) {
			// A null result, or one whose toBundle is null, is reported as a cancel.
			if (p?.toBundle() == null) {
				targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_CANCELED, null)
			} else {
				val result = PinpointSearchResult(p.toBundle())

				// 選択した地域の情報（位置情報）を渡す
				val intent = Intent().putExtras(createSelectPoint(result.name, result.location))
				targetFragment?.onActivityResult(targetRequestCode, Activity.RESULT_OK, intent)
			}
		}
	}
}
