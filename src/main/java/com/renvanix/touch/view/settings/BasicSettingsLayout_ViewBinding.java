/*
 * Connects the nine SettingButton rows of a BasicSettingsLayout to their fields by view id and
 * nulls them on unbind. The ids match the @BindView annotations on the layout's fields. If an id
 * changes in one place but not the other, the lookup throws when the binding is built.
 */
package com.renvanix.touch.view.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renvanix.touch.view.SettingButton;

import wni.RenvanixTouch.jp.R;

public class BasicSettingsLayout_ViewBinding implements Unbinder {
    private BasicSettingsLayout target;

    public BasicSettingsLayout_ViewBinding(BasicSettingsLayout target, View source) {
        this.target = target;

        // Each lookup throws if source lacks the id or the view is not a SettingButton.
        target.mDisplayMode = Utils.findRequiredViewAsType(source, R.id.display_mode, "field 'mDisplayMode'", SettingButton.class);
        target.mMyWeather = Utils.findRequiredViewAsType(source, R.id.my_weather, "field 'mMyWeather'", SettingButton.class);
        target.mTakeover = Utils.findRequiredViewAsType(source, R.id.takeover, "field 'mTakeover'", SettingButton.class);
        target.mWindMode = Utils.findRequiredViewAsType(source, R.id.wind_mode, "field 'mWindMode'", SettingButton.class);
        target.mShowPastWeather = Utils.findRequiredViewAsType(source, R.id.show_past_weather, "field 'mShowPastWeather'", SettingButton.class);
        // The statusbar_weather id fills the field named mNotification, not a field named after
        // the id.
        target.mNotification = Utils.findRequiredViewAsType(source, R.id.statusbar_weather, "field 'mNotification'", SettingButton.class);
        target.mDarkMode = Utils.findRequiredViewAsType(source, R.id.dark_mode, "field 'mDarkMode'", SettingButton.class);
        target.mPinpointTab = Utils.findRequiredViewAsType(source, R.id.pinpoint_tab, "field 'mPinpointTab'", SettingButton.class);
        target.mShowWeatherFortune = Utils.findRequiredViewAsType(source, R.id.show_weather_fortune, "field 'mShowWeatherFortune'", SettingButton.class);
    }

    @Override
    public void unbind() {
        BasicSettingsLayout target = this.target;
        // Only the first unbind gets past this guard, since this.target is cleared on the next
        // line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDisplayMode = null;
        target.mMyWeather = null;
        target.mTakeover = null;
        target.mWindMode = null;
        target.mShowPastWeather = null;
        target.mNotification = null;
        target.mDarkMode = null;
        target.mPinpointTab = null;
        target.mShowWeatherFortune = null;
    }
}
