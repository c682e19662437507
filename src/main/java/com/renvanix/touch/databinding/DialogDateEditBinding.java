/*
 * Turns the dialog_date_edit layout into an object with typed references to its blocker view and
 * CalendarView. Both inflate overloads parse the layout and then hand the root to bind, which
 * looks up the two children by id, casts the root to RelativeLayout and fails fast if either child
 * is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class DialogDateEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View blocker;

  @NonNull
  public final CalendarView calendar;

  private DialogDateEditBinding(@NonNull RelativeLayout rootView, @NonNull View blocker,
      @NonNull CalendarView calendar) {
    this.rootView = rootView;
    this.blocker = blocker;
    this.calendar = calendar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from any container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false means the returned view is the layout's own root, not the
    // parent, so bind works on the right view; a true flag with a null parent then throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_date_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateEditBinding bind(@NonNull View rootView) {
    // Look up each required view; break out with the id of the first one missing.
    int id;
    missingId: {
      View blocker = ViewBindings.findChildViewById(rootView, R.id.blocker);
      if (blocker == null) {
        id = R.id.blocker;
        break missingId;
      }

      CalendarView calendar = ViewBindings.findChildViewById(rootView, R.id.calendar);
      if (calendar == null) {
        id = R.id.calendar;
        break missingId;
      }

      // The cast holds only when the given view is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogDateEditBinding((RelativeLayout) rootView, blocker, calendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
