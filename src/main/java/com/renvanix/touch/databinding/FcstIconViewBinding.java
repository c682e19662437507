/*
 * Binds the fcst_icon_view layout, whose root is a ForecastIconView, to its five named children: a
 * FrameLayout, two ImageViews and two TextViews. The static inflate methods build the view tree
 * and delegate to bind. bind finds each child by id and throws a NullPointerException naming the
 * first id it cannot find. Only when all five are present does bind call the private constructor,
 * so the fields of any instance are non-null and fixed for its lifetime.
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

import com.renvanix.touch.R;
import com.renvanix.touch.view.ForecastIconView;

public final class FcstIconViewBinding implements ViewBinding {
  /**
   * Held with its concrete ForecastIconView type so that getRoot() can return that type without a
   * cast at the call site.
   */
  @NonNull
  private final ForecastIconView rootView;

  @NonNull
  public final FrameLayout fcstmapTelopBg;

  @NonNull
  public final ImageView fcstmapTelopIcon;

  @NonNull
  public final ImageView fcstmapTelopSelect;

  @NonNull
  public final TextView fcstmapTelopTextDown;

  @NonNull
  public final TextView fcstmapTelopTextUp;

  private FcstIconViewBinding(@NonNull ForecastIconView rootView,
      @NonNull FrameLayout fcstmapTelopBg, @NonNull ImageView fcstmapTelopIcon,
      @NonNull ImageView fcstmapTelopSelect, @NonNull TextView fcstmapTelopTextDown,
      @NonNull TextView fcstmapTelopTextUp) {
    this.rootView = rootView;
    this.fcstmapTelopBg = fcstmapTelopBg;
    this.fcstmapTelopIcon = fcstmapTelopIcon;
    this.fcstmapTelopSelect = fcstmapTelopSelect;
    this.fcstmapTelopTextDown = fcstmapTelopTextDown;
    this.fcstmapTelopTextUp = fcstmapTelopTextUp;
  }

  @Override
  @NonNull
  public ForecastIconView getRoot() {
    return rootView;
  }

  @NonNull
  public static FcstIconViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attachToParent false, so the new ForecastIconView is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FcstIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the ForecastIconView root rather than
    // parent. When attachToParent is true, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.fcst_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FcstIconViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fcstmap_telop_bg;
      FrameLayout fcstmapTelopBg = ViewBindings.findChildViewById(rootView, id);
      if (fcstmapTelopBg == null) {
        break missingId;
      }

      id = R.id.fcstmap_telop_icon;
      ImageView fcstmapTelopIcon = ViewBindings.findChildViewById(rootView, id);
      if (fcstmapTelopIcon == null) {
        break missingId;
      }

      id = R.id.fcstmap_telop_select;
      ImageView fcstmapTelopSelect = ViewBindings.findChildViewById(rootView, id);
      if (fcstmapTelopSelect == null) {
        break missingId;
      }

      id = R.id.fcstmap_telop_text_down;
      TextView fcstmapTelopTextDown = ViewBindings.findChildViewById(rootView, id);
      if (fcstmapTelopTextDown == null) {
        break missingId;
      }

      id = R.id.fcstmap_telop_text_up;
      TextView fcstmapTelopTextUp = ViewBindings.findChildViewById(rootView, id);
      if (fcstmapTelopTextUp == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ForecastIconView or a subclass. Any other root
      // throws ClassCastException here.
      return new FcstIconViewBinding((ForecastIconView) rootView, fcstmapTelopBg, fcstmapTelopIcon,
          fcstmapTelopSelect, fcstmapTelopTextDown, fcstmapTelopTextUp);
    }
    // id holds the id whose lookup failed. For example, it is R.id.fcstmap_telop_select when
    // fcstmap_telop_bg and fcstmap_telop_icon were found but that view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
