/*
 * Holds typed references to the views of the part_soracam_edit_placement layout: a map view with a
 * floating button and overlay, a direction button and text, a display-name input, and a radio
 * group with two radio buttons. inflate adds the layout's views straight into a caller-supplied
 * parent and then binds the parent itself, so the parent becomes the binding's root. bind looks up
 * each required child by ID in a fixed order and throws a NullPointerException naming the first ID
 * it cannot find. Otherwise it passes every view to the private constructor.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.feature.soracam.R;
import com.renvanix.touch.view.NestedScrollTappableMapView;

/**
 * All fields are final and set only by the constructor from views that bind found, so none of them
 * is null once a binding exists.
 */
public final class PartSoracamEditPlacementBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever view bind was given, not a view this layout
     * defines.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final TextView cameraDirectionTitle;
    @NonNull
    public final TextView cameraNameRemarkText;
    @NonNull
    public final FloatingActionButton fabGps;
    @NonNull
    public final View horizontalCenter;
    @NonNull
    public final ImageView mapLockImage;
    @NonNull
    public final NestedScrollTappableMapView mapView;
    @NonNull
    public final View overlay;
    @NonNull
    public final FrameLayout overlayArea;
    @NonNull
    public final MaterialButton soracamDirectionButton;
    @NonNull
    public final TextView soracamDirectionText;
    @NonNull
    public final TextInputLayout soracamDisplayNameLayout;
    @NonNull
    public final TextInputEditText soracamDisplayNameText;
    @NonNull
    public final RadioGroup soracamEnvironmentGroup;
    @NonNull
    public final MaterialRadioButton soracamEnvironmentInside;
    @NonNull
    public final MaterialRadioButton soracamEnvironmentOutside;
    @NonNull
    public final TextView topRemarkText;

    /**
     * Private so instances come only from bind, after every lookup has succeeded.
     */
    private PartSoracamEditPlacementBinding(@NonNull View rootView,
                                            @NonNull TextView cameraDirectionTitle,
                                            @NonNull TextView cameraNameRemarkText,
                                            @NonNull FloatingActionButton fabGps,
                                            @NonNull View horizontalCenter,
                                            @NonNull ImageView mapLockImage,
                                            @NonNull NestedScrollTappableMapView mapView,
                                            @NonNull View overlay,
                                            @NonNull FrameLayout overlayArea,
                                            @NonNull MaterialButton soracamDirectionButton,
                                            @NonNull TextView soracamDirectionText,
                                            @NonNull TextInputLayout soracamDisplayNameLayout,
                                            @NonNull TextInputEditText soracamDisplayNameText,
                                            @NonNull RadioGroup soracamEnvironmentGroup,
                                            @NonNull MaterialRadioButton soracamEnvironmentInside,
                                            @NonNull MaterialRadioButton soracamEnvironmentOutside,
                                            @NonNull TextView topRemarkText) {
        this.rootView = rootView;
        this.cameraDirectionTitle = cameraDirectionTitle;
        this.cameraNameRemarkText = cameraNameRemarkText;
        this.fabGps = fabGps;
        this.horizontalCenter = horizontalCenter;
        this.mapLockImage = mapLockImage;
        this.mapView = mapView;
        this.overlay = overlay;
        this.overlayArea = overlayArea;
        this.soracamDirectionButton = soracamDirectionButton;
        this.soracamDirectionText = soracamDirectionText;
        this.soracamDisplayNameLayout = soracamDisplayNameLayout;
        this.soracamDisplayNameText = soracamDisplayNameText;
        this.soracamEnvironmentGroup = soracamEnvironmentGroup;
        this.soracamEnvironmentInside = soracamEnvironmentInside;
        this.soracamEnvironmentOutside = soracamEnvironmentOutside;
        this.topRemarkText = topRemarkText;
    }

    /**
     * Returns the view given to bind, which after inflate is the caller's parent rather than a
     * view this layout created.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * This is the only inflate form, because the layout's views have to go into an existing
     * parent; there is no overload without one or with an attach flag.
     */
    @NonNull
    public static PartSoracamEditPlacementBinding inflate(@NonNull LayoutInflater inflater,
                                                          @NonNull ViewGroup parent) {
        // The @NonNull annotation is not checked at run time, so this explicit check makes a null
        // parent fail here with the message "parent" instead of deeper inside the inflater.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent and no attach flag, LayoutInflater attaches the inflated views to
        // parent and returns parent, so the return value is not needed here.
        inflater.inflate(R.layout.part_soracam_edit_placement, parent);
        // Binds the parent rather than a new child, so the lookups below search everything under
        // parent, not only the views this layout just added.
        return bind(parent);
    }

    /**
     * Can also be called directly on a view that already contains this layout's views. Each lookup
     * breaks out of the labelled block on null, which skips the constructor and reaches the throw
     * below.
     */
    @NonNull
    public static PartSoracamEditPlacementBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is assigned before every lookup so that after a break it names the view that was
        // missing. With several missing, the first in this order is the one reported, starting
        // with camera_direction_title.
        missingId: {
            id = R.id.camera_direction_title;
            TextView cameraDirectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (cameraDirectionTitle == null) {
                break missingId;
            }

            id = R.id.camera_name_remark_text;
            TextView cameraNameRemarkText = ViewBindings.findChildViewById(rootView, id);
            if (cameraNameRemarkText == null) {
                break missingId;
            }

            id = R.id.fab_gps;
            FloatingActionButton fabGps = ViewBindings.findChildViewById(rootView, id);
            if (fabGps == null) {
                break missingId;
            }

            id = R.id.horizontal_center;
            View horizontalCenter = ViewBindings.findChildViewById(rootView, id);
            if (horizontalCenter == null) {
                break missingId;
            }

            id = R.id.map_lock_image;
            ImageView mapLockImage = ViewBindings.findChildViewById(rootView, id);
            if (mapLockImage == null) {
                break missingId;
            }

            id = R.id.map_view;
            NestedScrollTappableMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }

            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = R.id.overlay_area;
            FrameLayout overlayArea = ViewBindings.findChildViewById(rootView, id);
            if (overlayArea == null) {
                break missingId;
            }

            id = R.id.soracam_direction_button;
            MaterialButton soracamDirectionButton = ViewBindings.findChildViewById(rootView, id);
            if (soracamDirectionButton == null) {
                break missingId;
            }

            id = R.id.soracam_direction_text;
            TextView soracamDirectionText = ViewBindings.findChildViewById(rootView, id);
            if (soracamDirectionText == null) {
                break missingId;
            }

            id = R.id.soracam_display_name_layout;
            TextInputLayout soracamDisplayNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamDisplayNameLayout == null) {
                break missingId;
            }

            id = R.id.soracam_display_name_text;
            TextInputEditText soracamDisplayNameText = ViewBindings.findChildViewById(rootView, id);
            if (soracamDisplayNameText == null) {
                break missingId;
            }

            id = R.id.soracam_environment_group;
            RadioGroup soracamEnvironmentGroup = ViewBindings.findChildViewById(rootView, id);
            if (soracamEnvironmentGroup == null) {
                break missingId;
            }

            id = R.id.soracam_environment_inside;
            MaterialRadioButton soracamEnvironmentInside = ViewBindings.findChildViewById(rootView, id);
            if (soracamEnvironmentInside == null) {
                break missingId;
            }

            id = R.id.soracam_environment_outside;
            MaterialRadioButton soracamEnvironmentOutside = ViewBindings.findChildViewById(rootView, id);
            if (soracamEnvironmentOutside == null) {
                break missingId;
            }

            id = R.id.top_remark_text;
            TextView topRemarkText = ViewBindings.findChildViewById(rootView, id);
            if (topRemarkText == null) {
                break missingId;
            }

            // rootView is passed uncast, as the View it was given, because this binding places no
            // type requirement on its root.
            return new PartSoracamEditPlacementBinding(rootView, cameraDirectionTitle, cameraNameRemarkText,
                    fabGps, horizontalCenter, mapLockImage, mapView, overlay, overlayArea, soracamDirectionButton,
                    soracamDirectionText, soracamDisplayNameLayout, soracamDisplayNameText,
                    soracamEnvironmentGroup, soracamEnvironmentInside, soracamEnvironmentOutside, topRemarkText);
        }
        // Maps the numeric ID back to its resource name so the message names the missing view, for
        // example a name of the form package:id/map_view when the map view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Failing with an exception rather than returning null keeps the non-null guarantee on
        // every field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
