/*
 * Binds the checkbox_group layout, whose root is the custom CheckboxGroup view, to a LinearLayout
 * with id checkboxlist and a title TextView. Both inflate overloads inflate the resource and hand
 * the root to bind. bind checks checkboxlist first and then text_title, and constructs the binding
 * only when both are present.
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

public final class CheckboxGroupBinding implements ViewBinding {
  /**
   * Typed as the custom CheckboxGroup so getRoot needs no cast; bind enforces that type.
   */
  @NonNull
  private final CheckboxGroup rootView;

  @NonNull
  public final LinearLayout checkboxlist;

  @NonNull
  public final TextView textTitle;

  private CheckboxGroupBinding(@NonNull CheckboxGroup rootView,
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
  public static CheckboxGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CheckboxGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; it is attached below just
    // when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.checkbox_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxGroupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // If both views are absent, the message names checkboxlist, because it is looked up first and
    // the block is left at the first miss.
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

      // Cast after both lookups, so a root of another class throws ClassCastException even though
      // both child views were found.
      return new CheckboxGroupBinding((CheckboxGroup) rootView, checkboxlist, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
