/*
 * Wraps the widget_pinpoint_recommend_webview layout, a CardView root. Callers get that card under
 * two names plus a ProgressBar. inflate creates the tree and passes it to bind, which looks up the
 * progress bar and throws if it is missing.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class WidgetPinpointRecommendWebviewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cardViewArea;

  @NonNull
  public final ProgressBar progress;

  private WidgetPinpointRecommendWebviewBinding(@NonNull CardView rootView,
      @NonNull CardView cardViewArea, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.cardViewArea = cardViewArea;
    this.progress = progress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointRecommendWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointRecommendWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.widget_pinpoint_recommend_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointRecommendWebviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // card_view_area is the root itself, which findChildViewById never returns, so it is cast
      // instead. A root of another type throws ClassCastException here, before any lookup.
      CardView cardViewArea = (CardView) rootView;

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      return new WidgetPinpointRecommendWebviewBinding((CardView) rootView, cardViewArea, progress);
    }
    // progress is the only lookup, so a break here always reports the progress ID under its full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
