/*
 * Binds a CheckboxGroup layout holding a title text and a LinearLayout named checkboxlist. bind
 * finds the two children by ID, checkboxlist first, and throws with the name of the first one
 * missing. Only then does it cast the root to CheckboxGroup, so getRoot returns that type.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.CheckboxGroup;

public final class SettingCheckboxGroupBinding implements ViewBinding {
  @NonNull
  private final CheckboxGroup rootView;

  /**
   * Only the container is bound here; any checkbox views inside it are not referenced by this
   * object.
   */
  @NonNull
  public final LinearLayout checkboxlist;

  @NonNull
  public final TextView textTitle;

  private SettingCheckboxGroupBinding(@NonNull CheckboxGroup rootView,
      @NonNull LinearLayout checkboxlist, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.checkboxlist = checkboxlist;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public CheckboxGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingCheckboxGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingCheckboxGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the root itself; attaching happens after, and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.setting_checkbox_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingCheckboxGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search. A miss breaks out and the code below turns id into the
    // resource name for the exception.
    missingId: {
      id = R.id.checkboxlist;
      LinearLayout checkboxlist = ViewBindings.findChildViewById(rootView, id);
      if (checkboxlist == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a CheckboxGroup throws ClassCastException here, after both children
      // were found.
      return new SettingCheckboxGroupBinding((CheckboxGroup) rootView, checkboxlist, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
