/*
 * Binds the pinpoint_banner_card_view layout's FrameLayout root and its two children, a
 * WebImageView under banner_image and a TextView under banner_text, to typed fields. inflate
 * builds the tree and passes its root to bind, which returns a binding only when both children
 * exist.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class PinpointBannerCardViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebImageView bannerImage;

  @NonNull
  public final TextView bannerText;

  /**
   * Private, so bind is the only caller and both child references arrive non-null.
   */
  private PinpointBannerCardViewBinding(@NonNull FrameLayout rootView,
      @NonNull WebImageView bannerImage, @NonNull TextView bannerText) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
    this.bannerText = bannerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinpointBannerCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinpointBannerCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the FrameLayout root, not the parent, comes back for bind. attachToParent
    // true requires a non-null parent.
    View root = inflater.inflate(R.layout.pinpoint_banner_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinpointBannerCardViewBinding bind(@NonNull View rootView) {
    int id;
    // banner_image is looked up before banner_text, so when both are missing the exception names
    // banner_image.
    missingId: {
      id = R.id.banner_image;
      WebImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.banner_text;
      TextView bannerText = ViewBindings.findChildViewById(rootView, id);
      if (bannerText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new PinpointBannerCardViewBinding((FrameLayout) rootView, bannerImage, bannerText);
    }
    // Resolved only when a lookup failed, turning the numeric ID into a readable package:id/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
