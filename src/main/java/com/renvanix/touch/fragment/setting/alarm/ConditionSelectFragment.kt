/*
 * Lets the user pick one option for a choice-type alarm condition, then reports the edited alarm
 * to the fragment that opened it. newInstance puts the alarm and its setting item into the
 * arguments and registers the caller as target fragment. onViewCreated reads them back and adds
 * one checkbox per condition value. A tap turns the index into the condition's key and applies it
 * to a copy of the alarm. The copy goes to onFinishEdit only if it differs from the current alarm;
 * otherwise null is passed, and then the screen closes.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.renvanix.touch.R
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentConditionSettingBinding
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.setting.AlarmSettingItem
import com.renvanix.util.Ids

/**
 * アラーム設定APIごとの選択肢型条件の設定
 */
class ConditionSelectFragment : FragmentBase(R.string.notify_condition, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV) {

    companion object {
        private val KEY_ALARM = Ids.create(ConditionSelectFragment::class, "alarm")
        private val KEY_ALARM_ITEM = Ids.create(ConditionSelectFragment::class, "alarm_item")

        /**
         * The type bounds make the caller both a fragment and an OnEditAlarmListener, so the
         * target fragment read back in onViewCreated can be cast to the listener.
         */
        fun <T> newInstance(parent: T, requestCode: Int, alarm: Alarm, alarmSettingItem: AlarmSettingItem): ConditionSelectFragment
        where T : FragmentBase, T : OnEditAlarmListener {
            val result = ConditionSelectFragment()
            val args = Bundle()
            args.putParcelable(KEY_ALARM, alarm)
            args.putSerializable(KEY_ALARM_ITEM, alarmSettingItem)
            result.arguments = args
            result.setTargetFragment(parent, requestCode)
            return result
        }
    }

    private var listener: OnEditAlarmListener? = null
    private var binding: FragmentConditionSettingBinding? = null
    private var alarmCurrent: Alarm? = null
    private var alarmSettingItem: AlarmSettingItem? = null

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding.let {
            return if (it != null) {
                it.root
            } else {
                FragmentConditionSettingBinding.inflate(inflater, container, false).also { binding ->
                    this.binding = binding

                    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v: View, insets: WindowInsetsCompat ->
                        val navigationBarMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
                        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, navigationBarMargin)
                        insets
                    }
                }.root
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener = targetFragment as? OnEditAlarmListener
        alarmCurrent = arguments?.get(KEY_ALARM) as? Alarm
        alarmSettingItem = arguments?.get(KEY_ALARM_ITEM) as? AlarmSettingItem
        initViews(alarmCurrent)
    }

    private fun initViews(alarm: Alarm?) {
        if (alarm == null) return
        val settingItem = alarmSettingItem ?: return

        // When selected is null, no checkbox starts checked.
        val selected = settingItem.getSelectedIndex(alarm)
        // Checkboxes follow the map's iteration order, which getValue relies on to map an index
        // back to a key.
        settingItem.conditions?.values?.forEachIndexed { index, text ->
            binding?.checkboxGroup?.root?.let {
                it.add(text, selected != null && selected == index)
            }
        }

        binding?.checkboxGroup?.let {
            // onFinishEdit gets null when the choice leaves the alarm unchanged.
            it.root.setOnCheckedChangeListener { index: Int ->
                getValue(index)?.let { value ->
                    val diffAlarm = checkDiff(value)
                    listener?.onFinishEdit(diffAlarm)
                    dismiss()
                }
            }
        }

        // Hides the description when the item has no description resource.
        settingItem.descriptionResId?.let {
            binding?.description?.setText(getString(it))
        } ?: run {
            binding?.description?.visibility = View.GONE
        }
    }

    /**
     * Returns the key at the checked position; for conditions {"a" to "Low", "b" to "High"}, index
     * 1 gives "b". Returns null when the item or its conditions are missing.
     */
    private fun getValue(index: Int): String? {
        val settingItem = alarmSettingItem ?: return null
        val conditions = settingItem.conditions ?: return null
        return ArrayList<String>(conditions.size).run {
            for ((key) in conditions.entries) {
                add(key)
            }
            get(index)
        }
    }

    /**
     * Applies the value to the result of clone(), then returns it only if differ reports a change
     * from alarmCurrent. It returns null otherwise, or when no alarm is held or clone() returns
     * null.
     */
    private fun checkDiff(value: String): Alarm? {
        val current = alarmCurrent ?: return null
        val edit = current.clone() ?: return null

        alarmSettingItem?.applySelectedValue(edit, value)
        return edit.takeIf { alarmCurrent?.differ(it) ?: false }
    }
}
