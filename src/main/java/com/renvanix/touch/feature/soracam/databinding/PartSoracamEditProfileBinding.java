/*
 * Holds typed references to the views of the part_soracam_edit_profile layout: a containing area,
 * a remark text, and text inputs for email, first and last name, the soracamFirstNameK and
 * soracamLastNameK pairs, and a phone number. inflate adds the layout's views into a required
 * parent and binds that parent, so the parent is the binding's root. bind finds each required
 * child by ID in a fixed order and throws a NullPointerException naming the first missing ID.
 * Otherwise it hands every view to the private constructor.
 */
package com.renvanix.touch.feature.soracam.databinding;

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
import com.renvanix.touch.feature.soracam.R;

/**
 * Each input except the phone number is bound as a TextInputLayout paired with its
 * TextInputEditText; the phone number is bound only as its edit text.
 */
public final class PartSoracamEditProfileBinding implements ViewBinding {
    /**
     * Plain View, since after inflate it is the caller's parent rather than a view of this layout.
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
     * Private so that only bind constructs it, once all thirteen child views have been found.
     */
    private PartSoracamEditProfileBinding(@NonNull View rootView,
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
                                          @NonNull TextInputEditText soracamPhoneNumText) {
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
     * Returns the view bind was given; after inflate this is the parent that was passed in.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The layout's views must go into an existing parent, so this is the only inflate form, and it
     * has no attach flag.
     */
    @NonNull
    public static PartSoracamEditProfileBinding inflate(@NonNull LayoutInflater inflater,
                                                        @NonNull ViewGroup parent) {
        // The check is explicit because @NonNull is not enforced at run time; a null parent fails
        // here with the message "parent".
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // A non-null parent makes LayoutInflater attach the inflated views to it and return the
        // parent, which is already known, so the result is ignored.
        inflater.inflate(R.layout.part_soracam_edit_profile, parent);
        // Binding the parent means the lookups search everything under it, not only the views just
        // added.
        return bind(parent);
    }

    /**
     * Each child is looked up beneath rootView by ID. A null result breaks out of the labelled
     * block, bypasses the constructor and falls through to the throw.
     */
    @NonNull
    public static PartSoracamEditProfileBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup so that after a break it still holds the failing ID. If
        // several views are missing, only the first in this order is reported, beginning with
        // soracam_edit_profile_area.
        missingId: {
            id = R.id.soracam_edit_profile_area;
            LinearLayout soracamEditProfileArea = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditProfileArea == null) {
                break missingId;
            }

            id = R.id.soracam_edit_profile_info_remark;
            TextView soracamEditProfileInfoRemark = ViewBindings.findChildViewById(rootView, id);
            if (soracamEditProfileInfoRemark == null) {
                break missingId;
            }

            id = R.id.soracam_email_layout;
            TextInputLayout soracamEmailLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamEmailLayout == null) {
                break missingId;
            }

            id = R.id.soracam_email_text;
            TextInputEditText soracamEmailText = ViewBindings.findChildViewById(rootView, id);
            if (soracamEmailText == null) {
                break missingId;
            }

            id = R.id.soracam_first_name_k_layout;
            TextInputLayout soracamFirstNameKLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameKLayout == null) {
                break missingId;
            }

            id = R.id.soracam_first_name_k_text;
            TextInputEditText soracamFirstNameKText = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameKText == null) {
                break missingId;
            }

            id = R.id.soracam_first_name_layout;
            TextInputLayout soracamFirstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameLayout == null) {
                break missingId;
            }

            id = R.id.soracam_first_name_text;
            TextInputEditText soracamFirstNameText = ViewBindings.findChildViewById(rootView, id);
            if (soracamFirstNameText == null) {
                break missingId;
            }

            id = R.id.soracam_last_name_k_layout;
            TextInputLayout soracamLastNameKLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameKLayout == null) {
                break missingId;
            }

            id = R.id.soracam_last_name_k_text;
            TextInputEditText soracamLastNameKText = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameKText == null) {
                break missingId;
            }

            id = R.id.soracam_last_name_layout;
            TextInputLayout soracamLastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameLayout == null) {
                break missingId;
            }

            id = R.id.soracam_last_name_text;
            TextInputEditText soracamLastNameText = ViewBindings.findChildViewById(rootView, id);
            if (soracamLastNameText == null) {
                break missingId;
            }

            id = R.id.soracam_phone_num_text;
            TextInputEditText soracamPhoneNumText = ViewBindings.findChildViewById(rootView, id);
            if (soracamPhoneNumText == null) {
                break missingId;
            }

            return new PartSoracamEditProfileBinding(rootView, soracamEditProfileArea,
                    soracamEditProfileInfoRemark, soracamEmailLayout, soracamEmailText,
                    soracamFirstNameKLayout, soracamFirstNameKText, soracamFirstNameLayout,
                    soracamFirstNameText, soracamLastNameKLayout, soracamLastNameKText,
                    soracamLastNameLayout, soracamLastNameText, soracamPhoneNumText);
        }
        // Converts the numeric ID to its resource name for the message, such as
        // package:id/soracam_email_text when the email edit text is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null is what lets every field be declared non-null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
