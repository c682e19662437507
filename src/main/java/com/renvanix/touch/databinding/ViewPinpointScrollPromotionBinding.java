/*
 * Binds the promotion layout, rooted at a FrameLayout, to its close button, promotion text and
 * scroll area, so callers use typed fields instead of repeated lookups. Both inflate methods build
 * the view tree and pass it to bind, which resolves each ID once and then either returns a binding
 * with every field set or throws.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewPinpointScrollPromotionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView promotionText;

  @NonNull
  public final LinearLayout scrollArea;

  private ViewPinpointScrollPromotionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView promotionText,
      @NonNull LinearLayout scrollArea) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.promotionText = promotionText;
    this.scrollArea = scrollArea;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPinpointScrollPromotionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPinpointScrollPromotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters and inflate
    // returns the layout's own root rather than the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.view_pinpoint_scroll_promotion, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; the one-argument inflate passes
      // null with false, so it never reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPinpointScrollPromotionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing view.
    int id;
    missingId: {
      // Lookups run in ID-name order: close_button, promotion_text, scroll_area. If the last two
      // are both absent, id still holds promotion_text when the break runs, so only that name
      // appears in the message.
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.promotion_text;
      TextView promotionText = ViewBindings.findChildViewById(rootView, id);
      if (promotionText == null) {
        break missingId;
      }

      id = R.id.scroll_area;
      LinearLayout scrollArea = ViewBindings.findChildViewById(rootView, id);
      if (scrollArea == null) {
        break missingId;
      }

      return new ViewPinpointScrollPromotionBinding((FrameLayout) rootView, closeButton,
          promotionText, scrollArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
