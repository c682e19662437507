/*
 * Binds the fragment_soracam_edit_profile layout, a ScrollView holding a submit button, a submit
 * area and a form, to typed fields. inflate always funnels into bind, which alone calls the
 * constructor, so a returned instance never has a null field. A layout lacking any of the three
 * IDs fails in bind with a NullPointerException naming that ID instead of yielding a partial
 * binding.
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

public final class FragmentSoracamEditProfileBinding implements ViewBinding {
    private final ScrollView rootView_;
    @NonNull
    public final MaterialButton soracamEditProfileButtonSubmit;
    @NonNull
    public final LinearLayout soracamEditProfileSubmitArea;
    @NonNull
    public final LinearLayout soracmEditProfileForm;

    private FragmentSoracamEditProfileBinding(@NonNull ScrollView rootView,
            @NonNull MaterialButton soracamEditProfileButtonSubmit,
            @NonNull LinearLayout soracamEditProfileSubmitArea, @NonNull LinearLayout soracmEditProfileForm) {
        this.rootView_ = rootView;
        this.soracamEditProfileButtonSubmit = soracamEditProfileButtonSubmit;
        this.soracamEditProfileSubmitArea = soracamEditProfileSubmitArea;
        this.soracmEditProfileForm = soracmEditProfileForm;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSoracamEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the caller must place
        // getRoot() in its own hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamEditProfileBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand after inflating, which requires a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_soracam_edit_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSoracamEditProfileBinding bind(@NonNull View rootView) {
        int id;
        // The three lookups run in the order button, submit area, form, so when several IDs are
        // absent only the first in that order is reported. The form's ID is
        // soracm_edit_profile_form, and the error names it exactly as spelled there.
        MissingId: {
            id = R.id.soracam_edit_profile_button_submit;
            MaterialButton soracamEditProfileButtonSubmit = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditProfileButtonSubmit == null) {
                break MissingId;
            }

            id = R.id.soracam_edit_profile_submit_area;
            LinearLayout soracamEditProfileSubmitArea = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditProfileSubmitArea == null) {
                break MissingId;
            }

            id = R.id.soracm_edit_profile_form;
            LinearLayout soracmEditProfileForm = ViewBindings.findChildViewById(rootView, id);
            if (soracmEditProfileForm == null) {
                break MissingId;
            }

            // Only reached once all three views are found; the cast throws ClassCastException if
            // the layout's root is not a ScrollView.
            return new FragmentSoracamEditProfileBinding((ScrollView) rootView, soracamEditProfileButtonSubmit,
                    soracamEditProfileSubmitArea, soracmEditProfileForm);
        }
        // id still holds the ID whose lookup returned null, since each break leaves it unchanged.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
