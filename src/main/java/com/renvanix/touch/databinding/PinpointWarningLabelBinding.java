/*
 * Binds the pinpoint_warning_label layout, a FrameLayout root holding a single AppCompatTextView
 * at warning_text. inflate hands the root to bind, which either returns a binding holding both
 * views or throws naming the missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class PinpointWarningLabelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView warningText;

  private PinpointWarningLabelBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView warningText) {
    this.rootView = rootView;
    this.warningText = warningText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PinpointWarningLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinpointWarningLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the layout, so bind always receives the FrameLayout root.
    // Attaching happens only through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pinpoint_warning_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinpointWarningLabelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.warning_text;
      AppCompatTextView warningText = ViewBindings.findChildViewById(rootView, id);
      if (warningText == null) {
        break missingId;
      }

      // With only one required child, this is reached whenever warning_text exists below the root;
      // the cast requires the root itself to be a FrameLayout.
      return new PinpointWarningLabelBinding((FrameLayout) rootView, warningText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
