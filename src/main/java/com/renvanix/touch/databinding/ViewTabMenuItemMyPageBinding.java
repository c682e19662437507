/*
 * Binds a tab menu item layout rooted in a FrameLayout to four required descendants: a BadgeView,
 * an ImageView and two TextViews. The inflate overloads build view_tab_menu_item_my_page and
 * delegate to bind. bind resolves the four ids in a fixed order and throws with the name of the
 * first one that is missing.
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

public final class ViewTabMenuItemMyPageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BadgeView badge;

  /**
   * Declared as a plain ImageView, while ViewTabMenuItemBinding types the same id as WebImageView;
   * each binding casts only to its own declared type.
   */
  @NonNull
  public final ImageView tabMenuItemIcon;

  @NonNull
  public final TextView tabMenuItemTitle;

  @NonNull
  public final TextView tabMenuItemTitleSub;

  private ViewTabMenuItemMyPageBinding(@NonNull FrameLayout rootView, @NonNull BadgeView badge,
      @NonNull ImageView tabMenuItemIcon, @NonNull TextView tabMenuItemTitle,
      @NonNull TextView tabMenuItemTitleSub) {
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
  public static ViewTabMenuItemMyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a container, so the caller must attach the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuItemMyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps inflation from attaching. addView below does it when requested,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.view_tab_menu_item_my_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuItemMyPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is badge, icon, title, title_sub. If both title views were absent, id would
    // hold R.id.tab_menu_item_title at the break, and that name would appear in the message.
    missingId: {
      id = R.id.badge;
      BadgeView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.tab_menu_item_icon;
      ImageView tabMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.tab_menu_item_title;
      TextView tabMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemTitle == null) {
        break missingId;
      }

      id = R.id.tab_menu_item_title_sub;
      TextView tabMenuItemTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemTitleSub == null) {
        break missingId;
      }

      return new ViewTabMenuItemMyPageBinding((FrameLayout) rootView, badge, tabMenuItemIcon,
          tabMenuItemTitle, tabMenuItemTitleSub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
