/*
 * Binds a tab menu item layout rooted in a FrameLayout to three required descendants: a
 * WebImageView, a NewIconView and a TextView. inflate creates the tree from view_tab_menu_item and
 * hands it to bind. bind finds each descendant by id in order and throws a NullPointerException
 * naming the first one that is absent.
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

import com.renvanix.android.view.NewIconView;
import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class ViewTabMenuItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The lookup result is cast to WebImageView, and the next field's to NewIconView. The layout
   * must therefore declare these exact classes or subclasses for those ids, or binding fails with
   * ClassCastException.
   */
  @NonNull
  public final WebImageView tabMenuItemIcon;

  @NonNull
  public final NewIconView tabMenuItemNewBadge;

  @NonNull
  public final TextView tabMenuItemTitle;

  private ViewTabMenuItemBinding(@NonNull FrameLayout rootView,
      @NonNull WebImageView tabMenuItemIcon, @NonNull NewIconView tabMenuItemNewBadge,
      @NonNull TextView tabMenuItemTitle) {
    this.rootView = rootView;
    this.tabMenuItemIcon = tabMenuItemIcon;
    this.tabMenuItemNewBadge = tabMenuItemNewBadge;
    this.tabMenuItemTitle = tabMenuItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTabMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTabMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a parent, if given, only supplies layout params. attachToParent
    // true then adds the root through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_tab_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTabMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the constructor with id still holding the failing
    // view's id. For example, it holds R.id.tab_menu_item_new_badge when only the badge is
    // missing.
    missingId: {
      id = R.id.tab_menu_item_icon;
      WebImageView tabMenuItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemIcon == null) {
        break missingId;
      }

      id = R.id.tab_menu_item_new_badge;
      NewIconView tabMenuItemNewBadge = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemNewBadge == null) {
        break missingId;
      }

      id = R.id.tab_menu_item_title;
      TextView tabMenuItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tabMenuItemTitle == null) {
        break missingId;
      }

      return new ViewTabMenuItemBinding((FrameLayout) rootView, tabMenuItemIcon, tabMenuItemNewBadge, tabMenuItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
