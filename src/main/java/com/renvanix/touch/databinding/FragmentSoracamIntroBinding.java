/*
 * Binds the fragment_soracam_intro layout, a LinearLayout containing a Browser, a setup button, a
 * policy checkbox and two text views, to typed fields. inflate produces the view tree and bind
 * looks up each of the five IDs beneath the root in field order. Every field is guaranteed
 * non-null because any failed lookup ends bind with a NullPointerException naming the ID instead
 * of constructing the binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

public final class FragmentSoracamIntroBinding implements ViewBinding {
    private final LinearLayout rootView;
    @NonNull
    public final Browser browser;
    @NonNull
    public final MaterialButton buttonGoToSetup;
    /**
     * Unlike the switch in the edit-top binding, this is the platform android.widget.CheckBox, so
     * the layout must declare a class assignable to it.
     */
    @NonNull
    public final CheckBox checkboxConfirmPolicy;
    @NonNull
    public final TextView linkPolicy;
    @NonNull
    public final TextView textAfterLink;

    private FragmentSoracamIntroBinding(@NonNull LinearLayout rootView, @NonNull Browser browser,
            @NonNull MaterialButton buttonGoToSetup, @NonNull CheckBox checkboxConfirmPolicy,
            @NonNull TextView linkPolicy, @NonNull TextView textAfterLink) {
        this.rootView = rootView;
        this.browser = browser;
        this.buttonGoToSetup = buttonGoToSetup;
        this.checkboxConfirmPolicy = checkboxConfirmPolicy;
        this.linkPolicy = linkPolicy;
        this.textAfterLink = textAfterLink;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSoracamIntroBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a detached root with no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSoracamIntroBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Adding to parent happens after inflation rather than inside it, so a true attachToParent
        // with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.fragment_soracam_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSoracamIntroBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run browser, button_go_to_setup, checkbox_confirm_policy, link_policy,
        // text_after_link; if both link_policy and text_after_link are missing, only link_policy
        // appears in the error.
        MissingId: {
            id = R.id.browser;
            // The search covers descendants of the root only, so an ID placed on the root itself
            // is never found.
            Browser browser = ViewBindings.findChildViewById(rootView, id);
            if (browser == null) {
                break MissingId;
            }

            id = R.id.button_go_to_setup;
            MaterialButton buttonGoToSetup = ViewBindings.findChildViewById(rootView, id);
            if (buttonGoToSetup == null) {
                break MissingId;
            }

            id = R.id.checkbox_confirm_policy;
            CheckBox checkboxConfirmPolicy = ViewBindings.findChildViewById(rootView, id);
            if (checkboxConfirmPolicy == null) {
                break MissingId;
            }

            id = R.id.link_policy;
            TextView linkPolicy = ViewBindings.findChildViewById(rootView, id);
            if (linkPolicy == null) {
                break MissingId;
            }

            id = R.id.text_after_link;
             TextView textAfterLink = ViewBindings.findChildViewById(rootView, id);
            if (textAfterLink == null) {
                break MissingId;
            }

            // The root must be a LinearLayout; another root class throws ClassCastException even
            // though all five children were found.
            return new FragmentSoracamIntroBinding((LinearLayout) rootView, browser, buttonGoToSetup,
                    checkboxConfirmPolicy, linkPolicy, textAfterLink);
        }
        // id still holds the ID of the lookup that returned null, which getResourceName renders as
        // package:id/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
