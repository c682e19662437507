/*
 * Wraps the widget_livecam_dummy_card layout so callers reach its CardView root, the line1 view
 * and the near_sky_dummy_layout LinearLayout through typed final fields instead of repeated
 * lookups. Both inflate overloads end in bind, which checks each required child and only then
 * builds the instance through the private constructor.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetLivecamDummyCardBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final View line1;

  @NonNull
  public final LinearLayout nearSkyDummyLayout;

  private WidgetLivecamDummyCardBinding(@NonNull CardView rootView, @NonNull View line1,
      @NonNull LinearLayout nearSkyDummyLayout) {
    this.rootView = rootView;
    this.line1 = line1;
    this.nearSkyDummyLayout = nearSkyDummyLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLivecamDummyCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies the root's layout parameters, then
   * adds the root itself when attachToParent is true. A true flag with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static WidgetLivecamDummyCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_livecam_dummy_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLivecamDummyCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id before searching, so leaving the block by break keeps id naming
    // the first child found missing.
    missingId: {
      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.near_sky_dummy_layout;
      LinearLayout nearSkyDummyLayout = ViewBindings.findChildViewById(rootView, id);
      if (nearSkyDummyLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a CardView.
      return new WidgetLivecamDummyCardBinding((CardView) rootView, line1, nearSkyDummyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
