/*
 * Binds an inflated typhoon_large_image_view layout: a FrameLayout root holding a ProgressBar and
 * an ImageView found by ID. inflate creates the view and optionally adds it to a parent, and bind
 * looks up progress_bar and then typhoon_image. It returns a binding only when both are found;
 * otherwise it throws naming the first one not found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class TyphoonLargeImageViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView typhoonImage;

  /**
   * Private, so each instance comes from bind with both children already found.
   */
  private TyphoonLargeImageViewBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull ImageView typhoonImage) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.typhoonImage = typhoonImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyphoonLargeImageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyphoonLargeImageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.typhoon_large_image_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyphoonLargeImageViewBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.progress_bar;
      // A null here stops the lookups before typhoon_image, so only progress_bar is reported even
      // if both are absent.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.typhoon_image;
      ImageView typhoonImage = ViewBindings.findChildViewById(rootView, id);
      if (typhoonImage == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the layout root is a FrameLayout.
      return new TyphoonLargeImageViewBinding((FrameLayout) rootView, progressBar, typhoonImage);
    }
    // Converts the failing int ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
