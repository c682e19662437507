/*
 * Lets the user pick an hour range for the alarm passed in the arguments, plus weekdays and a
 * holiday flag unless the setting type is time-only. onViewCreated reads the alarm and type, seeds
 * the spinners and checkboxes, and wires OK. Each spinner pick rebuilds both option lists so start
 * stays below end. OK sends the target fragment an edited copy, or null when nothing changed, then
 * dismisses.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWeatherAlarmTimespanSelectBinding
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmTimeSpanSettingType
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import java.time.DayOfWeek

class WeatherAlarmTimeSpanSelectFragment : FragmentBase(R.string.notify_timespan, 0, LayoutType.NO_BOTTOM_NAV) {

    /**
     * Inclusive, 0 to 24; because start < end, start can only reach 23 and end can only go as low
     * as 1.
     */
    private val allHours = 0..24
    /**
     * Defaults used only when no alarm argument is present; initSpinner replaces both with the
     * alarm's hours.
     */
    private var startTime = 6
    private var endTime = 22

    private lateinit var binding: FragmentWeatherAlarmTimespanSelectBinding
    private var settingType: AlarmTimeSpanSettingType? = null
    private var alarmCurrent: Alarm? = null
    /**
     * Hours currently shown by each spinner; spinner positions index into these, so they are
     * rebuilt together with the adapters. Null until the first updateSpinner.
     */
    private var selectableStartTimeArray: IntArray? = null
    private var selectableEndTimeArray: IntArray? = null
    private var listener: OnEditAlarmListener? = null

    companion object {

        private val ARG_ALARM = Ids.create(WeatherAlarmTimeSpanSelectFragment::class, "alarm")
        private val ARG_SETTING_TYPE = Ids.create(WeatherAlarmTimeSpanSelectFragment::class, "setting_type")

        /**
         * The parent must be both a FragmentBase and an OnEditAlarmListener, since it becomes the
         * target fragment that onViewCreated casts to the listener.
         */
        fun <T> newInstance(parent: T,
                            requestCode: Int,
                            alarm: Alarm,
                            type: AlarmTimeSpanSettingType): WeatherAlarmTimeSpanSelectFragment where T : FragmentBase, T : OnEditAlarmListener = WeatherAlarmTimeSpanSelectFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_ALARM, alarm)
                putSerializable(ARG_SETTING_TYPE, type)
            }
            setTargetFragment(parent, requestCode)
        }
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates only on the first call; later calls return the same view objects.
        if (!this::binding.isInitialized) {
            binding = FragmentWeatherAlarmTimespanSelectBinding.inflate(inflater, container, false)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Failed casts give null: with no listener, OK only dismisses; with no alarm, the spinners
        // keep the 6 to 22 defaults.
        this.listener = targetFragment as? OnEditAlarmListener
        this.alarmCurrent = arguments?.get(ARG_ALARM) as? Alarm
        this.settingType = arguments?.get(ARG_SETTING_TYPE) as? AlarmTimeSpanSettingType

        settingType?.let {
            if (it.isTimeSettingOnly) {
                binding.checkboxContainer.visibility = View.GONE
            }
        }

        initSpinner()
        initCheckbox()

        // Null means there is no alarm or no change, so the listener can tell a plain dismissal
        // from an edit.
        binding.buttonOk.setOnClickListener {
            listener?.onFinishEdit(checkDiff())

            dismiss()
        }
    }

    /**
     * Days are collected in Sunday-to-Saturday order, whatever order the alarm stored them in.
     */
    private fun checkDiff(): Alarm? {
        // Cloning leaves alarmCurrent untouched as the baseline for differ.
        val alarmTemp = alarmCurrent?.clone() ?: return null

        alarmTemp.days = mutableListOf<DayOfWeek>().apply {
            if (binding.checkboxSunday.isChecked) {
                add(DayOfWeek.SUNDAY)
            }
            if (binding.checkboxMonday.isChecked) {
                add(DayOfWeek.MONDAY)
            }
            if (binding.checkboxTuesday.isChecked) {
                add(DayOfWeek.TUESDAY)
            }
            if (binding.checkboxWednesday.isChecked) {
                add(DayOfWeek.WEDNESDAY)
            }
            if (binding.checkboxThursday.isChecked) {
                add(DayOfWeek.THURSDAY)
            }
            if (binding.checkboxFriday.isChecked) {
                add(DayOfWeek.FRIDAY)
            }
            if (binding.checkboxSaturday.isChecked) {
                add(DayOfWeek.SATURDAY)
            }
        }

        alarmTemp.holiday = binding.checkboxWithoutHolidays.isChecked
        alarmTemp.startHour = startTime
        alarmTemp.endHour = endTime

        return if (alarmCurrent?.differ(alarmTemp) == true) {
            alarmTemp
        } else {
            null
        }
    }

    /**
     * Both adapters start empty because the selectable arrays are still null here; updateSpinner
     * fills them.
     */
    private fun initSpinner() {
        alarmCurrent?.let {
            startTime = it.startHour
            endTime = it.endHour
        }

        binding.spinnerStartTime.adapter = TimePickerArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            createMutableList(selectableStartTimeArray)
        )

        binding.spinnerEndTime.adapter = TimePickerArrayAdapter(
            requireContext(),
            android.R.layout.simple_spinner_item,
            createMutableList(selectableEndTimeArray)
        )

        updateSpinner()
    }

    private fun updateSpinner() {
        Logger.d(this, "update")

        // Temporarily disable it as an event occurs even when arranging the options in the adapter.
        binding.spinnerStartTime.onItemSelectedListener = null
        binding.spinnerEndTime.onItemSelectedListener = null

        // Start offers hours below endTime and end offers hours above startTime, so any pick keeps
        // start < end; with 6 and 22, start offers 0..21 and end offers 7..24.
        selectableStartTimeArray = allHours
            .filter { it < endTime }
            .toIntArray()

        (binding.spinnerStartTime.adapter as? TimePickerArrayAdapter)?.update(
            createMutableList(selectableStartTimeArray)
        )

        selectableEndTimeArray = allHours
            .filter { startTime < it }
            .toIntArray()

        (binding.spinnerEndTime.adapter as? TimePickerArrayAdapter)?.update(
            createMutableList(selectableEndTimeArray)
        )

        // Converts an hour to a position: hour 6 is index 6 in 0..21, hour 22 is index 15 in
        // 7..24. A missing hour, as with a start not below end, leaves the selection unchanged.
        val selectedStartTime = selectableStartTimeArray?.indexOf(startTime)?:-1
        if (selectedStartTime != -1) {
            binding.spinnerStartTime.setSelection(selectedStartTime)
        }

        val selectedEndTime = selectableEndTimeArray?.indexOf(endTime)?:-1
        if (selectedEndTime != -1) {
            binding.spinnerEndTime.setSelection(selectedEndTime)
        }

        // Listeners are attached only after the lists and selections are set. A pick maps its
        // position back to an hour, and updateSpinner then narrows the other spinner's options.
        binding.spinnerStartTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Logger.d(this, "position=$position")
                startTime = selectableStartTimeArray?.get(position)?:0
                updateSpinner()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // unused
            }
        }

        binding.spinnerEndTime.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Logger.d(this, "position=$position")
                endTime = selectableEndTimeArray?.get(position)?:0
                updateSpinner()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                // unused
            }
        }
    }

    /**
     * Only checks boxes and never clears them, so days missing from the alarm keep the layout's
     * state; a null day list checks nothing.
     */
    private fun initCheckbox() {
        alarmCurrent?.let {
            it.days?.forEach { dayOfWeek ->
                when (dayOfWeek) {
                    DayOfWeek.SUNDAY -> binding.checkboxSunday.isChecked = true
                    DayOfWeek.MONDAY -> binding.checkboxMonday.isChecked = true
                    DayOfWeek.TUESDAY -> binding.checkboxTuesday.isChecked = true
                    DayOfWeek.WEDNESDAY -> binding.checkboxWednesday.isChecked = true
                    DayOfWeek.THURSDAY -> binding.checkboxThursday.isChecked = true
                    DayOfWeek.FRIDAY -> binding.checkboxFriday.isChecked = true
                    DayOfWeek.SATURDAY -> binding.checkboxSaturday.isChecked = true
                }
            }
        }
        // A missing alarm or a null holiday flag reads as unchecked.
        binding.checkboxWithoutHolidays.isChecked = alarmCurrent?.holiday?:false
    }

    /**
     * A null array gives an empty list, which is what the adapters get before the first
     * updateSpinner.
     */
    private fun createMutableList(intArray: IntArray?): MutableList<Int> = intArray?.toMutableList() ?: arrayOf<Int>().toMutableList()
}
