/*
 * Gives typed access to five required views of the fragment_soracam_intro layout, whose root is a
 * LinearLayout. inflate builds the tree and hands its root to bind, which looks up browser,
 * buttonGoToSetup, checkboxConfirmPolicy, linkPolicy and textAfterLink in that order. An instance
 * is returned only when all five are found, so every field is non-null; otherwise bind throws with
 * the name of the first id missing.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;
import com.renvanix.touch.view.web.Browser;

public final class FragmentSoracamIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Browser browser;

  @NonNull
  public final MaterialButton buttonGoToSetup;

  /**
   * Typed as android.widget.CheckBox, so the view under R.id.checkbox_confirm_policy must be that
   * class or a subclass.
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is the layout root; a parent, if given, supplies the
    // root's layout params.
    View root = inflater.inflate(R.layout.fragment_soracam_intro, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only descendants of rootView are searched, in the order written, and the first absent id ends
   * the search.
   */
  @NonNull
  public static FragmentSoracamIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is set before each lookup, so on a break it holds the id that was not found.
    missingId: {
      id = R.id.browser;
      Browser browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.button_go_to_setup;
      MaterialButton buttonGoToSetup = ViewBindings.findChildViewById(rootView, id);
      if (buttonGoToSetup == null) {
        break missingId;
      }

      id = R.id.checkbox_confirm_policy;
      // A view of an unrelated class under this id throws ClassCastException at this assignment
      // rather than breaking out.
      CheckBox checkboxConfirmPolicy = ViewBindings.findChildViewById(rootView, id);
      if (checkboxConfirmPolicy == null) {
        break missingId;
      }

      id = R.id.link_policy;
      TextView linkPolicy = ViewBindings.findChildViewById(rootView, id);
      if (linkPolicy == null) {
        break missingId;
      }

      id = R.id.text_after_link;
      TextView textAfterLink = ViewBindings.findChildViewById(rootView, id);
      if (textAfterLink == null) {
        break missingId;
      }

      // The LinearLayout cast comes after every lookup; another root type throws
      // ClassCastException here.
      return new FragmentSoracamIntroBinding((LinearLayout) rootView, browser, buttonGoToSetup,
          checkboxConfirmPolicy, linkPolicy, textAfterLink);
    }
    // For example, a missing link_policy produces a message ending in package:id/link_policy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
