/*
 * Wraps the view_menu_upsell_banner layout, a RelativeLayout with a close image, a title text and
 * a banner image. Both inflate overloads build the tree and delegate to bind. bind resolves each
 * child by ID and returns the holder only when all three are found; otherwise it throws a
 * NullPointerException naming the first absent one.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewMenuUpsellBannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView title1;

  @NonNull
  public final ImageView upsellBannerImage;

  private ViewMenuUpsellBannerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView title1,
      @NonNull ImageView upsellBannerImage) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.title1 = title1;
    this.upsellBannerImage = upsellBannerImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuUpsellBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuUpsellBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only layout parameters come from parent at this point. Attaching is left to the following
    // check, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.view_menu_upsell_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuUpsellBannerBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // Children are resolved in the order close_button, title1, upsell_banner_image. A break leaves
    // id naming the child that just failed.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.upsell_banner_image;
      // Typed as ImageView, so a view under this ID that is not an ImageView fails the assignment
      // cast with ClassCastException.
      ImageView upsellBannerImage = ViewBindings.findChildViewById(rootView, id);
      if (upsellBannerImage == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout, or the cast throws.
      return new ViewMenuUpsellBannerBinding((RelativeLayout) rootView, closeButton, title1,
          upsellBannerImage);
    }
    // Example: close_button is absent, so the first check breaks out with id still
    // R.id.close_button. That name is reported even if the other two are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
