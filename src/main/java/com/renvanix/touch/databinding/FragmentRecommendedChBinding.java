/*
 * Binds the eight child views of the fragment_recommended_ch layout, a set of text views, button
 * rows and an OK button, to public final fields under a RelativeLayout root. inflate builds the
 * layout and hands the root to bind. bind looks the views up in a fixed order and throws if any of
 * them is missing, so a binding is only created when all eight are present.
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
import com.renvanix.touch.R;

public final class FragmentRecommendedChBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton buttonOk;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final LinearLayout footer;

  @NonNull
  public final LinearLayout otenkiNewsCheckLayout;

  @NonNull
  public final LinearLayout otenkiNewsLayout;

  @NonNull
  public final TextView textRecommendAdditionalCh;

  @NonNull
  public final TextView textShowWeatherAt;

  @NonNull
  public final TextView titleOtenkiNews;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private FragmentRecommendedChBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton buttonOk, @NonNull LinearLayout buttons,
      @NonNull LinearLayout footer, @NonNull LinearLayout otenkiNewsCheckLayout,
      @NonNull LinearLayout otenkiNewsLayout, @NonNull TextView textRecommendAdditionalCh,
      @NonNull TextView textShowWeatherAt, @NonNull TextView titleOtenkiNews) {
    this.rootView = rootView;
    this.buttonOk = buttonOk;
    this.buttons = buttons;
    this.footer = footer;
    this.otenkiNewsCheckLayout = otenkiNewsCheckLayout;
    this.otenkiNewsLayout = otenkiNewsLayout;
    this.textRecommendAdditionalCh = textRecommendAdditionalCh;
    this.textShowWeatherAt = textShowWeatherAt;
    this.titleOtenkiNews = titleOtenkiNews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendedChBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root is left detached, and the caller must add it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendedChBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies matching layout params here, since attachToRoot is
    // false; the actual attach happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_recommended_ch, parent, false);
    // A true flag with a null parent throws NullPointerException on addView, so attaching requires
    // a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendedChBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that cannot be found.
    int id;
    // The lookups run from button_ok to title_otenki_news; the first one that returns null breaks
    // out with id set to that view's id. If buttons is missing, for instance, only button_ok has
    // been found, and footer and the rest are never looked up.
    missingId: {
      id = R.id.button_ok;
      // A view under this id whose class is not MaterialButton throws ClassCastException here
      // rather than breaking out.
      MaterialButton buttonOk = ViewBindings.findChildViewById(rootView, id);
      if (buttonOk == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.footer;
      LinearLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.otenki_news_check_layout;
      LinearLayout otenkiNewsCheckLayout = ViewBindings.findChildViewById(rootView, id);
      if (otenkiNewsCheckLayout == null) {
        break missingId;
      }

      id = R.id.otenki_news_layout;
      LinearLayout otenkiNewsLayout = ViewBindings.findChildViewById(rootView, id);
      if (otenkiNewsLayout == null) {
        break missingId;
      }

      id = R.id.text_recommend_additional_ch;
      TextView textRecommendAdditionalCh = ViewBindings.findChildViewById(rootView, id);
      if (textRecommendAdditionalCh == null) {
        break missingId;
      }

      id = R.id.text_show_weather_at;
      TextView textShowWeatherAt = ViewBindings.findChildViewById(rootView, id);
      if (textShowWeatherAt == null) {
        break missingId;
      }

      id = R.id.title_otenki_news;
      TextView titleOtenkiNews = ViewBindings.findChildViewById(rootView, id);
      if (titleOtenkiNews == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class throws ClassCastException at this
      // cast, after all eight lookups have passed.
      return new FragmentRecommendedChBinding((RelativeLayout) rootView, buttonOk, buttons, footer,
          otenkiNewsCheckLayout, otenkiNewsLayout, textRecommendAdditionalCh, textShowWeatherAt,
          titleOtenkiNews);
    }
    // id still holds the lookup that failed, reported by full resource name, for example
    // "com.renvanix.touch:id/footer".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers get a NullPointerException naming the missing id, never a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
