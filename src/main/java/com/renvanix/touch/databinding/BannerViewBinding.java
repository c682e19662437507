/*
 * Binds the banner_view layout: the root RelativeLayout, exposed twice, plus a detail text, a
 * banner image, a banner text and the layout wrapping the text. bind casts the root first, then
 * finds the four children in order. It throws a NullPointerException with the resource name of the
 * first one missing. inflate builds the tree, may attach it to a parent, and returns bind's
 * result.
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

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class BannerViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same view as rootView and getRoot().
   */
  @NonNull
  public final RelativeLayout bannerRoot;

  @NonNull
  public final TextView detail;

  @NonNull
  public final WebImageView imageBanner;

  @NonNull
  public final TextView textBanner;

  @NonNull
  public final RelativeLayout textLayout;

  private BannerViewBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bannerRoot,
      @NonNull TextView detail, @NonNull WebImageView imageBanner, @NonNull TextView textBanner,
      @NonNull RelativeLayout textLayout) {
    this.rootView = rootView;
    this.bannerRoot = bannerRoot;
    this.detail = detail;
    this.imageBanner = imageBanner;
    this.textBanner = textBanner;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root because it is not attached by the inflater; a parent here only
    // shapes layout parameters.
    View root = inflater.inflate(R.layout.banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup and before id is assigned; a non-RelativeLayout root throws
      // ClassCastException here, so the unassigned id is never read.
      RelativeLayout bannerRoot = (RelativeLayout) rootView;

      id = R.id.detail;
      TextView detail = ViewBindings.findChildViewById(rootView, id);
      if (detail == null) {
        break missingId;
      }

      id = R.id.image_banner;
      WebImageView imageBanner = ViewBindings.findChildViewById(rootView, id);
      if (imageBanner == null) {
        break missingId;
      }

      id = R.id.text_banner;
      TextView textBanner = ViewBindings.findChildViewById(rootView, id);
      if (textBanner == null) {
        break missingId;
      }

      id = R.id.text_layout;
      RelativeLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      // Every lookup succeeded; the same root view fills both rootView and bannerRoot.
      return new BannerViewBinding((RelativeLayout) rootView, bannerRoot, detail, imageBanner,
          textBanner, textLayout);
    }
    // Example: if text_banner is missing, detail and image_banner were found first, id equals
    // R.id.text_banner, and that name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
