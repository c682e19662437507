/*
 * Binds the views of the placement-editing part layout, which inflate adds directly into a
 * caller-supplied parent. inflate requires that parent, adds the layout's views to it and then
 * runs bind on the parent, so the binding's root is the parent container. bind finds sixteen
 * required children by ID in a fixed order and builds the binding only when all exist. The first
 * missing one ends the search with a NullPointerException naming its resource. Because the root is
 * typed as a plain View, no cast is made on it.
 */
package com.renvanix.touch.databinding;

import android.content.res.Resources;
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
import com.renvanix.touch.R;
import com.renvanix.touch.view.NestedScrollTappableMapView;

public final class PartSoracamEditPlacementBinding implements ViewBinding {

    /**
     * Root passed to bind. When the binding is built through inflate, this is the parent container
     * given by the caller, not a view created from the layout.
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
     * Only bind calls this private constructor, after checking each argument against null; it
     * stores references and does no work of its own.
     */
    private PartSoracamEditPlacementBinding(
        @NonNull View rootView,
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
        @NonNull TextView topRemarkText
    ) {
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
     * Returns the container passed to bind, which after inflate is the caller's parent, so it may
     * hold views besides this part's.
     */
    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * parent is required because the layout's views are added to it during inflation, and parent
     * then serves as the root that bind searches.
     */
    @NonNull
    public static PartSoracamEditPlacementBinding inflate(
        @NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent
    ) {
        // The explicit check makes a null parent fail here, with the argument's name as the
        // message, rather than inside inflate or bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // The two-argument inflate attaches the views to parent whenever parent is non-null. That
        // is why its return value is not used and the lookup runs on parent.
        inflater.inflate(R.layout.part_soracam_edit_placement, parent);
        // Because the search runs over all of parent, IDs must be unique within parent for the
        // lookups to reach this part's views rather than another child with the same ID.
        return bind(parent);
    }

    /**
     * Accepts any View. Children are searched below rootView, so it must be the container holding
     * this part's views. Each call builds a new binding.
     */
    @NonNull
    public static PartSoracamEditPlacementBinding bind(@NonNull View rootView) {
        // id always names the view currently sought, so after a break it identifies the missing
        // one.
        int id = R.id.camera_direction_title;
        // All sixteen lookups share this block; a break skips the return and lands on the error
        // path.
        TO_RETURN: {
            final TextView cameraDirectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (cameraDirectionTitle == null) {
                break TO_RETURN;
            }

            id = R.id.camera_name_remark_text;
            final TextView cameraNameRemarkText = ViewBindings.findChildViewById(rootView, id);
            if (cameraNameRemarkText == null) {
                break TO_RETURN;
            }

            id = R.id.fab_gps;
            final FloatingActionButton fabGps = ViewBindings.findChildViewById(rootView, id);
            if (fabGps == null) {
                break TO_RETURN;
            }

            id = R.id.horizontal_center;
            final View horizontalCenter = ViewBindings.findChildViewById(rootView, id);
            if (horizontalCenter == null) {
                break TO_RETURN;
            }

            id = R.id.map_lock_image;
            final ImageView mapLockImage = ViewBindings.findChildViewById(rootView, id);
            if (mapLockImage == null) {
                break TO_RETURN;
            }

            id = R.id.map_view;
            final NestedScrollTappableMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break TO_RETURN;
            }

            id = R.id.overlay;
            final View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break TO_RETURN;
            }

            id = R.id.overlay_area;
            final FrameLayout overlayArea = ViewBindings.findChildViewById(rootView, id);
            if (overlayArea == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_direction_button;
            final MaterialButton soracamDirectionButton = ViewBindings.findChildViewById(rootView, id);
            if (soracamDirectionButton == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_direction_text;
            final TextView soracamDirectionText = ViewBindings.findChildViewById(rootView, id);
            if (soracamDirectionText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_display_name_layout;
            final TextInputLayout soracamDisplayNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamDisplayNameLayout == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_display_name_text;
            final TextInputEditText soracamDisplayNameText = ViewBindings.findChildViewById(rootView, id);
            if (soracamDisplayNameText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_environment_group;
            final RadioGroup soracamEnvironmentGroup = ViewBindings.findChildViewById(rootView, id);
            if (soracamEnvironmentGroup == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_environment_inside;
            final MaterialRadioButton soracamEnvironmentInside = ViewBindings.findChildViewById(rootView, id);
            if (soracamEnvironmentInside == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_environment_outside;
            final MaterialRadioButton soracamEnvironmentOutside = ViewBindings.findChildViewById(rootView, id);
            if (soracamEnvironmentOutside == null) {
                break TO_RETURN;
            }

            id = R.id.top_remark_text;
            final TextView topRemarkText = ViewBindings.findChildViewById(rootView, id);
            if (topRemarkText == null) {
                break TO_RETURN;
            }

            // rootView is passed through unchanged with no cast, so any View type is accepted as
            // root.
            return new PartSoracamEditPlacementBinding(
                rootView,
                cameraDirectionTitle,
                cameraNameRemarkText,
                fabGps,
                horizontalCenter,
                mapLockImage,
                mapView,
                overlay,
                overlayArea,
                soracamDirectionButton,
                soracamDirectionText,
                soracamDisplayNameLayout,
                soracamDisplayNameText,
                soracamEnvironmentGroup,
                soracamEnvironmentInside,
                soracamEnvironmentOutside,
                topRemarkText
            );
        }

        // Only reached on a failed lookup. For example, if fab_gps is absent, id still equals
        // R.id.fab_gps and the exception message ends with its package-qualified resource name.
        final Resources resources = rootView.getResources();
        final String name = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
