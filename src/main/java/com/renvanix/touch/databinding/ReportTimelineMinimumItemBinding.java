/*
 * Binds the minimum timeline item layout, a CardView root holding a single ReportListItemView.
 * inflate builds the layout and passes its root to bind. bind looks up that one child and throws a
 * NullPointerException naming its id if it is absent.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ReportListItemView;

public final class ReportTimelineMinimumItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ReportListItemView reportListItemView;

  private ReportTimelineMinimumItemBinding(@NonNull CardView rootView,
      @NonNull ReportListItemView reportListItemView) {
    this.rootView = rootView;
    this.reportListItemView = reportListItemView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportTimelineMinimumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportTimelineMinimumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind gets the card root; attaching, if asked, requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.report_timeline_minimum_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportTimelineMinimumItemBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the block has a single early exit, and id then always names
    // reportListItemView.
    missingId: {
      id = R.id.reportListItemView;
      ReportListItemView reportListItemView = ViewBindings.findChildViewById(rootView, id);
      if (reportListItemView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CardView.
      return new ReportTimelineMinimumItemBinding((CardView) rootView, reportListItemView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
