/*
 * Binds the search-report screen: a SearchReportView root with a delete-all-history button, a
 * history area and a trend area, each area with a title text. inflate loads the layout and passes
 * its root to bind. bind finds five children by ID in a fixed order and throws with the first
 * missing resource name. Only after every child is found does it cast the root and create the
 * instance, so any instance has all references set.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.renvanix.touch.R;
import com.renvanix.touch.view.report.SearchReportView;

public final class SearchReportViewBinding implements ViewBinding {
  @NonNull
  private final SearchReportView rootView;

  /**
   * Clicking this button is handled elsewhere; this object only exposes the button.
   */
  @NonNull
  public final MaterialButton buttonDeleteAllHistory;

  @NonNull
  public final LinearLayoutCompat historyArea;

  @NonNull
  public final AppCompatTextView titleHistory;

  @NonNull
  public final AppCompatTextView titleTrend;

  @NonNull
  public final LinearLayoutCompat trendArea;

  private SearchReportViewBinding(@NonNull SearchReportView rootView,
      @NonNull MaterialButton buttonDeleteAllHistory, @NonNull LinearLayoutCompat historyArea,
      @NonNull AppCompatTextView titleHistory, @NonNull AppCompatTextView titleTrend,
      @NonNull LinearLayoutCompat trendArea) {
    this.rootView = rootView;
    this.buttonDeleteAllHistory = buttonDeleteAllHistory;
    this.historyArea = historyArea;
    this.titleHistory = titleHistory;
    this.titleTrend = titleTrend;
    this.trendArea = trendArea;
  }

  @Override
  @NonNull
  public SearchReportView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is attached by hand only when attachToParent is true, which requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.search_report_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchReportViewBinding bind(@NonNull View rootView) {
    int id;
    // Order decides which ID the error names. For example, if title_history and trend_area are
    // both missing, the two lookups before title_history succeed and the message names
    // title_history.
    missingId: {
      id = R.id.button_delete_all_history;
      MaterialButton buttonDeleteAllHistory = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteAllHistory == null) {
        break missingId;
      }

      id = R.id.history_area;
      LinearLayoutCompat historyArea = ViewBindings.findChildViewById(rootView, id);
      if (historyArea == null) {
        break missingId;
      }

      id = R.id.title_history;
      AppCompatTextView titleHistory = ViewBindings.findChildViewById(rootView, id);
      if (titleHistory == null) {
        break missingId;
      }

      id = R.id.title_trend;
      AppCompatTextView titleTrend = ViewBindings.findChildViewById(rootView, id);
      if (titleTrend == null) {
        break missingId;
      }

      id = R.id.trend_area;
      LinearLayoutCompat trendArea = ViewBindings.findChildViewById(rootView, id);
      if (trendArea == null) {
        break missingId;
      }

      // The cast to SearchReportView throws ClassCastException if the layout root is of another
      // type, even though all five children were found.
      return new SearchReportViewBinding((SearchReportView) rootView, buttonDeleteAllHistory,
          historyArea, titleHistory, titleTrend, trendArea);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
