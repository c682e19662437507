/*
 * Binds the fragment_soracam_edit_profile layout, with a ScrollView root, to three required child
 * views. inflate creates the tree from the layout and passes its root to bind. bind looks up the
 * submit button, the submit area and soracmEditProfileForm in that order and creates an instance
 * only when all three are found. If one is missing, it throws with the name of that first missing
 * id, so every field is non-null.
 */
package com.renvanix.touch.feature.soracam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.feature.soracam.R;

/**
 * The private constructor, called only from bind, sets every final field once.
 */
public final class FragmentSoracamEditProfileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton soracamEditProfileButtonSubmit;

  @NonNull
  public final LinearLayout soracamEditProfileSubmitArea;

  @NonNull
  public final LinearLayout soracmEditProfileForm;

  private FragmentSoracamEditProfileBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton soracamEditProfileButtonSubmit,
      @NonNull LinearLayout soracamEditProfileSubmitArea,
      @NonNull LinearLayout soracmEditProfileForm) {
    this.rootView = rootView;
    this.soracamEditProfileButtonSubmit = soracamEditProfileButtonSubmit;
    this.soracamEditProfileSubmitArea = soracamEditProfileSubmitArea;
    this.soracmEditProfileForm = soracmEditProfileForm;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root, not the parent; a parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_soracam_edit_profile, parent, false);
    // parent must not be null when attachToParent is true, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked in the order written; the first absent one ends the search, and rootView's
   * own id is not searched.
   */
  @NonNull
  public static FragmentSoracamEditProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id always holds the most recent id assigned, so after a break it names the view not found.
    missingId: {
      id = R.id.soracam_edit_profile_button_submit;
      MaterialButton soracamEditProfileButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (soracamEditProfileButtonSubmit == null) {
        break missingId;
      }

      id = R.id.soracam_edit_profile_submit_area;
      LinearLayout soracamEditProfileSubmitArea = ViewBindings.findChildViewById(rootView, id);
      if (soracamEditProfileSubmitArea == null) {
        break missingId;
      }

      id = R.id.soracm_edit_profile_form;
      LinearLayout soracmEditProfileForm = ViewBindings.findChildViewById(rootView, id);
      if (soracmEditProfileForm == null) {
        break missingId;
      }

      // A root that is not a ScrollView throws ClassCastException here, after every child was
      // found.
      return new FragmentSoracamEditProfileBinding((ScrollView) rootView,
          soracamEditProfileButtonSubmit, soracamEditProfileSubmitArea, soracmEditProfileForm);
    }
    // For example, a missing soracm_edit_profile_form produces a message ending in
    // package:id/soracm_edit_profile_form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
