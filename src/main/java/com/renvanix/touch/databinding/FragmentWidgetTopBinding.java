/*
 * Binds the fragment_widget_top layout, whose root is a RelativeLayout, to typed fields for two
 * MaterialButtons and three TextViews. The inflate overloads build the tree and pass it to bind.
 * bind finds each view by ID in turn and returns a binding only if all five exist, otherwise it
 * throws with the resource name of the first one missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;

public final class FragmentWidgetTopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonCurrentLocation;

  @NonNull
  public final MaterialButton buttonSpecifiedPoint;

  @NonNull
  public final TextView textNotes;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * Reached only from bind after all five lookups succeed, so no field is ever null.
   */
  private FragmentWidgetTopBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonCurrentLocation,
      @NonNull MaterialButton buttonSpecifiedPoint, @NonNull TextView textNotes,
      @NonNull TextView textSubtitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonCurrentLocation = buttonCurrentLocation;
    this.buttonSpecifiedPoint = buttonSpecifiedPoint;
    this.textNotes = textNotes;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
  }

  /**
   * Narrows the return type to RelativeLayout, the layout's root.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): no parent, so nothing is attached.
   */
  @NonNull
  public static FragmentWidgetTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static FragmentWidgetTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so this call returns the layout's root, not parent; attaching is
    // done in the next step instead.
    View root = inflater.inflate(R.layout.fragment_widget_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetTopBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The first null lookup breaks out with id left at that view's ID; passing every check reaches
    // the return.
    missingId: {
      id = R.id.button_current_location;
      MaterialButton buttonCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (buttonCurrentLocation == null) {
        break missingId;
      }

      id = R.id.button_specified_point;
      MaterialButton buttonSpecifiedPoint = ViewBindings.findChildViewById(rootView, id);
      if (buttonSpecifiedPoint == null) {
        break missingId;
      }

      id = R.id.text_notes;
      TextView textNotes = ViewBindings.findChildViewById(rootView, id);
      if (textNotes == null) {
        break missingId;
      }

      id = R.id.text_subtitle;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the tree given to bind does not have a RelativeLayout at its
      // root.
      return new FragmentWidgetTopBinding((RelativeLayout) rootView, buttonCurrentLocation,
          buttonSpecifiedPoint, textNotes, textSubtitle, textTitle);
    }
    // For example, if only text_subtitle is absent, the three earlier lookups pass, id equals
    // R.id.text_subtitle here, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
