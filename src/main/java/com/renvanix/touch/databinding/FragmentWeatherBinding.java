/*
 * Binds the views of the fragment_weather layout, whose root is a RelativeLayout, to typed final
 * fields. Both inflate overloads end in bind, which can also take an already inflated root. bind
 * looks up each of the eight required children by ID and calls the private constructor only when
 * all were found, so a returned binding never holds a null view. A layout lacking any of those IDs
 * makes bind throw rather than return a partial binding.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.MScaleBannerView;
import com.renvanix.touch.view.wnimap.WniMapForecastIconLayer;
import com.renvanix.touch.view.wnimap.WniMapView;

public final class FragmentWeatherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MScaleBannerView bannerCard;

  @NonNull
  public final MaterialButton commentButton;

  @NonNull
  public final FloatingActionButton fabReload;

  @NonNull
  public final MaterialButton forecastGpsButton;

  @NonNull
  public final WniMapForecastIconLayer iconLayer;

  @NonNull
  public final FrameLayout lockButtonPlaceholder;

  @NonNull
  public final View paddingView;

  @NonNull
  public final WniMapView wniMap;

  /**
   * Private, so instances come only from bind after every lookup has succeeded; the arguments are
   * stored as given.
   */
  private FragmentWeatherBinding(@NonNull RelativeLayout rootView,
      @NonNull MScaleBannerView bannerCard, @NonNull MaterialButton commentButton,
      @NonNull FloatingActionButton fabReload, @NonNull MaterialButton forecastGpsButton,
      @NonNull WniMapForecastIconLayer iconLayer, @NonNull FrameLayout lockButtonPlaceholder,
      @NonNull View paddingView, @NonNull WniMapView wniMap) {
    this.rootView = rootView;
    this.bannerCard = bannerCard;
    this.commentButton = commentButton;
    this.fabReload = fabReload;
    this.forecastGpsButton = forecastGpsButton;
    this.iconLayer = iconLayer;
    this.lockButtonPlaceholder = lockButtonPlaceholder;
    this.paddingView = paddingView;
    this.wniMap = wniMap;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root gets no LayoutParams from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself. parent is used only to
    // build matching LayoutParams, and attaching is done by hand. A true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_weather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWeatherBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error can name the first missing view.
    int id;
    missingId: {
      id = R.id.banner_card;
      // findChildViewById searches the root's descendants and returns null on no match, so each
      // null check, not an exception, decides whether to leave the block.
      MScaleBannerView bannerCard = ViewBindings.findChildViewById(rootView, id);
      if (bannerCard == null) {
        break missingId;
      }

      id = R.id.comment_button;
      MaterialButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.fab_reload;
      FloatingActionButton fabReload = ViewBindings.findChildViewById(rootView, id);
      if (fabReload == null) {
        break missingId;
      }

      id = R.id.forecast_gps_button;
      MaterialButton forecastGpsButton = ViewBindings.findChildViewById(rootView, id);
      if (forecastGpsButton == null) {
        break missingId;
      }

      id = R.id.icon_layer;
      WniMapForecastIconLayer iconLayer = ViewBindings.findChildViewById(rootView, id);
      if (iconLayer == null) {
        break missingId;
      }

      id = R.id.lock_button_placeholder;
      FrameLayout lockButtonPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (lockButtonPlaceholder == null) {
        break missingId;
      }

      id = R.id.padding_view;
      View paddingView = ViewBindings.findChildViewById(rootView, id);
      if (paddingView == null) {
        break missingId;
      }

      id = R.id.wni_map;
      WniMapView wniMap = ViewBindings.findChildViewById(rootView, id);
      if (wniMap == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentWeatherBinding((RelativeLayout) rootView, bannerCard, commentButton,
          fabReload, forecastGpsButton, iconLayer, lockButtonPlaceholder, paddingView, wniMap);
    }
    // Reached only via break, so id holds the first failed lookup in the order above: with
    // comment_button and wni_map both absent, the message names comment_button. getResourceName
    // returns the full package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
