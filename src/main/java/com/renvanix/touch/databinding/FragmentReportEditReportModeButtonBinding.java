/*
 * Binds the report mode button layout to typed fields: a LinearLayout root holding a circle image,
 * an icon image and a text label. inflate builds the view tree and passes its root to bind. bind
 * looks up the three children by id in a fixed order and builds the binding only when all are
 * present. Otherwise it throws for the first missing one.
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

public final class FragmentReportEditReportModeButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buttonCircle;

  @NonNull
  public final ImageView buttonIcon;

  @NonNull
  public final TextView buttonText;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private FragmentReportEditReportModeButtonBinding(@NonNull LinearLayout rootView,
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
  public static FragmentReportEditReportModeButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReportEditReportModeButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, which bind needs, not the
    // parent.
    View root = inflater.inflate(R.layout.fragment_report_edit_report_mode_button, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReportEditReportModeButtonBinding bind(@NonNull View rootView) {
    int id;
    // Checks run button_circle, then button_icon, then button_text; a layout without the circle
    // and the text fails on button_circle alone.
    missingId: {
      ImageView buttonCircle = ViewBindings.findChildViewById(rootView, R.id.button_circle);
      if (buttonCircle == null) {
        id = R.id.button_circle;
        break missingId;
      }
      ImageView buttonIcon = ViewBindings.findChildViewById(rootView, R.id.button_icon);
      if (buttonIcon == null) {
        id = R.id.button_icon;
        break missingId;
      }
      TextView buttonText = ViewBindings.findChildViewById(rootView, R.id.button_text);
      if (buttonText == null) {
        id = R.id.button_text;
        break missingId;
      }
      // The root cast requires the layout's top view to be a LinearLayout.
      return new FragmentReportEditReportModeButtonBinding((LinearLayout) rootView, buttonCircle,
          buttonIcon, buttonText);
    }
    // The numeric id is turned back into its resource name so that the exception says which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
