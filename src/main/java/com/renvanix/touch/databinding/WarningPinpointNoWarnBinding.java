/*
 * Binds the warning_pinpoint_no_warn layout, whose one required child is the announce_text
 * TextView. Inflation and attaching happen in inflate, and the lookup happens in bind, which both
 * inflate paths end in. A missing child becomes a NullPointerException naming its id.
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

import com.renvanix.touch.R;

public final class WarningPinpointNoWarnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView announceText;

  /**
   * Reached only from bind, after announce_text was found, so neither field can hold null.
   */
  private WarningPinpointNoWarnBinding(@NonNull FrameLayout rootView,
      @NonNull TextView announceText) {
    this.rootView = rootView;
    this.announceText = announceText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WarningPinpointNoWarnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WarningPinpointNoWarnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets the root pick up layout parameters
    // from parent without being added yet. With attachToParent true and a null parent, the addView
    // call below throws.
    View root = inflater.inflate(R.layout.warning_pinpoint_no_warn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WarningPinpointNoWarnBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below, with id naming it.
    int id;
    missingId: {
      id = R.id.announce_text;
      TextView announceText = ViewBindings.findChildViewById(rootView, id);
      if (announceText == null) {
        break missingId;
      }

      // A root of any type other than FrameLayout fails this cast with ClassCastException, after
      // the child lookup has already passed.
      return new WarningPinpointNoWarnBinding((FrameLayout) rootView, announceText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
