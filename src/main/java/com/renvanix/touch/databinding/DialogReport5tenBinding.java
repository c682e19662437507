/*
 * Binds the three child views of the inflated dialog_report_5ten layout, a close ImageView, a
 * ProgressMaskView and a Report5tenView, to typed final fields so callers can reach them without
 * their own lookups. Callers either inflate the layout through one of the inflate overloads, which
 * then call bind, or pass an already inflated root straight to bind. A binding only comes into
 * existence once every view has been found, so its fields are never null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.report.Report5tenView;

/**
 * The only constructor is private, so instances come only from bind, after every lookup has
 * succeeded.
 */
public final class DialogReport5tenBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ProgressMaskView progressMask;

  @NonNull
  public final Report5tenView send5tenArea;

  private DialogReport5tenBinding(@NonNull RelativeLayout rootView, @NonNull ImageView closeButton,
      @NonNull ProgressMaskView progressMask, @NonNull Report5tenView send5tenArea) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.progressMask = progressMask;
    this.send5tenArea = send5tenArea;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReport5tenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReport5tenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when a parent is given; the parent then only
    // supplies layout parameters, and attaching is done separately by addView when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_report_5ten, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReport5tenBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id it just
    // tried, so the code after the block reports the first missing view in lookup order.
    missingId: {
      id = R.id.close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      id = R.id.send_5ten_area;
      Report5tenView send5tenArea = ViewBindings.findChildViewById(rootView, id);
      if (send5tenArea == null) {
        break missingId;
      }

      // The root passed to bind has to be the RelativeLayout at the top of the layout; a root of
      // any other type makes this cast throw ClassCastException.
      return new DialogReport5tenBinding((RelativeLayout) rootView, closeButton, progressMask,
          send5tenArea);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so the error message
    // names the missing view rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
