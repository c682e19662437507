/*
 * Binds the widget_tab_menu_item layout, a FrameLayout root with a WebImageView icon and a
 * TextView title. inflate creates the root and bind looks up the icon and then the title, building
 * the binding only if both exist and otherwise throwing with the name of the first missing ID.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetTabMenuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final WebImageView tabMenuItemIcon;

  @NonNull
  public final TextView tabMenuItemTitle;

  private WidgetTabMenuItemBinding(@NonNull final FrameLayout rootView,
      @NonNull final WebImageView tabMenuItemIcon, @NonNull final TextView tabMenuItemTitle) {
    this.rootView = rootView;
    this.tabMenuItemIcon = tabMenuItemIcon;
    this.tabMenuItemTitle = tabMenuItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuItemBinding inflate(@NonNull final LayoutInflater inflater) {
    // With no parent, the root's layout attributes are not applied as layout params and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // Attach is false here so the FrameLayout root, not parent, comes back; it is attached below
    // only when asked, and then parent must not be null.
    final View root = inflater.inflate(R.layout.widget_tab_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuItemBinding bind(@NonNull final View rootView) {
    int id;
    missingId:
    {
      id = R.id.tab_menu_item_icon;
      final WebImageView tabMenuItemIcon = ViewBindings.findChildViewById(rootView,
          R.id.tab_menu_item_icon);
      if (tabMenuItemIcon != null) {
        id = R.id.tab_menu_item_title;
        final TextView tabMenuItemTitle = ViewBindings.findChildViewById(rootView,
            R.id.tab_menu_item_title);
        if (tabMenuItemTitle != null) {
          return new WidgetTabMenuItemBinding((FrameLayout) rootView, tabMenuItemIcon,
              tabMenuItemTitle);
        }
      }
    }
    // If both views are missing, only tab_menu_item_icon is reported, because the title is never
    // looked up after the icon lookup fails.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
