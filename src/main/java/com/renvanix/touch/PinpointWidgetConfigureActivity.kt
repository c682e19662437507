/*
 * Runs the setup screen for a newly added pinpoint forecast widget. It reads the widget id from
 * the launching intent and shows a location-picking fragment. When a location is chosen, it builds
 * a ForecastWidgetSetting, stores it, loads the widget's data and returns RESULT_OK. Until then
 * the result stays RESULT_CANCELED, so leaving early does not confirm the widget. The companion
 * functions keep the settings of all pinpoint widgets in one ForecastWidgetSettingList keyed by
 * widget id, stored as Gson JSON under "pinpoint" in the "widget_settings" preferences. Each save
 * or delete reads the whole list, changes one entry and writes the whole list back.
 */
package com.renvanix.touch

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import butterknife.BindView

import com.google.gson.Gson
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.FragmentBase
import com.renvanix.touch.fragment.widget.ForecastWidgetConfigureTopFragment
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
import com.renvanix.touch.widget.PinpointWidget
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import wni.RenvanixTouch.jp.R

class PinpointWidgetConfigureActivity : ActivityBase(), OnSelectLocationListener, FragmentBase.TitleChangedListener {
    @BindView(R.id.toolbar) internal lateinit var toolbar: Toolbar

    /**
     * Stays 0 when the intent has no extras; 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so the
     * check in onCreate still finishes the screen.
     */
    var mAppWidgetId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pinpoint_widget_configure)

        // ライトナビゲーション非対応の端末ではナビゲーションバーを黒にする
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Devices.isLightNavigationSupported()) {
            window.navigationBarColor = Color.BLACK
        }

        intent.extras?.let {
            mAppWidgetId = it.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // The cancelled result is set before any fragment is shown, so backing out or
            // finishing early tells the host the widget was not configured.
            setResult(Activity.RESULT_CANCELED, Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId) })
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // The first fragment also goes through showFragment, so it is placed on the back stack
        // like every later one.
        showFragment(ForecastWidgetConfigureTopFragment().apply { }, null)
    }

    /**
     * Called only by fragments that registered in onFragmentResumed, so the toolbar follows
     * whichever fragment is on screen.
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

        // Unregistering on pause means a fragment that is being replaced can no longer overwrite
        // the title of the one that follows it.
        if (fragment is FragmentBase) {
            fragment.unregisterTitleChangedListener(this)
        }
    }

    /**
     * Runs when setContentView installs the layout; the app name is the starting title until a
     * resumed fragment reports its own.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        setTitle(R.string.app_name)
        setSupportActionBar(toolbar)
    }

    override fun onResume() {
        super.onResume()

        window.statusBarColor = ContextCompat.getColor(context(), R.color.app_window_title_background)
    }

    override fun showFragment(fragment: Fragment, pushedName: String?) {
        // A null or empty name becomes "fragment", so every back-stack entry carries a name.
        val name = if (Strings.isEmpty(pushedName)) "fragment" else pushedName

        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment, null)
            .addToBackStack(name)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            .commit()
    }

    /**
     * The size comes from the provider info of the widget being configured. For CURRENT_LOCATION
     * the result is ignored. Otherwise a null result returns without saving anything, so the
     * screen stays open and the cancelled result stands.
     */
    override fun onFinishSelectLocation(type: TopPageType, result: PinpointSearchResult?) {
        val manager = AppWidgetManager.getInstance(this)
        val info = manager.getAppWidgetInfo(mAppWidgetId)
        val size = WidgetSize.of(info)

        ReproUtil.track(ReproUtil.TrackEvent.ADD_PINPOINT_WIDGET)

        if (type == TopPageType.CURRENT_LOCATION) {
            Analytics.logAddWidget("pinpoint", true)

            val setting = ForecastWidgetSetting(mAppWidgetId, ForecastWidgetType.CURRENT_LOCATION, size)
            finishConfigure(setting)
        }
        else {
            Analytics.logAddWidget("pinpoint", false)

            if (result != null) {
                val setting = ForecastWidgetSetting.from(result).apply {
                    this.widgetType = ForecastWidgetType.SPECIFIED_POINT
                    this.widgetId = mAppWidgetId
                    this.widgetSize = size
                }
                finishConfigure(setting)
            }
        }
    }

    override fun onBackPressed() {
        val fragment = currentFragment

        // A Finishable fragment that agrees to finish closes the whole screen with the result
        // still cancelled; in every other case back pops the fragment stack.
        if (fragment is Finishable && fragment.canFinish()) {
            finish()
        }
        else {
            super.onBackPressed()
        }
    }

    override fun onHomeUpPressed() {
        (currentFragment as? CommonFragmentBase)?.onHomeUpPressed()
    }

    /**
     * The setting is saved before loadData runs and before RESULT_OK is set, so the stored entry
     * exists by the time the host accepts the widget.
     */
    private fun finishConfigure(setting: ForecastWidgetSetting) {
        saveSetting(this, mAppWidgetId, setting)
        PinpointWidget.loadData(this, setting)

        setResult(Activity.RESULT_OK, Intent().apply { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId) })
        finish()
    }

    /**
     * The !! throws if the container holds no fragment.
     */
    private val currentFragment: Fragment
        get() = supportFragmentManager.findFragmentById(R.id.container)!!

    companion object {
        /**
         * A null setting leaves the list unchanged but still rewrites it to preferences and
         * refreshes the analytics widget property.
         */
        fun saveSetting(context: Context, appWidgetId: Int, setting: ForecastWidgetSetting?) {
            Logger.d("WniPinpointWidget", "\n+++ saveSetting start")
            Logger.d("WniPinpointWidget", "+++     appWidgetId = %d", appWidgetId)
            Logger.d("WniPinpointWidget", "+++     ForecastWidgetSetting = %s", setting?.toString() ?: "-")

            val settingList = getSettingList(context)
            Logger.d("WniPinpointWidget", settingList.toString())
            Logger.d("WniPinpointWidget", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")

            setting?.let { settingList.put(appWidgetId, it) }
            Logger.d("WniPinpointWidget", settingList.toString())

            val pref = context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)
            pref.edit().putString("pinpoint", Gson().toJson(settingList)).apply()
            Logger.d("WniPinpointWidget", "+++ saveSetting end")
            Analytics.setWidgetProperty(App.fromContext(context))
        }

        /**
         * When the last entry is removed, the key is deleted instead of storing an empty list;
         * getSettingList treats a missing key as an empty list either way.
         */
        fun deleteSetting(context: Context, appWidgetId: Int) {
            Logger.d("WniPinpointWidget", "\n--- deleteSetting start")
            Logger.d("WniPinpointWidget", "---     appWidgetId = %d", appWidgetId)

            val settingList = getSettingList(context)
            Logger.d("WniPinpointWidget", settingList.toString())
            Logger.d("WniPinpointWidget", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")

            settingList.remove(appWidgetId)

            if (settingList.size() == 0) {
                context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)
                    .edit().remove("pinpoint").apply()
                Logger.d("WniPinpointWidget", "---     remove preferences", "pinpoint")
            }
            else {
                context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE)
                    .edit().putString("pinpoint", Gson().toJson(settingList)).apply()
                Logger.d("WniPinpointWidget", settingList.toString())
            }
            Logger.d("WniPinpointWidget", "--- deleteSetting end")
            Analytics.setWidgetProperty(App.fromContext(context))
        }

        /**
         * Returns null when no setting is stored for this id, for example after deleteSetting.
         */
        fun loadSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting? {
            val settingList = getSettingList(context)
            val setting = settingList[appWidgetId]
            Logger.d("WniPinpointWidget", "\n=== loadSetting start")
            Logger.d("WniPinpointWidget", "===     appWidgetId = %d", appWidgetId)
            Logger.d("WniPinpointWidget", "===     ForecastWidgetSetting = %s", setting?.toString() ?: "-")
            Logger.d("WniPinpointWidget", "=== loadSetting end")
            return setting
        }

        fun getSettingList(context: Context): ForecastWidgetSettingList {
            return context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE).let {
                val json = it.getString("pinpoint", null)
                // A missing or empty string yields a new empty list; otherwise the stored JSON is
                // parsed back into the list type.
                if (Strings.isEmpty(json)) ForecastWidgetSettingList() else Gson().fromJson(json, ForecastWidgetSettingList::class.java) as ForecastWidgetSettingList
            }
        }
    }
}
