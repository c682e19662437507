/*
 * Binds the thanks and comment row layout: a ConstraintLayout root with three RippleImageButton
 * buttons, their count or label text views, and an AppCompatImageView menu button. inflate creates
 * the layout and passes its root to bind, and bind can also be called on an existing root. bind
 * looks up seven children by id in a fixed order. Any lookup that returns null ends the search
 * with a NullPointerException naming that id. Only when all seven are present is the binding
 * constructed, with every field final.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.RippleImageButton;

public final class ReportThanksCommentViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RippleImageButton commentButton;

  @NonNull
  public final TextView commentCountTextView;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final RippleImageButton shareButton;

  @NonNull
  public final TextView shareTextView;

  @NonNull
  public final RippleImageButton thanksButton;

  @NonNull
  public final TextView thanksCountTextView;

  private ReportThanksCommentViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RippleImageButton commentButton, @NonNull TextView commentCountTextView,
      @NonNull AppCompatImageView menuButton, @NonNull RippleImageButton shareButton,
      @NonNull TextView shareTextView, @NonNull RippleImageButton thanksButton,
      @NonNull TextView thanksCountTextView) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.commentCountTextView = commentCountTextView;
    this.menuButton = menuButton;
    this.shareButton = shareButton;
    this.shareTextView = shareTextView;
    this.thanksButton = thanksButton;
    this.thanksCountTextView = thanksCountTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportThanksCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportThanksCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the row root that bind expects.
    View root = inflater.inflate(R.layout.report_thanks_comment_view, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportThanksCommentViewBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups below decides which id is reported when more than one view is
    // missing.
    missingId: {
      id = R.id.commentButton;
      RippleImageButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.commentCountTextView;
      TextView commentCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (commentCountTextView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      // The view found here must be an AppCompatImageView or a subclass; any other type fails with
      // ClassCastException on assignment.
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      RippleImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.shareTextView;
      TextView shareTextView = ViewBindings.findChildViewById(rootView, id);
      if (shareTextView == null) {
        break missingId;
      }

      id = R.id.thanksButton;
      RippleImageButton thanksButton = ViewBindings.findChildViewById(rootView, id);
      if (thanksButton == null) {
        break missingId;
      }

      id = R.id.thanksCountTextView;
      TextView thanksCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (thanksCountTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ReportThanksCommentViewBinding((ConstraintLayout) rootView, commentButton,
          commentCountTextView, menuButton, shareButton, shareTextView, thanksButton,
          thanksCountTextView);
    }
    // Example: if commentButton and commentCountTextView are found but menuButton is not, id is
    // R.id.menuButton, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
