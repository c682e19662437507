/*
 * Binds the comment_item_myself layout: a RelativeLayout root with three TextViews, a
 * RoundedLayout and a WebImageView found beneath it. Either inflate overload inflates the
 * resource, optionally adds the root to a parent, and passes it to bind. bind resolves the five
 * ids in order and throws with the name of the first one missing. It builds the binding only when
 * all five are found, so every public field is non-null.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class CommentItemMyselfBinding implements ViewBinding {
  /**
   * Returned by getRoot as a RelativeLayout; bind's cast guarantees the layout's top view has that
   * class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundedLayout roundedLayout;

  /**
   * The lookup is cast to WebImageView, so a view with this id but another class fails at bind
   * with ClassCastException.
   */
  @NonNull
  public final WebImageView thumbnail;

  @NonNull
  public final TextView time;

  private CommentItemMyselfBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView commentText, @NonNull TextView name,
      @NonNull RoundedLayout roundedLayout, @NonNull WebImageView thumbnail,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.name = name;
    this.roundedLayout = roundedLayout;
    this.thumbnail = thumbnail;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemMyselfBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemMyselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root from that container's layout params without
    // attaching it; attachment happens only in the branch below.
    View root = inflater.inflate(R.layout.comment_item_myself, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemMyselfBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order is comment_text, name, rounded_layout, thumbnail, time; if name and time are
    // both missing, the exception names name, since the block is left at the first failure.
    missingId: {
      id = R.id.comment_text;
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rounded_layout;
      RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // All five children are found before the root is cast, so a root class mismatch shows up as
      // ClassCastException after the lookups succeed.
      return new CommentItemMyselfBinding((RelativeLayout) rootView, commentText, name,
          roundedLayout, thumbnail, time);
    }
    // getResourceName maps the failed id to its package:type/entry name, which is appended to the
    // fixed message so the failure names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
