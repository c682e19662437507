/*
 * Wraps the fragment_selection layout: a ScrollView root and one LinearLayout found by
 * R.id.selectionLayout. inflate creates the tree, adds it to a parent when asked, and calls bind.
 * bind either returns a binding with both views or throws naming the missing id.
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

public final class FragmentSelectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Container found by id. This class only keeps a reference to it and adds no children.
   */
  @NonNull
  public final LinearLayout selectionLayout;

  private FragmentSelectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout selectionLayout) {
    this.rootView = rootView;
    this.selectionLayout = selectionLayout;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate's result as the layout root for bind. parent only supplies
    // layout params.
    View root = inflater.inflate(R.layout.fragment_selection, parent, false);
    if (attachToParent) {
      // A null parent throws NullPointerException here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSelectionBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one ends in the exception below.
    int id;
    missingId: {
      id = R.id.selectionLayout;
      LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      // Cast to ScrollView; another root type throws ClassCastException.
      return new FragmentSelectionBinding((ScrollView) rootView, selectionLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
