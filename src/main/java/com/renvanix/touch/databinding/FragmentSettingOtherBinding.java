/*
 * Maps the fragment_setting_other layout to five typed SettingTextPreference references under a
 * ScrollView root. The inflate overloads create the tree and call bind, which finds each view by
 * id in a fixed order. bind returns an instance only when all five are present; otherwise it
 * throws a NullPointerException naming the first missing id.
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

import com.renvanix.android.view.SettingTextPreference;
import com.renvanix.touch.R;

/**
 * Instances exist only after bind confirms all five views, so each public final field is non-null
 * for the object's whole life.
 */
public final class FragmentSettingOtherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final SettingTextPreference darkMode;

  @NonNull
  public final SettingTextPreference movieAutoPlay;

  @NonNull
  public final SettingTextPreference myWeather;

  @NonNull
  public final SettingTextPreference statusBarWeather;

  @NonNull
  public final SettingTextPreference takeover;

  private FragmentSettingOtherBinding(@NonNull ScrollView rootView,
      @NonNull SettingTextPreference darkMode, @NonNull SettingTextPreference movieAutoPlay,
      @NonNull SettingTextPreference myWeather,
      @NonNull SettingTextPreference statusBarWeather, @NonNull SettingTextPreference takeover) {
    this.rootView = rootView;
    this.darkMode = darkMode;
    this.movieAutoPlay = movieAutoPlay;
    this.myWeather = myWeather;
    this.statusBarWeather = statusBarWeather;
    this.takeover = takeover;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the layout's root, not parent, is what bind checks; when
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(R.layout.fragment_setting_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingOtherBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching. A break therefore leaves id pointing at the
    // view that was not found, for example R.id.my_weather if dark_mode and movie_auto_play exist
    // but my_weather does not.
    missingId: {
      id = R.id.dark_mode;
      // The search covers the views below rootView, not rootView itself; a found view of another
      // class throws ClassCastException here rather than breaking.
      SettingTextPreference darkMode = ViewBindings.findChildViewById(rootView, id);
      if (darkMode == null) {
        break missingId;
      }

      id = R.id.movie_auto_play;
      SettingTextPreference movieAutoPlay = ViewBindings.findChildViewById(rootView, id);
      if (movieAutoPlay == null) {
        break missingId;
      }

      id = R.id.my_weather;
      SettingTextPreference myWeather = ViewBindings.findChildViewById(rootView, id);
      if (myWeather == null) {
        break missingId;
      }

      id = R.id.status_bar_weather;
      SettingTextPreference statusBarWeather = ViewBindings.findChildViewById(rootView, id);
      if (statusBarWeather == null) {
        break missingId;
      }

      id = R.id.takeover;
      SettingTextPreference takeover = ViewBindings.findChildViewById(rootView, id);
      if (takeover == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed; the cast requires the layout root to be a
      // ScrollView.
      return new FragmentSettingOtherBinding((ScrollView) rootView, darkMode, movieAutoPlay,
          myWeather, statusBarWeather, takeover);
    }
    // Converts the failing id to its full resource name so the exception text identifies the
    // layout id instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
