/*
 * Binds the custom player controller layout, a LinearLayout root holding duration, position and
 * slash text views. bind takes the root itself as customControlView before any lookup. It then
 * looks up the three text views by id and throws a NullPointerException naming the first one
 * missing. As a result, getRoot and customControlView return the same view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ReportPreviewPlayerControllerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customControlView;

  @NonNull
  public final TextView exoDuration;

  @NonNull
  public final TextView exoPosition;

  @NonNull
  public final TextView slash;

  private ReportPreviewPlayerControllerViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customControlView, @NonNull TextView exoDuration,
      @NonNull TextView exoPosition, @NonNull TextView slash) {
    this.rootView = rootView;
    this.customControlView = customControlView;
    this.exoDuration = exoDuration;
    this.exoPosition = exoPosition;
    this.slash = slash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportPreviewPlayerControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportPreviewPlayerControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the controller root; attaching, if asked,
    // happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.report_preview_player_controller_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportPreviewPlayerControllerViewBinding bind(@NonNull View rootView) {
    // This cast happens before the lookup block, so a root that is not a LinearLayout throws
    // ClassCastException before any id is checked.
    LinearLayout customControlView = (LinearLayout) rootView;

    int id;
    // On a null lookup, control leaves the block with id still naming that view.
    missingId: {
      id = R.id.exo_duration;
      TextView exoDuration = ViewBindings.findChildViewById(rootView, id);
      if (exoDuration == null) {
        break missingId;
      }

      id = R.id.exo_position;
      TextView exoPosition = ViewBindings.findChildViewById(rootView, id);
      if (exoPosition == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      // The root is passed twice: once as the binding root and once as customControlView.
      return new ReportPreviewPlayerControllerViewBinding(customControlView, customControlView,
          exoDuration, exoPosition, slash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
