/*
 * Holds typed references to the widget_toolbar_button layout: a LinearLayout root with an image
 * and a text view. These two are found under the platform's android.R IDs, not the app's own. The
 * inflate overloads build the view tree and forward it to bind. bind returns a binding only when
 * both children are present, and otherwise throws with the first missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

/**
 * Both fields and the root are final and are set once, through the constructor that bind calls.
 */
public final class WidgetToolbarButtonBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView title;

    private WidgetToolbarButtonBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView icon,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WidgetToolbarButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The view is inflated with attachToRoot
     * false so that the layout root is returned.
     */
    @NonNull
    public static WidgetToolbarButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.widget_toolbar_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root is cast to LinearLayout only after both lookups return views.
     */
    @NonNull
    public static WidgetToolbarButtonBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These IDs come from the platform's android.R rather than the app's R, so the layout
            // must declare its views with those platform IDs.
            id = android.R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = android.R.id.title;
                TextView title = ViewBindings.findChildViewById(rootView, id);
                if (title != null) {
                    return new WidgetToolbarButtonBinding((LinearLayout) rootView, icon, title);
                }
            }
        }
        // Because the IDs are platform ones, a missing icon gives a message ending in
        // "android:id/icon" rather than an app package name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
