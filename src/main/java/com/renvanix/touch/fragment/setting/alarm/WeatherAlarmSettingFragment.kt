/*
 * Shows one weather alarm's settings as a column of buttons and lets the user create, update or
 * delete it through AlarmApi. Arguments set by the two companion factories decide whether a new
 * alarm is built from a kind and index or an existing alarm is edited. The starting alarm is kept
 * in alarmCurrent, and a clone in alarmEdited takes every change. Each button opens a child screen
 * with this fragment as the receiver; results come back through onFinishEdit or
 * onFinishSelectLocation, and onResume then rebuilds the buttons from alarmEdited. Saving sends
 * alarmEdited's query, deleting sends alarmCurrent's query, and both notify the target listener
 * before closing.
 */
package com.renvanix.touch.fragment.setting.alarm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.renvanix.android.rx.Rx
import com.renvanix.touch.R
import com.renvanix.touch.api.AlarmApi
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.FragmentWeatherAlarmSettingBinding
import com.renvanix.touch.model.alarm.Alarm
import com.renvanix.touch.model.alarm.AlarmKind
import com.renvanix.touch.model.alarm.AlarmLocationSettingType
import com.renvanix.touch.model.alarm.setting.AlarmLocationSetting
import com.renvanix.touch.model.alarm.setting.AlarmSettingItem
import com.renvanix.touch.model.alarm.setting.AlarmSettings
import com.renvanix.touch.model.alarm.setting.AlarmTimeSpanSetting
import com.renvanix.touch.model.alarm.setting.hasEditableValue
import com.renvanix.touch.view.settings.alarm.AlarmSettingButton
import com.renvanix.util.Ids
import com.renvanix.util.Logger
import java.util.concurrent.TimeUnit

class WeatherAlarmSettingFragment: FragmentBase(R.string.weather_alarm, 0, FragmentBase.LayoutType.NO_BOTTOM_NAV), OnEditAlarmListener, OnLocationSelectListener {

    private lateinit var binding: FragmentWeatherAlarmSettingBinding
    /**
     * Set only on the edit path. It picks the current-location settings list in initViews and
     * keeps the delete button hidden.
     */
    private var isCurrentLocationAlarm = false

    // 初期表示時のアラーム情報
    private var alarmCurrent: Alarm? = null
    // 現在編集中のアラーム情報
    private var alarmEdited: Alarm? = null

    /**
     * Taken from targetFragment with a safe cast, so it stays null when the parent does not
     * implement OnEditAlarmListener and no callback is made.
     */
    private var listener: OnEditAlarmListener? = null

    init {
        setUseGoUp(true)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Returns the existing root when the binding already exists, so views built earlier are
        // reused instead of inflated again.
        if(this::binding.isInitialized) {
            return binding.root
        }
        binding = FragmentWeatherAlarmSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A restarted instance skips all setup below and keeps whatever field values it already
        // has.
        if (isRestartedInstance()) {
            return
        }

        listener = targetFragment as? OnEditAlarmListener
        // Missing arguments count as a new alarm; without a kind that path leaves alarmCurrent
        // null and the screen closes.
        val isNewAlarm = arguments?.getBoolean(ARG_IS_NEW_ALARM, true) ?: true

        binding.buttonDelete.visibility = View.GONE
        // 保存ボタンのラベルを変更
        if (isNewAlarm) {
            binding.buttonSave.text = getString(R.string.save_alarm_setting)
            alarmCurrent = arguments?.get(ARG_ALARM_KIND)?.let { it as? AlarmKind }?.let { alarmKind ->
                val index = arguments?.getInt(ARG_ALARM_INDEX)
                createNewAlarm(alarmKind, index)
            }
        } else {
            binding.buttonSave.text = getString(R.string.update_alarm_setting)
            isCurrentLocationAlarm = arguments?.getBoolean(ARG_IS_CURRENT_LOCATION) ?: false
            alarmCurrent = arguments?.get(ARG_ALARM) as? Alarm
            // 現在地アラームの場合は削除ボタンを表示しない
            if(!isCurrentLocationAlarm) {
                // 固定地点アラームの場合は削除ボタンを表示する
                binding.buttonDelete.visibility = View.VISIBLE
                binding.buttonDelete.setOnClickListener {
                    deleteAlarm()
                }
            }
        }

        if (alarmCurrent != null) {
            // Edits go to the clone so alarmCurrent keeps the values first shown; deleteAlarm
            // builds its query from alarmCurrent.
            alarmEdited = alarmCurrent!!.clone()
            initViews(alarmCurrent!!)
        } else {
            // 不正な状態になった場合は画面を閉じる
            dismiss()
        }
    }

    /**
     * Returns null if either input is null. Otherwise each fixed-location setting item writes its
     * default condition into the new alarm; a kind with no fixed settings returns the bare alarm.
     */
    private fun createNewAlarm(alarmKind: AlarmKind?, index: Int?): Alarm? {
        if (alarmKind == null || index == null) {
            return null
        }

        val alarm = Alarm(alarmKind, index)
        val fixedAlarmSettings = AlarmSettings.getFixedAlarmSettings(alarmKind) ?: return alarm
        fixedAlarmSettings.forEach {
            it.applyDefaultCondition(alarm)
        }
        return alarm
    }

    /**
     * 条件選択画面を表示する
     *
     * @param condition 編集対象のアラーム条件
     */
    private fun startConditionSelectFragment(condition: AlarmSettingItem) {
        // Nothing is shown when alarmEdited is null; the chosen condition comes back through
        // onFinishEdit.
        showFragment(
            ConditionSelectFragment.newInstance(this, 0, alarmEdited ?: return, condition))
    }

    /**
     * 時間帯選択画面を表示する
     *
     * @param timeSpanSetting 編集対象の時間帯アラーム条件
     */
    private fun startAlarmTimeSpanSelectFragment(timeSpanSetting: AlarmTimeSpanSetting) {
        // Both alarmEdited and the setting's type must be non-null, or no screen opens.
        showFragment(
            WeatherAlarmTimeSpanSelectFragment.newInstance(this, 0, alarmEdited ?: return, timeSpanSetting.type ?: return)
        )
    }

    private fun initViews(alarm: Alarm) {
        // Clearing first matters because onResume calls this again, and otherwise every resume
        // would append a second set of buttons.
        binding.buttonContainer.removeAllViews()

        val alarmSettings =
            if(isCurrentLocationAlarm) {
                AlarmSettings.getCurrentAlarmSettings(alarm.kind)
            } else {
                AlarmSettings.getFixedAlarmSettings(alarm.kind)
            }

        // When no item is editable, the editable-section title and the save button area are
        // hidden.
        val hasEditableValue = alarmSettings.hasEditableValue()
        binding.titleForEditableAlarm.visibility = if(hasEditableValue) View.VISIBLE else View.GONE
        binding.buttonSaveArea.visibility = if(hasEditableValue) View.VISIBLE else View.GONE

        binding.buttonSave.setOnClickListener {
            saveAlarm()
        }

        binding.alarmIcon.setImageResource(alarm.kind.iconRes)
        binding.alarmTitle.text = resources.getString(alarm.kind.titleRes)

        alarmSettings?.forEach {
            addButton(alarm, it)
        }
    }

    /**
     * 各設定項目へのボタンを追加する
     *
     * @param alarm 設定対象のアラーム
     * @param settingItem 設定項目
     */
    private fun <T : AlarmSettingItem> addButton(alarm: Alarm, settingItem: T) {
        binding.buttonContainer.let {
            val button = AlarmSettingButton(requireContext()).apply {
                setIconResource(settingItem.iconResId)
                setTitle(getString(settingItem.titleResId))
                // The label is computed from the alarm passed in, so rebuilding from alarmEdited
                // shows the latest edited values.
                setParameter(settingItem.getLabel(context, alarm))
                isEnabled = settingItem.editable
                setOnClickSettingListener {
                    // Location items open the location picker, whose result arrives in
                    // onFinishSelectLocation; time-span items open the time-span picker; every
                    // other item opens the generic condition picker.
                    when(settingItem) {
                        is AlarmLocationSetting ->
                            showFragment(
                                WeatherAlarmLocationSettingFragment.newInstance(this@WeatherAlarmSettingFragment, settingItem.type))
                        is AlarmTimeSpanSetting -> {
                            startAlarmTimeSpanSelectFragment(settingItem)
                        }
                        else -> {
                            startConditionSelectFragment(settingItem)
                        }
                    }
                }
                invalidate()
            }
            it.addView(button, LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT))
        }
    }

    private fun saveAlarm() {
        fun save() {
            showContentMask(0)

            val context = requireContext()
            val query = alarmEdited?.createQuery(context) ?: return
            for (key in query.keys) {
                // Logs each query entry at debug level before sending.
                Logger.d(this, "$key=${query[key]}")
            }

            val api = action().onApi(AlarmApi::class.java)
            // retryWhen lets the Rx.retryWithDelay handler decide whether to resubscribe after an
            // error, so only the final outcome reaches subscribe.
            api.saveFixedLocationAlarm(query)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe { result, error ->
                    hideContentMask()

                    // As a single-value subscriber, exactly one of result or error is set. Success
                    // also needs result.isValid; on failure the screen stays open with the edits
                    // intact.
                    if(result?.isValid == true && error == null) {
                        toast(R.string.weather_alarm_message_save_success)
                        listener?.onFinishEdit(alarmEdited)
                        dismiss()
                    } else {
                        toast(R.string.weather_alarm_message_save_failed)
                    }
                }
        }

        alarmEdited?.let {
            // QUAKE_ZENKOKU and TYPHOON are saved without a location. Every other kind with an
            // empty locationName shows a prompt and stops before any request.
            when (it.kind) {
                AlarmKind.QUAKE_ZENKOKU, AlarmKind.TYPHOON -> {}
                else -> if (it.locationName.isEmpty()) {
                    toast(R.string.please_select_location)
                    return
                }
            }
        } ?: return

        save()
    }

    private fun deleteAlarm() {
        fun delete() {
            val context = requireContext()
            // Uses the unedited alarm and passes true as the extra argument. The request goes to
            // the same saveFixedLocationAlarm endpoint used for saving.
            val query = alarmCurrent?.createQuery(context, true) ?: return
            for (key in query.keys) {
                Logger.d(this, "$key=${query[key]}")
            }

            showContentMask(0)

            val api = action().onApi(AlarmApi::class.java)
            api.saveFixedLocationAlarm(query)
                .retryWhen(Rx.retryWithDelay(3, 1, TimeUnit.SECONDS))
                .subscribe { result, error ->
                    hideContentMask()

                    if (result?.isValid == true && error == null) {
                        toast(R.string.weather_alarm_message_delete_success)
                        // The listener receives alarmCurrent, the alarm as first shown, not the
                        // edited copy.
                        listener?.onFinishEdit(alarmCurrent)
                        dismiss()
                    } else {
                        toast(R.string.weather_alarm_message_delete_failed)
                    }
                }
        }

        alarmCurrent ?: return
        delete()
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the buttons so that changes written into alarmEdited by the child screens show
        // in their labels.
        alarmEdited?.let {
            initViews(it)
        }
    }

    override fun onFinishEdit(alarm: Alarm?) {
        // A null result is ignored, and the existing edited alarm is kept.
        alarm?.let {
            alarmEdited = it
        }
    }

    override fun onFinishSelectLocation(settingType: AlarmLocationSettingType, locationData: LocationData) {
        Logger.d(this, "LocationData = %s", locationData)
        locationData?.let {
            alarmEdited?.apply {
                // DEFAULT and WARNING copy the area code, name and location; TSUNAMI copies only
                // the area code and name. Any other type throws. Nothing changes unless
                // isValidResult() is true.
                when(settingType) {
                    AlarmLocationSettingType.DEFAULT,
                    AlarmLocationSettingType.WARNING -> {
                        if(it.isValidResult()) {
                            areaCode = it.cityCode!!
                            locationName = it.cityName
                            location = it.location
                        }
                    }
                    AlarmLocationSettingType.TSUNAMI -> {
                        if(it.isValidResult()) {
                            areaCode = it.cityCode!!
                            locationName = it.cityName
                        }
                    }
                    else -> throw IllegalArgumentException()
                }
            }
        }
    }

    companion object {
        /**
         * Bundle keys are built with Ids.create from this class and a suffix.
         */
        private val ARG_IS_CURRENT_LOCATION = Ids.create(WeatherAlarmSettingFragment::class, "is_current_location")
        private val ARG_ALARM = Ids.create(WeatherAlarmSettingFragment::class, "alarm")
        private val ARG_ALARM_KIND = Ids.create(WeatherAlarmSettingFragment::class, "alarm_kind")
        private val ARG_ALARM_INDEX = Ids.create(WeatherAlarmSettingFragment::class, "alarm_index")
        private val ARG_IS_NEW_ALARM = Ids.create(WeatherAlarmSettingFragment::class, "is_new_alarm")

        /**
         * Opens an existing alarm for editing. The parent is not required to implement
         * OnEditAlarmListener, in which case no completion callback is made.
         */
        fun <T: FragmentBase> newInstanceEditAlarm(parent: T, requestCode: Int, isCurrentLocationAlarm: Boolean, alarm: Alarm): WeatherAlarmSettingFragment {
            return WeatherAlarmSettingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_NEW_ALARM, false)
                    putBoolean(ARG_IS_CURRENT_LOCATION, isCurrentLocationAlarm)
                    putParcelable(ARG_ALARM, alarm)
                }
                setTargetFragment(parent, requestCode)
            }
        }

        /**
         * Opens a new alarm of the given kind and index. The bound on T requires the parent to
         * implement OnEditAlarmListener, so the cast in onViewCreated finds a listener.
         */
        fun <T> newInstanceNewAlarm(parent: T, requestCode: Int, alarmKind: AlarmKind, index: Int): WeatherAlarmSettingFragment
                where T: FragmentBase, T : OnEditAlarmListener
        {

            return WeatherAlarmSettingFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_NEW_ALARM, true)
                    putSerializable(ARG_ALARM_KIND, alarmKind)
                    putInt(ARG_ALARM_INDEX, index)
                }
                setTargetFragment(parent, requestCode)
            }
        }
    }
}
