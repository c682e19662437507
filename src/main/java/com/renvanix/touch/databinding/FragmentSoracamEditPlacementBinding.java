/*
 * Wraps the views of the fragment_soracam_edit_placement layout as typed fields so callers avoid
 * repeated ID lookups. Both inflate overloads end in bind, and bind is the only caller of the
 * private constructor, so every instance holds a non-null submit button, form and submit area
 * under a ScrollView root. bind checks the three IDs in a fixed order and reports the first one
 * that is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentSoracamEditPlacementBinding implements ViewBinding {
    private final ScrollView rootView_;
    @NonNull
    public final MaterialButton soracamEditPlacementButtonSubmit;
    @NonNull
    public final LinearLayout soracamEditPlacementForm;
    @NonNull
    public final LinearLayout soracamEditPlacementSubmitArea;

    private FragmentSoracamEditPlacementBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton soracamEditPlacementButtonSubmit, @NonNull LinearLayout soracamEditPlacementForm,
            @NonNull LinearLayout soracamEditPlacementSubmitArea) {
        this.rootView_ = rootView;
        this.soracamEditPlacementButtonSubmit = soracamEditPlacementButtonSubmit;
        this.soracamEditPlacementForm = soracamEditPlacementForm;
        this.soracamEditPlacementSubmitArea = soracamEditPlacementSubmitArea;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSoracamEditPlacementBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamEditPlacementBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach; when attachToParent is true the root is added
        // afterwards with addView, so parent must then be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_soracam_edit_placement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSoracamEditPlacementBinding bind(@NonNull View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it still holds the ID that failed.
        // If the form is absent, for example, the message ends in id/soracam_edit_placement_form.
        // Lookups search the root's descendants, not the root itself.
        MissingId: {
            id = R.id.soracam_edit_placement_button_submit;
            MaterialButton soracamEditPlacementButtonSubmit = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditPlacementButtonSubmit == null) {
                break MissingId;
            }

            id = R.id.soracam_edit_placement_form;
            LinearLayout soracamEditPlacementForm = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditPlacementForm == null) {
                break MissingId;
            }

            id = R.id.soracam_edit_placement_submit_area;
            LinearLayout soracamEditPlacementSubmitArea = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditPlacementSubmitArea == null) {
                break MissingId;
            }

            // The cast requires the layout's root to be a ScrollView; any other root class throws
            // ClassCastException here.
            return new FragmentSoracamEditPlacementBinding((ScrollView) rootView, soracamEditPlacementButtonSubmit,
                    soracamEditPlacementForm, soracamEditPlacementSubmitArea);
        }
        // getResourceName turns the numeric ID into its package:type/entry name so the error is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
