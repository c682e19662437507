/*
 * Finds HereWeatherFragment's views in the source view by id and assigns them to its fields, after
 * the base binding has set its own fields. Each required lookup throws if the view is missing or
 * has the wrong type. unbind nulls these fields and then lets the base class clear its own.
 */
package com.renvanix.touch.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.renvanix.touch.base.LocationSettingMenuFragmentBase_ViewBinding;
import com.renvanix.touch.view.BannerAdView;

import wni.RenvanixTouch.jp.R;

public final class HereWeatherFragment_ViewBinding extends LocationSettingMenuFragmentBase_ViewBinding {

    /**
     * Kept only so that unbind can null the fields; null means unbind has already run.
     */
    private HereWeatherFragment target;

    public HereWeatherFragment_ViewBinding(HereWeatherFragment fragment, View source) {
        super(fragment, source);
        this.target = fragment;

        fragment.searchHistory = Utils.findRequiredViewAsType(source, R.id.search_history, "field 'searchHistory'", LinearLayout.class);
        fragment.emptySearchHistory = Utils.findRequiredViewAsType(source, R.id.text_empty_search_history, "field 'emptySearchHistory'", TextView.class);
        fragment.deleteHistory = Utils.findRequiredView(source, R.id.button_delete_search_history, "field 'deleteHistory'");
        fragment.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        fragment.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", LinearLayout.class);
        fragment.bannerAdView = Utils.findRequiredViewAsType(source, R.id.banner_ad_view, "field 'bannerAdView'", BannerAdView.class);
    }

    @Override
    public void unbind() {
        HereWeatherFragment fragment = this.target;

        // A second unbind throws rather than clearing the fields twice.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        fragment.searchHistory = null;
        fragment.emptySearchHistory = null;
        fragment.deleteHistory = null;
        fragment.scrollView = null;
        fragment.mainContent = null;
        fragment.bannerAdView = null;

        // The base fields are cleared last, after this class's own fields.
        super.unbind();
    }
}
