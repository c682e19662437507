/*
 * Gives typed access to the seven required views of the zoom_radar_balloon_view layout, rooted at
 * a RelativeLayout. Inflation and attachment are handled in the inflate overloads, and every path
 * goes through bind. bind checks each child id in turn and builds the binding only when all of
 * them resolve. A missing view ends the call with an exception naming its id. The resulting fields
 * are final, so a binding stays tied to the one view tree it was built from.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class ZoomRadarBalloonViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView bracketClose;

  @NonNull
  public final AppCompatTextView bracketOpen;

  @NonNull
  public final LinearLayout graphValueArea;

  @NonNull
  public final RelativeLayout rectangleView;

  @NonNull
  public final AppCompatTextView textViewDate;

  @NonNull
  public final AppCompatTextView textViewNumericValue;

  @NonNull
  public final AppCompatTextView textViewStringValue;

  private ZoomRadarBalloonViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView bracketClose, @NonNull AppCompatTextView bracketOpen,
      @NonNull LinearLayout graphValueArea, @NonNull RelativeLayout rectangleView,
      @NonNull AppCompatTextView textViewDate, @NonNull AppCompatTextView textViewNumericValue,
      @NonNull AppCompatTextView textViewStringValue) {
    this.rootView = rootView;
    this.bracketClose = bracketClose;
    this.bracketOpen = bracketOpen;
    this.graphValueArea = graphValueArea;
    this.rectangleView = rectangleView;
    this.textViewDate = textViewDate;
    this.textViewNumericValue = textViewNumericValue;
    this.textViewStringValue = textViewStringValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ZoomRadarBalloonViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflate: no parent layout params are generated and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ZoomRadarBalloonViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater here. Parent only shapes the root's layout params,
    // and the addView below attaches the view when requested.
    View root = inflater.inflate(R.layout.zoom_radar_balloon_view, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ZoomRadarBalloonViewBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on the first missing view, keeping its id for the error.
    int id;
    missingId: {
      id = R.id.bracket_close;
      // A root that is not a ViewGroup makes findChildViewById return null at once, so
      // bracket_close is reported as missing.
      AppCompatTextView bracketClose = ViewBindings.findChildViewById(rootView, id);
      if (bracketClose == null) {
        break missingId;
      }

      id = R.id.bracket_open;
      // Example: with bracket_close found and bracket_open absent, the break leaves id at
      // R.id.bracket_open. The message then names bracket_open, and the later five ids are never
      // looked up.
      AppCompatTextView bracketOpen = ViewBindings.findChildViewById(rootView, id);
      if (bracketOpen == null) {
        break missingId;
      }

      id = R.id.graph_value_area;
      LinearLayout graphValueArea = ViewBindings.findChildViewById(rootView, id);
      if (graphValueArea == null) {
        break missingId;
      }

      id = R.id.rectangle_view;
      RelativeLayout rectangleView = ViewBindings.findChildViewById(rootView, id);
      if (rectangleView == null) {
        break missingId;
      }

      id = R.id.text_view_date;
      AppCompatTextView textViewDate = ViewBindings.findChildViewById(rootView, id);
      if (textViewDate == null) {
        break missingId;
      }

      id = R.id.text_view_numeric_value;
      // The typed assignment means a view with this id that is not an AppCompatTextView raises
      // ClassCastException rather than the missing-view error.
      AppCompatTextView textViewNumericValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewNumericValue == null) {
        break missingId;
      }

      id = R.id.text_view_string_value;
      AppCompatTextView textViewStringValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewStringValue == null) {
        break missingId;
      }

      // Runs only after all seven lookups succeeded. The cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new ZoomRadarBalloonViewBinding((RelativeLayout) rootView, bracketClose, bracketOpen,
          graphValueArea, rectangleView, textViewDate, textViewNumericValue, textViewStringValue);
    }
    // id keeps the value set by the last lookup attempted, which is the one that failed, and
    // getResourceName expands it for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
