/*
 * Gives typed access to the fragment_soracam_edit_top layout, whose LinearLayout root holds three
 * SettingTextPreference rows, a TextView and a switch of the app's own CheckBox class. inflate
 * creates the view tree from the layout resource and hands it to bind, which resolves the five IDs
 * one by one and builds the binding only when every one is present. A missing ID stops bind at
 * once and throws a NullPointerException carrying that ID's resource name, so callers never see a
 * binding with a null view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;
import com.renvanix.touch.view.CheckBox;

public final class FragmentSoracamEditTopBinding implements ViewBinding {
    private final LinearLayout rootView_;
    @NonNull
    public final SettingTextPreference checkFirmwareVersion;
    @NonNull
    public final SettingTextPreference editPlacementMenu;
    @NonNull
    public final SettingTextPreference editProfileMenu;
    @NonNull
    public final TextView soracamReset;
    /**
     * This is com.renvanix.touch.view.CheckBox, not android.widget.CheckBox, and the layout
     * must declare that same class or the typed lookup in bind fails.
     */
    @NonNull
    public final CheckBox soracamRotationSwitch;

    private FragmentSoracamEditTopBinding(@NonNull LinearLayout rootView,
            @NonNull SettingTextPreference checkFirmwareVersion, @NonNull SettingTextPreference editPlacementMenu,
            @NonNull SettingTextPreference editProfileMenu, @NonNull TextView soracamReset,
            @NonNull CheckBox soracamRotationSwitch) {
        this.rootView_ = rootView;
        this.checkFirmwareVersion = checkFirmwareVersion;
        this.editPlacementMenu = editPlacementMenu;
        this.editProfileMenu = editProfileMenu;
        this.soracamReset = soracamReset;
        this.soracamRotationSwitch = soracamRotationSwitch;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static FragmentSoracamEditTopBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root is returned detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamEditTopBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToParent false lets the root take layout params from
        // parent; the later addView then needs parent to be non-null.
        View root = inflater.inflate(R.layout.fragment_soracam_edit_top, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSoracamEditTopBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a single exit for every failed lookup: each break skips the
        // constructor and falls through to the throw below with id set to the missing view.
        MissingId: {
            id = R.id.check_firmware_version;
            SettingTextPreference checkFirmwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (checkFirmwareVersion == null) {
                break MissingId;
            }

            id = R.id.edit_placement_menu;
            SettingTextPreference editPlacementMenu = ViewBindings.findChildViewById(rootView, id);
            if (editPlacementMenu == null) {
                break MissingId;
            }

            id = R.id.edit_profile_menu;
            SettingTextPreference editProfileMenu = ViewBindings.findChildViewById(rootView, id);
            if (editProfileMenu == null) {
                break MissingId;
            }

            id = R.id.soracam_reset;
            TextView soracamReset = ViewBindings.findChildViewById(rootView, id);
            if (soracamReset == null) {
                break MissingId;
            }

            id = R.id.soracam_rotation_switch;
            // A view under this ID whose class is not the app's CheckBox fails at this assignment
            // with ClassCastException, before the null check runs.
            CheckBox soracamRotationSwitch = ViewBindings.findChildViewById(rootView, id);
            if (soracamRotationSwitch == null) {
                break MissingId;
            }

            // Reached only after all five lookups succeed; the root must be a LinearLayout or this
            // cast throws ClassCastException.
            return new FragmentSoracamEditTopBinding((LinearLayout) rootView, checkFirmwareVersion, editPlacementMenu,
                    editProfileMenu, soracamReset, soracamRotationSwitch);
        }
        // For example, if soracam_reset is absent, id holds R.id.soracam_reset and the message
        // ends in id/soracam_reset.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
