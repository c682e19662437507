/*
 * Binds an inflated typhoon_detail layout: a ScrollView root holding one LinearLayout found by ID.
 * inflate creates and optionally attaches the view, then bind looks up typhoon_detail_list. If it
 * is absent, bind throws with that ID's resource name; otherwise it returns a binding holding both
 * views.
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

public final class TyphoonDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The container found by the typhoon_detail_list ID inside the scrolling root.
   */
  @NonNull
  public final LinearLayout typhoonDetailList;

  private TyphoonDetailBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout typhoonDetailList) {
    this.rootView = rootView;
    this.typhoonDetailList = typhoonDetailList;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TyphoonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TyphoonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent for addView below.
    View root = inflater.inflate(R.layout.typhoon_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TyphoonDetailBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.typhoon_detail_list;
      // Null when no view under rootView has this ID; a view of another type fails the assignment
      // with a ClassCastException.
      LinearLayout typhoonDetailList = ViewBindings.findChildViewById(rootView, id);
      if (typhoonDetailList == null) {
        break missingId;
      }

      // The layout root must be a ScrollView, or this cast throws a ClassCastException.
      return new TyphoonDetailBinding((ScrollView) rootView, typhoonDetailList);
    }
    // The only ID checked, so a failure here always names typhoon_detail_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
