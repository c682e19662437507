/*
 * Binds an inflated typhoon_info_window layout: a RelativeLayout root with an icon ImageView and
 * three TextViews for message, subtitle and title. inflate creates the view, optionally attaches
 * it, and calls bind. bind looks up the four IDs in order and returns a binding holding all of
 * them, or throws naming the first one not found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class TyphoonInfoWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, after each lookup has returned non-null.
   */
  private TyphoonInfoWindowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull TextView subTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyphoonInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyphoonInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.typhoon_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyphoonInfoWindowBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Checks run icon, message, sub_title, title, and a break stops at the first null.
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.sub_title;
      // If this is null after icon and message were found, the exception names sub_title and title
      // is not checked.
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four children are found. The root must be a RelativeLayout for the
      // cast.
      return new TyphoonInfoWindowBinding((RelativeLayout) rootView, icon, message, subTitle,
          title);
    }
    // id holds the ID of the check that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
