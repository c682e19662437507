/*
 * Runs the setup screen for a radar precipitation widget, following the same path as the pinpoint
 * screen. It reads the widget id, shows a location-picking fragment, turns the choice into a
 * ForecastWidgetSetting, saves it, loads the widget's data and returns RESULT_OK. Its settings
 * list is stored as JSON under "radar_prec" in the same "widget_settings" preferences, so it is
 * separate from the pinpoint list. Saving is a private step of the activity. Deleting, loading and
 * reading the list are companion functions that go through a GlobalContext and use that context's
 * Gson instance.
 */
package com.renvanix.touch

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.databinding.ActivityPinpointWidgetConfigureBinding
import com.renvanix.touch.fragment.widget.RadarWidgetConfigureTopFragment
import com.renvanix.touch.io.firebase.analytics.Analytics
import com.renvanix.touch.model.PinpointSearchResult
import com.renvanix.touch.model.TopPageType
import com.renvanix.touch.model.pattern.Finishable
import com.renvanix.touch.model.pattern.OnSelectLocationListener
import com.renvanix.touch.model.widget.ForecastWidgetSetting
import com.renvanix.touch.model.widget.ForecastWidgetSettingList
import com.renvanix.touch.model.widget.ForecastWidgetType
import com.renvanix.touch.model.widget.WidgetSize
import com.renvanix.touch.util.Devices
import com.renvanix.touch.util.ReproUtil
import com.renvanix.touch.widget.RadarPrecWidget
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import wni.RenvanixTouch.jp.R

class RadarPrecWidgetConfigureActivity : ActivityBase(), OnSelectLocationListener, FragmentBase.TitleChangedListener {
    /**
     * Must be inflated before setContentView, because onContentChanged reads binding.toolbar
     * during that call and an unset lateinit would throw.
     */
    private lateinit var binding: ActivityPinpointWidgetConfigureBinding

    /**
     * Left at 0, which equals INVALID_APPWIDGET_ID, when the intent has no extras, so onCreate
     * finishes.
     */
    private var mAppWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPinpointWidgetConfigureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ライトナビゲーション非対応の端末ではナビゲーションバーを黒にする
        if (!Devices.isLightNavigationSupported()) {
            window.navigationBarColor = Color.BLACK
        }

        intent.extras?.let {
            mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // The cancelled result is preset, so any exit before a location is chosen leaves the
            // widget unconfirmed.
            setResult(RESULT_CANCELED, Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId) })
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }
        showFragment(RadarWidgetConfigureTopFragment(), null)
    }

    /**
     * Fragments register only while resumed and unregister on pause, so only the visible fragment
     * drives the title.
     */
    override fun onFragmentTitleChanged(sender: FragmentBase) {
        title = sender.title
    }

    override fun onFragmentResumed(fragment: Fragment) {
        super.onFragmentResumed(fragment)

        if (fragment is FragmentBase) {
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

        setTitle(R.string.app_name)
        // Runs inside setContentView, after binding has been assigned in onCreate.
        setSupportActionBar(binding.toolbar)
    }

    override fun onResume() {
        super.onResume()

        window.statusBarColor = ContextCompat.getColor(context(), R.color.app_window_title_background)
    }

    override fun showFragment(fragment: Fragment, pushedName: String?) {
        // A null or empty name becomes "fragment" for the back-stack entry.
        val name = if (Strings.isEmpty(pushedName)) "fragment" else pushedName

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, null)
            .addToBackStack(name)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    /**
     * The activity itself is passed as the GlobalContext, and its gson() serializes the list. A
     * null setting rewrites the list unchanged.
     */
    private fun saveSetting(appWidgetId: Int, setting: ForecastWidgetSetting?) {
        Logger.d(this, "saveSetting start - appWidgetId = %d", appWidgetId)

        val settingList = getSettingList(this)
        setting?.let { settingList.put(appWidgetId, it) }
        Logger.d(this, settingList.toString())

        getSharedPreferences("widget_settings", Context.MODE_PRIVATE)
            .edit()
            .putString("radar_prec", gson().toJson(settingList))
            .apply()
        Logger.d(this, "saveSetting end")
        Analytics.setWidgetProperty(App.fromContext(this))
    }

    /**
     * Widget size comes from the provider info for mAppWidgetId. CURRENT_LOCATION ignores the
     * result. For any other type, a null result does nothing, and the screen stays open.
     */
    override fun onFinishSelectLocation(type: TopPageType, result: PinpointSearchResult?) {
        val manager = AppWidgetManager.getInstance(this)
        val info = manager.getAppWidgetInfo(mAppWidgetId)
        val size = WidgetSize.of(info)

        ReproUtil.track(ReproUtil.TrackEvent.ADD_RADAR_PREC_WIDGET)

        if (type == TopPageType.CURRENT_LOCATION) {
            Analytics.logAddWidget("radar_prec", true)

            val setting = ForecastWidgetSetting(mAppWidgetId, ForecastWidgetType.CURRENT_LOCATION, size)
            finishConfigure(setting)
        }
        else {
            Analytics.logAddWidget("radar_prec", false)

            result?.run {
                val setting = ForecastWidgetSetting.from(this).apply {
                    widgetType = ForecastWidgetType.SPECIFIED_POINT
                    widgetId = mAppWidgetId
                    widgetSize = size
                }
                finishConfigure(setting)
            }
        }
    }

    override fun onHomeUpPressed() {
        (currentFragment as? CommonFragmentBase)?.onHomeUpPressed()
    }

    /**
     * currentFragment may be null here; null is not Finishable, so back falls through to the
     * default handling.
     */
    override fun onBackPressed() {
        val fragment = currentFragment

        if (fragment is Finishable && fragment.canFinish()) {
            finish()
        }
        else {
            super.onBackPressed()
        }
    }

    /**
     * Saving comes before loading data and before RESULT_OK, so the entry exists when the host
     * accepts the widget.
     */
    private fun finishConfigure(setting: ForecastWidgetSetting) {
        saveSetting(mAppWidgetId, setting)
        RadarPrecWidget.loadData(this, setting)

        setResult(RESULT_OK, Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId) })
        finish()
    }

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    companion object {
        // Removing the last entry deletes the "radar_prec" key outright; otherwise the shortened
        // list is written back with the application's Gson.
        fun deleteSetting(context: Context, appWidgetId: Int) {
            Logger.d(this, "deleteSetting start - appWidgetId = %d", appWidgetId)
            val app = App.fromContext(context)

            val settingList = getSettingList(app)
            Logger.d(this, settingList.toString())

            settingList.remove(appWidgetId)

            if (settingList.size() == 0) {
                context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)
                    .edit().remove("radar_prec").apply()
                Logger.d(this, "> remove preferences", "radar_prec")
            }
            else {
                context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)
                    .edit().putString("radar_prec", App.fromContext(context).gson().toJson(settingList)).apply()
            }
            Logger.d(this, "deleteSetting end")
            Analytics.setWidgetProperty(App.fromContext(context))
        }

        // Returns null when no setting is stored for the id.
        fun loadSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting? {
            Logger.d(this, "loadSetting start - appWidgetId = %d", appWidgetId)
            val app = App.fromContext(context)

            val settingList = getSettingList(app)
            val setting = settingList[appWidgetId]

            Logger.d(this, "> ForecastWidgetSetting = %s", setting)
            Logger.d(this, "loadSetting end")
            return setting
        }

        // Reads through the application's preferences. A missing or empty string yields an empty
        // list, otherwise the JSON is parsed with the context's Gson.
        fun getSettingList(globalContext: GlobalContext): ForecastWidgetSettingList {
            return globalContext.application().getSharedPreferences("widget_settings", Context.MODE_PRIVATE).let { pref ->
                val json = pref.getString("radar_prec", null)
                if (Strings.isEmpty(json)) ForecastWidgetSettingList() else globalContext.gson().fromJson(json, ForecastWidgetSettingList::class.java) as ForecastWidgetSettingList
            }
        }
    }
}
