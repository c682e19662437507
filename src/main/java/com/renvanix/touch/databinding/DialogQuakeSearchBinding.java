/*
 * Collects the eight child views of the dialog_quake_search layout, under a RelativeLayout root,
 * into an immutable holder. The layout covers the title bar with its close button, a location
 * search field, a progress mask and the search-history area with its clear button and empty-state
 * text. Both inflate overloads end in bind, which resolves every child in a fixed order. bind
 * fails on the first missing child, so an instance exists only with all fields filled.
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

import com.google.android.material.button.MaterialButton;
import com.renvanix.android.view.ProgressMaskView;
import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LocationSearchEdit;

/**
 *  地震情報の地点検索ダイアログテンプレート
 */
public final class DialogQuakeSearchBinding implements ViewBinding {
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

  @NonNull
  public final MaterialButton removeAllHistory;

  @NonNull
  public final LinearLayout searchHistory;

  @NonNull
  public final LinearLayout searchHistoryParent;

  @NonNull
  public final RelativeLayout titleBar;

  /**
   * The constructor is private, so bind is the only path that builds an instance. It receives
   * views that bind has already checked for null.
   */
  private DialogQuakeSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarButton closeButton, @NonNull LocationSearchEdit locationSearchEdit,
      @NonNull ProgressMaskView mask, @NonNull TextView noSearchHistory,
      @NonNull MaterialButton removeAllHistory, @NonNull LinearLayout searchHistory,
      @NonNull LinearLayout searchHistoryParent, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.locationSearchEdit = locationSearchEdit;
    this.mask = mask;
    this.noSearchHistory = noSearchHistory;
    this.removeAllHistory = removeAllHistory;
    this.searchHistory = searchHistory;
    this.searchHistoryParent = searchHistoryParent;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuakeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQuakeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent. The parent, if present, only
    // supplies layout params, and the explicit addView below attaches the root only when asked. A
    // null parent with attachToParent set to true cannot be attached.
    View root = inflater.inflate(R.layout.dialog_quake_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuakeSearchBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found.
    // For example, if mask and title_bar were both absent, the thrown message would name mask,
    // because the search stops there.
    missingId: {
      id = R.id.close_button;
      ToolbarButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.location_search_edit;
      // The found view is cast to LocationSearchEdit at this assignment. The layout must place
      // that class, or a subclass, at location_search_edit, or a ClassCastException results
      // instead of the missing-view error.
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
      // Here remove_all_history must be a MaterialButton, while the radar search dialog binds the
      // same ID name as a TextView.
      MaterialButton removeAllHistory = ViewBindings.findChildViewById(rootView, id);
      if (removeAllHistory == null) {
        break missingId;
      }
      id = R.id.search_history;
      LinearLayout searchHistory = ViewBindings.findChildViewById(rootView, id);
      if (searchHistory == null) {
        break missingId;
      }
      id = R.id.search_history_parent;
      LinearLayout searchHistoryParent = ViewBindings.findChildViewById(rootView, id);
      if (searchHistoryParent == null) {
        break missingId;
      }
      id = R.id.title_bar;
      // title_bar is a RelativeLayout nested inside the RelativeLayout root. It is checked last,
      // so it is reported only after the other seven IDs have been found.
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new DialogQuakeSearchBinding((RelativeLayout) rootView, closeButton,
          locationSearchEdit, mask, noSearchHistory, removeAllHistory, searchHistory,
          searchHistoryParent, titleBar);
    }
    // getResourceName converts the numeric ID into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
