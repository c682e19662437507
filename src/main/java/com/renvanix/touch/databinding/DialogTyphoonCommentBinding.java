/*
 * Gives typed access to the dialog_typhoon_comment layout, whose ScrollView root holds two plain
 * border views, a comment title and body, and two LinearLayout containers. inflate builds the tree
 * and passes it to bind, which requires all six children. bind returns a holder of final
 * references, or throws a NullPointerException naming the first child it cannot find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogTyphoonCommentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as plain View, like borderTop, so only base View members such as visibility are
   * available through these fields.
   */
  @NonNull
  public final View borderBottom;

  @NonNull
  public final View borderTop;

  @NonNull
  public final TextView commentBody;

  @NonNull
  public final TextView commentTitle;

  @NonNull
  public final LinearLayout topicsViewArea;

  @NonNull
  public final LinearLayout typhoonComment;

  private DialogTyphoonCommentBinding(@NonNull ScrollView rootView,
      @NonNull View borderBottom, @NonNull View borderTop, @NonNull TextView commentBody,
      @NonNull TextView commentTitle, @NonNull LinearLayout topicsViewArea,
      @NonNull LinearLayout typhoonComment) {
    this.rootView = rootView;
    this.borderBottom = borderBottom;
    this.borderTop = borderTop;
    this.commentBody = commentBody;
    this.commentTitle = commentTitle;
    this.topicsViewArea = topicsViewArea;
    this.typhoonComment = typhoonComment;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTyphoonCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTyphoonCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and attached to parent by hand only when requested, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_typhoon_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTyphoonCommentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order from border_bottom to typhoon_comment, and the first null
    // breaks out with id still holding that view's ID. For example, a missing comment_title leaves
    // topics_view_area and typhoon_comment unchecked.
    missingId: {
      id = R.id.border_bottom;
      View borderBottom = ViewBindings.findChildViewById(rootView, id);
      if (borderBottom == null) {
        break missingId;
      }

      id = R.id.border_top;
      View borderTop = ViewBindings.findChildViewById(rootView, id);
      if (borderTop == null) {
        break missingId;
      }

      id = R.id.comment_body;
      TextView commentBody = ViewBindings.findChildViewById(rootView, id);
      if (commentBody == null) {
        break missingId;
      }

      id = R.id.comment_title;
      TextView commentTitle = ViewBindings.findChildViewById(rootView, id);
      if (commentTitle == null) {
        break missingId;
      }

      id = R.id.topics_view_area;
      LinearLayout topicsViewArea = ViewBindings.findChildViewById(rootView, id);
      if (topicsViewArea == null) {
        break missingId;
      }

      id = R.id.typhoon_comment;
      LinearLayout typhoonComment = ViewBindings.findChildViewById(rootView, id);
      if (typhoonComment == null) {
        break missingId;
      }

      // The root must be a ScrollView or this cast throws ClassCastException.
      return new DialogTyphoonCommentBinding((ScrollView) rootView, borderBottom, borderTop,
          commentBody, commentTitle, topicsViewArea, typhoonComment);
    }
    // getResourceName turns the numeric ID into its readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
