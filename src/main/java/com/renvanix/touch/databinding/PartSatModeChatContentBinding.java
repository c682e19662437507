/*
 * Binds part_sat_mode_chat_content, a RelativeLayout root holding one required child of type
 * Browser. inflate creates the tree and calls bind. bind looks up that single child, builds the
 * binding only if it is present, and otherwise throws a NullPointerException naming its ID.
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

import com.renvanix.touch.R;
import com.renvanix.touch.view.web.Browser;

public final class PartSatModeChatContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Browser browser;

  private PartSatModeChatContentBinding(@NonNull RelativeLayout rootView,
      @NonNull Browser browser) {
    this.rootView = rootView;
    this.browser = browser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartSatModeChatContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static PartSatModeChatContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view equal to the inflated RelativeLayout root. It is added
    // to parent separately when requested.
    View root = inflater.inflate(R.layout.part_sat_mode_chat_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartSatModeChatContentBinding bind(@NonNull View rootView) {
    // Look up the required child; if it is missing, break out and report its ID.
    int id;
    missingId: {
      // This is the only lookup, so any failure reports browser as the missing ID.
      id = R.id.browser;
      Browser browser = ViewBindings.findChildViewById(rootView, id);
      if (browser == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException even when
      // browser was found.
      return new PartSatModeChatContentBinding((RelativeLayout) rootView, browser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
