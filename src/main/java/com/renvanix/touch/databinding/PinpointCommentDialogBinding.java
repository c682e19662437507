/*
 * Binds the pinpoint_comment_dialog layout, whose root is a ScrollView, to four typed child views:
 * two TextViews, a ProgressMaskView and a Report5tenView. inflate builds the tree and passes its
 * root to bind. bind checks comment, progress_mask, send_5ten_area and title in that order and
 * constructs the binding only if all four are found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.report.Report5tenView;

public final class PinpointCommentDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView comment;

  @NonNull
  public final ProgressMaskView progressMask;

  /**
   * The view under send_5ten_area must be a Report5tenView or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Report5tenView send5tenArea;

  @NonNull
  public final TextView title;

  /**
   * Private, so every instance comes from bind and every field is non-null.
   */
  private PinpointCommentDialogBinding(@NonNull ScrollView rootView, @NonNull TextView comment,
      @NonNull ProgressMaskView progressMask, @NonNull Report5tenView send5tenArea,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.comment = comment;
    this.progressMask = progressMask;
    this.send5tenArea = send5tenArea;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinpointCommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PinpointCommentDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the returned root is the ScrollView itself. With attachToParent true, parent
    // must be non-null for the addView below.
    View root = inflater.inflate(R.layout.pinpoint_comment_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinpointCommentDialogBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out with id still set to the failing ID. If only title is missing, id
    // equals R.id.title when the exception is built.
    missingId: {
      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a ScrollView.
      return new PinpointCommentDialogBinding((ScrollView) rootView, comment, progressMask,
          send5tenArea, title);
    }
    // Converts the failing ID to its package:id/entry name so the exception message identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
