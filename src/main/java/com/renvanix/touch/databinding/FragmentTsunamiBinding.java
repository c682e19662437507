/*
 * Wraps the view tree of the fragment_tsunami layout in one object holding typed references to
 * sixteen of its views plus the root RelativeLayout. Callers either use inflate, which builds the
 * tree from the layout and passes it to bind, or call bind on a tree they already have. bind
 * resolves each id in a fixed order and constructs the binding only after every lookup has
 * succeeded; otherwise it throws, naming the first id it could not find. The fields never change
 * after construction, so the object holds no state beyond the views it was bound to.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.WeatherTabView;
import com.renvanix.touch.view.radar.TappableMapView;

/**
 * Final with a private constructor, so bind, reached directly or through inflate, is the only way
 * to get an instance.
 */
public final class FragmentTsunamiBinding implements ViewBinding {
    /**
     * Every public field is non-null once an instance exists, because bind constructs nothing
     * until all sixteen lookups have found a view.
     */
    public final TextView announcedTime;
    public final WeatherTabView changeTab;
    public final FloatingActionButton fabGps;
    public final FloatingActionButton fabMinus;
    public final FloatingActionButton fabPlus;
    public final FloatingActionButton fabReload;
    public final FloatingActionButton fabSearch;
    /**
     * Declared as TappableMapView, so the map_view element in the layout must be that class or a
     * subclass; otherwise the cast in bind throws ClassCastException.
     */
    public final TappableMapView mapView;
    public final HorizontalScrollView quakeInfoArea;
    public final LinearLayout quakeInfoLayout;
    /**
     * Kept private and exposed only through getRoot, which returns the same object typed as
     * RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final ImageView tsunamiLegendForecast;
    public final ImageView tsunamiLegendObservation;
    public final ImageView tsunamiLegendWarning;
    public final LinearLayout tsunamiNewsBanner;
    public final TextView tsunamiNewsTitle;
    public final TextView tsunamiNoneText;

    /**
     * Only stores references that bind has already checked; because it is private, it cannot be
     * called with a null view from outside.
     */
    private FragmentTsunamiBinding(RelativeLayout rootView, TextView announcedTime, WeatherTabView changeTab, FloatingActionButton fabGps, FloatingActionButton fabMinus, FloatingActionButton fabPlus, FloatingActionButton fabReload, FloatingActionButton fabSearch, TappableMapView mapView, HorizontalScrollView quakeInfoArea, LinearLayout quakeInfoLayout, ImageView tsunamiLegendForecast, ImageView tsunamiLegendObservation, ImageView tsunamiLegendWarning, LinearLayout tsunamiNewsBanner, TextView tsunamiNewsTitle, TextView tsunamiNoneText) {
        this.rootView = rootView;
        this.announcedTime = announcedTime;
        this.changeTab = changeTab;
        this.fabGps = fabGps;
        this.fabMinus = fabMinus;
        this.fabPlus = fabPlus;
        this.fabReload = fabReload;
        this.fabSearch = fabSearch;
        this.mapView = mapView;
        this.quakeInfoArea = quakeInfoArea;
        this.quakeInfoLayout = quakeInfoLayout;
        this.tsunamiLegendForecast = tsunamiLegendForecast;
        this.tsunamiLegendObservation = tsunamiLegendObservation;
        this.tsunamiLegendWarning = tsunamiLegendWarning;
        this.tsunamiNewsBanner = tsunamiNewsBanner;
        this.tsunamiNewsTitle = tsunamiNewsTitle;
        this.tsunamiNoneText = tsunamiNoneText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the exact view that was passed to bind, not a fresh lookup.
        return this.rootView;
    }

    @NonNull
    public static FragmentTsunamiBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // With a null parent the root's layout params are not generated for any container and the
        // root is not attached, so the caller must place getRoot() itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentTsunamiBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is given to the inflater with attachToRoot false, so the root's layout params
        // are generated for that parent while the adding is left to the step below.
        View root = layoutInflater.inflate(R.layout.fragment_tsunami, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null, since calling addView on null
        // throws NullPointerException.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // Binding runs after the add, so if a view is missing the exception is thrown while the
        // root is already inside viewGroup.
        return bind(root);
    }

    /**
     * Each lookup uses ViewBindings.findChildViewById, which searches below the given view for the
     * id and returns null if nothing matches; the nested ifs turn the first null into a
     * fall-through past every later lookup.
     */
    @NonNull
    public static FragmentTsunamiBinding bind(@NonNull View view) {
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.announced_time;
        // The cast is applied before the null check, so a view that has the right id but a
        // different class throws ClassCastException here instead of producing the missing-view
        // message.
        TextView announcedTime = (TextView) ViewBindings.findChildViewById(view, R.id.announced_time);
        if (announcedTime != null) {
            // missingId is advanced just before each lookup, so at the throw it names the first id
            // that failed; if fab_plus is absent, for example, the chain stops right after
            // missingId becomes R.id.fab_plus and the message names that id.
            missingId = R.id.change_tab;
            WeatherTabView changeTab = (WeatherTabView) ViewBindings.findChildViewById(view, R.id.change_tab);
            if (changeTab != null) {
                missingId = R.id.fab_gps;
                FloatingActionButton fabGps = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_gps);
                if (fabGps != null) {
                    missingId = R.id.fab_minus;
                    FloatingActionButton fabMinus = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_minus);
                    if (fabMinus != null) {
                        missingId = R.id.fab_plus;
                        FloatingActionButton fabPlus = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_plus);
                        if (fabPlus != null) {
                            missingId = R.id.fab_reload;
                            FloatingActionButton fabReload = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_reload);
                            if (fabReload != null) {
                                missingId = R.id.fab_search;
                                FloatingActionButton fabSearch = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_search);
                                if (fabSearch != null) {
                                    missingId = R.id.map_view;
                                    TappableMapView mapView = (TappableMapView) ViewBindings.findChildViewById(view, R.id.map_view);
                                    if (mapView != null) {
                                        missingId = R.id.quake_info_area;
                                        HorizontalScrollView quakeInfoArea = (HorizontalScrollView) ViewBindings.findChildViewById(view, R.id.quake_info_area);
                                        if (quakeInfoArea != null) {
                                            missingId = R.id.quake_info_layout;
                                            LinearLayout quakeInfoLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.quake_info_layout);
                                            if (quakeInfoLayout != null) {
                                                missingId = R.id.tsunami_legend_forecast;
                                                ImageView tsunamiLegendForecast = (ImageView) ViewBindings.findChildViewById(view, R.id.tsunami_legend_forecast);
                                                if (tsunamiLegendForecast != null) {
                                                    missingId = R.id.tsunami_legend_observation;
                                                    ImageView tsunamiLegendObservation = (ImageView) ViewBindings.findChildViewById(view, R.id.tsunami_legend_observation);
                                                    if (tsunamiLegendObservation != null) {
                                                        missingId = R.id.tsunami_legend_warning;
                                                        ImageView tsunamiLegendWarning = (ImageView) ViewBindings.findChildViewById(view, R.id.tsunami_legend_warning);
                                                        if (tsunamiLegendWarning != null) {
                                                            missingId = R.id.tsunami_news_banner;
                                                            LinearLayout tsunamiNewsBanner = (LinearLayout) ViewBindings.findChildViewById(view, R.id.tsunami_news_banner);
                                                            if (tsunamiNewsBanner != null) {
                                                                missingId = R.id.tsunami_news_title;
                                                                TextView tsunamiNewsTitle = (TextView) ViewBindings.findChildViewById(view, R.id.tsunami_news_title);
                                                                if (tsunamiNewsTitle != null) {
                                                                    missingId = R.id.tsunami_none_text;
                                                                    TextView tsunamiNoneText = (TextView) ViewBindings.findChildViewById(view, R.id.tsunami_none_text);
                                                                    if (tsunamiNoneText != null) {
                                                                        // Reached only when all sixteen lookups returned
                                                                        // non-null; the root itself is then cast to
                                                                        // RelativeLayout, so binding a tree whose root is
                                                                        // another ViewGroup throws ClassCastException even
                                                                        // though every child was found.
                                                                        return new FragmentTsunamiBinding((RelativeLayout) view, announcedTime, changeTab, fabGps, fabMinus, fabPlus, fabReload, fabSearch, mapView, quakeInfoArea, quakeInfoLayout, tsunamiLegendForecast, tsunamiLegendObservation, tsunamiLegendWarning, tsunamiNewsBanner, tsunamiNewsTitle, tsunamiNoneText);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // All failure paths end here; getResourceName turns the int id into its package-qualified
        // resource name for the message, and NullPointerException is unchecked, so callers of bind
        // and inflate declare nothing.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
