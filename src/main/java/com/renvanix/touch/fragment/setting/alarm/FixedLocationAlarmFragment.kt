/*
 * Shows the user's fixed-location alarms as a grid of cards, two per row, loaded from the alarm
 * API, and opens the registration or edit screens from it. onCreateContentView builds the binding
 * once and wires the add button. onViewCreated then calls loadAlarmInfo, which needs a stored AKEY
 * preference and masks the content while the request runs. On failure it offers retry or cancel;
 * on success it stores the result in alarmInfo and rebuilds the table through TableRowFactory.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableRow
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.renvanix.android.view.FixedTableRow
import com.renvanix.ex.groupByIndexed
import com.renvanix.touch.R
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentFixedLocationAlarmBinding
import com.renvanix.touch.io.preference.PreferenceKey
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmInfo
import com.renvanix.touch.view.settings.alarm.AlarmCard
import com.renvanix.util.Logger

class FixedLocationAlarmFragment : FragmentBase(R.string.fixed_location_alarms, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    private lateinit var binding: FragmentFixedLocationAlarmBinding
    /**
     * Stays null until the first valid response arrives, so tapping the add button before then
     * does nothing.
     */
    private var alarmInfo: AlarmInfo? = null

    init {
        setUseGoUp(true)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // When the view is recreated, the existing binding is reused, so the click subscription
        // and the insets listener are not registered a second time.
        if (this::binding.isInitialized) return binding.root

        binding = FragmentFixedLocationAlarmBinding.inflate(inflater).also { binding ->
            action().onClick(binding.addFixedLocationAlarm)
                .subscribe {
                    alarmInfo?.let {
                        showFragment(FixedLocationAlarmRegistrationFragment.newInstance(this, 0, it))
                    }
                }
        }

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // Pads the bottom by the navigation bar height so the last row is not drawn under it;
            // the insets are returned unconsumed.
            view.updatePadding(bottom = bottomInset)
            windowInsets
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadAlarmInfo()
    }

    private fun loadAlarmInfo() {
        val akey = preferences().get(PreferenceKey.AKEY, null)

        // Without an AKEY no request is made and the fragment closes itself.
        if (akey == null) {
            dismiss()
            return
        }

        // Clears old rows first so that a retry or a reload does not append duplicate cards.
        binding.alarmTable.removeAllViews()

        showContentMask()

        action().onApi(AlarmApi::class)
            .getFixedLocationAlarmInfo(akey)
            .subscribe { alarmInfo, exception ->
                hideContentMask()

                // A null or invalid result counts as a failure even when no exception was passed,
                // and the exception is logged only when one exists. Retry calls this method again.
                if (alarmInfo == null || !alarmInfo.isValid) {
                    exception?.let { Logger.e(this@FixedLocationAlarmFragment, it) }

                    AlertDialog.Builder(requireContext())
                        .setMessage(R.string.failed_to_get_data)
                        .setPositiveButton(R.string.retry) { _, _ -> loadAlarmInfo() }
                        .setNegativeButton(R.string.cancel) { _, _ -> dismiss() }
                        .show()
                    return@subscribe
                }

                this@FixedLocationAlarmFragment.alarmInfo = alarmInfo

                if (alarmInfo.alarms.isEmpty()) {
                    binding.alarmTableLayout.visibility = View.GONE
                } else {
                    binding.alarmTableLayout.visibility = View.VISIBLE
                }

                // Only a count of exactly zero hides the add section; any other value shows it.
                if (alarmInfo.fixedAlarmRemainingCount == 0) {
                    binding.addNewAlarm.visibility = View.GONE
                } else {
                    binding.addNewAlarm.visibility = View.VISIBLE
                }

                // Grouping by index / 2 pairs the alarms: five alarms get keys 0, 0, 1, 1, 2,
                // giving three rows with one card in the last row.
                val factory = TableRowFactory()

                // Two cards per table row
                alarmInfo.alarms.groupByIndexed { index, _ -> index / 2 }
                    .values
                    .forEach { alarms ->
                        binding.alarmTable.addView(factory.createTableRow(alarms))
                    }
            }
    }

    private fun startAlarmSetting(alarm: Alarm) {
        showFragment(WeatherAlarmSettingFragment.newInstanceEditAlarm(this, 0, false, alarm))
    }

    private inner class TableRowFactory {

        fun createTableRow(alarms: List<Alarm>): TableRow {
            return FixedTableRow(requireContext())
                .apply {
                    // Matches the pair size used by the grouping in loadAlarmInfo, including for a
                    // last row that holds a single card.
                    virtualChildCount = 2
                    // Each card is added with width 0 and height MATCH_PARENT.
                    alarms.forEachIndexed { _, notice ->
                        addView(
                            createCard(notice),
                            0,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                }
        }

        private fun createCard(alarm: Alarm): AlarmCard {
            return AlarmCard(requireContext())
                .apply {
                    setCheckable(false)
                    // Tapping the card and tapping its configure control both open the same edit
                    // screen for this alarm.
                    setOnClickListener {
                        startAlarmSetting(alarm)
                    }
                    setOnClickConfigureListener {
                        startAlarmSetting(alarm)
                    }
                    setIcon(AppCompatResources.getDrawable(requireContext(), alarm.kind.iconRes))
                    setTitle(getString(alarm.kind.titleRes))
                    setText(summarize(alarm))
                }
        }

        private fun summarize(alarm: Alarm): String {
            return StringBuilder().apply {
                // The summary is built from the location, then the condition if one exists, then
                // the time span.
                append(getString(R.string.alarm_summary_location, alarm.locationName))

                // An empty description is skipped, so alarms without a condition show only the
                // location and the time span.
                alarm.description.takeIf { it.isNotEmpty() }?.let { description ->
                    append(getString(R.string.alarm_summary_condition, description))
                }

                append(getString(R.string.alarm_summary_timespan, alarm.getTimeSpanString(requireContext())))
            }
                .toString()
        }
    }
}
