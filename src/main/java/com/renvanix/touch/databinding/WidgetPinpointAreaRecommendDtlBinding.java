/*
 * Binds widget_pinpoint_area_recommend_dtl: a LinearLayout root holding a premium_icon TextView, a
 * text TextView and a thumbnail of type WebImageView from the imported view package. bind finds
 * the three children by id in that order and hands them to the private constructor. The first one
 * not found makes bind throw a NullPointerException with its resource name.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.android.view.WebImageView;
import com.renvanix.touch.R;

public final class WidgetPinpointAreaRecommendDtlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as a TextView, so the view with id premium_icon must be a TextView or subclass for
   * bind to succeed.
   */
  @NonNull
  public final TextView premiumIcon;

  @NonNull
  public final TextView text;

  /**
   * The view with id thumbnail must be a WebImageView, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final WebImageView thumbnail;

  private WidgetPinpointAreaRecommendDtlBinding(@NonNull LinearLayout rootView,
      @NonNull TextView premiumIcon, @NonNull TextView text, @NonNull WebImageView thumbnail) {
    this.rootView = rootView;
    this.premiumIcon = premiumIcon;
    this.text = text;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetPinpointAreaRecommendDtlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetPinpointAreaRecommendDtlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and adding afterwards gives the same attached result as
    // attaching directly, while keeping the root in hand for bind.
    View root = inflater.inflate(R.layout.widget_pinpoint_area_recommend_dtl, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetPinpointAreaRecommendDtlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Because id is assigned before each search, the code after the block can report which lookup
    // failed without tracking it separately.
    missingId: {
      id = R.id.premium_icon;
      TextView premiumIcon = ViewBindings.findChildViewById(rootView, id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      WebImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      // premiumIcon and text are both TextView, so their order here must match the constructor's
      // or the fields would silently swap.
      return new WidgetPinpointAreaRecommendDtlBinding((LinearLayout) rootView, premiumIcon, text,
          thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
