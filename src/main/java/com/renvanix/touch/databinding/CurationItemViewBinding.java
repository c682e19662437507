/*
 * Binds the curation_item_view layout: a root RelativeLayout holding an icon, a rounded container,
 * a thumbnail and two text views, each required. Inflating goes through the same bind as binding
 * an existing view, which resolves the five IDs in alphabetical order. The first absent ID stops
 * the lookup and is reported by resource name in a NullPointerException, so a returned binding
 * never holds a null view.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.DynamicHeightWebImageView;
import com.renvanix.touch.view.RoundedLayout;

public final class CurationItemViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconSoramission;

  @NonNull
  public final RoundedLayout roundedLayout;

  /**
   * Typed as DynamicHeightWebImageView, so bind requires the view under R.id.thumbnail to be that
   * class or a subclass.
   */
  @NonNull
  public final DynamicHeightWebImageView thumbnail;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private CurationItemViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView iconSoramission, @NonNull RoundedLayout roundedLayout,
      @NonNull DynamicHeightWebImageView thumbnail, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.iconSoramission = iconSoramission;
    this.roundedLayout = roundedLayout;
    this.thumbnail = thumbnail;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CurationItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CurationItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; when attachToParent is true the root is added
    // by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.curation_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CurationItemViewBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.icon_soramission;
      ImageView iconSoramission = ViewBindings.findChildViewById(rootView, id);
      if (iconSoramission == null) {
        break missingId;
      }

      id = R.id.rounded_layout;
      RoundedLayout roundedLayout = ViewBindings.findChildViewById(rootView, id);
      if (roundedLayout == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      // The generic result is cast on assignment, so a view of another type under this ID throws
      // ClassCastException rather than breaking out.
      DynamicHeightWebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after all five children resolve; a root that is not a
      // RelativeLayout throws ClassCastException.
      return new CurationItemViewBinding((RelativeLayout) rootView, iconSoramission, roundedLayout,
          thumbnail, time, title);
    }
    // Example: if rounded_layout is absent, icon_soramission has already resolved, id still holds
    // R.id.rounded_layout, and that name is what the message reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
