/*
 * Gives typed access to four views of the fragment_warning layout and its FrameLayout root:
 * inflate builds the tree, and bind resolves fab_reload, legend, swipe_refresh and wni_map in that
 * order, building the binding only when all four exist and otherwise throwing with the first
 * missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.wnimap.WniMapView;

public final class FragmentWarningBinding implements ViewBinding {
    public final FloatingActionButton fabReload;
    /**
     * Bound as an ImageView here, while FragmentWarningPinpointBinding binds the same R.id.legend
     * as a LinearLayout; each layout decides the class behind its own element with that id.
     */
    public final ImageView legend;
    private final FrameLayout rootView;
    public final ScrollSwipeRefreshLayout swipeRefresh;
    public final WniMapView wniMap;

    private FragmentWarningBinding(FrameLayout rootView, FloatingActionButton fabReload, ImageView legend, ScrollSwipeRefreshLayout swipeRefresh, WniMapView wniMap) {
        this.rootView = rootView;
        this.fabReload = fabReload;
        this.legend = legend;
        this.swipeRefresh = swipeRefresh;
        this.wniMap = wniMap;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FragmentWarningBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentWarningBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params here; attaching is done separately below, and
        // requires viewGroup to be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.fragment_warning, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentWarningBinding bind(@NonNull View view) {
        // id of the view being looked up, reported if it is missing
        int missingId = R.id.fab_reload;
        FloatingActionButton fabReload = (FloatingActionButton) ViewBindings.findChildViewById(view, R.id.fab_reload);
        if (fabReload != null) {
            // If legend is absent, the lookup chain stops right after this assignment and the
            // exception names R.id.legend, not fab_reload.
            missingId = R.id.legend;
            ImageView legend = (ImageView) ViewBindings.findChildViewById(view, R.id.legend);
            if (legend != null) {
                missingId = R.id.swipe_refresh;
                ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) ViewBindings.findChildViewById(view, R.id.swipe_refresh);
                if (swipeRefresh != null) {
                    missingId = R.id.wni_map;
                    WniMapView wniMap = (WniMapView) ViewBindings.findChildViewById(view, R.id.wni_map);
                    if (wniMap != null) {
                        // The root view is cast to FrameLayout, so bind throws ClassCastException
                        // on a tree with a different root type.
                        return new FragmentWarningBinding((FrameLayout) view, fabReload, legend, swipeRefresh, wniMap);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
}
