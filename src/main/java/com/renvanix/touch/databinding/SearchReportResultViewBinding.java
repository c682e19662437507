/*
 * Binds the search-report result screen: a SearchReportResultView root holding a
 * ScrollSwipeRefreshLayout for results and a text view for error messages. Inflating goes through
 * bind, which finds both children by ID. It throws with the name of the first ID not found,
 * checking result_view before text_error_message.
 */
package com.renvanix.touch.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvanix.touch.R;
import com.renvanix.touch.view.ScrollSwipeRefreshLayout;
import com.renvanix.touch.view.report.SearchReportResultView;

public final class SearchReportResultViewBinding implements ViewBinding {
  /**
   * Kept with its custom type so that getRoot returns a SearchReportResultView without a cast at
   * the call site.
   */
  @NonNull
  private final SearchReportResultView rootView;

  @NonNull
  public final ScrollSwipeRefreshLayout resultView;

  @NonNull
  public final AppCompatTextView textErrorMessage;

  private SearchReportResultViewBinding(@NonNull SearchReportResultView rootView,
      @NonNull ScrollSwipeRefreshLayout resultView, @NonNull AppCompatTextView textErrorMessage) {
    this.rootView = rootView;
    this.resultView = resultView;
    this.textErrorMessage = textErrorMessage;
  }

  @Override
  @NonNull
  public SearchReportResultView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchReportResultViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchReportResultViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root manually when asked, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.search_report_result_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchReportResultViewBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share one exit: id holds whichever ID failed first, and its resource name
    // becomes the exception message.
    missingId: {
      id = R.id.result_view;
      ScrollSwipeRefreshLayout resultView = ViewBindings.findChildViewById(rootView, id);
      if (resultView == null) {
        break missingId;
      }

      id = R.id.text_error_message;
      AppCompatTextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (textErrorMessage == null) {
        break missingId;
      }

      // A root that is not a SearchReportResultView fails here with ClassCastException, after both
      // children have been found.
      return new SearchReportResultViewBinding((SearchReportResultView) rootView, resultView,
          textErrorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
