/*
 * Wraps the view_evacuate_button layout, a RelativeLayout root with five required children: two
 * image views, a frame, a text view and a linear layout. The inflate overloads produce the root
 * and hand it to bind. bind looks up each child in turn and stops at the first one that is absent,
 * throwing a NullPointerException that names it. Only a fully resolved tree yields a binding, so
 * every public field is non-null once construction succeeds.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewEvacuateButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView buttonBackground;

  @NonNull
  public final FrameLayout buttonBackgroundSet;

  @NonNull
  public final ImageView evacuationIcon;

  @NonNull
  public final TextView evacuationText;

  @NonNull
  public final LinearLayout textSet;

  private ViewEvacuateButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView buttonBackground, @NonNull FrameLayout buttonBackgroundSet,
      @NonNull ImageView evacuationIcon, @NonNull TextView evacuationText,
      @NonNull LinearLayout textSet) {
    this.rootView = rootView;
    this.buttonBackground = buttonBackground;
    this.buttonBackgroundSet = buttonBackgroundSet;
    this.evacuationIcon = evacuationIcon;
    this.evacuationText = evacuationText;
    this.textSet = textSet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEvacuateButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEvacuateButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here; adding the view to it is a separate step
    // driven by attachToParent.
    View root = inflater.inflate(R.layout.view_evacuate_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEvacuateButtonBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Lookups run in declaration order, and id is overwritten before each one. At a break, id
    // therefore names the view whose lookup just failed.
    missingId: {
      id = R.id.button_background;
      ImageView buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.button_background_set;
      FrameLayout buttonBackgroundSet = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackgroundSet == null) {
        break missingId;
      }

      id = R.id.evacuation_icon;
      ImageView evacuationIcon = ViewBindings.findChildViewById(rootView, id);
      if (evacuationIcon == null) {
        break missingId;
      }

      id = R.id.evacuation_text;
      TextView evacuationText = ViewBindings.findChildViewById(rootView, id);
      if (evacuationText == null) {
        break missingId;
      }

      // This ID is written textSet rather than in snake case, so the R.id constant and the field
      // share that spelling. Renaming it in the layout changes the constant used here.
      id = R.id.textSet;
      LinearLayout textSet = ViewBindings.findChildViewById(rootView, id);
      if (textSet == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ViewEvacuateButtonBinding((RelativeLayout) rootView, buttonBackground,
          buttonBackgroundSet, evacuationIcon, evacuationText, textSet);
    }
    // Example: only evacuation_text is missing, so the first three lookups pass, id holds
    // R.id.evacuation_text, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
