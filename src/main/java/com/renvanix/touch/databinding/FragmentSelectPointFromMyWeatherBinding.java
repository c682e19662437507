/*
 * Holds typed references to the fragment_select_point_from_my_weather layout: a ConstraintLayout
 * root, three LinearLayout sections and two SimpleListItemView entries. The inflate overloads
 * build the tree and delegate to bind. bind looks up the five children in the order areaView,
 * content_layout, currentLocationButton, japanAllButton, myWeatherView. The first one missing
 * stops the lookups and its resource name goes into the exception, so a returned binding always
 * carries all five.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.SimpleListItemView;

public final class FragmentSelectPointFromMyWeatherBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout areaView;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Both list-item fields share the SimpleListItemView type and are told apart only by their ids.
   */
  @NonNull
  public final SimpleListItemView currentLocationButton;

  @NonNull
  public final SimpleListItemView japanAllButton;

  @NonNull
  public final LinearLayout myWeatherView;

  private FragmentSelectPointFromMyWeatherBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout areaView, @NonNull LinearLayout contentLayout,
      @NonNull SimpleListItemView currentLocationButton,
      @NonNull SimpleListItemView japanAllButton, @NonNull LinearLayout myWeatherView) {
    this.rootView = rootView;
    this.areaView = areaView;
    this.contentLayout = contentLayout;
    this.currentLocationButton = currentLocationButton;
    this.japanAllButton = japanAllButton;
    this.myWeatherView = myWeatherView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectPointFromMyWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectPointFromMyWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return this layout's root. parent, if any, only supplies its
    // layout params, and attaching is done below.
    View root = inflater.inflate(R.layout.fragment_select_point_from_my_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectPointFromMyWeatherBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      // The ids mix camelCase and snake_case: only content_layout uses an underscore, while every
      // field name is camelCase.
      id = R.id.areaView;
      LinearLayout areaView = ViewBindings.findChildViewById(rootView, id);
      if (areaView == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.currentLocationButton;
      SimpleListItemView currentLocationButton = ViewBindings.findChildViewById(rootView, id);
      if (currentLocationButton == null) {
        break missingId;
      }

      // Example: if japanAllButton and myWeatherView were both absent, the first three lookups
      // pass. The break below then leaves id as R.id.japanAllButton, and the exception names only
      // that entry.
      id = R.id.japanAllButton;
      SimpleListItemView japanAllButton = ViewBindings.findChildViewById(rootView, id);
      if (japanAllButton == null) {
        break missingId;
      }

      id = R.id.myWeatherView;
      LinearLayout myWeatherView = ViewBindings.findChildViewById(rootView, id);
      if (myWeatherView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException even though
      // every child was found.
      return new FragmentSelectPointFromMyWeatherBinding((ConstraintLayout) rootView, areaView,
          contentLayout, currentLocationButton, japanAllButton, myWeatherView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
