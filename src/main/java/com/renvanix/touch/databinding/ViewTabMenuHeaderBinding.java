/*
 * Holds a header layout rooted in a LinearLayout with a single required TextView,
 * tab_menu_item_header. Both inflate overloads create the tree and delegate to bind, which checks
 * that one child and builds the holder.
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

public final class ViewTabMenuHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tabMenuItemHeader;

  private ViewTabMenuHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tabMenuItemHeader) {
    this.rootView = rootView;
    this.tabMenuItemHeader = tabMenuItemHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No container, so the root's layout params are not derived from a parent and the view stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_tab_menu_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuHeaderBinding bind(@NonNull View rootView) {
    // With only one lookup, id can only be R.id.tab_menu_item_header when a break reaches the
    // throw below.
    int id;
    missingId: {
      id = R.id.tab_menu_item_header;
      TextView tabMenuItemHeader = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemHeader == null) {
        break missingId;
      }

      // The cast requires the passed view to be a LinearLayout; a different root type raises
      // ClassCastException.
      return new ViewTabMenuHeaderBinding((LinearLayout) rootView, tabMenuItemHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
