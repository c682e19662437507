/*
 * Binds the widget_tab_menu_item_my_page layout, a FrameLayout root with a BadgeView, an ImageView
 * icon and a title and subtitle TextView. Both inflate overloads feed the inflated root to bind,
 * which finds the four children by ID in the order badge, icon, title, subtitle and creates the
 * binding only when every one is present.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.BadgeView;

/**
 * マイページ用レイアウト
 */
public final class WidgetTabMenuItemMyPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BadgeView badge;

  @NonNull
  public final ImageView tabMenuItemIcon;

  @NonNull
  public final TextView tabMenuItemTitle;

  @NonNull
  public final TextView tabMenuItemTitleSub;

  private WidgetTabMenuItemMyPageBinding(@NonNull final FrameLayout rootView,
      @NonNull final BadgeView badge, @NonNull final ImageView tabMenuItemIcon,
      @NonNull final TextView tabMenuItemTitle, @NonNull final TextView tabMenuItemTitleSub) {
    this.rootView = rootView;
    this.badge = badge;
    this.tabMenuItemIcon = tabMenuItemIcon;
    this.tabMenuItemTitle = tabMenuItemTitle;
    this.tabMenuItemTitleSub = tabMenuItemTitleSub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTabMenuItemMyPageBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTabMenuItemMyPageBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // The parent, if any, provides layout params only; with attach set to true the inflater would
    // return parent instead of the FrameLayout root that bind casts.
    final View root = inflater.inflate(R.layout.widget_tab_menu_item_my_page, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; a null one here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTabMenuItemMyPageBinding bind(@NonNull final View rootView) {
    int id;
    missingId:
    {
      // Set before each lookup so that, when a lookup returns null, id names that view for the
      // error message.
      id = R.id.badge;
      final BadgeView badge = ViewBindings.findChildViewById(rootView, R.id.badge);
      if (badge != null) {
        id = R.id.tab_menu_item_icon;
        final ImageView tabMenuItemIcon = ViewBindings.findChildViewById(rootView,
            R.id.tab_menu_item_icon);
        if (tabMenuItemIcon != null) {
          id = R.id.tab_menu_item_title;
          final TextView tabMenuItemTitle = ViewBindings.findChildViewById(rootView,
              R.id.tab_menu_item_title);
          if (tabMenuItemTitle != null) {
            id = R.id.tab_menu_item_title_sub;
            final TextView tabMenuItemTitleSub = ViewBindings.findChildViewById(rootView,
                R.id.tab_menu_item_title_sub);
            if (tabMenuItemTitleSub != null) {
              // The cast requires a FrameLayout root; a root of another type throws
              // ClassCastException even though all four children were found.
              return new WidgetTabMenuItemMyPageBinding((FrameLayout) rootView, badge, tabMenuItemIcon, tabMenuItemTitle, tabMenuItemTitleSub);
            }
          }
        }
      }
    }
    // Example: with badge and icon found but tab_menu_item_title absent, id is
    // R.id.tab_menu_item_title and tab_menu_item_title_sub is never searched.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
