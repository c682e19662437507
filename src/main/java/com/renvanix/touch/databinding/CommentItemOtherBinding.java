/*
 * Binds the comment_item_other layout, whose root is a LinearLayout, and keeps six required
 * descendant views in final fields for callers. Both inflate overloads end in bind, so every
 * instance passes the same lookup, and the private constructor only stores what bind found. bind
 * throws a NullPointerException naming the first absent ID, so it never returns a binding with a
 * null view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.RoundedLayout;

public final class CommentItemOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentText;

  @NonNull
  public final AppCompatImageView menuButton;

  @NonNull
  public final TextView name;

  @NonNull
  public final RoundedLayout roundedLayout;

  @NonNull
  public final WebImageView thumbnail;

  @NonNull
  public final TextView time;

  private CommentItemOtherBinding(@NonNull LinearLayout rootView, @NonNull TextView commentText,
      @NonNull AppCompatImageView menuButton, @NonNull TextView name,
      @NonNull RoundedLayout roundedLayout, @NonNull WebImageView thumbnail,
      @NonNull TextView time) {
    this.rootView = rootView;
    this.commentText = commentText;
    this.menuButton = menuButton;
    this.name = name;
    this.roundedLayout = roundedLayout;
    this.thumbnail = thumbnail;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentItemOtherBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, so the
    // root's layout attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentItemOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters;
    // attaching is done by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.comment_item_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentItemOtherBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.comment_text;
      // findChildViewById returns null when no matching descendant exists; its generic result is
      // cast on assignment, so a view of another type under this ID throws ClassCastException
      // instead.
      TextView commentText = ViewBindings.findChildViewById(rootView, id);
      if (commentText == null) {
        break missingId;
      }

      id = R.id.menu_button;
      AppCompatImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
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

      // The root is cast only after all six children are found; a root that is not a LinearLayout
      // fails here with ClassCastException.
      return new CommentItemOtherBinding((LinearLayout) rootView, commentText, menuButton, name,
          roundedLayout, thumbnail, time);
    }
    // Lookups run in alphabetical ID order. If name and time are both absent, the break at the
    // name check leaves id at R.id.name, so only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
