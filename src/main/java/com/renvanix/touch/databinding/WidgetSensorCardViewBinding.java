/*
 * Holds typed references to the views of the widget_sensor_card_view layout. The layout's root is
 * a SensorCardView, and among its children is a LineGraphView. The inflate overloads build the
 * view tree and hand it to bind. bind finds each required child by ID and constructs the binding
 * only when all of them are present. Otherwise it throws, naming the first ID that could not be
 * found.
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
import com.renvanix.touch.view.LineGraphView;
import com.renvanix.touch.view.SensorCardView;

/**
 * Fields are final and are set once, in the private constructor that only bind calls.
 */
public final class WidgetSensorCardViewBinding implements ViewBinding {
    /**
     * The root is a SensorCardView, and getRoot returns it with that type. bind casts to it only
     * after all child lookups succeed.
     */
    @NonNull
    private final SensorCardView rootView;

    @NonNull
    public final LinearLayout dataPopup;

    @NonNull
    public final TextView dataPopupText;

    @NonNull
    public final TextView dataPopupTitle;

    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final TextView deviceName;

    @NonNull
    public final TextView deviceType;

    /**
     * Typed as LineGraphView, so the view under the graph ID must be that class or a subclass, or
     * its assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LineGraphView graph;

    @NonNull
    public final TextView monitorTimeScale;

    @NonNull
    public final ImageView zoomDown;

    @NonNull
    public final ImageView zoomUp;

    private WidgetSensorCardViewBinding(
            @NonNull SensorCardView rootView,
            @NonNull LinearLayout dataPopup,
            @NonNull TextView dataPopupText,
            @NonNull TextView dataPopupTitle,
            @NonNull ImageView deviceIcon,
            @NonNull TextView deviceName,
            @NonNull TextView deviceType,
            @NonNull LineGraphView graph,
            @NonNull TextView monitorTimeScale,
            @NonNull ImageView zoomDown,
            @NonNull ImageView zoomUp) {
        this.rootView = rootView;
        this.dataPopup = dataPopup;
        this.dataPopupText = dataPopupText;
        this.dataPopupTitle = dataPopupTitle;
        this.deviceIcon = deviceIcon;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.graph = graph;
        this.monitorTimeScale = monitorTimeScale;
        this.zoomDown = zoomDown;
        this.zoomUp = zoomUp;
    }

    /**
     * Returns the SensorCardView that bind cast from the view it was given.
     */
    @Override
    @NonNull
    public SensorCardView getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is left
     * unattached.
     */
    @NonNull
    public static WidgetSensorCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WidgetSensorCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the SensorCardView root itself, which
        // bind casts; with true it would return parent instead.
        View root = inflater.inflate(R.layout.widget_sensor_card_view, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on
        // it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The ten child lookups run in the order below. A lookup yields null when the ID is absent,
     * and a view of the wrong class fails at its typed local. A root that is not a SensorCardView
     * fails with ClassCastException only once every lookup has succeeded.
     */
    @NonNull
    public static WidgetSensorCardViewBinding bind(@NonNull View rootView) {
        int id;
        // Leaving this labeled block early skips the return. id then holds the ID of the lookup
        // that failed, which the throw turns into a resource name.
        missingId: {
            id = R.id.data_popup;
            LinearLayout dataPopup = ViewBindings.findChildViewById(rootView, id);
            if (dataPopup != null) {
                id = R.id.data_popup_text;
                TextView dataPopupText = ViewBindings.findChildViewById(rootView, id);
                if (dataPopupText != null) {
                    id = R.id.data_popup_title;
                    TextView dataPopupTitle = ViewBindings.findChildViewById(rootView, id);
                    if (dataPopupTitle != null) {
                        id = R.id.device_icon;
                        ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
                        if (deviceIcon != null) {
                            id = R.id.device_name;
                            TextView deviceName = ViewBindings.findChildViewById(rootView, id);
                            if (deviceName != null) {
                                id = R.id.device_type;
                                TextView deviceType = ViewBindings.findChildViewById(rootView, id);
                                if (deviceType != null) {
                                    id = R.id.graph;
                                    LineGraphView graph = ViewBindings.findChildViewById(rootView, id);
                                    if (graph != null) {
                                        id = R.id.monitor_time_scale;
                                        TextView monitorTimeScale = ViewBindings.findChildViewById(rootView, id);
                                        if (monitorTimeScale != null) {
                                            id = R.id.zoom_down;
                                            ImageView zoomDown = ViewBindings.findChildViewById(rootView, id);
                                            if (zoomDown != null) {
                                                id = R.id.zoom_up;
                                                ImageView zoomUp = ViewBindings.findChildViewById(rootView, id);
                                                if (zoomUp != null) {
                                                    // Reached only after all ten lookups return views,
                                                    // so every constructor argument is non-null.
                                                    return new WidgetSensorCardViewBinding((SensorCardView) rootView, dataPopup,
                                                            dataPopupText, dataPopupTitle, deviceIcon, deviceName, deviceType, graph,
                                                            monitorTimeScale, zoomDown, zoomUp);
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
        // Example: if data_popup is found but data_popup_text is not, the message ends in
        // "com.renvanix.touch:id/data_popup_text".
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
