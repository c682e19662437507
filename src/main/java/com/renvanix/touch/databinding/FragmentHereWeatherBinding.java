/*
 * Builds a typed holder for the views of the fragment_here_weather layout, whose root is a
 * LinearLayout. The inflate methods create the view tree from that layout and pass its root to
 * bind. bind looks up thirteen child views by id in a fixed order, throws a NullPointerException
 * naming the first id it cannot find, then casts the root and hands everything to the private
 * constructor. Because only bind reaches that constructor, and only after every lookup succeeds,
 * each public field of a returned binding is non-null. The fields hold the inflated views
 * themselves, so calls made through them act on the live tree.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.BannerAdView;
import com.renvanix.touch.view.LocationSearchEdit;

/**
 * このクラスは、ViewBinding(ビューバインディング)により、XML(フラグメントの
 * レイアウト)から自動で生成されます。ビュー(フラグメント)を表示する場合は、
 * ビューのインスタンスを生成する inflate メソッドを呼び出します。
 */
public final class FragmentHereWeatherBinding implements ViewBinding {

    /**
     * fragment_here_weather からルートの LinearLayout を infalte します。引数が異なる
     * だけで、実際は下記の処理と等価です。
     * 
     * <code>
     * View view = inflater.inflate(R.layout.fragment_here_weather, null, false);
     * FragmentHereWeatherBinding.bind(view);
     * </code>
     */
    public static FragmentHereWeatherBinding inflate(final LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so LayoutInflater builds no LayoutParams
        // for the root. The root element's layout_width and layout_height are then dropped, and a
        // later addView gives the view the container's default params instead.
        return inflate(inflater, null, false);
    }

    /**
     * fragment_here_weather からルートの LinearLayout を infalte します。
     * 
     * <code>
     * View view = LayoutInflater.from(context).inflate(R.layout.fragment_here_weather, parent, false);
     * if (attachToParent) {
     *     parent.addView(view);
     * }
     * FragmentHereWeatherBinding.bind(view);
     * </code>
     */
    public static FragmentHereWeatherBinding inflate(final LayoutInflater inflater, final @Nullable ViewGroup parent, final boolean attachToParent) {
        // The parent is passed only so LayoutInflater can build LayoutParams for the root from its
        // layout attributes. Attaching is left to the step below because inflate with attach set
        // to true would return parent instead of the inflated root, and bind would then search and
        // cast the wrong view.
        final View view = inflater.inflate(R.layout.fragment_here_weather, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; with a null parent this
            // call throws NullPointerException. addView appends the view after the parent's
            // existing children.
            parent.addView(view);
        }
        // If bind throws, a view attached above stays in parent, because nothing here removes it.
        return bind(view);
    }

    /**
     * 引数 rootView (fragment_here_weather を infalte したもの) を元に、ビューバ
     * インディングを生成します。
     * 
     * <code>
     * View view = LayoutInflater.from(context).inflate(R.layout.fragment_here_weather, parent, false);
     * FragmentHereWeatherBinding fragmentHereWeatherBinding = FragmentHereWeatherBinding.bind(view);
     * </code>
     */
    public static FragmentHereWeatherBinding bind(final View rootView) {
        // Reassigned before every lookup, so each failure branch hands missingId the id that was
        // just searched.
        int id;

        // ==================================================================
        // fragment_here_weather.xml の何らかの id に対応するビューです。
        // binding.bannerAdView ... で、バナー広告ビューを参照可能になります。
        // ==================================================================
        id = R.id.banner_ad_view;
        // findChildViewById returns null when no descendant of rootView has the id. The generic
        // result is cast on assignment, so a view under this id of an unrelated class throws
        // ClassCastException instead of reaching the null check.
        final BannerAdView bannerAdView = ViewBindings.findChildViewById(rootView, id);
        if (bannerAdView == null) {
            // The first absent id ends bind at once. A layout lacking both label and trend
            // therefore reports only label, and no binding is created.
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するボタンです。
        // binding.buttonDeleteSearchHistory ... で、ボタンを参照可能になります。
        // ============================================================
        id = R.id.button_delete_search_history;
        final MaterialButton buttonDeleteSearchHistory = ViewBindings.findChildViewById(rootView, id);
        if (buttonDeleteSearchHistory == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するImageViewです。
        // ============================================================
        id = R.id.icon;
        // Any ImageView subclass under this id passes the assignment; a different class fails with
        // ClassCastException, not with the missing-id message.
        final ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するAppCompatTextViewです。
        // ============================================================
        id = R.id.label;
        final AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLocationSearchEditです。
        // ============================================================
        id = R.id.location_keyword;
        final LocationSearchEdit locationKeyword = ViewBindings.findChildViewById(rootView, id);
        if (locationKeyword == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // binding.searchByCity ... で、LinearLayoutを参照可能になります。
        // ============================================================
        id = R.id.search_by_city;
        final LinearLayout searchByCity = ViewBindings.findChildViewById(rootView, id);
        if (searchByCity == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // binding.searchByLocation ... で、LinearLayoutを参照可能になります。
        // ============================================================
        id = R.id.search_by_location;
        final LinearLayout searchByLocation = ViewBindings.findChildViewById(rootView, id);
        if (searchByLocation == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // binding.searchByMap ... で、LinearLayoutを参照可能になります。
        // ============================================================
        id = R.id.search_by_map;
        final LinearLayout searchByMap = ViewBindings.findChildViewById(rootView, id);
        if (searchByMap == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // ============================================================
        id = R.id.search_history;
        // search_history and search_history_parent are checked independently; bind does not verify
        // that one contains the other.
        final LinearLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
        if (searchHistory == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // ============================================================
        id = R.id.search_history_parent;
        final LinearLayout searchHistoryParent = ViewBindings.findChildViewById(rootView, id);
        if (searchHistoryParent == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // =============================================================
        // fragment_here_weather.xml の何らかの id に対応する TextView です。
        // binding.textEmptySearchHistory ... で、TextView を参照可能になります。
        // =============================================================
        id = R.id.text_empty_search_history;
        final TextView textEmptySearchHistory = ViewBindings.findChildViewById(rootView, id);
        if (textEmptySearchHistory == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // ============================================================
        id = R.id.trend;
        final LinearLayout trend = ViewBindings.findChildViewById(rootView, id);
        if (trend == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ============================================================
        // fragment_here_weather.xml の何らかの id に対応するLinearLayoutです。
        // ============================================================
        id = R.id.trend_area;
        // This is the last lookup. Only after it is rootView cast to LinearLayout, so a root of
        // another type throws ClassCastException once all thirteen lookups have passed.
        final LinearLayout trendArea = ViewBindings.findChildViewById(rootView, id);
        if (trendArea == null) {
            throw new NullPointerException(missingId(rootView, id));
        }

        // ==============================================================
        // ルートビュー(binding.getRoot())です。引数 rootView と同じです。
        // ==============================================================
        final LinearLayout rootViewById = (LinearLayout) rootView;

        // ============================================
        // 全てのビューに対応した FragmentHereWeatherBinding の生成と返却
        // ============================================
        return new FragmentHereWeatherBinding(rootViewById, bannerAdView, buttonDeleteSearchHistory, icon, label, locationKeyword, searchByCity, searchByLocation, searchByMap, searchHistory, searchHistoryParent, textEmptySearchHistory, trend, trendArea);
    }

    /**
     * Reports the resource entry name instead of the raw integer. For R.id.icon, for example, the
     * message is the fixed prefix followed by a name of the form package:id/icon. getResourceName
     * throws Resources.NotFoundException for an id the resources do not contain.
     */
    private static String missingId(final View rootView, final @IdRes int id) {
        return "Missing required view with ID: " + rootView.getResources().getResourceName(id);
    }

    /**
     * Private so that callers reach it only through getRoot(), which returns it as a LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Final and set once by the constructor, so a binding never switches to other views after bind
     * returns.
     */
    public final BannerAdView bannerAdView;
    public final MaterialButton buttonDeleteSearchHistory;
    public final ImageView icon;
    public final AppCompatTextView label;
    public final LocationSearchEdit locationKeyword;
    public final LinearLayout searchByCity;
    public final LinearLayout searchByLocation;
    public final LinearLayout searchByMap;
    public final LinearLayout searchHistory;
    public final LinearLayout searchHistoryParent;
    public final TextView textEmptySearchHistory;
    public final LinearLayout trend;
    public final LinearLayout trendArea;

    /**
     * Stores its arguments positionally without checking them again. Seven parameters in a row are
     * LinearLayouts, so an argument swapped at the call in bind would still compile; the call's
     * order must match this list.
     */
    private FragmentHereWeatherBinding(final LinearLayout rootViewById, final BannerAdView bannerAdView, final MaterialButton buttonDeleteSearchHistory, final ImageView icon, final AppCompatTextView label, final LocationSearchEdit locationKeyword, final LinearLayout searchByCity, final LinearLayout searchByLocation, final LinearLayout searchByMap, final LinearLayout searchHistory, final LinearLayout searchHistoryParent, final TextView textEmptySearchHistory, final LinearLayout trend, final LinearLayout trendArea) {
        this.rootView = rootViewById;
        this.bannerAdView = bannerAdView;
        this.buttonDeleteSearchHistory = buttonDeleteSearchHistory;
        this.icon = icon;
        this.label = label;
        this.locationKeyword = locationKeyword;
        this.searchByCity = searchByCity;
        this.searchByLocation = searchByLocation;
        this.searchByMap = searchByMap;
        this.searchHistory = searchHistory;
        this.searchHistoryParent = searchHistoryParent;
        this.textEmptySearchHistory = textEmptySearchHistory;
        this.trend = trend;
        this.trendArea = trendArea;
    }

    /**
     * Narrows ViewBinding's View return type to LinearLayout, so callers can use LinearLayout
     * methods without a cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
