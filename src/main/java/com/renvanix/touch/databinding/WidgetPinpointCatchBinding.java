/*
 * Binds widget_pinpoint_catch: a FrameLayout root holding a catch_arrow ImageView, a catch_text
 * TextView, a normal_banner MaterialCardView from the Material Components library, and a
 * simple_banner TextView. bind resolves the four children in that order. The first missing one
 * aborts binding with a NullPointerException naming its resource, so a returned instance always
 * has all four fields set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.renvanix.touch.R;

public final class WidgetPinpointCatchBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView catchArrow;

  @NonNull
  public final TextView catchText;

  /**
   * Typed as MaterialCardView. The layout view with id normal_banner must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialCardView normalBanner;

  /**
   * Declared as a plain TextView, unlike normalBanner, so only TextView methods are available
   * through this field without a cast.
   */
  @NonNull
  public final TextView simpleBanner;

  private WidgetPinpointCatchBinding(@NonNull FrameLayout rootView, @NonNull ImageView catchArrow,
      @NonNull TextView catchText, @NonNull MaterialCardView normalBanner,
      @NonNull TextView simpleBanner) {
    this.rootView = rootView;
    this.catchArrow = catchArrow;
    this.catchText = catchText;
    this.normalBanner = normalBanner;
    this.simpleBanner = simpleBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointCatchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointCatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, then added through addView only when attachToParent is true.
    // Calling with a null parent and true throws NullPointerException.
    View root = inflater.inflate(R.layout.widget_pinpoint_catch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointCatchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Assigning id before each search lets one failure path serve all four lookups. A missing
    // catch_text reports catch_text without looking for normal_banner or simple_banner.
    missingId: {
      id = R.id.catch_arrow;
      ImageView catchArrow = ViewBindings.findChildViewById(rootView, id);
      if (catchArrow == null) {
        break missingId;
      }

      id = R.id.catch_text;
      TextView catchText = ViewBindings.findChildViewById(rootView, id);
      if (catchText == null) {
        break missingId;
      }

      id = R.id.normal_banner;
      MaterialCardView normalBanner = ViewBindings.findChildViewById(rootView, id);
      if (normalBanner == null) {
        break missingId;
      }

      id = R.id.simple_banner;
      TextView simpleBanner = ViewBindings.findChildViewById(rootView, id);
      if (simpleBanner == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Anything else throws ClassCastException even though
      // every child lookup succeeded.
      return new WidgetPinpointCatchBinding((FrameLayout) rootView, catchArrow, catchText,
          normalBanner, simpleBanner);
    }
    // The exception is NullPointerException rather than a resource error, so callers catching
    // NullPointerException around bind also catch a missing-view failure here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
