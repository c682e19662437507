/*
 * Binds the fragment_statusbar_weather layout, a ScrollView holding one group that is itself
 * wrapped in a SettingCheckboxGroupBinding. inflate leads to bind, which finds the group by ID and
 * hands it to that nested binding's own bind.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentStatusbarWeatherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds a nested binding, not a View; the group's inner views are reached through it.
   */
  @NonNull
  public final SettingCheckboxGroupBinding checkboxStatusbarWeather;

  private FragmentStatusbarWeatherBinding(@NonNull ScrollView rootView,
      @NonNull SettingCheckboxGroupBinding checkboxStatusbarWeather) {
    this.rootView = rootView;
    this.checkboxStatusbarWeather = checkboxStatusbarWeather;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatusbarWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatusbarWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_statusbar_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatusbarWeatherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.checkbox_statusbar_weather;
      // Fetched as a plain View because the typed wrapping comes after the null check.
      View checkboxStatusbarWeather = ViewBindings.findChildViewById(rootView, id);
      if (checkboxStatusbarWeather == null) {
        break missingId;
      }
      // Runs only once the view is known to be non-null. An exception thrown inside the nested
      // bind passes straight out of this method and skips the message built below.
      SettingCheckboxGroupBinding binding = SettingCheckboxGroupBinding.bind(checkboxStatusbarWeather);

      return new FragmentStatusbarWeatherBinding((ScrollView) rootView, binding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
