/*
 * Lets the user edit one observation entry (temperature, humidity, pressure, wind speed and wind
 * direction) and store it in reportParams under the current form. The view is inflated once and
 * reused. onViewCreated wires each numeric field's clear icon and its focus-loss validation, and
 * onResume fills the fields from the stored value. onSave validates all four numeric fields before
 * writing createValue() back and dismissing. Back press compares the stored value with
 * createValue() and asks before dropping a change, while the wind direction is picked in a
 * single-choice dialog and kept as the view's tag, which createValue reads.
 */
package com.renvanix.touch.fragment.report.type

import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.renvanix.android.view.EditText
import com.renvanix.touch.R
import com.renvanix.touch.SendReportActivity
import com.renvanix.touch.databinding.FragmentObservationEditBinding
import com.renvanix.touch.fragment.report.base.FormEditFragmentBase
import com.renvanix.touch.model.report.type.ObservationForm
import com.renvanix.touch.model.report.type.ObservationValue
import com.renvanix.touch.util.Thresholds
import com.renvanix.util.Strings
import java.math.BigDecimal
import java.util.Locale

class ObservationEditFragment : FormEditFragmentBase<ObservationForm>(), SendReportActivity.OnSaveListener {
    companion object {
        /**
         * Only the form id is put in the arguments, so the Bundle holds a string rather than the
         * form object.
         */
        fun newInstance(form: ObservationForm) = ObservationEditFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_FORM_ID, form.id)
            }
        }
    }

    private lateinit var binding: FragmentObservationEditBinding
    /**
     * Non-null while the direction dialog is open; showWindDirectionPopup checks it to avoid
     * stacking dialogs, and the dialog's dismiss listener clears it.
     */
    private var windDirectionPopup: AlertDialog? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reusing an existing binding returns the same view tree, so the field views are not
        // inflated again when the content view is requested a second time.
        if (::binding.isInitialized) return binding.root
        binding = FragmentObservationEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shared handler for each field's right-hand icon: it empties the text, switches the icon
        // to the disabled one and keeps focus in the field.
        val defaultRightDrawableClicked = { editText: EditText -> editText.text_ = ""; changeRightDrawableButton(editText); editText.requestFocus(); Unit }
        // On Samsung devices the temperature field uses a phone-style pad with decimal input
        if (Build.MANUFACTURER.lowercase(Locale.getDefault()).contains("samsung")) {
            binding.temperatureEdit.inputType = InputType.TYPE_CLASS_PHONE or InputType.TYPE_NUMBER_FLAG_DECIMAL
        }
        // Validation runs when a field loses focus, so its error shows as soon as the user moves
        // on, not only on save.
        prepareEditText(binding.temperatureEdit, defaultRightDrawableClicked) { validateTemperature() }
        prepareEditText(binding.humidityEdit, defaultRightDrawableClicked) { validateHumidity() }
        prepareEditText(binding.pressureEdit, defaultRightDrawableClicked) { validatePressure() }
        prepareEditText(binding.windSpeedEdit, defaultRightDrawableClicked) { validateWindSpeed() }
        binding.windDirectionEdit.setOnClickListener { showWindDirectionPopup() }
    }

    private fun prepareEditText(editText: EditText, rightButtonClicked: (EditText) -> Unit, focusOut: () -> Unit) {
        changeRightDrawableButton(editText)
        // Every text change refreshes the icon, so typing the first character enables clearing and
        // deleting the last one disables it.
        editText.setOnTextChangedListener { _, _, _, _ -> changeRightDrawableButton(editText) }
        editText.setOnRightDrawableClickListener(rightButtonClicked)
        editText.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) focusOut()
        }
    }

    private fun changeRightDrawableButton(editText: EditText) {
        // Null text is treated like empty text: "" or null gets the disabled icon, while "1" gets
        // the active close icon.
        if (editText.text?.length?.let { it > 0 } == true) {
            editText.setRightDrawable(R.drawable.ic_close_black_24dp)
        } else {
            editText.setRightDrawable(null)
            editText.setRightDrawable(R.drawable.ic_close_black_disable_24dp)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the fields are refilled from the stored value and any unsaved
        // typing is replaced.
        val observationValue = reportParams[form]
        binding.temperatureEdit.text_ = Strings.toString(observationValue?.temperature)
        binding.humidityEdit.text_ = Strings.toString(observationValue?.humidity)
        binding.pressureEdit.text_ = Strings.toString(observationValue?.pressure)
        binding.windSpeedEdit.text_ = Strings.toString(observationValue?.windSpeed)
        changeRightDrawableButton(binding.temperatureEdit)
        changeRightDrawableButton(binding.humidityEdit)
        changeRightDrawableButton(binding.pressureEdit)
        changeRightDrawableButton(binding.windSpeedEdit)
        setWindDirection(observationValue?.windDirection)
    }

    override fun onSave() {
        // The && chain stops at the first failing check, so later fields are not revalidated and
        // keep whatever error their last focus-loss check left.
        if (validateTemperature() && validateHumidity() && validatePressure() && validateWindSpeed()) {
            reportParams[form] = createValue()
            dismiss()
        } else {
            // Fields with no error drop out; with temperature and wind speed both failing, the
            // message has exactly those two lines.
            val errorMessage = listOfNotNull(
                binding.temperatureEdit.error,
                binding.humidityEdit.error,
                binding.pressureEdit.error,
                binding.windSpeedEdit.error
            ).joinToString(separator = "\n")
            AlertDialog.Builder(requireContext())
                .setMessage(errorMessage)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    override fun onBackPressed(): Boolean {
        // createValue builds the same shape that onSave stores, so an unchanged form compares
        // equal and back goes through; a difference shows the dialog and returns true to consume
        // the press.
        if (reportParams[form] != createValue()) {
            AlertDialog.Builder(requireContext()).setMessage(R.string.edit_report_observation_changed_confirm)
                .setPositiveButton(R.string.edit_report_discard_yes) { _, _ -> dismiss() }
                .setNegativeButton(R.string.edit_report_discard_no) { dialog, _ -> dialog.dismiss() }
                .show()
            return true
        }
        return super.onBackPressed()
    }

    private fun createValue(): ObservationValue? {
        // Text failing Strings.isNumeric becomes null instead of reaching the BigDecimal
        // constructor.
        val temperature = binding.temperatureEdit.text_?.takeIf { Strings.isNumeric(it) }?.let { BigDecimal(it) }
        val humidity = binding.humidityEdit.text_?.takeIf { Strings.isNumeric(it) }?.let { BigDecimal(it) }
        val pressure = binding.pressureEdit.text_?.takeIf { Strings.isNumeric(it) }?.let { BigDecimal(it) }
        val windSpeed = binding.windSpeedEdit.text_?.takeIf { Strings.isNumeric(it) }?.let { BigDecimal(it) }
        // Read from the tag set by setWindDirection, not from the displayed text.
        val windDirection = binding.windDirectionEdit.tag as? ObservationValue.WindDirection
        return ObservationValue(temperature, humidity, pressure, windSpeed, windDirection).emptyToNull()
    }

    /**
     * Empty or null text counts as valid, so a field may be left blank; only non-empty text is
     * passed through Strings.toFloat (fallback -999f) to the Thresholds range check.
     */
    private fun validateTemperature(): Boolean {
        val temperature = binding.temperatureEdit.text_
        if (temperature != null && temperature.isNotEmpty() && !Thresholds.isValidTempC(Strings.toFloat(temperature, -999f))) {
            binding.temperatureEdit.error = getString(R.string.edit_report_observation_temperature_error)
            return false
        }
        // Clearing the error on success matters because onSave builds its message from every
        // field's error.
        binding.temperatureEdit.error = null
        return true
    }

    /**
     * Same rule as temperature, using Thresholds.isValidHumidity.
     */
    private fun validateHumidity(): Boolean {
        val humidity = binding.humidityEdit.text_
        if (humidity != null && humidity.isNotEmpty() && !Thresholds.isValidHumidity(Strings.toFloat(humidity, -999f))) {
            binding.humidityEdit.error = getString(R.string.edit_report_observation_humidity_error)
            return false
        }
        binding.humidityEdit.error = null
        return true
    }

    /**
     * Same rule as temperature, using Thresholds.isValidPressure.
     */
    private fun validatePressure(): Boolean {
        val pressure = binding.pressureEdit.text_
        if (pressure != null && pressure.isNotEmpty() && !Thresholds.isValidPressure(Strings.toFloat(pressure, -999f))) {
            binding.pressureEdit.error = getString(R.string.edit_report_observation_pressure_error)
            return false
        }
        binding.pressureEdit.error = null
        return true
    }

    /**
     * Same rule as temperature, using Thresholds.isValidWindSpd.
     */
    private fun validateWindSpeed(): Boolean {
        val windSpeed = binding.windSpeedEdit.text_
        if (windSpeed != null && windSpeed.isNotEmpty() && !Thresholds.isValidWindSpd(Strings.toFloat(windSpeed, -999f))) {
            binding.windSpeedEdit.error = getString(R.string.edit_report_observation_wind_speed_error)
            return false
        }
        binding.windSpeedEdit.error = null
        return true
    }

    private fun setWindDirection(windDirection: ObservationValue.WindDirection?) {
        if (windDirection != null) {
            binding.windDirectionEdit.text = getString(windDirection.nameRes)
            // The enum kept in the tag is what createValue stores and what the popup marks as
            // checked.
            binding.windDirectionEdit.tag = windDirection
        } else {
            binding.windDirectionEdit.text = null
            binding.windDirectionEdit.tag = null
        }
    }

    private fun showWindDirectionPopup() {
        // Repeated taps while the dialog is open do nothing.
        if (windDirectionPopup != null) return
        val builder = AlertDialog.Builder(requireContext())
        val items = ObservationValue.WindDirection.entries.map { requireContext().getString(it.nameRes) }.toTypedArray()
        // indexOf gives -1 when the tag is null, so the dialog opens with no item checked.
        val checked = ObservationValue.WindDirection.entries.indexOf(binding.windDirectionEdit.tag)
        // Choosing an item stores it and closes the dialog; the dismiss listener resets
        // windDirectionPopup, which lets the next tap open the dialog again.
        windDirectionPopup = builder.setSingleChoiceItems(items, checked) { dialog, which ->
            setWindDirection(ObservationValue.WindDirection.entries[which])
            dialog.dismiss()
        }.setOnDismissListener { windDirectionPopup = null }.show()
    }
}
