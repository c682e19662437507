/*
 * Binds an inflated typhoon_detail_item layout: a LinearLayout root with nine text views found by
 * ID. inflate creates the view, optionally adds it to a parent, and passes it to bind. bind fills
 * typhoonDetailCell with the root itself, then checks the nine IDs in a fixed order. It returns a
 * binding only when every ID is found; otherwise it throws naming the first one not found. Six
 * fields are typed as AppCompatTextView and three as plain TextView, so views with those IDs must
 * have a matching type.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class TyphoonDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView, filled by a cast rather than an ID lookup.
   */
  @NonNull
  public final LinearLayout typhoonDetailCell;

  @NonNull
  public final TextView typhoonDetailDate;

  /**
   * Declared as AppCompatTextView, so the view with this ID must be one; the lookup result is
   * assigned to this type.
   */
  @NonNull
  public final AppCompatTextView typhoonDetailDirection;

  @NonNull
  public final TextView typhoonDetailLatlon;

  @NonNull
  public final TextView typhoonDetailLocation;

  @NonNull
  public final AppCompatTextView typhoonDetailMaxwind;

  @NonNull
  public final AppCompatTextView typhoonDetailPressure;

  @NonNull
  public final AppCompatTextView typhoonDetailSize;

  @NonNull
  public final AppCompatTextView typhoonDetailStrength;

  @NonNull
  public final AppCompatTextView typhoonDetailWindgust;

  /**
   * Private, so instances come only from bind, which has already found each child.
   */
  private TyphoonDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout typhoonDetailCell, @NonNull TextView typhoonDetailDate,
      @NonNull AppCompatTextView typhoonDetailDirection, @NonNull TextView typhoonDetailLatlon,
      @NonNull TextView typhoonDetailLocation, @NonNull AppCompatTextView typhoonDetailMaxwind,
      @NonNull AppCompatTextView typhoonDetailPressure, @NonNull AppCompatTextView typhoonDetailSize,
      @NonNull AppCompatTextView typhoonDetailStrength,
      @NonNull AppCompatTextView typhoonDetailWindgust) {
    this.rootView = rootView;
    this.typhoonDetailCell = typhoonDetailCell;
    this.typhoonDetailDate = typhoonDetailDate;
    this.typhoonDetailDirection = typhoonDetailDirection;
    this.typhoonDetailLatlon = typhoonDetailLatlon;
    this.typhoonDetailLocation = typhoonDetailLocation;
    this.typhoonDetailMaxwind = typhoonDetailMaxwind;
    this.typhoonDetailPressure = typhoonDetailPressure;
    this.typhoonDetailSize = typhoonDetailSize;
    this.typhoonDetailStrength = typhoonDetailStrength;
    this.typhoonDetailWindgust = typhoonDetailWindgust;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TyphoonDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyphoonDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.typhoon_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyphoonDetailItemBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      // Cast before any id is assigned. A root that is not a LinearLayout throws a
      // ClassCastException here, before any ID check runs.
      LinearLayout typhoonDetailCell = (LinearLayout) rootView;

      // The nine lookups follow date, direction, latlon, location, maxwind, pressure, size,
      // strength, windgust, and a break ends the block at the first null.
      id = R.id.typhoon_detail_date;
      TextView typhoonDetailDate = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailDate == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_direction;
      AppCompatTextView typhoonDetailDirection = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailDirection == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_latlon;
      TextView typhoonDetailLatlon = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailLatlon == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_location;
      TextView typhoonDetailLocation = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailLocation == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_maxwind;
      // A view with this ID that is a plain TextView and not an AppCompatTextView fails the
      // assignment with a ClassCastException.
      AppCompatTextView typhoonDetailMaxwind = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailMaxwind == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_pressure;
      AppCompatTextView typhoonDetailPressure = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailPressure == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_size;
      AppCompatTextView typhoonDetailSize = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailSize == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_strength;
      AppCompatTextView typhoonDetailStrength = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailStrength == null) {
        break missingId;
      }

      id = R.id.typhoon_detail_windgust;
      AppCompatTextView typhoonDetailWindgust = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailWindgust == null) {
        break missingId;
      }

      // Reached only after all nine lookups return non-null. The root appears twice, as rootView
      // and as typhoonDetailCell.
      return new TyphoonDetailItemBinding((LinearLayout) rootView, typhoonDetailCell,
          typhoonDetailDate, typhoonDetailDirection, typhoonDetailLatlon, typhoonDetailLocation,
          typhoonDetailMaxwind, typhoonDetailPressure, typhoonDetailSize, typhoonDetailStrength,
          typhoonDetailWindgust);
    }
    // For example, if date through pressure are found but typhoon_detail_size is not, id holds
    // R.id.typhoon_detail_size and the message names it, and strength and windgust are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
