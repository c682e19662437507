/*
 * Binds the fragment_live_camera layout. inflate builds the view tree and passes its root to bind.
 * bind looks up six required child views by ID and wraps them, together with the FrameLayout root,
 * in one holder whose fields are final. Both inflate overloads end in bind, which throws as soon
 * as any required view is absent, so a returned instance always has every field set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LivecamCardViewLayout;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.WniMapView;

public final class FragmentLiveCameraBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, so callers see the root typed as a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView buttonNoticeMoveChannel;

  @NonNull
  public final FloatingActionButton fabReload;

  @NonNull
  public final LivecamCardViewLayout iconLayer;

  @NonNull
  public final MaterialButton locationBtn;

  @NonNull
  public final ScrollSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WniMapView wniMapView;

  private FragmentLiveCameraBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView buttonNoticeMoveChannel, @NonNull FloatingActionButton fabReload,
      @NonNull LivecamCardViewLayout iconLayer, @NonNull MaterialButton locationBtn,
      @NonNull ScrollSwipeRefreshLayout swipeRefresh, @NonNull WniMapView wniMapView) {
    this.rootView = rootView;
    this.buttonNoticeMoveChannel = buttonNoticeMoveChannel;
    this.fabReload = fabReload;
    this.iconLayer = iconLayer;
    this.locationBtn = locationBtn;
    this.swipeRefresh = swipeRefresh;
    this.wniMapView = wniMapView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater take the root's layout params from parent
    // without adding it. Adding happens below only on request, and attachToParent true with a null
    // parent would fail at addView.
    View root = inflater.inflate(R.layout.fragment_live_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveCameraBinding bind(@NonNull View rootView) {
    // Holds the ID last tried, so after a break it names the first view found missing.
    int id;
    missingId: {
      id = R.id.button_notice_move_channel;
      AppCompatTextView buttonNoticeMoveChannel = ViewBindings.findChildViewById(rootView, id);
      if (buttonNoticeMoveChannel == null) {
        break missingId;
      }

      id = R.id.fab_reload;
      FloatingActionButton fabReload = ViewBindings.findChildViewById(rootView, id);
      if (fabReload == null) {
        break missingId;
      }

      id = R.id.icon_layer;
      LivecamCardViewLayout iconLayer = ViewBindings.findChildViewById(rootView, id);
      if (iconLayer == null) {
        break missingId;
      }

      id = R.id.location_btn;
      MaterialButton locationBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationBtn == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      ScrollSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.wni_map_view;
      WniMapView wniMapView = ViewBindings.findChildViewById(rootView, id);
      if (wniMapView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type fails here
      // with a ClassCastException.
      return new FragmentLiveCameraBinding((FrameLayout) rootView, buttonNoticeMoveChannel,
          fabReload, iconLayer, locationBtn, swipeRefresh, wniMapView);
    }
    // Example: if fab_reload is absent, id still equals R.id.fab_reload, and the message ends with
    // its full resource name in package:id/fab_reload form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
