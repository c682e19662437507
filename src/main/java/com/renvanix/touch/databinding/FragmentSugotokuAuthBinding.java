/*
 * Wraps the fragment_sugotoku_auth layout, a RelativeLayout root holding a progress bar and a logo
 * image. Both inflate overloads lead into bind, which resolves the two IDs in order and throws
 * with the name of whichever is missing first.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentSugotokuAuthBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * ローディング表示
   */
  @NonNull
  public final ProgressBar splashLoadingIndicator;

  /**
   * スプラッシュ画面のロゴ画像
   */
  @NonNull
  public final ImageView splashLogo;

  /**
   * Called only from bind, once both views are found.
   */
  private FragmentSugotokuAuthBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar splashLoadingIndicator, @NonNull ImageView splashLogo) {
    this.rootView = rootView;
    this.splashLoadingIndicator = splashLoadingIndicator;
    this.splashLogo = splashLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSugotokuAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSugotokuAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the addView below does that instead and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sugotoku_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSugotokuAuthBinding bind(@NonNull View rootView) {
    int id;
    // If splash_loading_indicator is missing, the break fires at once, splash_logo is never
    // checked, and id still holds the loading indicator's ID for the message.
    missingId: {
      id = R.id.splash_loading_indicator;
      ProgressBar splashLoadingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (splashLoadingIndicator == null) {
        break missingId;
      }

      id = R.id.splash_logo;
      ImageView splashLogo = ViewBindings.findChildViewById(rootView, id);
      if (splashLogo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a RelativeLayout.
      return new FragmentSugotokuAuthBinding((RelativeLayout) rootView, splashLoadingIndicator,
          splashLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
