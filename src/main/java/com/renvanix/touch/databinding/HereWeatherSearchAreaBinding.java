/*
 * Binds the here_weather_search_area layout, whose root is a ConstraintLayout, to an
 * AppCompatTextView, a ScrollSwipeRefreshLayout and a LinearLayout. Both inflate overloads inflate
 * and then bind. bind checks the three IDs in order and either returns a binding with every field
 * set or throws naming the first view missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class HereWeatherSearchAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView errorMessage;

  @NonNull
  public final ScrollSwipeRefreshLayout resultView;

  @NonNull
  public final LinearLayout searchByArea;

  /**
   * Reached only from bind, after all three lookups have returned views.
   */
  private HereWeatherSearchAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView errorMessage, @NonNull ScrollSwipeRefreshLayout resultView,
      @NonNull LinearLayout searchByArea) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
    this.resultView = resultView;
    this.searchByArea = searchByArea;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HereWeatherSearchAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent.
   */
  @NonNull
  public static HereWeatherSearchAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the call returns the layout root; attaching, when asked for, is
    // done in the next step.
    View root = inflater.inflate(R.layout.here_weather_search_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HereWeatherSearchAreaBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A null lookup breaks out with id still set to that view's ID, which the message below
    // reports.
    missingId: {
      id = R.id.error_message;
      AppCompatTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.result_view;
      ScrollSwipeRefreshLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.search_by_area;
      LinearLayout searchByArea = ViewBindings.findChildViewById(rootView, id);
      if (searchByArea == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree given to bind is not a ConstraintLayout.
      return new HereWeatherSearchAreaBinding((ConstraintLayout) rootView, errorMessage, resultView,
          searchByArea);
    }
    // Example: if error_message is present but result_view is not, id is R.id.result_view here,
    // and its resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
