/*
 * Binds the player layout, whose root is a PlayerView and which keeps no child references. inflate
 * builds the layout and passes the root to bind, which only checks for null and casts.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;

import com.renvanix.touch.R;

public final class ReportPreviewPlayerViewBinding implements ViewBinding {
  @NonNull
  private final PlayerView rootView;

  private ReportPreviewPlayerViewBinding(@NonNull PlayerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public PlayerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportPreviewPlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportPreviewPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.report_preview_player_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportPreviewPlayerViewBinding bind(@NonNull View rootView) {
    // The only check in bind: a null root throws a NullPointerException with the message rootView
    // before the cast is reached.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a PlayerView.
    return new ReportPreviewPlayerViewBinding((PlayerView) rootView);
  }
}
