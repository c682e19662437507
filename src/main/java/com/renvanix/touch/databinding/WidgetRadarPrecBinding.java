/*
 * Holds typed references to the views of the widget_radar_prec layout. Its set of views is close
 * to the radar binding's but adds an image view under prec_graph. Its title view is found under
 * comment_title instead of comment. The inflate overloads build the view tree and hand it to bind.
 * bind checks that every required child is present before constructing, so a returned instance has
 * all of its fields filled. A missing child ends in an exception that names only the first absent
 * ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Every field is final and is set once by the private constructor, which only bind reaches.
 */
public final class WidgetRadarPrecBinding implements ViewBinding {
    /**
     * Root of the inflated layout and the value of getRoot; bind casts the given view to
     * LinearLayout before looking up any children.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The same object as rootView, because bind passes the root view in for this field rather than
     * searching for a child.
     */
    @NonNull
    public final LinearLayout clickableArea;

    @NonNull
    public final TextView commentTitle;

    @NonNull
    public final ImageView iconGps;

    @NonNull
    public final LinearLayout locationContainer;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final RelativeLayout locationNameLayout;

    @NonNull
    public final ImageView precGraph;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ImageView radarImage;

    @NonNull
    public final TextView radarLastUpdateTime;

    /**
     * Typed RelativeLayout here, whereas the radar binding types update_button_area as
     * LinearLayout. Each layout must declare the matching class, or the typed assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout updateButtonArea;

    @NonNull
    public final ImageView updateIcon;

    private WidgetRadarPrecBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout clickableArea,
            @NonNull TextView commentTitle,
            @NonNull ImageView iconGps,
            @NonNull LinearLayout locationContainer,
            @NonNull TextView locationName,
            @NonNull RelativeLayout locationNameLayout,
            @NonNull ImageView precGraph,
            @NonNull ProgressBar progress,
            @NonNull ImageView radarImage,
            @NonNull TextView radarLastUpdateTime,
            @NonNull RelativeLayout updateButtonArea,
            @NonNull ImageView updateIcon) {
        this.rootView = rootView;
        this.clickableArea = clickableArea;
        this.commentTitle = commentTitle;
        this.iconGps = iconGps;
        this.locationContainer = locationContainer;
        this.locationName = locationName;
        this.locationNameLayout = locationNameLayout;
        this.precGraph = precGraph;
        this.progress = progress;
        this.radarImage = radarImage;
        this.radarLastUpdateTime = radarLastUpdateTime;
        this.updateButtonArea = updateButtonArea;
        this.updateIcon = updateIcon;
    }

    /**
     * Returns the root exactly as bind received it, narrowed to LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so no parent-derived layout params are set on the root and nothing
     * is attached.
     */
    @NonNull
    public static WidgetRadarPrecBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetRadarPrecBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The attach flag is always false here so the inflater returns the layout's own root,
        // which is what bind expects; the parent still shapes the root's layout params.
        View root = inflater.inflate(R.layout.widget_radar_prec, parent, false);
        // parent must not be null when attachToParent is true, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A wrong root type fails with ClassCastException before any lookup. The eleven child lookups
     * then run in the order below. A missing ID stops the chain at that point, and a view of the
     * wrong class fails at its typed local.
     */
    @NonNull
    public static WidgetRadarPrecBinding bind(@NonNull View rootView) {
        LinearLayout clickableArea = (LinearLayout) rootView;

        int id;
        // Falling out of this labeled block leads straight to the throw. Since id is reassigned
        // just before each lookup, it names the lookup that came back null.
        missingId: {
            id = R.id.comment_title;
            TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
            if (commentTitle != null) {
                id = R.id.iconGps;
                ImageView iconGps = ViewBindings.findChildViewById(rootView, id);
                if (iconGps != null) {
                    id = R.id.locationContainer;
                    LinearLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
                    if (locationContainer != null) {
                        id = R.id.locationName;
                        TextView locationName = ViewBindings.findChildViewById(rootView, id);
                        if (locationName != null) {
                            id = R.id.locationNameLayout;
                            RelativeLayout locationNameLayout = ViewBindings.findChildViewById(rootView, id);
                            if (locationNameLayout != null) {
                                // prec_graph is checked after locationNameLayout and before
                                // progress. If both prec_graph and progress were missing, only
                                // prec_graph would be reported.
                                id = R.id.prec_graph;
                                ImageView precGraph = ViewBindings.findChildViewById(rootView, id);
                                if (precGraph != null) {
                                    id = R.id.progress;
                                    ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
                                    if (progress != null) {
                                        id = R.id.radarImage;
                                        ImageView radarImage = ViewBindings.findChildViewById(rootView, id);
                                        if (radarImage != null) {
                                            id = R.id.radarLastUpdateTime;
                                            TextView radarLastUpdateTime = ViewBindings.findChildViewById(rootView, id);
                                            if (radarLastUpdateTime != null) {
                                                id = R.id.update_button_area;
                                                RelativeLayout updateButtonArea = ViewBindings.findChildViewById(rootView, id);
                                                if (updateButtonArea != null) {
                                                    id = R.id.update_icon;
                                                    ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
                                                    if (updateIcon != null) {
                                                        // The root appears twice in this call, as rootView
                                                        // and as clickableArea.
                                                        return new WidgetRadarPrecBinding((LinearLayout) rootView, clickableArea,
                                                                commentTitle, iconGps, locationContainer, locationName, locationNameLayout,
                                                                precGraph, progress, radarImage, radarLastUpdateTime, updateButtonArea,
                                                                updateIcon);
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
        // Reports only the first missing ID, for example "com.renvanix.touch:id/prec_graph" if
        // that lookup is the first to come back null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
