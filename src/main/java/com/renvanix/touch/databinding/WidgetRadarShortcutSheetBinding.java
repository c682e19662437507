/*
 * Holds typed references to the views of the widget_radar_shortcut_sheet layout. Among them are
 * two buttons, a loading indicator, a location name and a RadarPinSelector. The inflate overloads
 * build the view tree and forward it to bind. bind looks up every required child before calling
 * the private constructor, so a returned binding has no empty fields. If any of them is absent,
 * bind throws with the ID of the first one it failed to find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.radar.RadarPinSelector;

/**
 * All fields are final and are assigned once, in the constructor that bind calls.
 */
public final class WidgetRadarShortcutSheetBinding implements ViewBinding {
    /**
     * The sheet's root, which getRoot returns; unlike the radar bindings, bind casts it to
     * RelativeLayout only when the binding is built.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final TextView headerPinColor;

    @NonNull
    public final ContentLoadingProgressBar loading;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final FrameLayout locationNameArea;

    @NonNull
    public final MaterialButton okButton;

    /**
     * A RadarPinSelector instance, so the view registered under pin_selector must be of that class
     * or a subclass, or the assignment in bind fails.
     */
    @NonNull
    public final RadarPinSelector pinSelector;

    private WidgetRadarShortcutSheetBinding(
            @NonNull RelativeLayout rootView,
            @NonNull MaterialButton cancelButton,
            @NonNull TextView headerPinColor,
            @NonNull ContentLoadingProgressBar loading,
            @NonNull TextView locationName,
            @NonNull FrameLayout locationNameArea,
            @NonNull MaterialButton okButton,
            @NonNull RadarPinSelector pinSelector) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.headerPinColor = headerPinColor;
        this.loading = loading;
        this.locationName = locationName;
        this.locationNameArea = locationNameArea;
        this.okButton = okButton;
        this.pinSelector = pinSelector;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, nothing is attached and the root gets no layout params from a container.
     */
    @NonNull
    public static WidgetRadarShortcutSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetRadarShortcutSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout's root rather
        // than parent, and the parent is still used to make the root's layout params.
        View root = inflater.inflate(R.layout.widget_radar_shortcut_sheet, parent, false);
        // When attachToParent is true, parent has to be non-null, because addView is then called
        // on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The seven children are looked up in a fixed order, and each lookup gives null when no view
     * has that ID. The root is cast only at the end, so a root that is not a RelativeLayout fails
     * with ClassCastException after every lookup has succeeded.
     */
    @NonNull
    public static WidgetRadarShortcutSheetBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup, control leaves this labeled block with id still set to that
        // lookup's ID, and the throw below reports it.
        missingId: {
            id = R.id.cancel_button;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = R.id.header_pin_color;
                TextView headerPinColor = ViewBindings.findChildViewById(rootView, id);
                if (headerPinColor != null) {
                    id = R.id.loading;
                    ContentLoadingProgressBar loading = ViewBindings.findChildViewById(rootView, id);
                    if (loading != null) {
                        id = R.id.location_name;
                        TextView locationName = ViewBindings.findChildViewById(rootView, id);
                        if (locationName != null) {
                            id = R.id.location_name_area;
                            FrameLayout locationNameArea = ViewBindings.findChildViewById(rootView, id);
                            if (locationNameArea != null) {
                                id = R.id.ok_button;
                                MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
                                if (okButton != null) {
                                    id = R.id.pin_selector;
                                    RadarPinSelector pinSelector = ViewBindings.findChildViewById(rootView, id);
                                    if (pinSelector != null) {
                                        // Reached only when all seven lookups returned views,
                                        // which is why the constructor can assume none is null.
                                        return new WidgetRadarShortcutSheetBinding((RelativeLayout) rootView, cancelButton,
                                                headerPinColor, loading, locationName, locationNameArea, okButton, pinSelector);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: with no loading view, the message ends in "com.renvanix.touch:id/loading".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
