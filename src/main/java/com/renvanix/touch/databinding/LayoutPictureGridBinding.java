/*
 * Gives typed access to one grid cell of the layout_picture_grid layout: a square root holding a
 * web image, a movie icon, favourite and comment icons, and their count labels. Inflate builds the
 * tree and passes its root to bind. Bind checks for seven children by id and builds the binding
 * only when all are present.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.SquareLayout;

public final class LayoutPictureGridBinding implements ViewBinding {
  /**
   * The root is a SquareLayout, and the cast in bind fails with ClassCastException if the layout's
   * top element is another type.
   */
  private final SquareLayout rootView;

  public final ImageView comment;

  public final ImageView favorite;

  public final TextView favoriteCount;

  public final WebImageView imageView;

  public final ImageView movieIcon;

  public final RelativeLayout pictureView;

  public final TextView reportCommentCount;

  private LayoutPictureGridBinding(SquareLayout rootView, ImageView comment, ImageView favorite,
      TextView favoriteCount, WebImageView imageView, ImageView movieIcon,
      RelativeLayout pictureView, TextView reportCommentCount) {
    this.rootView = rootView;
    this.comment = comment;
    this.favorite = favorite;
    this.favoriteCount = favoriteCount;
    this.imageView = imageView;
    this.movieIcon = movieIcon;
    this.pictureView = pictureView;
    this.reportCommentCount = reportCommentCount;
  }

  @Override
  public SquareLayout getRoot() {
    return rootView;
  }

  public static LayoutPictureGridBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutPictureGridBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done after inflation so that bind receives the cell's own root rather than the
    // parent. A true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_picture_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutPictureGridBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order, and id always holds the one being tried. A break therefore
    // reports only the first view that is absent. If favorite and movie_icon are both missing,
    // only favorite is named.
    missingId: {
      id = R.id.comment;
      ImageView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favorite_count;
      TextView favoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCount == null) {
        break missingId;
      }

      id = R.id.image_view;
      // The declared type fixes the cast, so a view with this id that is not a WebImageView causes
      // a ClassCastException here instead of the missing-view error.
      WebImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.movie_icon;
      ImageView movieIcon = ViewBindings.findChildViewById(rootView, id);
      if (movieIcon == null) {
        break missingId;
      }

      id = R.id.picture_view;
      RelativeLayout pictureView = ViewBindings.findChildViewById(rootView, id);
      if (pictureView == null) {
        break missingId;
      }

      id = R.id.report_comment_count;
      TextView reportCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (reportCommentCount == null) {
        break missingId;
      }

      // The root cast happens only after all seven lookups succeed. The seven views must be passed
      // in the same order as the constructor declares them.
      return new LayoutPictureGridBinding((SquareLayout) rootView, comment, favorite, favoriteCount,
          imageView, movieIcon, pictureView, reportCommentCount);
    }
    // The message carries the full resource name, for example
    // "com.renvanix.touch:id/movie_icon".
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked and passes through both inflate methods to the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
