/*
 * Gives typed access to the three child views of the fragment_report_edit_radar_button layout.
 * inflate builds the tree and passes its root to bind, which finds buttonCircle, buttonIcon and
 * buttonText by id in that order and builds the binding only when all three exist.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentReportEditRadarButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonCircle;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final TextView buttonText;

  /**
   * Reached only from bind, after every lookup has returned a non-null view.
   */
  private FragmentReportEditRadarButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView buttonCircle, @NonNull ImageView buttonIcon, @NonNull TextView buttonText) {
    this.rootView = rootView;
    this.buttonCircle = buttonCircle;
    this.buttonIcon = buttonIcon;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReportEditRadarButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditRadarButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout's root rather than the parent; addView then
    // attaches it. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_report_edit_radar_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditRadarButtonBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break out of this block leaves it naming the missing
    // view.
    missingId: {
      id = R.id.button_circle;
      ImageView buttonCircle = ViewBindings.findChildViewById(rootView, id);
      if (buttonCircle == null) {
        break missingId;
      }

      id = R.id.button_icon;
      ImageView buttonIcon = ViewBindings.findChildViewById(rootView, id);
      if (buttonIcon == null) {
        break missingId;
      }

      id = R.id.button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new FragmentReportEditRadarButtonBinding((LinearLayout) rootView, buttonCircle,
          buttonIcon, buttonText);
    }
    // Example: if button_icon is missing, buttonCircle was already found, id still equals
    // R.id.button_icon, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
