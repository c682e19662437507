/*
 * Base activity for configuring an app widget. It reads the widget id from the launch intent and
 * returns a cancelled result until setup completes. It then shows the colour setting fragment and
 * waits for a fragment to report completion through onFinishSetting or onFinishSelectLocation. On
 * completion it saves a topics or forecast setting, broadcasts an update to the widget class and
 * returns RESULT_OK. Subclasses supply the widget type, preference key, size, widget class and
 * logging. A colour reported before a location is held in colorType until the location arrives.
 */
package com.renvanix.touch.activity.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.touch.R
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.ActivityPinpointWidgetConfigureBinding
import com.renvanix.touch.fragment.widget.WidgetColorSettingFragment
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.pattern.Finishable
import com.renvanix.touch.model.pattern.OnSelectLocationListener
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.TopicsWidgetSetting
import com.renvanix.touch.model.widget.WidgetColorType
import com.renvanix.touch.model.widget.WidgetLocationSettingType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.util.Devices
import com.renvanix.touch.widget.AppWidgetBase
import com.renvanix.touch.widget.FinishWidgetSettingListener
import com.renvanix.touch.widget.TopicsWidget
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import kotlin.jvm.JvmStatic

/**
 * 設定用アクティビティ基底クラス
 */
abstract class WidgetConfigureActivity : ActivityBase(), OnSelectLocationListener, FinishWidgetSettingListener, WidgetColorSettingFragment.FinishWidgetColorSettingListener, FragmentBase.TitleChangedListener {

    /**
     * Inflated in onCreate before setContentView, because onContentChanged, which setContentView
     * triggers, reads binding.toolbar.
     */
    private lateinit var binding: ActivityPinpointWidgetConfigureBinding

    /**
     * Backing store for colorType; stays null until onFinishColorSetting reports a colour.
     */
    private var _colorType: WidgetColorType? = null
    /**
     * Stays 0 when the intent has no extras, which equals AppWidgetManager.INVALID_APPWIDGET_ID,
     * so onCreate then finishes at once.
     */
    private var appWidgetId = 0

    /**
     * Read by onFinishSelectLocation, which falls back to WidgetColorType.NONE while this is null.
     */
    var colorType: WidgetColorType?
        get() = _colorType
        set(value) {
            _colorType = value
        }

    /**
     * Called once per onFinishSetting, before saving. isUpdate is true when a setting was already
     * stored for this widget id.
     */
    protected abstract fun log(isCurrentLocation: Boolean, colorType: WidgetColorType, isUpdate: Boolean)


    /**
     * ウィジェットの種類
     */
    enum class ConfigurableWidgetType(val id: Int, val enableLocationSetting: Boolean, val dialogMessageType: WidgetDialogMessageType?) {
        // TOPICS is the only entry with location setting disabled and no dialog message type.
        FORECAST_1DAY(1, true, WidgetDialogMessageType.WEATHER),
        FORECAST_2DAYS(2, true, WidgetDialogMessageType.WEATHER),
        FORECAST_VARIABLE(3, true, WidgetDialogMessageType.WEATHER),
        PINPOINT(4, true, WidgetDialogMessageType.WEATHER),
        RADAR(5, true, WidgetDialogMessageType.RADAR),
        RADAR_PREC(6, true, WidgetDialogMessageType.RADAR),
        TOPICS(7, false, null);

        companion object {
            @JvmStatic
            fun of(id: Int?): ConfigurableWidgetType? = id?.let { values().find { it.id == id } }
        }
    }

    enum class WidgetDialogMessageType(
        val id: Int
        , val titleTextRes: Int
        , val subtitleTextRes: Int
        , val currentLocationButtonTextRes: Int
        , val specifiedLocationButtonTextRes: Int
    ) {
        /**
         * Each entry bundles the string resources for the title, subtitle and the two location
         * choice buttons.
         */
        WEATHER(1, R.string.forecast_widget_title, R.string.forecast_widget_subtitle, R.string.forecast_widget_button1, R.string.forecast_widget_button2)
        , RADAR(2, R.string.radar_widget_title, R.string.radar_widget_subtitle, R.string.radar_widget_button1, R.string.radar_widget_button2)

        ;
        companion object {
            @JvmStatic
            fun of(id: Int?): WidgetDialogMessageType {
                // Unlike ConfigurableWidgetType.of this never returns null: a null or unknown id
                // such as 3 yields WEATHER.
                return values().find { id != null && it.id == id }
                        ?: WEATHER //見つからない場合はとりあえず天気用
            }
        }
    }

    protected abstract fun getConfigurableWidgetType(): ConfigurableWidgetType
    /**
     * Names the preference storage for forecast settings and is also handed to the colour
     * fragment.
     */
    protected abstract fun getPrefKey(): String
    protected abstract fun getWidgetSize(): WidgetSize
    /**
     * Target of the update broadcast, and compared with TopicsWidget to choose the save path.
     */
    protected abstract fun getWidgetClass(): Class<out AppWidgetBase>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPinpointWidgetConfigureBinding.inflate(layoutInflater)
        // Pads the toolbar top by the status bar height, keeping its other paddings, and returns
        // the insets unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view: View, windowInsets: WindowInsetsCompat ->
            val statusBarStats = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            binding.toolbar.setPadding(binding.toolbar.paddingLeft, statusBarStats.top, binding.toolbar.paddingRight, binding.toolbar.paddingBottom)
            windowInsets
        }
        setContentView(binding.root)

        if(!Devices.isLightNavigationSupported()) {
            window.navigationBarColor = Color.BLACK
        }

        //パラメータを取得
        intent.extras?.let {
            // Falls back to INVALID_APPWIDGET_ID when the extra is missing.
            appWidgetId = it.getInt(EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // Records a cancelled result with the widget id up front, so leaving early reports
            // cancellation; finishConfigure later replaces it with RESULT_OK.
            setResult(
                Activity.RESULT_CANCELED,
                Intent().apply { putExtra(EXTRA_APPWIDGET_ID, appWidgetId) }
            )
        }

        // 不正なアプリウィジェットIDなら終了
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Starting screen is colour selection; the null tag puts it on the back stack under the
        // name "fragment".
        showFragment(WidgetColorSettingFragment.newInstance(appWidgetId, getPrefKey(), getConfigurableWidgetType()), null)
    }

    override fun onFragmentTitleChanged(sender: FragmentBase) {
        // Mirrors the fragment's title in the activity while that fragment is registered.
        title = sender.title
    }

    override fun onFragmentResumed(fragment: Fragment) {
        super.onFragmentResumed(fragment)
        if (fragment is FragmentBase) {
            // Registered on resume and removed on pause, so only the resumed fragment drives the
            // title.
            fragment.registerTitleChangedListener(this)
        }
    }

    override fun onFragmentPaused(fragment: Fragment) {
        super.onFragmentPaused(fragment)
        if (fragment is FragmentBase) {
            fragment.unregisterTitleChangedListener(this)
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()
        // Runs during setContentView, which is why binding must already be inflated.
        setTitle(R.string.app_name)
        setSupportActionBar(binding.toolbar)
    }

    override fun showFragment(fragment: Fragment, tag: String?) {
        // Replaces whatever is in the container and names the back stack entry "fragment" when the
        // tag is null or empty.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(if (Strings.isEmpty(tag)) "fragment" else tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
    }

    override fun onFinishSetting(locationSettingType: WidgetLocationSettingType, result: PinpointSearchResult?, colorType: WidgetColorType) {
        // True only for the topics widget class. That path ignores locationSettingType and result
        // and saves just the colour.
        val isCurrentLocation = getWidgetClass() == TopicsWidget::class.java
        val isUpdate: Boolean
        if (isCurrentLocation) {
            isUpdate = TopicsWidgetSetting.CREATOR.getSetting(this, appWidgetId) != null
            log(true, colorType, isUpdate)
            TopicsWidget.saveSetting(context(), appWidgetId, TopicsWidgetSetting(appWidgetId, colorType))
            finishConfigure(appWidgetId)
        } else {
            // Checked before saving, so it reflects whether this id was configured earlier.
            isUpdate = ForecastWidgetSetting.loadSetting(this, appWidgetId, getPrefKey()) != null
            if (locationSettingType === WidgetLocationSettingType.CURRENT_LOCATION) {
                log(true, colorType, isUpdate)
                ForecastWidgetSetting.saveSetting(this, appWidgetId, ForecastWidgetSetting(appWidgetId, WidgetLocationSettingType.CURRENT_LOCATION, getWidgetSize(), colorType), getPrefKey())
                finishConfigure(appWidgetId)
            } else {
                log(false, colorType, isUpdate)
                // With no search result, the stored setting is reloaded and re-saved with only its
                // colour replaced.
                if (result == null) {
                    val setting = ForecastWidgetSetting.loadSetting(context(), appWidgetId, getPrefKey())
                    setting?.colorType = colorType
                    ForecastWidgetSetting.saveSetting(this, appWidgetId, setting, getPrefKey())
                    finishConfigure(appWidgetId)
                } else {
                    // Builds from the search result, then overrides type, id and size. this@ is
                    // needed because inside apply the setting's own members would be picked first.
                    ForecastWidgetSetting.from(result, colorType).apply {
                        widgetType = WidgetLocationSettingType.SPECIFIED_POINT
                        widgetId = this@WidgetConfigureActivity.appWidgetId
                        widgetSize = this@WidgetConfigureActivity.getWidgetSize()
                    }.also {
                        ForecastWidgetSetting.saveSetting(this, appWidgetId, it, getPrefKey())
                    }
                    finishConfigure(appWidgetId)
                }
            }
        }
    }

    override fun onFinishSelectLocation(topPageType: TopPageType?, result: PinpointSearchResult?) {
        // Location selection always counts as a specified point and uses the colour remembered
        // from the colour screen.
        onFinishSetting(WidgetLocationSettingType.SPECIFIED_POINT, result, this.colorType ?: WidgetColorType.NONE)
    }

    override fun onFinishColorSetting(widgetId: Int, colorType: WidgetColorType) {
        // The widgetId argument is ignored; only the colour is kept for the later location step.
        this.colorType = colorType
    }

    override fun onHomeUpPressed() {
        // Home/up is forwarded only to a CommonFragmentBase in the container; otherwise nothing
        // happens.
        getCurrentFragment()?.let {
            if(it is CommonFragmentBase) {
                it.onHomeUpPressed()
            }
        }
    }

    override fun onBackPressedCompat() {
        // Fragmentが終了サポートしている場合は終了処理を委譲
        val current = getCurrentFragment()
        // Finishes the whole activity instead of popping the back stack when the fragment allows
        // it. The result stays cancelled unless finishConfigure already ran.
        if(current is Finishable && current.canFinish()) {
            finish()
        } else {
            super.onBackPressedCompat()
        }
    }

    /**
     * Every caller passes appWidgetId, so the broadcast id and the returned id match.
     */
    private fun finishConfigure(widgetId: Int) {
        Logger.i(this, "finishConfigure : $widgetId")

        //ウィジェットの更新
        intArrayOf(widgetId).let {
            // Sends an explicit ACTION_APPWIDGET_UPDATE to the widget class with a one-element id
            // array, so only this widget redraws with the new setting.
            context().sendBroadcast(Intent(context(), getWidgetClass()).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, it)
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            })
        }

        //設定中のアプリウィジェットIDをセット
        val resultIntent = Intent().apply {
            putExtra(EXTRA_APPWIDGET_ID, appWidgetId)
        }
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }

    private fun getCurrentFragment(): Fragment? {
        // Null when nothing has been placed in the container yet.
        return supportFragmentManager.findFragmentById(R.id.container)
    }
}
