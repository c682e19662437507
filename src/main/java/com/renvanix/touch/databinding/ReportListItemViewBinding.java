/*
 * Holds typed references to the nine child views of the report list item layout, so callers reach
 * them without their own lookups. A binding comes from inflate, which builds the layout and hands
 * the root to bind, or from bind alone on a root that already exists. bind resolves each child id
 * in a fixed order and builds the object only when all nine are found. Otherwise it throws with
 * the resource name of the first id that was missing. All fields are final and are set once in the
 * private constructor.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportPreviewView;

public final class ReportListItemViewBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView favorite;

  @NonNull
  public final TextView favoriteCount;

  @NonNull
  public final ImageView iconDate;

  @NonNull
  public final ImageView iconPlace;

  @NonNull
  public final TextView placeTextView;

  @NonNull
  public final ReportPreviewView reportPreviewView;

  @NonNull
  public final TextView reportTextView;

  @NonNull
  public final ImageView reportWeatherIcon;

  private ReportListItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView dateTextView, @NonNull ImageView favorite, @NonNull TextView favoriteCount,
      @NonNull ImageView iconDate, @NonNull ImageView iconPlace, @NonNull TextView placeTextView,
      @NonNull ReportPreviewView reportPreviewView, @NonNull TextView reportTextView,
      @NonNull ImageView reportWeatherIcon) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.favorite = favorite;
    this.favoriteCount = favoriteCount;
    this.iconDate = iconDate;
    this.iconPlace = iconPlace;
    this.placeTextView = placeTextView;
    this.reportPreviewView = reportPreviewView;
    this.reportTextView = reportTextView;
    this.reportWeatherIcon = reportWeatherIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportListItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportListItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, and parent only supplies layout params here.
    // The root is added by hand below, so bind always receives the item root rather than the
    // parent.
    View root = inflater.inflate(R.layout.report_list_item_view, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportListItemViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so that after a failed lookup the code past the block still
    // knows which id to report.
    int id;
    // Each lookup that returns null breaks out of this block to the throw below; only a full set
    // of nine views reaches the return.
    missingId: {
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.favorite;
      ImageView favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.favorite_count;
      TextView favoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (favoriteCount == null) {
        break missingId;
      }

      id = R.id.icon_date;
      ImageView iconDate = ViewBindings.findChildViewById(rootView, id);
      if (iconDate == null) {
        break missingId;
      }

      id = R.id.icon_place;
      ImageView iconPlace = ViewBindings.findChildViewById(rootView, id);
      if (iconPlace == null) {
        break missingId;
      }

      id = R.id.place_text_view;
      TextView placeTextView = ViewBindings.findChildViewById(rootView, id);
      if (placeTextView == null) {
        break missingId;
      }

      id = R.id.report_preview_view;
      ReportPreviewView reportPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (reportPreviewView == null) {
        break missingId;
      }

      id = R.id.report_text_view;
      TextView reportTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportTextView == null) {
        break missingId;
      }

      id = R.id.report_weather_icon;
      ImageView reportWeatherIcon = ViewBindings.findChildViewById(rootView, id);
      if (reportWeatherIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new ReportListItemViewBinding((ConstraintLayout) rootView, dateTextView, favorite,
          favoriteCount, iconDate, iconPlace, placeTextView, reportPreviewView, reportTextView,
          reportWeatherIcon);
    }
    // Example: if date_text_view is found but favorite is not, id still holds R.id.favorite, and
    // its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
