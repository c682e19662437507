/*
 * Binds the part_sat_mode_web_content layout, a RelativeLayout root holding a Browser and a
 * ProgressMaskView, to typed fields. inflate builds the tree and passes its root to bind. bind
 * looks up browser and then progress_mask, and builds the binding only when both exist.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

public final class PartSatModeWebContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Browser browser;

  @NonNull
  public final ProgressMaskView progressMask;

  private PartSatModeWebContentBinding(@NonNull RelativeLayout rootView,
      @NonNull Browser browser, @NonNull ProgressMaskView progressMask) {
    this.rootView = rootView;
    this.browser = browser;
    this.progressMask = progressMask;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSatModeWebContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartSatModeWebContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout root. A non-null parent still shapes the
    // root's layout params, and attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.part_sat_mode_web_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSatModeWebContentBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing view, id keeps that view's ID for the message below. browser is checked
    // first, so if both views are absent the error names browser.
    missingId: {
      id = R.id.browser;
      Browser browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      id = R.id.progress_mask;
      ProgressMaskView progressMask = ViewBindings.findChildViewById(rootView, id);
      if (progressMask == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even after both children
      // were found.
      return new PartSatModeWebContentBinding((RelativeLayout) rootView, browser, progressMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
