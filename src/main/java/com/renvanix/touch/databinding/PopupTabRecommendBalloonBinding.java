/*
 * Binds the popup_tab_recommend_balloon layout, a RelativeLayout root containing two BalloonLayout
 * views, an ImageView at close_button, a WebImageView and a TextView. Both inflate overloads
 * delegate to bind. bind resolves the five required ids in order and throws a NullPointerException
 * naming the first one not found; otherwise it hands all views to the private constructor.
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

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.BalloonLayout;

/**
 * The two BalloonLayout fields share a type, so only the constructor's argument order keeps
 * balloonLayout and balloonLayoutImage from being swapped; the compiler would not catch a swap.
 */
public final class PopupTabRecommendBalloonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BalloonLayout balloonLayout;

  @NonNull
  public final BalloonLayout balloonLayoutImage;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final WebImageView imageView;

  @NonNull
  public final TextView textView;

  private PopupTabRecommendBalloonBinding(@NonNull RelativeLayout rootView,
      @NonNull BalloonLayout balloonLayout, @NonNull BalloonLayout balloonLayoutImage,
      @NonNull ImageView closeButton, @NonNull WebImageView imageView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.balloonLayout = balloonLayout;
    this.balloonLayoutImage = balloonLayoutImage;
    this.closeButton = closeButton;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupTabRecommendBalloonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView after inflation rather than by the inflater, so the returned root
   * is always the layout's own root. parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static PopupTabRecommendBalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.popup_tab_recommend_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupTabRecommendBalloonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.balloon_layout;
      BalloonLayout balloonLayout = ViewBindings.findChildViewById(rootView, id);
      if (balloonLayout == null) {
        break missingId;
      }

      id = R.id.balloon_layout_image;
      BalloonLayout balloonLayoutImage = ViewBindings.findChildViewById(rootView, id);
      if (balloonLayoutImage == null) {
        break missingId;
      }

      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.image_view;
      // WebImageView comes from a separate package of the app. The assignment casts the found view
      // to it, so the layout must declare that class or a subclass at image_view.
      WebImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Only reached after all five lookups succeed; the root must be a RelativeLayout for this
      // cast to pass.
      return new PopupTabRecommendBalloonBinding((RelativeLayout) rootView, balloonLayout,
          balloonLayoutImage, closeButton, imageView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
