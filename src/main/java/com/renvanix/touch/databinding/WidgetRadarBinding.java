/*
 * Holds typed references to the views of the widget_radar layout so callers can reach them without
 * doing their own ID lookups. Both inflate overloads turn the layout resource into a view tree and
 * pass it to bind. bind finds each required child by ID and only then calls the private
 * constructor, so every field is set once an instance exists. bind also works alone on a tree that
 * was inflated elsewhere. If any required child is absent, bind throws rather than returning a
 * partial binding.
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
 * Instances never change after construction: every field is final, and only bind calls the
 * constructor.
 */
public final class WidgetRadarBinding implements ViewBinding {
    /**
     * The layout's root, which getRoot returns; bind casts the given view to LinearLayout, so a
     * layout with another root type cannot be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Refers to the same object as rootView, because bind assigns the root view itself here
     * instead of looking up a child.
     */
    @NonNull
    public final LinearLayout clickableArea;

    @NonNull
    public final TextView comment;

    @NonNull
    public final ImageView iconGps;

    @NonNull
    public final LinearLayout locationContainer;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final RelativeLayout locationNameLayout;

    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final ImageView radarImage;

    @NonNull
    public final TextView radarLastUpdateTime;

    /**
     * Typed LinearLayout in this binding, so the view with the update_button_area ID must be a
     * LinearLayout or a subclass, or its assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout updateButtonArea;

    @NonNull
    public final ImageView updateIcon;

    private WidgetRadarBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout clickableArea,
            @NonNull TextView comment,
            @NonNull ImageView iconGps,
            @NonNull LinearLayout locationContainer,
            @NonNull TextView locationName,
            @NonNull RelativeLayout locationNameLayout,
            @NonNull ProgressBar progress,
            @NonNull ImageView radarImage,
            @NonNull TextView radarLastUpdateTime,
            @NonNull LinearLayout updateButtonArea,
            @NonNull ImageView updateIcon) {
        this.rootView = rootView;
        this.clickableArea = clickableArea;
        this.comment = comment;
        this.iconGps = iconGps;
        this.locationContainer = locationContainer;
        this.locationName = locationName;
        this.locationNameLayout = locationNameLayout;
        this.progress = progress;
        this.radarImage = radarImage;
        this.radarLastUpdateTime = radarLastUpdateTime;
        this.updateButtonArea = updateButtonArea;
        this.updateIcon = updateIcon;
    }

    /**
     * Returns the root that bind was given, typed as LinearLayout rather than plain View.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflater has no container from which to build layout params for the
     * root, and nothing is attached.
     */
    @NonNull
    public static WidgetRadarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetRadarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the return value as the layout's own root, while the parent still
        // lets the inflater build matching layout params; with true the inflater would return
        // parent, and bind would cast and search the wrong view.
        View root = inflater.inflate(R.layout.widget_radar, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout before any lookup, so a wrong root type fails with
     * ClassCastException first. The children are then found in a fixed order. A lookup returns
     * null when no view has that ID, and a view of the wrong class fails at its typed assignment.
     */
    @NonNull
    public static WidgetRadarBinding bind(@NonNull View rootView) {
        LinearLayout clickableArea = (LinearLayout) rootView;

        int id;
        // Each null lookup falls out of this labeled block to the throw below, and id still holds
        // the ID of that first failed lookup. For example, if comment and iconGps are found but
        // locationContainer is not, id ends as R.id.locationContainer.
        missingId: {
            id = R.id.comment;
            TextView comment = ViewBindings.findChildViewById(rootView, id);
            if (comment != null) {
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
                                            LinearLayout updateButtonArea = ViewBindings.findChildViewById(rootView, id);
                                            if (updateButtonArea != null) {
                                                id = R.id.update_icon;
                                                ImageView updateIcon = ViewBindings.findChildViewById(rootView, id);
                                                if (updateIcon != null) {
                                                    // rootView is passed twice, once as the root and
                                                    // once as clickableArea, so both fields share one
                                                    // object.
                                                    return new WidgetRadarBinding((LinearLayout) rootView, clickableArea, comment, iconGps,
                                                            locationContainer, locationName, locationNameLayout, progress, radarImage,
                                                            radarLastUpdateTime, updateButtonArea, updateIcon);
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
        // Example message: "Missing required view with ID: com.renvanix.touch:id/comment". The
        // name comes from getResourceName as package:type/entry.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
