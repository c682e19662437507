/*
 * Shows the weather warnings for one area, which is taken from the fragment arguments, by fetching
 * pinpoint data through WarningApi and building the rows by hand inside rootLinearLayout. onResume
 * triggers onRefresh. onRefresh clears the list, masks the content and subscribes to the API. On
 * success, renderData adds a prefecture bar per prefecture and, under it, a row for each city that
 * has warnings; on any failure, showError replaces the list with a message. The last update time
 * survives recreation through the saved-state Bundle and is only stamped after a successful
 * render. The area can also be registered as a MyWeather item.
 */
package com.renvanix.touch.fragment

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.renvanix.android.util.Bundles
import com.renvanix.touch.R
import com.renvanix.touch.api.WarningApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWarningPinpointBinding
import com.renvanix.touch.databinding.WarningPinpointNoWarnBinding
import com.renvanix.touch.model.AlertLevel
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.WarningPinpointData
import com.renvanix.touch.model.ch.AppCh
import com.renvanix.touch.model.pattern.AutoRefreshable
import com.renvanix.touch.model.pattern.MyWeatherRegisterable
import com.renvanix.touch.model.settings.MyWeather
import com.renvanix.util.Logger

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class WarningPinpointFragment : FragmentBase(R.string.menu_warning, 0), AutoRefreshable, MyWeatherRegisterable {

    private lateinit var binding: FragmentWarningPinpointBinding

    /**
     * Time of the last successful render, used by AutoRefreshable to decide whether a restarted
     * instance must reload; null means never loaded.
     */
    private var lastUpdated: ZonedDateTime? = null
    override fun getLastUpdated(): ZonedDateTime? = lastUpdated
    override fun setLastUpdated(time: ZonedDateTime?) { lastUpdated = time }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored here and written back in onSaveInstanceState, so a recreated fragment keeps its
        // age instead of forcing a reload.
        lastUpdated = AutoRefreshable.restoreLastUpdated(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        saveLastUpdated(outState)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned during inflation, so onViewCreated and every render method
        // depend on this running first.
        return FragmentWarningPinpointBinding.inflate(inflater, container, false).apply {
            binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            // The fragment itself is the listener, so a pull-to-refresh runs the same onRefresh
            // path as onResume.
            swipeRefresh.setOnRefreshListener(this@WarningPinpointFragment)
        }
    }

    override fun onResume() {
        super.onResume()

        // A fresh instance always loads and may suggest adding the area to MyWeather. A restored
        // one reloads only when AutoRefreshable judges the data stale.
        if (!isRestartedInstance()) {
            onRefresh()
            tryRecommendMyWeather()
            return
        }

        if (isUpdateRequiredNow()) {
            onRefresh()
        }
    }

    override fun onRefresh() {
        // 引数からエリアを取得
        val area = Area.of(Bundles.optString(arguments, ARG_AREA))
        // A missing or unknown area argument never reaches the API; the error message is shown
        // instead.
        if (area == null) {
            showError(R.string.message_load_error)
            return
        }

        setTitle(area.longNameRes)

        showContentMask(0)

        // Old rows are cleared before the request, so the list stays empty behind the mask until a
        // response arrives.
        binding.rootLinearLayout.removeAllViews()

        action().onApi(WarningApi::class.java)
                .getPinpointData(area.code)
                .subscribe({
                    renderData(it)
                    hideContentMask()
                }, {
                    // Network or parse errors end the same way as invalid data: the spinner stops,
                    // the list is cleared and a single message is shown.
                    showError(R.string.message_load_error)
                })
    }

    private fun showError(@StringRes resId: Int) {
        // Hides the mask and stops the refresh spinner so the user is never left waiting after a
        // failure.
        hideContentMask()
        binding.swipeRefresh.isRefreshing = false
        binding.rootLinearLayout.removeAllViews()
        showMessageView(resId)
    }

    private fun renderData(data: WarningPinpointData?) {
        if (data === null || !data.isValid) {
            showError(R.string.data_error_message)
            return
        }

        // Invalid data returned above via showError; from here on the data is rendered, and
        // setLastUpdatedNow runs at the end.
        binding.swipeRefresh.isRefreshing = false

        renderDate(data.time)

        // Stays true only if no prefecture contributed a single warning; it then selects the
        // no-warning message and hides the legend.
        var isShowNoWarnView = true
        data.prefList.forEach { pref ->
            if (!pref.isValid) {
                return@forEach
            }

            val prefView = layoutInflater
                    .inflate(R.layout.warning_pinpoint_areaname_bar, binding.rootLinearLayout, false)
                    .apply {
                        findViewById<TextView>(R.id.area_name).text = pref.areaname
                    }

            // The bar is added eagerly and removed again below if none of its cities had a
            // warning.
            binding.rootLinearLayout.addView(prefView)

            // 一つのエリアで警戒内容が存在するか確認フラグ
            var isAreaHasWarning = false

            pref.areaList.forEach { area ->
                if (!area.isValid) {
                    return@forEach
                }

                val areaView = layoutInflater
                        .inflate(R.layout.warning_area_row, binding.rootLinearLayout, false)
                val warningTableArea = areaView.findViewById<LinearLayout>(R.id.warning_table_area)
                areaView.findViewById<TextView>(R.id.city_name).text = area.name

                // currentLevel starts as null, so the first warning always opens a new table.
                var isCityHasWarning = false
                var currentLevel: AlertLevel? = null

                var currentTable: GridLayout? = null

                area.warningList.forEach {
                    val level = it.alertLevel
                    // Consecutive warnings of the same level share one three-column grid, and a
                    // level change starts a new grid. Levels A, A, B, A give three grids: [A, A],
                    // [B], [A].
                    if (level != currentLevel) {
                        if (currentTable != null && currentTable!!.childCount != 0) {
                            warningTableArea.addView(currentTable)
                        }

                        currentTable = GridLayout(context()).apply {
                            orientation = GridLayout.HORIZONTAL
                            columnCount = 3
                        }
                    }

                    val warningView = layoutInflater
                            .inflate(R.layout.warning_label, binding.rootLinearLayout, false)
                    val warningTextView = warningView.findViewById<TextView>(R.id.warning_text)

                    with(warningTextView) {
                        text = getString(it.resourceTextId)
                        // Label colors come from the warning's level, so each grid is uniformly
                        // styled.
                        background = ContextCompat.getDrawable(requireContext(), level.backgroundRes)
                        setTextColor(ContextCompat.getColor(requireContext(), level.textColorRes))
                    }

                    currentTable!!.addView(warningView)

                    isAreaHasWarning = true
                    isCityHasWarning = true
                    currentLevel = level
                }

                // Flushes the last grid, which the loop only adds when the level changes.
                if (currentTable != null && currentTable!!.childCount != 0) {
                    warningTableArea.addView(currentTable)
                }

                // Cities without warnings are never added, so only affected cities appear under
                // the bar.
                if (isCityHasWarning) {
                    binding.rootLinearLayout.addView(areaView)
                }
            }

            if (!isAreaHasWarning) {
                Logger.d(this, "no warning in this area")
                // Removes the bar added earlier, leaving no empty prefecture heading.
                binding.rootLinearLayout.removeView(prefView)
            } else {
                isShowNoWarnView = false
            }
        }

        if (isShowNoWarnView) {
            showMessageView(R.string.warn_no_publish)
            binding.legend.visibility = View.GONE
        } else {
            binding.legend.visibility = View.VISIBLE
        }

        // Logged only after a successful render, with the raw area argument as the pref parameter.
        track("warn_arealist", true, myWxParams().put("pref", Bundles.optString(arguments, ARG_AREA)))

        setLastUpdatedNow()
    }

    private fun showMessageView(@StringRes resId: Int) {
        // Used both for errors and for the no-warning case; rootLinearLayout has been cleared or
        // holds no rows by then, so the message fills it alone.
        val messageBinding = WarningPinpointNoWarnBinding.inflate(layoutInflater, binding.rootLinearLayout, false).apply {
            announceText.setText(resId)
        }

        val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
                .apply {
                    gravity = Gravity.CENTER
                }

        binding.rootLinearLayout.addView(messageBinding.root)
        // Full-size, centered params make the message occupy the whole list area.
        messageBinding.root.layoutParams = params
    }

    private fun renderDate(time: ZonedDateTime) {
        // The pattern comes from a localized string resource, so the date layout follows the app
        // locale.
        val format = DateTimeFormatter.ofPattern(getString(R.string.format_date_time_localized_long_now))
        binding.date.text = time.format(format)
    }

    override fun createMyWeatherItem(): MyWeather.Item? {
        // Returns null when the argument cannot be resolved to an Area, so nothing is offered for
        // registration.
        val area = Area.of(Bundles.optString(arguments, ARG_AREA)) ?: return null

        return createMyWeatherItem(requireContext(), area)
    }

    companion object {

        private const val ARG_AREA = "area"

        /**
         * インスタンスを生成します。
         *
         * @param area エリア
         * @return フラグメントのインスタンス
         */
        @JvmStatic
        fun newInstance(area: Area): WarningPinpointFragment {
            return WarningPinpointFragment().apply {
                arguments = Bundle().apply {
                    // Stores the area's reportAreaCodeName; onRefresh resolves it back with
                    // Area.of.
                    putString(ARG_AREA, area.reportAreaCodeName)
                }
            }
        }

        /**
         * Builds the MyWeather entry under the WARNING_PINPOINT channel, labeled with the area's
         * short name and carrying area.code under the same argument key.
         */
        fun createMyWeatherItem(context: Context, area: Area): MyWeather.Item {
            val extras = Bundle().apply {
                putString(ARG_AREA, area.code)
            }

            return MyWeather.Item.from(AppCh.WARNING_PINPOINT, context.getString(area.shortNameRes), extras)
        }

    }

}
