/*
 * Wraps the fragment_selection_edit layout: a ScrollView root and a LinearLayout found by
 * R.id.selections. Its shape and flow match the fragment_selection binding, but the child id and
 * field are named selections. bind throws naming that id if the container is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;

public final class FragmentSelectionEditBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout selections;

  /**
   * Private, so only bind creates instances, and the container passed in is already known to be
   * non-null.
   */
  private FragmentSelectionEditBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout selections) {
    this.rootView = rootView;
    this.selections = selections;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the result is this layout's ScrollView root. Attaching, when
    // asked, is done below with addView.
    View root = inflater.inflate(R.layout.fragment_selection_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionEditBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.selections;
      LinearLayout selections = ViewBindings.findChildViewById(rootView, id);
      if (selections == null) {
        break missingId;
      }

      return new FragmentSelectionEditBinding((ScrollView) rootView, selections);
    }
    // Reached only when R.id.selections was not found, since it is the single lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
