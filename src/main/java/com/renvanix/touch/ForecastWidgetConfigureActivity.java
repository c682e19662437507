/*
 * Hosts the setup screen shown when a forecast widget is added. It reads the widget id from the
 * launching intent, shows a top fragment in R.id.container and waits for onFinishSelectLocation.
 * That callback turns the user's choice into a ForecastWidgetSetting, which finishConfigure saves,
 * pushes to the widget and returns as RESULT_OK. The static saveSetting, loadSetting,
 * deleteSetting and getDataList share one JSON list kept in the "widget_settings" preferences
 * under "forecast", and each write rewrites the whole list.
 */
package com.renvanix.touch;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.Gson;
import com.renvanix.android.app.CommonFragmentBase;
import com.renvanix.touch.base.ActivityBase;
import com.renvanix.touch.base.FragmentBase;
import com.renvanix.touch.fragment.widget.ForecastWidgetConfigureTopFragment;
import com.renvanix.touch.io.firebase.analytics.Analytics;
import com.renvanix.touch.model.PinpointSearchResult;
import com.renvanix.touch.model.TopPageType;
import com.renvanix.touch.model.pattern.Finishable;
import com.renvanix.touch.model.pattern.OnSelectLocationListener;
import com.renvanix.touch.model.widget.ForecastWidgetSetting;
import com.renvanix.touch.model.widget.ForecastWidgetSettingList;
import com.renvanix.touch.model.widget.ForecastWidgetType;
import com.renvanix.touch.model.widget.WidgetSize;
import com.renvanix.touch.util.Devices;
import com.renvanix.touch.widget.ForecastWidgetBase;
import com.renvanix.util.Logger;
import com.renvanix.util.Strings;

import wni.RenvanixTouch.jp.R;

public class ForecastWidgetConfigureActivity extends ActivityBase
        implements OnSelectLocationListener, FragmentBase.TitleChangedListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Stays INVALID_APPWIDGET_ID when the intent has no extras or no widget id, which makes
     * onCreate finish straight away.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_forecast_widget_configure);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!Devices.isLightNavigationSupported()) {
                // ナビゲーションバーを黒くする
                getWindow().setNavigationBarColor(Color.BLACK);
            }
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
            );

            // The result is set to cancelled before any fragment is shown, so leaving without a
            // choice tells the widget host the widget was not configured. finishConfigure later
            // replaces it with RESULT_OK.
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
            setResult(RESULT_CANCELED, resultValue);
        }

        // This also covers null extras, where no result was set at all.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        showFragment(new ForecastWidgetConfigureTopFragment(), null);
    }

    @Override
    public void onFragmentTitleChanged(FragmentBase fragment) {
        setTitle(fragment.getTitle());
    }

    @Override
    protected void onFragmentResumed(Fragment fragment) {
        super.onFragmentResumed(fragment);

        // Registering on resume and unregistering on pause means only the fragment currently on
        // screen can change the title.
        if (fragment instanceof FragmentBase) {
            ((FragmentBase) fragment ).registerTitleChangedListener(this);
        }
    }

    @Override
    protected void onFragmentPaused(Fragment fragment) {
        super.onFragmentPaused(fragment);

        if (fragment instanceof FragmentBase) {
            ((FragmentBase) fragment ).unregisterTitleChangedListener(this);
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        // The app name is the starting title; a resumed FragmentBase replaces it through
        // onFragmentTitleChanged.
        setTitle(R.string.app_name);
        setSupportActionBar(mToolbar);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onHomeUpPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onHomeUpPressed() {
        Fragment focusedFragment = getCurrentFragment();
        if (focusedFragment instanceof CommonFragmentBase) {
            ((CommonFragmentBase)focusedFragment).onHomeUpPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getWindow().setStatusBarColor(ContextCompat.getColor(context(), R.color.app_window_title_background));
    }

    private Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * The setting is saved first, then the widget is updated. Only then does RESULT_OK with the
     * same widget id overwrite the cancelled result from onCreate, just before the activity
     * closes.
     */
    private void finishConfigure(ForecastWidgetSetting setting) {

        saveSetting(this, mAppWidgetId, setting);
        ForecastWidgetBase.update(this, setting);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);

        finish();
    }

    /**
     * Read-modify-write of the whole list: getDataList loads every widget's setting, the new one
     * is put under appWidgetId, and the full list is written back as Gson JSON. Saving widget 42
     * while widget 7 is stored writes JSON holding both. A null setting leaves the list as it was
     * but still rewrites it and refreshes the analytics property.
     */
    public static void saveSetting(Context context, int appWidgetId, ForecastWidgetSetting setting) {

        Logger.d("WniForecastWidget", "\n+++ saveSetting start");
        Logger.d("WniForecastWidget", "+++     appWidgetId = %d", appWidgetId);
        Logger.d("WniForecastWidget", "+++     ForecastWidgetSetting = %s", (setting==null) ? "-" : setting.toString());

        ForecastWidgetSettingList settingList = getDataList(context);
        Logger.d("WniForecastWidget", settingList.toString());
        Logger.d("WniForecastWidget", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        if (setting != null) {
            settingList.put(appWidgetId, setting);
        }
        Logger.d("WniForecastWidget", settingList.toString());

        SharedPreferences pref = context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE);
        pref.edit().putString("forecast", new Gson().toJson(settingList)).apply();
        Logger.d("WniForecastWidget", "+++ saveSetting end");

        Analytics.setWidgetProperty(App.fromContext(context));
    }

    /**
     * Returns what the stored list holds for appWidgetId, which may be null, as the logging
     * allows; nothing is written.
     */
    public static ForecastWidgetSetting loadSetting(Context context, int appWidgetId) {

        ForecastWidgetSettingList setting = getDataList(context);
        ForecastWidgetSetting ret = setting.get(appWidgetId);

        Logger.d("WniForecastWidget", "\n=== loadSetting start");
        Logger.d("WniForecastWidget", "===     appWidgetId = %d", appWidgetId);
        Logger.d("WniForecastWidget", "===     ForecastWidgetSetting = %s", (ret==null) ? "-" : ret.toString());
        Logger.d("WniForecastWidget", "=== loadSetting end");

        return ret;
    }

    /**
     * The list is written back, or its key removed, whatever remove did, and the analytics
     * property is refreshed each time.
     */
    public static void deleteSetting(Context context, int appWidgetId) {
        Logger.d("WniForecastWidget", "\n--- deleteSetting start");
        Logger.d("WniForecastWidget", "---     appWidgetId = %d", appWidgetId);

        ForecastWidgetSettingList settingList = getDataList(context);
        Logger.d("WniForecastWidget", settingList.toString());
        Logger.d("WniForecastWidget", ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

        settingList.remove(appWidgetId);

        // getDataList treats the missing key as an empty list, so readers get the same result as
        // from an empty stored list.
        if (settingList.size() == 0) {
            // 0個の場合、キー自体を削除
            SharedPreferences pref = context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE);
            pref.edit().remove("forecast").apply();
            Logger.d("WniForecastWidget", "---     remove preferences", "forecast");

        } else {
            SharedPreferences pref = context.getSharedPreferences("widget_settings", Context.MODE_PRIVATE);
            pref.edit().putString("forecast", new Gson().toJson(settingList)).apply();
            Logger.d("WniForecastWidget", settingList.toString());
        }
        Logger.d("WniForecastWidget", "--- deleteSetting end");

        Analytics.setWidgetProperty(App.fromContext(context));
    }

    /**
     * A missing or empty stored value yields a new empty list instead of null, so callers need no
     * null check. Otherwise the stored JSON is parsed with Gson.
     */
    public static ForecastWidgetSettingList getDataList(Context context) {

        SharedPreferences pref = context.getSharedPreferences(
                "widget_settings", Context.MODE_PRIVATE
        );
        String listJson = pref.getString("forecast", null);
        if (Strings.isEmpty(listJson)) {

            return new ForecastWidgetSettingList();

        } else {

            return new Gson().fromJson(listJson, ForecastWidgetSettingList.class);
        }
    }

    /**
     * The tag only names the back-stack entry, with "fragment" used when it is empty. The fragment
     * itself gets no tag, so getCurrentFragment finds it by container id.
     */
    @Override
    protected void showFragment(Fragment fragment, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, null);
        transaction.addToBackStack(Strings.isEmpty(tag) ? "fragment" : tag);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    @Override
    public void onFinishSelectLocation(
            TopPageType type,
            @Nullable PinpointSearchResult selectedPoint
    ) {
        // The size comes from the host's provider info for this widget id and sets both the
        // analytics label and the stored size.
        WidgetSize widgetSize = WidgetSize.of(AppWidgetManager.getInstance(this)
                                        .getAppWidgetInfo(mAppWidgetId));
        if (type == TopPageType.CURRENT_LOCATION) {
            // Only 1x1 ("one_day") and 2x1 ("two_days") are logged, with the flag true for current
            // location; other sizes are stored without an event.
            switch (widgetSize) {
                case SIZE_1X1:
                    Analytics.logAddWidget("one_day", true);
                    break;
                case SIZE_2X1:
                    Analytics.logAddWidget("two_days", true);
                    break;
            }
            // 現在地
            ForecastWidgetSetting newSetting = new ForecastWidgetSetting(
                    mAppWidgetId, ForecastWidgetType.CURRENT_LOCATION, widgetSize
            );
            finishConfigure(newSetting);

        } else {
            switch (widgetSize) {
                case SIZE_1X1:
                    Analytics.logAddWidget("one_day", false);
                    break;
                case SIZE_2X1:
                    Analytics.logAddWidget("two_days", false);
                    break;
            }
            // The setting is built from the search result, then its type, id and size are
            // overwritten, so those three always match this widget whatever from() set.
            ForecastWidgetSetting newSetting = ForecastWidgetSetting.from(selectedPoint);
            newSetting.setWidgetType(ForecastWidgetType.SPECIFIED_POINT);
            newSetting.setWidgetId(mAppWidgetId);
            newSetting.setWidgetSize(widgetSize);
            finishConfigure(newSetting);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment currentFragment = getCurrentFragment();
        // A fragment that reports canFinish closes the activity directly, leaving the cancelled
        // result from onCreate in place; otherwise default back handling runs.
        if (currentFragment instanceof Finishable && ((Finishable)currentFragment).canFinish()) {
            finish();
            return;
        }

        super.onBackPressed();
    }
}
