/*
 * Binds an inflated tsunami_info_window layout: a RelativeLayout root with an icon, a message and
 * title TextView, and a title LinearLayout. inflate creates the view, optionally adds it to a
 * parent, and passes it to bind. bind checks the four IDs in a fixed order and either returns a
 * binding holding all of them or throws naming the first ID not found.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class TsunamiInfoWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView message;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout titleLayout;

  /**
   * Only bind calls this, after each child lookup has returned non-null.
   */
  private TsunamiInfoWindowBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icon,
      @NonNull TextView message, @NonNull TextView title, @NonNull LinearLayout titleLayout) {
    this.rootView = rootView;
    this.icon = icon;
    this.message = message;
    this.title = title;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsunamiInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsunamiInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, and parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.tsunami_info_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsunamiInfoWindowBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    // Lookups run icon, message, title, title_layout. If both message and title are absent, only
    // message is reported, because the first break ends the block.
    missingId: {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_layout;
      // The lookup result is assigned to the declared type, so a view with this ID of another type
      // throws a ClassCastException here.
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded. The root cast requires the layout root to be
      // a RelativeLayout.
      return new TsunamiInfoWindowBinding((RelativeLayout) rootView, icon, message, title,
          titleLayout);
    }
    // Turns the int ID left in id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
