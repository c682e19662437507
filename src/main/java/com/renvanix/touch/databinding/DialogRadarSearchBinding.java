/*
 * Binds the dialog_radar_search layout's nine child views, under a RelativeLayout root, to public
 * final fields. Beyond the title bar, close button, search field, mask and history area, the
 * layout has a shortcut list with its own title. inflate builds the tree from the layout resource
 * and passes the root to bind. bind resolves each child in turn and throws naming the first absent
 * ID, so no partially bound holder is ever returned.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LocationSearchEdit;

/**
 *  画像雨雲の地点検索ダイアログテンプレート
 */
public final class DialogRadarSearchBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns the same RelativeLayout that bind cast
   * from its argument.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarButton closeButton;

  @NonNull
  public final LocationSearchEdit locationSearchEdit;

  @NonNull
  public final ProgressMaskView mask;

  @NonNull
  public final TextView noSearchHistory;

  /**
   * Typed TextView here, and the lookup result is cast to this type. A Button or MaterialButton at
   * this ID also satisfies it, since both extend TextView.
   */
  @NonNull
  public final TextView removeAllHistory;

  @NonNull
  public final LinearLayout searchHistory;

  @NonNull
  public final LinearLayout shortcutList;

  @NonNull
  public final TextView shortcutListTitle;

  @NonNull
  public final RelativeLayout titleBar;

  private DialogRadarSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarButton closeButton, @NonNull LocationSearchEdit locationSearchEdit,
      @NonNull ProgressMaskView mask, @NonNull TextView noSearchHistory,
      @NonNull TextView removeAllHistory, @NonNull LinearLayout searchHistory,
      @NonNull LinearLayout shortcutList, @NonNull TextView shortcutListTitle,
      @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.locationSearchEdit = locationSearchEdit;
    this.mask = mask;
    this.noSearchHistory = noSearchHistory;
    this.removeAllHistory = removeAllHistory;
    this.searchHistory = searchHistory;
    this.shortcutList = shortcutList;
    this.shortcutListTitle = shortcutListTitle;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRadarSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params, so layout_* attributes on the
    // layout's root are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRadarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the inflater returns the layout's own root for bind.
    // Attaching is done explicitly afterwards, and doing so with a null parent is not possible.
    View root = inflater.inflate(R.layout.dialog_radar_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRadarSearchBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in the order of the assignments below, and a break leaves id on the first
    // absent view. For example, if shortcut_list and shortcut_list_title were both missing, only
    // shortcut_list would appear in the message.
    missingId: {
      id = R.id.close_button;
      ToolbarButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.location_search_edit;
      LocationSearchEdit locationSearchEdit = ViewBindings.findChildViewById(rootView, id);
      if (locationSearchEdit == null) {
        break missingId;
      }
      id = R.id.mask;
      ProgressMaskView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }
      id = R.id.no_search_history;
      TextView noSearchHistory = ViewBindings.findChildViewById(rootView, id);
      if (noSearchHistory == null) {
        break missingId;
      }
      id = R.id.remove_all_history;
      TextView removeAllHistory = ViewBindings.findChildViewById(rootView, id);
      if (removeAllHistory == null) {
        break missingId;
      }
      id = R.id.search_history;
      LinearLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }
      id = R.id.shortcut_list;
      LinearLayout shortcutList = ViewBindings.findChildViewById(rootView, id);
      if (shortcutList == null) {
        break missingId;
      }
      id = R.id.shortcut_list_title;
      TextView shortcutListTitle = ViewBindings.findChildViewById(rootView, id);
      if (shortcutListTitle == null) {
        break missingId;
      }
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The layout's root element must be a RelativeLayout, or this cast fails after all nine
      // lookups have succeeded.
      return new DialogRadarSearchBinding((RelativeLayout) rootView, closeButton,
          locationSearchEdit, mask, noSearchHistory, removeAllHistory, searchHistory, shortcutList,
          shortcutListTitle, titleBar);
    }
    // getResourceName renders the ID as package:type/entry so that the message names the view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
