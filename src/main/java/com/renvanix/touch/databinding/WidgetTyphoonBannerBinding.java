/*
 * Wraps the inflated widget_typhoon_banner layout, whose root is a TyphoonOverlayBanner, and
 * exposes its one required title TextView. inflate inflates the layout detached, optionally adds
 * it to a parent and then calls bind. bind either returns a binding with a non-null title or
 * throws, naming the missing ID.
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
import com.renvanix.touch.view.TyphoonOverlayBanner;

public final class WidgetTyphoonBannerBinding implements ViewBinding {
  /**
   * bind casts the root to TyphoonOverlayBanner, so getRoot returns that type without a further
   * cast.
   */
  @NonNull
  private final TyphoonOverlayBanner rootView;

  @NonNull
  public final TextView title;

  private WidgetTyphoonBannerBinding(@NonNull TyphoonOverlayBanner rootView,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TyphoonOverlayBanner getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetTyphoonBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetTyphoonBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.widget_typhoon_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetTyphoonBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.title;
      // title is the only required child, so it is the only ID this method can report as missing.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a TyphoonOverlayBanner.
      return new WidgetTyphoonBannerBinding((TyphoonOverlayBanner) rootView, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
