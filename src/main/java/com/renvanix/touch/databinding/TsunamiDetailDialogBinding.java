/*
 * Binds an inflated tsunami_detail_dialog layout: a RelativeLayout root holding a WeatherTabView
 * and a TextView found by ID. inflate creates the tree without attaching it and optionally adds it
 * to the parent, then calls bind. bind looks up each child in turn and builds the binding only
 * when all are found; otherwise it throws, naming the first ID not found. Callers then use the
 * public fields directly.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.pinpoint.WeatherTabView;

public final class TsunamiDetailDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WeatherTabView changeTab;

  @NonNull
  public final TextView detailText;

  /**
   * Private, so each instance comes from bind, which has already found every child.
   */
  private TsunamiDetailDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull WeatherTabView changeTab, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.changeTab = changeTab;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TsunamiDetailDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TsunamiDetailDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for the addView call below.
    View root = inflater.inflate(R.layout.tsunami_detail_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TsunamiDetailDialogBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.change_tab;
      // findChildViewById returns null instead of throwing when no view under rootView has this
      // ID, which is what the break relies on.
      WeatherTabView changeTab = ViewBindings.findChildViewById(rootView, id);
      if (changeTab == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // The root cast throws a ClassCastException if the layout root is not a RelativeLayout.
      return new TsunamiDetailDialogBinding((RelativeLayout) rootView, changeTab, detailText);
    }
    // id still holds the check that failed. For example, if change_tab is found but detail_text is
    // not, id is R.id.detail_text and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
