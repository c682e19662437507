/*
 * Binds the views of the profile-editing part layout, which inflate adds directly into a
 * caller-supplied parent. That parent becomes the root, and bind looks up thirteen required
 * children by ID in a fixed order before the private constructor stores them. The children are six
 * TextInputEditText fields, five TextInputLayout wrappers, one LinearLayout and one TextView. If
 * any child is absent, the lookup stops at the first one and throws a NullPointerException naming
 * that view's resource, so no binding is built with missing fields.
 */
package com.renvanix.touch.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.renvanix.touch.R;

public final class PartSoracamEditProfileBinding implements ViewBinding {

    /**
     * Whatever view was passed to bind; when built via inflate, this is the caller's parent
     * container.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout soracamEditProfileArea;

    @NonNull
    public final TextView soracamEditProfileInfoRemark;

    @NonNull
    public final TextInputLayout soracamEmailLayout;

    @NonNull
    public final TextInputEditText soracamEmailText;

    @NonNull
    public final TextInputLayout soracamFirstNameKLayout;

    @NonNull
    public final TextInputEditText soracamFirstNameKText;

    @NonNull
    public final TextInputLayout soracamFirstNameLayout;

    @NonNull
    public final TextInputEditText soracamFirstNameText;

    @NonNull
    public final TextInputLayout soracamLastNameKLayout;

    @NonNull
    public final TextInputEditText soracamLastNameKText;

    @NonNull
    public final TextInputLayout soracamLastNameLayout;

    @NonNull
    public final TextInputEditText soracamLastNameText;

    @NonNull
    public final TextInputEditText soracamPhoneNumText;


    /**
     * Private; bind is the sole caller and passes only references it has checked against null.
     */
    private PartSoracamEditProfileBinding(
        @NonNull View rootView,
        @NonNull LinearLayout soracamEditProfileArea,
        @NonNull TextView soracamEditProfileInfoRemark,
        @NonNull TextInputLayout soracamEmailLayout,
        @NonNull TextInputEditText soracamEmailText,
        @NonNull TextInputLayout soracamFirstNameKLayout,
        @NonNull TextInputEditText soracamFirstNameKText,
        @NonNull TextInputLayout soracamFirstNameLayout,
        @NonNull TextInputEditText soracamFirstNameText,
        @NonNull TextInputLayout soracamLastNameKLayout,
        @NonNull TextInputEditText soracamLastNameKText,
        @NonNull TextInputLayout soracamLastNameLayout,
        @NonNull TextInputEditText soracamLastNameText,
        @NonNull TextInputEditText soracamPhoneNumText
    ) {
        this.rootView = rootView;
        this.soracamEditProfileArea = soracamEditProfileArea;
        this.soracamEditProfileInfoRemark = soracamEditProfileInfoRemark;
        this.soracamEmailLayout = soracamEmailLayout;
        this.soracamEmailText = soracamEmailText;
        this.soracamFirstNameKLayout = soracamFirstNameKLayout;
        this.soracamFirstNameKText = soracamFirstNameKText;
        this.soracamFirstNameLayout = soracamFirstNameLayout;
        this.soracamFirstNameText = soracamFirstNameText;
        this.soracamLastNameKLayout = soracamLastNameKLayout;
        this.soracamLastNameKText = soracamLastNameKText;
        this.soracamLastNameLayout = soracamLastNameLayout;
        this.soracamLastNameText = soracamLastNameText;
        this.soracamPhoneNumText = soracamPhoneNumText;
    }

    /**
     * Returns that container as given, so it may hold views besides this part's.
     */
    @NonNull
    @Override
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Adds the layout's views to parent as part of inflation and binds against parent. parent must
     * therefore be non-null, and it must not already hold views with the same IDs, or the lookups
     * may find those instead.
     */
    @NonNull
    public static PartSoracamEditProfileBinding inflate(
        @NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent
    ) {
        // The explicit check makes a null parent fail here, with the argument's name, rather than
        // deeper in inflate or bind.
        if (parent == null) {
            throw new NullPointerException("parent");
        }

        // With a non-null root, this inflate overload attaches the views, so its return value,
        // which is parent itself, is ignored.
        inflater.inflate(R.layout.part_soracam_edit_profile, parent);
        return bind(parent);
    }

    /**
     * Searches below rootView for each ID and returns a new binding on each call; rootView must be
     * the container the layout was inflated into.
     */
    @NonNull
    public static PartSoracamEditProfileBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so a break leaves it naming the view that was not
        // found.
        int id = R.id.soracam_edit_profile_area;
        // Every failed check breaks here and skips the return; success has no other way out of the
        // block.
        TO_RETURN: {
            final LinearLayout soracamEditProfileArea = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditProfileArea == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_edit_profile_info_remark;
            final TextView soracamEditProfileInfoRemark = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditProfileInfoRemark == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_email_layout;
            final TextInputLayout soracamEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamEmailLayout == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_email_text;
            final TextInputEditText soracamEmailText = ViewBindings.findChildViewById(rootView, id);
            if (soracamEmailText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_first_name_k_layout;
            final TextInputLayout soracamFirstNameKLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameKLayout == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_first_name_k_text;
            final TextInputEditText soracamFirstNameKText = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameKText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_first_name_layout;
            final TextInputLayout soracamFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameLayout == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_first_name_text;
            final TextInputEditText soracamFirstNameText = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_last_name_k_layout;
            final TextInputLayout soracamLastNameKLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameKLayout == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_last_name_k_text;
            final TextInputEditText soracamLastNameKText = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameKText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_last_name_layout;
            final TextInputLayout soracamLastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameLayout == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_last_name_text;
            final TextInputEditText soracamLastNameText = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameText == null) {
                break TO_RETURN;
            }

            id = R.id.soracam_phone_num_text;
            final TextInputEditText soracamPhoneNumText = ViewBindings.findChildViewById(rootView, id);
            if (soracamPhoneNumText == null) {
                break TO_RETURN;
            }

            // The root is stored as the plain View received, with no cast.
            return new PartSoracamEditProfileBinding(
                rootView,
                soracamEditProfileArea,
                soracamEditProfileInfoRemark,
                soracamEmailLayout,
                soracamEmailText,
                soracamFirstNameKLayout,
                soracamFirstNameKText,
                soracamFirstNameLayout,
                soracamFirstNameText,
                soracamLastNameKLayout,
                soracamLastNameKText,
                soracamLastNameLayout,
                soracamLastNameText,
                soracamPhoneNumText
            );
        }

        // Error path only. For example, if soracam_email_text is missing, id equals
        // R.id.soracam_email_text when the break happens, and the message ends with that ID's
        // package-qualified resource name.
        final Resources resources = rootView.getResources();
        final String name = resources.getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
