/*
 * Runs the setup screen for a variable-size forecast home-screen widget. onCreate reads the widget
 * id, records a canceled result up front and shows the first configuration fragment; later
 * fragments are swapped in through showFragment. When a fragment reports a chosen place through
 * onFinishSelectLocation, a ForecastWidgetSetting is built, merged into the JSON list kept in
 * shared preferences and handed to the widget, and the activity finishes with RESULT_OK. Fragment
 * titles reach the toolbar through a listener that is held only while each fragment is resumed.
 */
package com.renvanix.touch

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import butterknife.BindView

import com.google.gson.Gson
import com.renvanix.android.app.CommonFragmentBase
import com.renvanix.android.app.GlobalContext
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
import com.renvanix.touch.widget.ForecastVariableWidget
import com.renvanix.util.Logger
import com.renvanix.util.Strings

import wni.RenvanixTouch.jp.R

/*
    天気予報可変ウィジェットの設定画面
*/
class ForecastVariableWidgetConfigureActivity : ActivityBase(), OnSelectLocationListener, FragmentBase.TitleChangedListener {

    @BindView(R.id.toolbar) internal lateinit var toolbar: Toolbar

    /**
     * Stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, when the intent has no extras,
     * so onCreate then finishes.
     */
    private var appWidgetId = 0

    private val currentFragment: Fragment?
        get() = supportFragmentManager.findFragmentById(R.id.container)

    // ------------------------------------------------------------
    // Activity Override
    // ------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // layoutを設定
        setContentView(R.layout.activity_forecast_widget_configure)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Devices.isLightNavigationSupported()) {
            // ナビゲーションバーの表示色を設定
            window.navigationBarColor = -0x1000000
        }

        // 変数初期化
        val extras = intent.extras
        if (extras != null) {
            // If onCreate() was triggered by some action other than the app selecting a widget, then finish the activity immediately.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)

            // 途中で戻った場合はウィジェット追加をキャンセル扱いにする
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // finishConfigure later overwrites this with RESULT_OK; any other way out, including
            // the Finishable back path, leaves the widget host with this canceled result.
            setResult(Activity.RESULT_CANCELED, resultValue)
        }
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // 第1ページ表示
        showFragment(ForecastWidgetConfigureTopFragment(), null)
    }

    override fun onFragmentTitleChanged(sender: FragmentBase) {
        title = sender.title
    }

    /**
     * Registering here and unregistering in onFragmentPaused means only the resumed fragment can
     * change the activity title.
     */
    override fun onFragmentResumed(f: Fragment) {
        super.onFragmentResumed(f)

        if (f is FragmentBase) {
            f.registerTitleChangedListener(this)
        }
    }

    override fun onFragmentPaused(f: Fragment) {
        super.onFragmentPaused(f)

        if (f is FragmentBase) {
            f.unregisterTitleChangedListener(this)
        }
    }

    /**
     * Runs after setContentView, so each content change resets the title to the app name and
     * installs the toolbar as the action bar.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        setTitle(R.string.app_name)
        setSupportActionBar(toolbar)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onHomeUpPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Only a CommonFragmentBase in the container handles Up; otherwise the press does nothing,
     * though onOptionsItemSelected still reports it handled.
     */
    override fun onHomeUpPressed() {
        val fragment = currentFragment
        if (fragment is CommonFragmentBase) {
            fragment.onHomeUpPressed()
        }
    }

    /**
     * Saves the setting under appWidgetId before the OK result is set, then ends the activity.
     */
    private fun finishConfigure(widgetSetting: ForecastWidgetSetting) {
        // ウィジェット設定保存
        saveSetting(this, appWidgetId, widgetSetting)
        ForecastVariableWidget.loadData(this, widgetSetting)

        // ホーム画面へ戻る
        val resultValue = Intent()
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        setResult(Activity.RESULT_OK, resultValue)
        finish()
    }

    // ------------------------------------------------------------
    // Fragment
    // ------------------------------------------------------------
    override fun showFragment(fragment: Fragment, tag: String?) {
        // An empty or null tag becomes the back stack name "fragment"; the first page is also
        // pushed, so onBackPressed lets a Finishable fragment end the activity instead of popping
        // it.
        supportFragmentManager //
                .beginTransaction() //
                .replace(R.id.container, fragment, null) //
                .addToBackStack(if (Strings.isEmpty(tag)) "fragment" else tag) //
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN) //
                .commit()
    }

    override fun onFinishSelectLocation(sender: TopPageType, result: PinpointSearchResult?) {
        // Analytics is logged before branching, so it fires even when neither branch runs: a
        // sender other than current location with a null result builds no setting and the activity
        // stays open.
        val isCurrentLocation = sender == TopPageType.CURRENT_LOCATION
        Analytics.logAddWidget("three_days", isCurrentLocation)

        if (isCurrentLocation) {
            finishConfigure(ForecastWidgetSetting(appWidgetId, ForecastWidgetType.CURRENT_LOCATION, WidgetSize.SIZE_VARIABLE))
        } else if (result != null) {
            // For a searched place, the type, the widget id and the variable size are set after
            // from(result) builds the setting.
            val ws: ForecastWidgetSetting = ForecastWidgetSetting.from(result)
            ws.widgetType = ForecastWidgetType.SPECIFIED_POINT
            ws.widgetId = appWidgetId
            ws.widgetSize = WidgetSize.SIZE_VARIABLE
            finishConfigure(ws)
        }
    }

    override fun onBackPressed() {
        val fragment = currentFragment
        // A Finishable fragment that allows it closes the activity with the canceled result from
        // onCreate; otherwise the default back handling runs.
        if (fragment is Finishable) {
            if (fragment.canFinish()) {
                finish()
                return
            }
        }

        super.onBackPressed()
    }

    companion object {
        private const val TAG = "WniForecastWidget"

        /* 指定ウィジェットの設定を保存 */
        fun saveSetting(context: Context, id: Int, widgetSetting: ForecastWidgetSetting?) {

            // Reads the whole stored list, puts the setting under id, and writes the entire list
            // back as JSON under "forecast" in "widget_settings"; a null setting rewrites the list
            // unchanged, and apply() saves asynchronously.
            Logger.d(TAG, "\n+++ saveSetting start")
            Logger.d(TAG, "+++     appWidgetId = %d", id)
            Logger.d(TAG, "+++     ForecastWidgetSetting = %s", widgetSetting)

            val app: App = App.fromContext(context)
            val list: ForecastWidgetSettingList = getDataList(app)
            Logger.d(TAG, "%s", list)
            Logger.d(TAG, ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>")

            if (widgetSetting != null) {
                list.put(id, widgetSetting)
            }

            Logger.d(TAG, "%s", list)
            context //
                    .getSharedPreferences("widget_settings", Context.MODE_PRIVATE) //
                    .edit() //
                    .putString("forecast", Gson().toJson(list)) //
                    .apply()

            Logger.d(TAG, "+++ saveSetting end")

            Analytics.setWidgetProperty(App.fromContext(context))
        }

        private fun getDataList(context: GlobalContext): ForecastWidgetSettingList {
            val values = context.application().getSharedPreferences("widget_settings", Context.MODE_PRIVATE).getString("forecast", null)
            // A missing or empty value yields a new empty list; otherwise the JSON is parsed with
            // the application's Gson, while saveSetting writes with a fresh Gson().
            return if (Strings.isEmpty(values)) {
                ForecastWidgetSettingList()
            } else context.gson().fromJson<ForecastWidgetSettingList>(values, ForecastWidgetSettingList::class.java)
        }
    }
}
