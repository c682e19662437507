/*
 * Turns the fragment_condition_setting layout into an object holding its ScrollView root, a nested
 * binding for the checkbox group and a description TextView. inflate creates the tree and passes
 * its root to bind. bind is the only place instances are made, and it throws before construction
 * if a required view is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentConditionSettingBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CheckboxGroupBinding checkboxGroup;

  @NonNull
  public final TextView description;

  /**
   * Private so that only bind builds instances, after each view reference was checked for null.
   */
  private FragmentConditionSettingBinding(@NonNull ScrollView rootView,
      @NonNull CheckboxGroupBinding checkboxGroup, @NonNull TextView description) {
    this.rootView = rootView;
    this.checkboxGroup = checkboxGroup;
    this.description = description;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConditionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConditionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; addView below does that, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_condition_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConditionSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkboxGroup;
      View checkboxGroup = ViewBindings.findChildViewById(rootView, id);
      if (checkboxGroup == null) {
        break missingId;
      }
      // The checkbox group's view is wrapped by CheckboxGroupBinding.bind before description is
      // looked up, so that call runs even when description then turns out to be missing.
      CheckboxGroupBinding binding_checkboxGroup = CheckboxGroupBinding.bind(checkboxGroup);

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      return new FragmentConditionSettingBinding((ScrollView) rootView, binding_checkboxGroup,
          description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
