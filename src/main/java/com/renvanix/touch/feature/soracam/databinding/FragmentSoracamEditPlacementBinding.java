/*
 * Resolves the three required views of the fragment_soracam_edit_placement layout, whose root is a
 * ScrollView, into final non-null fields. inflate creates the tree from the layout and passes the
 * root to bind, the only caller of the private constructor. bind looks up the submit button, the
 * form and the submit area in that order, returns an instance only when all are present, and
 * otherwise throws with the name of the first id not found.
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
 * Once built, the field references do not change, since every field is final.
 */
public final class FragmentSoracamEditPlacementBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton soracamEditPlacementButtonSubmit;

  @NonNull
  public final LinearLayout soracamEditPlacementForm;

  @NonNull
  public final LinearLayout soracamEditPlacementSubmitArea;

  private FragmentSoracamEditPlacementBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton soracamEditPlacementButtonSubmit,
      @NonNull LinearLayout soracamEditPlacementForm,
      @NonNull LinearLayout soracamEditPlacementSubmitArea) {
    this.rootView = rootView;
    this.soracamEditPlacementButtonSubmit = soracamEditPlacementButtonSubmit;
    this.soracamEditPlacementForm = soracamEditPlacementForm;
    this.soracamEditPlacementSubmitArea = soracamEditPlacementSubmitArea;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSoracamEditPlacementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSoracamEditPlacementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; a given parent is used only for the root's
    // layout params.
    View root = inflater.inflate(R.layout.fragment_soracam_edit_placement, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only descendants of rootView are searched, and the lookup finds nothing if rootView has no
   * children, so the first id then fails.
   */
  @NonNull
  public static FragmentSoracamEditPlacementBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id for the error message.
    int id;
    // id is reassigned before each lookup, so a break leaves it holding the failing id.
    missingId: {
      id = R.id.soracam_edit_placement_button_submit;
      MaterialButton soracamEditPlacementButtonSubmit = ViewBindings.findChildViewById(rootView, id);
      if (soracamEditPlacementButtonSubmit == null) {
        break missingId;
      }

      id = R.id.soracam_edit_placement_form;
      LinearLayout soracamEditPlacementForm = ViewBindings.findChildViewById(rootView, id);
      if (soracamEditPlacementForm == null) {
        break missingId;
      }

      id = R.id.soracam_edit_placement_submit_area;
      LinearLayout soracamEditPlacementSubmitArea = ViewBindings.findChildViewById(rootView, id);
      if (soracamEditPlacementSubmitArea == null) {
        break missingId;
      }

      // The ScrollView cast runs after all lookups; a root of another type throws
      // ClassCastException here.
      return new FragmentSoracamEditPlacementBinding((ScrollView) rootView,
          soracamEditPlacementButtonSubmit, soracamEditPlacementForm, soracamEditPlacementSubmitArea);
    }
    // For example, a missing soracam_edit_placement_form yields a message ending in
    // package:id/soracam_edit_placement_form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
