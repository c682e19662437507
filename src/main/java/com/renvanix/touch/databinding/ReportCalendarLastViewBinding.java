/*
 * Binds the report calendar's last-item layout: a ConstraintLayout root holding an end marker
 * view, a fetch button and a progress bar. inflate builds the tree and hands its root to bind.
 * bind looks up the three children by id and returns a binding only if all exist. Otherwise it
 * throws for the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ReportCalendarLastViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as a plain View, so any view class under endPointView binds without a cast failure.
   */
  @NonNull
  public final View endPointView;

  @NonNull
  public final Button fetchButton;

  /**
   * ContentLoadingProgressBar is the androidx bar that delays showing and keeps itself visible for
   * a minimum time once shown, which avoids a quick flash.
   */
  @NonNull
  public final ContentLoadingProgressBar progressBar;

  /**
   * Private; bind is the only path to an instance, so all three views are present.
   */
  private ReportCalendarLastViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull View endPointView, @NonNull Button fetchButton,
      @NonNull ContentLoadingProgressBar progressBar) {
    this.rootView = rootView;
    this.endPointView = endPointView;
    this.fetchButton = fetchButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportCalendarLastViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportCalendarLastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view this layout's root for bind, while parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.report_calendar_last_view, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportCalendarLastViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first null: endPointView, then fetchButton, then progressBar.
    missingId: {
      View endPointView = ViewBindings.findChildViewById(rootView, R.id.endPointView);
      if (endPointView == null) {
        id = R.id.endPointView;
        break missingId;
      }
      Button fetchButton = ViewBindings.findChildViewById(rootView, R.id.fetchButton);
      if (fetchButton == null) {
        id = R.id.fetchButton;
        break missingId;
      }
      ContentLoadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        id = R.id.progressBar;
        break missingId;
      }
      // The cast requires the layout's root to be a ConstraintLayout.
      return new ReportCalendarLastViewBinding((ConstraintLayout) rootView, endPointView,
          fetchButton, progressBar);
    }
    // The message carries the full resource name of the missing id, such as one ending in
    // id/fetchButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
