/*
 * Binds the fragment_wxbeacon2 layout, whose root is a ScrollSwipeRefreshLayout containing twelve
 * required TextViews. inflate creates the view tree and hands it to bind. bind resolves every
 * TextView in a fixed order, stopping at the first absent one, and builds an immutable holder
 * whose fields give callers direct access to each view. The root is exposed twice, through getRoot
 * and through swipeRefresh, and both refer to the same object.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;

public final class FragmentWxbeacon2Binding implements ViewBinding {
  @NonNull
  private final ScrollSwipeRefreshLayout rootView;

  @NonNull
  public final TextView aboutWxbeacon2;

  @NonNull
  public final TextView beaconStatusText;

  @NonNull
  public final TextView discomfortIndexValue;

  @NonNull
  public final TextView humidityValue;

  @NonNull
  public final TextView illuminanceValue;

  @NonNull
  public final TextView lastObservedValue;

  @NonNull
  public final TextView noiseValue;

  @NonNull
  public final TextView pressureValue;

  /**
   * Same object as rootView: bind fills it by casting the root, not by a child lookup, so it is
   * never null and never causes the missing-view error.
   */
  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final TextView temperatureValue;

  @NonNull
  public final TextView uvIndexValue;

  @NonNull
  public final TextView wbgtValue;

  @NonNull
  public final TextView wxbeacon2Setting;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null.
   * swipeRefresh and rootView arrive as the same reference.
   */
  private FragmentWxbeacon2Binding(@NonNull ScrollSwipeRefreshLayout rootView,
      @NonNull TextView aboutWxbeacon2, @NonNull TextView beaconStatusText,
      @NonNull TextView discomfortIndexValue, @NonNull TextView humidityValue,
      @NonNull TextView illuminanceValue, @NonNull TextView lastObservedValue,
      @NonNull TextView noiseValue, @NonNull TextView pressureValue,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull TextView temperatureValue,
      @NonNull TextView uvIndexValue, @NonNull TextView wbgtValue,
      @NonNull TextView wxbeacon2Setting) {
    this.rootView = rootView;
    this.aboutWxbeacon2 = aboutWxbeacon2;
    this.beaconStatusText = beaconStatusText;
    this.discomfortIndexValue = discomfortIndexValue;
    this.humidityValue = humidityValue;
    this.illuminanceValue = illuminanceValue;
    this.lastObservedValue = lastObservedValue;
    this.noiseValue = noiseValue;
    this.pressureValue = pressureValue;
    this.swipeRefresh = swipeRefresh;
    this.temperatureValue = temperatureValue;
    this.uvIndexValue = uvIndexValue;
    this.wbgtValue = wbgtValue;
    this.wxbeacon2Setting = wxbeacon2Setting;
  }

  @Override
  @NonNull
  public ScrollSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWxbeacon2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWxbeacon2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the returned view is always the layout root. Passing
    // parent still lets the inflater build matching layout parameters, and attaching is left to
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_wxbeacon2, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWxbeacon2Binding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.about_wxbeacon2;
      TextView aboutWxbeacon2 = ViewBindings.findChildViewById(rootView, id);
      if (aboutWxbeacon2 == null) {
        break missingId;
      }

      id = R.id.beacon_status_text;
      TextView beaconStatusText = ViewBindings.findChildViewById(rootView, id);
      if (beaconStatusText == null) {
        break missingId;
      }

      id = R.id.discomfort_index_value;
      TextView discomfortIndexValue = ViewBindings.findChildViewById(rootView, id);
      if (discomfortIndexValue == null) {
        break missingId;
      }

      id = R.id.humidity_value;
      TextView humidityValue = ViewBindings.findChildViewById(rootView, id);
      if (humidityValue == null) {
        break missingId;
      }

      id = R.id.illuminance_value;
      TextView illuminanceValue = ViewBindings.findChildViewById(rootView, id);
      if (illuminanceValue == null) {
        break missingId;
      }

      id = R.id.last_observed_value;
      TextView lastObservedValue = ViewBindings.findChildViewById(rootView, id);
      if (lastObservedValue == null) {
        break missingId;
      }

      id = R.id.noise_value;
      TextView noiseValue = ViewBindings.findChildViewById(rootView, id);
      if (noiseValue == null) {
        break missingId;
      }

      id = R.id.pressure_value;
      TextView pressureValue = ViewBindings.findChildViewById(rootView, id);
      if (pressureValue == null) {
        break missingId;
      }

      // The swipe-refresh view is the root itself, so it is cast instead of searched for. id is
      // left unchanged here, so a later failure still reports the view whose lookup failed. A root
      // of another type throws ClassCastException at this point, before the remaining lookups run.
      ScrollSwipeRefreshLayout swipeRefresh = (ScrollSwipeRefreshLayout) rootView;

      id = R.id.temperature_value;
      TextView temperatureValue = ViewBindings.findChildViewById(rootView, id);
      if (temperatureValue == null) {
        break missingId;
      }

      id = R.id.uv_index_value;
      TextView uvIndexValue = ViewBindings.findChildViewById(rootView, id);
      if (uvIndexValue == null) {
        break missingId;
      }

      id = R.id.wbgt_value;
      TextView wbgtValue = ViewBindings.findChildViewById(rootView, id);
      if (wbgtValue == null) {
        break missingId;
      }

      id = R.id.wxbeacon2_setting;
      TextView wxbeacon2Setting = ViewBindings.findChildViewById(rootView, id);
      if (wxbeacon2Setting == null) {
        break missingId;
      }

      return new FragmentWxbeacon2Binding((ScrollSwipeRefreshLayout) rootView, aboutWxbeacon2,
          beaconStatusText, discomfortIndexValue, humidityValue, illuminanceValue,
          lastObservedValue, noiseValue, pressureValue, swipeRefresh, temperatureValue,
          uvIndexValue, wbgtValue, wxbeacon2Setting);
    }
    // Runs only after a break. getResourceName turns the numeric ID into its package:type/entry
    // name, so the message shows which child is absent. For example, a missing uv_index_value is
    // reported after all earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
