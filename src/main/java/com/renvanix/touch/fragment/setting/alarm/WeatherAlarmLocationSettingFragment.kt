/*
 * Lets the user pick an alarm location by stepping down through nested areas. A root instance,
 * which has no area argument, lists the children of Area.JAPAN for DEFAULT and WARNING, or the
 * tsunami areas for TSUNAMI. Tapping an area row opens another instance of this fragment for that
 * area, with the current instance as its target. That area's children are listed if it has any;
 * otherwise its locations come from PinpointSearchApi. A final choice goes to the target's
 * onFinishSelectLocation, and each level forwards it upward and dismisses itself.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.PinpointSearchApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWeatherAlarmLocationSettingBinding
import com.renvanix.touch.model.Area
import com.renvanix.touch.model.alarm.AlarmLocationSettingType
import com.renvanix.touch.model.alarm.AreaTsunami
import com.renvanix.util.Ids

import java.util.concurrent.TimeUnit

class WeatherAlarmLocationSettingFragment :
    FragmentBase(R.string.notify_location, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV),
    OnLocationSelectListener {

    private var binding: FragmentWeatherAlarmLocationSettingBinding? = null

    /**
     * Set from the arguments in onViewCreated. If it is null, the click handler, searchByArea and
     * prepareList all throw IllegalStateException.
     */
    private var settingType: AlarmLocationSettingType? = null

    private var onLocationSelectListener: OnLocationSelectListener? = null

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A binding that already exists is returned unchanged, so the view is inflated only once
        // per instance.
        if (binding != null) return binding!!.root
        binding = FragmentWeatherAlarmLocationSettingBinding
            .inflate(inflater, container, false)
        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, insets ->
            val navibarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navibarHeight)
            insets
        }
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = arguments
        // Only the private newInstance overload stores an area, so a root instance has none.
        val area = arguments?.getSerializable(ARG_AREA) as? Area
        settingType =
            arguments?.getSerializable(ARG_SETTING_TYPE) as? AlarmLocationSettingType
        // This is the parent given to newInstance. For nested levels it is the previous instance
        // of this fragment, which lets a result climb the chain.
        onLocationSelectListener = targetFragment as? OnLocationSelectListener
        binding!!.locationListView.onItemClick = { data ->
            when (settingType) {
                AlarmLocationSettingType.DEFAULT, AlarmLocationSettingType.WARNING -> {
                    // A row that carries an area opens the next level down. A row without an area
                    // is accepted only if isValidResult passes; otherwise the tap does nothing.
                    val selectedArea = data.area
                    if (selectedArea != null) {
                        settingType?.run { showFragment(newInstance(this@WeatherAlarmLocationSettingFragment, this, selectedArea)) }
                    } else if (data.isValidResult()) {
                        notifyFinishSelectLocation(data)
                        dismiss()
                    }
                }
                // Tsunami rows are final, so they are delivered without opening another level or
                // checking isValidResult.
                AlarmLocationSettingType.TSUNAMI -> {
                    notifyFinishSelectLocation(data)
                    dismiss()
                }
                else -> throw IllegalStateException()
            }
        }

        if (area != null) {
            // An area with children is listed locally. An area without children has its locations
            // fetched from the server.
            if (area.children.isNotEmpty()) {
                prepareList(area)
            } else {
                searchByArea(area)
            }
        } else {
            prepareList(settingType)
        }
    }

    private fun notifyFinishSelectLocation(data: LocationData) {
        // If settingType or the listener is null, nothing is delivered, but the caller still
        // dismisses.
        settingType?.run {
            onLocationSelectListener?.onFinishSelectLocation(this, data)
        }
    }

    private fun searchByArea(area: Area) {
        showContentMask(0)
        val api = action().onApi(PinpointSearchApi::class.java)
        // Only DEFAULT and WARNING have search endpoints. Any other type throws while the content
        // mask is already showing.
        val result = when (settingType) {
            AlarmLocationSettingType.DEFAULT -> api.searchByArea(area.code)
            AlarmLocationSettingType.WARNING -> api.searchWarningArea(area.code)
            else -> throw IllegalStateException()
        }
        result
            .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
            .subscribe { result, e ->
                hideContentMask()
                // An empty list is handled like an error: for example, a successful response with
                // zero cities shows the load-failed toast and closes this level.
                result
                    ?.takeIf { it.isNotEmpty() }
                    .takeIf { e == null }
                    .run {
                        if (this != null) {
                            // Each search result becomes a row built from its city code, city
                            // name, latitude and longitude.
                            prepareList(this.map {
                                LocationData.newInstance(
                                    it.cityCode,
                                    it.cityName,
                                    it.lat,
                                    it.lon
                                )
                            })
                        } else {
                            toast(R.string.weather_alarm_message_load_area_failed)
                            dismiss()
                        }
                    }
            }
    }

    private fun prepareList(type: AlarmLocationSettingType?) {
        when (type) {
            // DEFAULT and WARNING both start from the same top-level area.
            AlarmLocationSettingType.DEFAULT, AlarmLocationSettingType.WARNING -> prepareList(
                Area.JAPAN
            )
            AlarmLocationSettingType.TSUNAMI -> {
                // Tsunami rows are listed in enum order, with each name taken from its string
                // resource and no coordinates.
                val list = AreaTsunami.entries.map {
                    LocationData.newInstance(
                        it.code, getString(
                            it.stringResId
                        )
                    )
                }
                prepareList(list)
            }
            else -> throw IllegalStateException()
        }
    }

    private fun prepareList(list: List<LocationData>) {
        binding!!.locationListView.addItems(list)
    }

    private fun prepareList(area: Area) {
        // Izu is left out of the selectable child areas
        val list = area.children.filter { it !== Area.IZU }
            .map { LocationData.newInstance(requireContext(), it) }
        prepareList(list)
    }

    /**
     * Called by a child level after the final pick. The result is passed further up, then this
     * level closes, so every level in the chain closes.
     */
    override fun onFinishSelectLocation(
        settingType: AlarmLocationSettingType, locationData: LocationData
    ) {
        onLocationSelectListener?.onFinishSelectLocation(settingType, locationData)
        dismiss()
    }

    companion object {
        private val ARG_SETTING_TYPE =
            Ids.create(WeatherAlarmLocationSettingFragment::class, "setting_type")
        private val ARG_AREA = Ids.create(WeatherAlarmLocationSettingFragment::class, "area")

        /**
         * The public entry point opens a root level with no area. The parent must be both a
         * FragmentBase and the listener that receives the result.
         */
        fun <T> newInstance(
            parent: T, settingType: AlarmLocationSettingType
        ): WeatherAlarmLocationSettingFragment where T : FragmentBase, T : OnLocationSelectListener {
            return when (settingType) {
                AlarmLocationSettingType.DEFAULT,
                AlarmLocationSettingType.TSUNAMI,
                AlarmLocationSettingType.WARNING -> {
                    val fragment = WeatherAlarmLocationSettingFragment()
                    fragment.setTargetFragment(parent, 0)
                    val args = Bundle()
                    args.putSerializable(ARG_SETTING_TYPE, settingType)
                    fragment.arguments = args
                    fragment
                }
                else -> throw IllegalArgumentException("AlarmLocationSettingTypeを確認してください")
            }
        }

        /**
         * Used only to open a deeper level. It also stores the chosen area, which onViewCreated
         * then lists or searches.
         */
        private fun <T> newInstance(
            parent: T, settingType: AlarmLocationSettingType, area: Area
        ): WeatherAlarmLocationSettingFragment where T :
                                                         FragmentBase?, T : OnLocationSelectListener? {
            val fragment = WeatherAlarmLocationSettingFragment()
            fragment.setTargetFragment(parent, 0)
            val args = Bundle()
            args.putSerializable(ARG_SETTING_TYPE, settingType)
            args.putSerializable(ARG_AREA, area)
            fragment.arguments = args
            return fragment
        }
    }
}
