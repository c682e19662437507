/*
 * Shows one list row per child area of Area.JAPAN and, when a row is tapped, hides the keyboard
 * and opens SelectPointFragment for that area with HERE_WEATHER as the origin. The binding is
 * inflated once and kept, while onViewCreated rebuilds the rows each time the view is created.
 * Results passed to onFinishSelectLocation are ignored.
 */
package com.renvanix.touch.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.base.LocationSettingMenuFragmentBase
import com.renvanix.touch.databinding.HereWeatherSearchAreaBinding
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.SelectPinpointFrom
import com.renvanix.touch.view.SimpleListItemView

/**
 * ここの天気の地域選択を提供するフラグメント
 */
class HereWeatherSelectByAreaFragment : LocationSettingMenuFragmentBase(R.string.select_location_city, FragmentBase.LayoutType.DEFAULT) {

    companion object {

        @JvmStatic
        fun newInstance() = HereWeatherSelectByAreaFragment()

        /**
         * Tag passed to showFragment with every SelectPointFragment opened from this screen.
         */
        const val FLOW = "fixed_location_alarm_select_point_flow"
    }

    /**
     * Assigned in onCreateContentView and read from onViewCreated onward, so it must not be
     * touched before the view exists.
     */
    private lateinit var binding: HereWeatherSearchAreaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Base-class flag, set in onCreate before any view is built.
        useGoUp = true
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When the view is recreated, the same root is returned instead of inflating a new one, so
        // the rows already in searchByArea are still there.
        if (::binding.isInitialized) return binding.root

        binding = HereWeatherSearchAreaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createButtonsSearchByArea()
    }

    /**
     * 地域から選択する時のボタンを作成する
     */
    @SuppressLint("CheckResult")
    private fun createButtonsSearchByArea() {
        val areas = Area.JAPAN.children
        // With no child areas, only the error message is shown and the method returns before any
        // rows are cleared or added.
        if (areas.isEmpty()) {
            binding.errorMessage.isVisible = true
            return
        }

        // Clears rows left from an earlier onViewCreated, since the reused binding would otherwise
        // list every area twice.
        binding.searchByArea.removeAllViews()

        areas.forEach { area ->
            val button = SimpleListItemView(requireContext()).apply {
                setLabel(getString(area.shortNameRes))
            }

            binding.searchByArea.addView(button)

            // Each tap on this row runs the block below; the returned subscription is not kept,
            // which is why the CheckResult lint check is suppressed.
            action().onClick(button)
                .subscribe {
                    // ソフトウェアキーボードを見えなくする
                    hideKeyboard()

                    // Opens the point list for the tapped area under the FLOW tag.
                    showFragment(
                        SelectPointFragment.newInstance(area, SelectPinpointFrom.HERE_WEATHER, true),
                        FLOW
                    )
                }
        }
    }

    override fun selectPinpointFrom() = SelectPinpointFrom.HERE_WEATHER

    override fun showConfirmationDialog() = true

    override fun onFinishSelectLocation(pinpointSearchResult: PinpointSearchResult?) {
        // 何もしない
    }
}
