/*
 * Binds the pinpoint_warning_row layout, whose root is the app's PinpointWarningRowView, to typed
 * fields for an image button, two text views and an ExpandableHeightGridView. The inflate
 * overloads inflate the layout and delegate to bind. bind checks the four required ids in order,
 * then builds the binding through the private constructor, or throws naming the first missing id.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ExpandableHeightGridView;
import com.renvanix.touch.view.PinpointWarningRowView;

/**
 * The root keeps its custom type in rootView and getRoot, so callers can reach
 * PinpointWarningRowView methods without casting.
 */
public final class PinpointWarningRowBinding implements ViewBinding {
  @NonNull
  private final PinpointWarningRowView rootView;

  @NonNull
  public final ImageButton futureHistory;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final ExpandableHeightGridView warningTable;

  private PinpointWarningRowBinding(@NonNull PinpointWarningRowView rootView,
      @NonNull ImageButton futureHistory, @NonNull TextView header, @NonNull TextView timeText,
      @NonNull ExpandableHeightGridView warningTable) {
    this.rootView = rootView;
    this.futureHistory = futureHistory;
    this.header = header;
    this.timeText = timeText;
    this.warningTable = warningTable;
  }

  @Override
  @NonNull
  public PinpointWarningRowView getRoot() {
    return rootView;
  }

  @NonNull
  public static PinpointWarningRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, since addView is called on it directly.
   * The inflater is never asked to attach, so bind receives the row root itself.
   */
  @NonNull
  public static PinpointWarningRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pinpoint_warning_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PinpointWarningRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.future_history;
      // Each lookup's result is cast to its declared type at assignment, so an element of another
      // class at future_history fails with ClassCastException instead of the missing-id error.
      ImageButton futureHistory = ViewBindings.findChildViewById(rootView, id);
      if (futureHistory == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.time_text;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.warning_table;
      ExpandableHeightGridView warningTable = ViewBindings.findChildViewById(rootView, id);
      if (warningTable == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be PinpointWarningRowView or a subclass; a
      // root of another type fails here even when all four children were found.
      return new PinpointWarningRowBinding((PinpointWarningRowView) rootView, futureHistory, header,
          timeText, warningTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
