/*
 * Binds the widget_livecam_icon_card layout: a LivecamCardView root with a WebImageView, the
 * FrameLayout livecam_icon_wrap and two TextViews. inflate creates the tree and bind resolves the
 * four children in a fixed order. Only when all four are found does bind return an immutable
 * holder exposing them with the root.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;
import com.renvanix.touch.view.LivecamCardView;

public final class WidgetLivecamIconCardBinding implements ViewBinding {
  @NonNull
  private final LivecamCardView rootView;

  @NonNull
  public final WebImageView livecamIcon;

  @NonNull
  public final FrameLayout livecamIconWrap;

  @NonNull
  public final TextView livecamTemperature;

  @NonNull
  public final TextView livecamTitle;

  /**
   * Private so the only way to obtain an instance is through bind, which has already null-checked
   * every argument.
   */
  private WidgetLivecamIconCardBinding(@NonNull LivecamCardView rootView,
      @NonNull WebImageView livecamIcon, @NonNull FrameLayout livecamIconWrap,
      @NonNull TextView livecamTemperature, @NonNull TextView livecamTitle) {
    this.rootView = rootView;
    this.livecamIcon = livecamIcon;
    this.livecamIconWrap = livecamIconWrap;
    this.livecamTemperature = livecamTemperature;
    this.livecamTitle = livecamTitle;
  }

  @Override
  @NonNull
  public LivecamCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetLivecamIconCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetLivecamIconCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters. Attaching is done by addView below, so the
    // value passed to bind is always the inflated root, never the parent.
    View root = inflater.inflate(R.layout.widget_livecam_icon_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetLivecamIconCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the ID of the first missing required view.
    int id;
    missingId: {
      id = R.id.livecam_icon;
      WebImageView livecamIcon = ViewBindings.findChildViewById(rootView, id);
      if (livecamIcon == null) {
        break missingId;
      }

      // The wrapper is looked up after the icon, so a layout missing both reports livecam_icon
      // first.
      id = R.id.livecam_icon_wrap;
      FrameLayout livecamIconWrap = ViewBindings.findChildViewById(rootView, id);
      if (livecamIconWrap == null) {
        break missingId;
      }

      id = R.id.livecam_temperature;
      TextView livecamTemperature = ViewBindings.findChildViewById(rootView, id);
      if (livecamTemperature == null) {
        break missingId;
      }

      id = R.id.livecam_title;
      TextView livecamTitle = ViewBindings.findChildViewById(rootView, id);
      if (livecamTitle == null) {
        break missingId;
      }

      // The LivecamCardView cast throws ClassCastException when the layout's root is some other
      // view type.
      return new WidgetLivecamIconCardBinding((LivecamCardView) rootView, livecamIcon,
          livecamIconWrap, livecamTemperature, livecamTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
