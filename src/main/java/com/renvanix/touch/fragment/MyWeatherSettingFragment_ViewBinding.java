/*
 * Binds six views of a MyWeatherSettingFragment layout into the fragment's fields, and later
 * clears them. The constructor looks up each view by id in the given source view and casts it to
 * the field's type. unbind nulls the same fields and drops the link to the fragment, so it can
 * succeed only once per binding.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

/**
 * MyWeatherSettingFragment_ViewBinding クラスは、{@link MyWeatherSettingFragment} のBindingクラスです。
 */
public class MyWeatherSettingFragment_ViewBinding implements Unbinder {

    /**
     * Fragment whose fields are filled in; unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private MyWeatherSettingFragment target;

    public MyWeatherSettingFragment_ViewBinding(MyWeatherSettingFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is not found in source or the view is not of the
        // given class; the quoted text names the field in that error.
        target.mItemRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_weather_item_list, "field 'mItemRecyclerView'", RecyclerView.class);
        target.mMyWeatherItemBoard = Utils.findRequiredViewAsType(source, R.id.my_weather_item_board, "field 'mMyWeatherItemBoard'", RoundedLayout.class);
        target.mSettingTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_my_weather_setting, "field 'mSettingTabLayout'", TabLayout.class);
        target.mSettingViewFlipper = Utils.findRequiredViewAsType(source, R.id.flipper_my_weather_setting, "field 'mSettingViewFlipper'", ViewFlipper.class);
        target.mListView = Utils.findRequiredViewAsType(source, R.id.top_page_item_list, "field 'mListView'", RecyclerView.class);
        target.mAppiumDeleteAll = Utils.findRequiredViewAsType(source, R.id.appium_delete_all, "field 'mAppiumDeleteAll'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        MyWeatherSettingFragment target = this.target;
        // A second call finds target null and throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mItemRecyclerView = null;
        target.mMyWeatherItemBoard = null;
        target.mSettingTabLayout = null;
        target.mSettingViewFlipper = null;
        target.mListView = null;
        target.mAppiumDeleteAll = null;
    }

}
