/*
 * Wraps the view_daily_weather_footer layout, whose FrameLayout root holds one required
 * ImageButton. Both inflate overloads build the tree and route it through bind, which checks that
 * child and either returns the holder or throws.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ViewDailyWeatherFooterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton buttonReliabilityQuestion;

  private ViewDailyWeatherFooterBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton buttonReliabilityQuestion) {
    this.rootView = rootView;
    this.buttonReliabilityQuestion = buttonReliabilityQuestion;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDailyWeatherFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDailyWeatherFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attachToParent is applied by hand below. A null
    // parent therefore works only when attachToParent is false.
    View root = inflater.inflate(R.layout.view_daily_weather_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDailyWeatherFooterBinding bind(@NonNull View rootView) {
    // On a missing child view, leaves the block with id set to that view's ID.
    int id;
    // With only one required child, the exception can name only button_reliability_question.
    missingId: {
      id = R.id.button_reliability_question;
      ImageButton buttonReliabilityQuestion = ViewBindings.findChildViewById(rootView, id);
      if (buttonReliabilityQuestion == null) {
        break missingId;
      }

      // Requires the layout root to be a FrameLayout, or the cast throws ClassCastException.
      return new ViewDailyWeatherFooterBinding((FrameLayout) rootView, buttonReliabilityQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
