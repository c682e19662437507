/*
 * Binds a web container and six TextPreference rows of a WeatherAlarmFragment from its inflated
 * view, and clears them on unbind. The constructor resolves each field by id from source. unbind
 * nulls the same seven fields after dropping its own reference to the fragment, so the fragment
 * must not use these fields once unbind has run.
 */
package com.renvanix.touch.fragment.setting.alarm;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.android.view.TextPreference;
import com.renvanix.touch.view.WebContainerView;

import wni.RenvanixTouch.jp.R;

/**
 * {@link WeatherAlarmFragment} のバインディングクラス
 */
public final class WeatherAlarmFragment_ViewBinding implements Unbinder {

    private WeatherAlarmFragment target;

    public WeatherAlarmFragment_ViewBinding(WeatherAlarmFragment target, View source) {
        this.target = target;
        // All lookups are required, so a missing id or a view of another class throws
        // IllegalStateException at construction, before any later field is set.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebContainerView.class);
        target.fixedLocationAlarms = Utils.findRequiredViewAsType(source, R.id.fixedLocationAlarms, "field 'fixedLocationAlarms'", TextPreference.class);
        target.currentLocationAlarms = Utils.findRequiredViewAsType(source, R.id.currentLocationAlarms, "field 'currentLocationAlarms'", TextPreference.class);
        target.seeHistory = Utils.findRequiredViewAsType(source, R.id.seeHistory, "field 'seeHistory'", TextPreference.class);
        target.mySolution = Utils.findRequiredViewAsType(source, R.id.mySolution, "field 'mySolution'", TextPreference.class);
        target.renvanixLiveMail = Utils.findRequiredViewAsType(source, R.id.renvanixLiveMail, "field 'renvanixLiveMail'", TextPreference.class);
        target.chokanMail = Utils.findRequiredViewAsType(source, R.id.chokanMail, "field 'chokanMail'", TextPreference.class);
    }

    @Override
    public void unbind() {
        WeatherAlarmFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any later unbind call fail the null check above.
        this.target = null;

        target.webview = null;
        target.fixedLocationAlarms = null;
        target.currentLocationAlarms = null;
        target.seeHistory = null;
        target.mySolution = null;
        target.renvanixLiveMail = null;
        target.chokanMail = null;
    }

}
