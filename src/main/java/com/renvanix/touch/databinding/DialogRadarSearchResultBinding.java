/*
 * Binds the dialog_radar_search_result layout, a RelativeLayout root with a title bar, close
 * button, title text and a result container, to a holder with public final fields. Either inflate
 * overload creates the tree and delegates to bind. bind checks the four children in order and
 * throws naming the first one it cannot find.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.ToolbarButton;
import com.renvanix.touch.R;

/**
 *  画像雨雲 地点検索結果ダイアログテンプレート
 */
public final class DialogRadarSearchResultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarButton closeButton;

  /**
   * Typed as the AppCompat LinearLayoutCompat, so the layout must use that class, or a subclass,
   * at search_result for the assignment cast to succeed.
   */
  @NonNull
  public final LinearLayoutCompat searchResult;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleBar;

  private DialogRadarSearchResultBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarButton closeButton, @NonNull LinearLayoutCompat searchResult,
      @NonNull TextView title, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.searchResult = searchResult;
    this.title = title;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRadarSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRadarSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that the inflater returns the inflated root itself. A parent still
    // provides layout params, and when attachToParent is true the root is added here, so the
    // parent must not be null.
    View root = inflater.inflate(R.layout.dialog_radar_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRadarSearchResultBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, so that a break leaves the name of the first missing
    // view. For example, with title and title_bar both absent, the message names title.
    missingId: {
      id = R.id.close_button;
      ToolbarButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.search_result;
      LinearLayoutCompat searchResult = ViewBindings.findChildViewById(rootView, id);
      if (searchResult == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.title_bar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast fails for any other root type.
      return new DialogRadarSearchResultBinding((RelativeLayout) rootView, closeButton,
          searchResult, title, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
