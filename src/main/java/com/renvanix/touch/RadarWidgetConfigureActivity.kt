/*
 * Configures a radar widget when the launcher places one: it reads the widget id from the launch
 * intent, presets a cancelled result and shows RadarWidgetConfigureTopFragment. The selection
 * comes back through onFinishSelectLocation, which builds a ForecastWidgetSetting and hands it to
 * finishConfigure. finishConfigure stores the setting, calls RadarWidget.loadData and returns
 * RESULT_OK. All radar widget settings are kept as one Gson-serialised ForecastWidgetSettingList
 * under a single shared-preferences key. The companion functions read and edit that same list, so
 * other code can load or delete a widget's setting without an activity instance.
 */
package com.renvanix.touch

import android.annotation.SuppressLint
import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import butterknife.BindView
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.android.app.GlobalContext
import com.renvanix.touch.base.ActivityBase
import com.renvanix.touch.base.FragmentBase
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
import com.renvanix.touch.util.ReproUtil
import com.renvanix.touch.widget.RadarWidget
import com.renvanix.util.Logger
import com.renvanix.util.Strings
import wni.RenvanixTouch.jp.R

class RadarWidgetConfigureActivity : ActivityBase(), OnSelectLocationListener, FragmentBase.TitleChangedListener {

    @BindView(R.id.toolbar) internal lateinit var toolbar: Toolbar

    /**
     * Stays 0 when the intent has no extras; 0 is AppWidgetManager.INVALID_APPWIDGET_ID, so
     * onCreate then finishes.
     */
    var mAppWidgetId = 0

    companion object {

        /**
         * Preference file and key shared by saveSetting, deleteSetting and getSettingList; every
         * write replaces the whole JSON list under this one key.
         */
        private const val WIDGET_SETTING_PREF_NAME = "widget_settings"
        private const val RADAR_WIDGET_PREFERENCE_KEY = "radar"

        /**
         * Reads the full list, removes this id and writes the remainder back, so one call edits
         * only the entry for this widget.
         */
        fun deleteSetting(context: Context, appWidgetId: Int) {
            Logger.d(this,
                    "deleteSetting start - appWidgetId = %d", appWidgetId)

            val all = getSettingList(App.fromContext(context))
            Logger.d(this, all.toString())

            all.remove(appWidgetId)

            // When the last entry goes, the key is removed rather than storing an empty list, so
            // getSettingList later takes its empty-string path.
            if (all.size == 0) {
                context.getSharedPreferences(WIDGET_SETTING_PREF_NAME, Context.MODE_PRIVATE).edit()
                        .remove(RADAR_WIDGET_PREFERENCE_KEY)
                        .apply()
                Logger.d(this, "> remove preferences", RADAR_WIDGET_PREFERENCE_KEY)
            } else {
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                context.getSharedPreferences(WIDGET_SETTING_PREF_NAME, Context.MODE_PRIVATE)
                        .edit()
                        .putString(RADAR_WIDGET_PREFERENCE_KEY, App.fromContext(context).gson().toJson(all))
                        .apply()
            }

            Logger.d(this, "deleteSetting end")

            Analytics.setWidgetProperty(App.fromContext(context))
        }

        fun loadSetting(context: Context, appWidgetId: Int): ForecastWidgetSetting {
            Logger.d(this,
                    "loadSetting start - appWidgetId = %d", appWidgetId)

            val config = getSettingList(App.fromContext(context)).get(appWidgetId)
            Logger.d(this, "> ForecastWidgetSetting = %s", config)

            Logger.d(this, "loadSetting end")
            return config
        }

        /**
         * A missing key yields null and Strings.isEmpty treats it as empty, giving a new empty
         * list; otherwise the JSON is parsed into a newly built object the caller may mutate and
         * write back.
         */
        fun getSettingList(globalContext: GlobalContext): ForecastWidgetSettingList {
            val json = globalContext.application().getSharedPreferences(WIDGET_SETTING_PREF_NAME, Context.MODE_PRIVATE)
                    .getString(RADAR_WIDGET_PREFERENCE_KEY, null)
            return if (Strings.isEmpty(json))
                ForecastWidgetSettingList()
            else
                globalContext.gson().fromJson(json, ForecastWidgetSettingList::class.java)
        }
    }

    /** 設定データの保存  */
    private fun saveSetting(appWidgetId: Int, setting: ForecastWidgetSetting?) {
        Logger.d(this,
                "saveSetting start - appWidgetId = %d", appWidgetId)

        // The activity itself is passed as the GlobalContext for reading the list.
        val all = getSettingList(this)
        // With a null setting the stored list is rewritten unchanged and analytics is still
        // refreshed.
        if (setting != null)
            all.put(appWidgetId, setting)

        Logger.d(this, all.toString())

        getSharedPreferences(WIDGET_SETTING_PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(RADAR_WIDGET_PREFERENCE_KEY, gson().toJson(all))
                .apply()

        Logger.d(this, "saveSetting end")

        Analytics.setWidgetProperty(App.fromContext(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pinpoint_widget_configure)

        // The cancelled result is set before any check, so leaving the activity without
        // finishConfigure reports RESULT_CANCELED to the widget host.
        val extras = intent.extras
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
            setResult(Activity.RESULT_CANCELED, resultValue)
        }

        // Reached both when the extra is absent and when the intent has no extras at all.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        showFragment(RadarWidgetConfigureTopFragment(), null)
    }

    /**
     * Title changes are relayed only from fragments currently registered, that is between their
     * resume and pause.
     */
    override fun onFragmentTitleChanged(sender: FragmentBase) {
        setTitle(sender.getTitle())
    }

    override fun onFragmentResumed(fragment: Fragment) {
        super.onFragmentResumed(fragment)
        if (fragment is FragmentBase)
            fragment.registerTitleChangedListener(this)
    }

    override fun onFragmentPaused(fragment: Fragment) {
        super.onFragmentPaused(fragment)
        if (fragment is FragmentBase)
            fragment.unregisterTitleChangedListener(this)
    }

    /**
     * Runs after setContentView in onCreate; the title and toolbar are applied only after
     * super.onContentChanged.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        setTitle(R.string.app_name)
        setSupportActionBar(toolbar)
    }

    override fun onResume() {
        super.onResume()
        window.setStatusBarColor(ContextCompat.getColor(context(), R.color.app_window_title_background))
    }

    /**
     * Each screen replaces the container and is pushed on the back stack; a null or empty label is
     * stored as "fragment".
     */
    override fun showFragment(fragment: Fragment, label: String?) {
        // 次の画面へ遷移
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, fragment, null)
                .addToBackStack(if (Strings.isEmpty(label)) "fragment" else label)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .commit()
    }

    /** 地点の選択  */
    override fun onFinishSelectLocation(type: TopPageType?, result: PinpointSearchResult?) {
        // Size is derived from the provider info of the widget being configured.
        val widgetInfo = AppWidgetManager.getInstance(this).getAppWidgetInfo(mAppWidgetId)
        val widgetSize = WidgetSize.of(widgetInfo)

        // イベントログ
        ReproUtil.track(ReproUtil.TrackEvent.ADD_RADAR_WIDGET)

        // CURRENT_LOCATION needs no search result; any other type completes only when a result is
        // present, otherwise the activity stays open with its cancelled result.
        if (type == TopPageType.CURRENT_LOCATION) {
            Analytics.logAddWidget("radar", true)
            val setting =
                    ForecastWidgetSetting(mAppWidgetId, ForecastWidgetType.CURRENT_LOCATION, widgetSize)
            finishConfigure(setting)
        } else {
            Analytics.logAddWidget("radar", false)
            if (result != null) {
                val setting = ForecastWidgetSetting.from(result)
                setting.setWidgetType(ForecastWidgetType.SPECIFIED_POINT)
                setting.setWidgetId(mAppWidgetId)
                setting.setWidgetSize(widgetSize)
                finishConfigure(setting)
            }
        }
    }

    /** ActionBarの戻るボタンタップ時  */
    override fun onHomeUpPressed() {
        // Only CommonFragmentBase fragments react to the up button; for others it does nothing.
        val fragment = currentFragment
        if (fragment is CommonFragmentBase)
            fragment.onHomeUpPressed()
    }

    @SuppressLint("GestureBackNavigation")
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val fragment = currentFragment
        // A Finishable fragment that allows finishing closes the whole activity; otherwise the
        // default back handling pops the fragment back stack.
        if (fragment is Finishable && fragment.canFinish()) {
            finish()
        } else
            super.onBackPressed()
    }

    /** 設定を保存して完了  */
    private fun finishConfigure(setting: ForecastWidgetSetting) {
        // The setting is stored before RadarWidget.loadData is called and before the result is
        // sent.
        saveSetting(mAppWidgetId, setting)
        RadarWidget.loadData(this, setting)

        // 結果送信
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId)
        // RESULT_OK with the same widget id replaces the cancelled result set in onCreate.
        setResult(RESULT_OK, resultValue)
        finish()
    }

    /** 現在表示されているFragmentの取得(無ければnull)  */
    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)
}
